/*
 * Serves PeopleImgView with a segmented person image and with one set of style data from the
 * server. dealImage shows loading and runs imageBodySeg on the image URL. It wraps the source URL,
 * the result image and the type in a DealImageBean. On error it hides loading, toasts the message
 * and calls getDealImageFail. getHomeV1Msg sends an AllCameraDataRequest for an image id and a
 * type id. On code 200 it parses the payload into HotStyleMsgBean and sets
 * AppConfig.isLoadMainFragment.
 */
package com.jallalix.qnscan.mvp.presenters

import com.libray.bdai.BaiDuAiUtils
import com.libray.bdai.OnResultListener
import com.jalbero.base.utils.LYJson
import com.jallalix.qnscan.App
import com.jallalix.qnscan.common.AppConfig
import com.jallalix.qnscan.mvp.model.DealImageBean
import com.jallalix.qnscan.mvp.model.HotStyleMsgBean
import com.jallalix.qnscan.mvp.views.PeopleImgView
import com.jallalix.qnscan.web.AllCameraDataRequest
import com.jallalix.qnscan.web.BaseRequest
import com.jallalix.qnscan.web.BaseResponse

class PeopleImgPresenter : BasePresenter<PeopleImgView>() {
    fun dealImage(
            type: String,
            imgUrl: String
    ) {
        dealImage(type, -1, imgUrl)
    }

    /**
     * Only imgUrl is sent to the service. type is passed into the DealImageBean, so the view gets
     * it back with the result.
     */
    fun dealImage(
            type: String,
            age: Int,
            imgUrl: String
    ) {
        view.showLoading("加载中...")
        BaiDuAiUtils(App.instance)
                .setOnResultListener(object : OnResultListener {
                    override fun onError(code: Int, msg: String?) {
                        view.hideLoading()
                        view.showToast(msg)
                        view.getDealImageFail()

                    }

                    override fun onSucceed(image: String, response: String?) {
                        view.hideLoading()
                        view.getDealImageSuc(
                                DealImageBean(imgUrl, image, type)
                        )
                    }
                }).imageBodySeg(imgUrl)
    }

    /**
     * Both ids default to 0 and are passed to the builder as given.
     */
    fun getHomeV1Msg(imageid: Int = 0, typeId: Int = 0) {
        AllCameraDataRequest.Builder(App.instance)
                .setImageId(imageid).setTypeId(typeId)
                .build().request(object : BaseRequest.RequestListener {
                    override fun onPretreatment(bean: BaseResponse<*>?) {
                        if (isLinkView) {
                            return
                        }
                    }

                    // When isLinkView is true the handler returns before any view call.
                    override fun onResponse(bean: BaseResponse<*>?) {
                        if (isLinkView) {
                            return
                        }
                        val resultCode = bean?.resultCode
                        val msg = bean?.msg

                        // The JSON is read from bean.data, which must hold a String when the code
                        // is 200. A null bean gives a null code and takes the failure branch.
                        if (resultCode == 200) { //成功
                            AppConfig.isLoadMainFragment = true
                            view.getHomeV1MsgSuc(
                                    LYJson.parseObject(
                                            bean.data as String,
                                            HotStyleMsgBean::class.java
                                    )
                            )
                        } else { //失败
                            view.showToast(msg)
                            view.getHomeV1MsgFail()
                        }
                    }

                    // The exception message may be null and is toasted as it is, followed by the
                    // failure callback.
                    override fun onError(e: Exception?) {
                        if (isLinkView) {
                            return
                        }
                        view.showToast(e?.message)
                        view.getHomeV1MsgFail()
                    }
                })
    }
}
