/*
 * Success and failure callbacks for one image processing request.
 */
package com.jallalix.qnscan.mvp.views

import com.jallalix.qnscan.mvp.model.DealImageBean

interface PreStyleView : BaseView {
    fun getdealImageSuc(data: DealImageBean)
    fun getdealImageFail()
}
