/*
 * Fetches a page of style data for UnlockStyleView through AllCameraDataRequest. On code 200 it
 * sets AppConfig.isLoadMainFragment and parses bean.data, read as a String, into HotStyleListBean.
 * Other codes and transport errors toast a message and call getHomePageImageListFail. When
 * isLinkView is true, every handler returns before reaching the view.
 */
package com.jallalix.qnscan.mvp.presenters

import com.jalbero.base.utils.LYJson
import com.jallalix.qnscan.App
import com.jallalix.qnscan.common.AppConfig
import com.jallalix.qnscan.mvp.model.HotStyleListBean
import com.jallalix.qnscan.mvp.views.UnlockStyleView
import com.jallalix.qnscan.web.AllCameraDataRequest
import com.jallalix.qnscan.web.BaseRequest
import com.jallalix.qnscan.web.BaseResponse

class UnlockStylePresenter  : BasePresenter<UnlockStyleView>() {


    /**
     * Sends page and pageCount as the request's page and size; no image or type id is set.
     */
    fun getHomePageImageList( page: Int, pageCount: Int) {
        AllCameraDataRequest.Builder(App.instance).setPage(page).setSize(pageCount).build()
                .request(object : BaseRequest.RequestListener {
                    override fun onPretreatment(bean: BaseResponse<*>?) {
                        if (isLinkView) {
                            return
                        }
                    }

                    override fun onResponse(bean: BaseResponse<*>?) {
                        if (isLinkView) {
                            return
                        }
                        val resultCode = bean?.resultCode
                        val msg = bean?.msg

                        // The JSON is taken from bean.data here, while PicContentPresenter reads
                        // bean.response, although both parse into HotStyleListBean. A null bean
                        // gives a null code and takes the failure branch.
                        if (resultCode == 200) { //成功
                            AppConfig.isLoadMainFragment = true
                            view.getHomePageImageListSuc(
                                    LYJson.parseObject(
                                            bean.data as String,
                                            HotStyleListBean::class.java
                                    )
                            )
                        } else { //失败
                            view.showToast(msg)
                            view.getHomePageImageListFail()
                        }
                    }

                    // The exception message may be null and is passed to the toast as it is.
                    override fun onError(e: Exception?) {
                        if (isLinkView) {
                            return
                        }
                        view.showToast(e?.message)
                        view.getHomePageImageListFail()
                    }
                })
    }



}
