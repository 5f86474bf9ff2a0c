/*
 * Success and failure callbacks for creating an ID photo and for completing it.
 */
package com.jallalix.qnscan.mvp.views

import com.jallalix.qnscan.mvp.model.IDPhotoBean

interface ChangeIDView : BaseView {
    fun createIDPhotoSuc(idPhoto: IDPhotoBean)
    fun createIDPhotoFail()
    fun completeCreateIDPhotoSuc()
    fun completeCreateIDPhotoFail()
}
