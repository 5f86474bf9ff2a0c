/*
 * Success and failure callbacks for video types, home style types and ID photo creation; only the
 * ID photo failure can carry a list of error strings.
 */
package com.jallalix.qnscan.mvp.views

import com.jallalix.qnscan.mvp.model.HotStyleTypesListBean
import com.jallalix.qnscan.mvp.model.IDPhotoBean
import com.jallalix.qnscan.mvp.model.VideoBaseBean

interface HomeView : BaseView {
    fun getVedioTypesSuc(data: VideoBaseBean)
    fun getVedioTypesFail()

    fun getHomeV1TypesSuc(data: HotStyleTypesListBean)
    fun getHomeV1TypesFail()

    fun createIDPhotoSuc(data: IDPhotoBean)
    fun createIDPhotoFail(errList: List<String>?)
}
