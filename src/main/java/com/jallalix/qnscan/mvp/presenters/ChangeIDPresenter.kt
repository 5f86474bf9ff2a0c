package com.jallalix.qnscan.mvp.presenters

import com.jallalix.qnscan.mvp.model.IDPhotoBean
import com.jallalix.qnscan.mvp.views.ChangeIDView

class ChangeIDPresenter : BasePresenter<ChangeIDView>() {
    // type and color are not used: the photo always gets a white background
    fun createIDPhoto(
        url: String,
        type: String,
        color: String
    ) {
        // Reports success at once with the given url; no request or loading dialog runs here.
        view.createIDPhotoSuc(
            IDPhotoBean().apply {
                result = url
                bkColor = "white"
            }
        )
    }
}
