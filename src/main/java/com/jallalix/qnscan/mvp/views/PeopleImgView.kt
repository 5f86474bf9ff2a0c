/*
 * Success and failure callbacks for a processed image result and for a home style's message data.
 */
package com.jallalix.qnscan.mvp.views

import com.jallalix.qnscan.mvp.model.DealImageBean
import com.jallalix.qnscan.mvp.model.HotStyleMsgBean

interface PeopleImgView : BaseView {
    fun getDealImageSuc(data: DealImageBean)
    fun getDealImageFail()

    fun getHomeV1MsgSuc(data: HotStyleMsgBean)
    fun getHomeV1MsgFail()
}
