/*
 * Success and failure callbacks for loading a home page image list.
 */
package com.jallalix.qnscan.mvp.views

import com.jallalix.qnscan.mvp.model.HotStyleListBean

interface PicContentView : BaseView {
    fun getHomePageImageListSuc(data: HotStyleListBean)
    fun getHomePageImageListFail()
}
