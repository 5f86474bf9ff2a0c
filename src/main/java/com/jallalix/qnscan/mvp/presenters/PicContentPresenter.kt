/*
 * Loads one page of style images of a given type for PicContentView. getHomePageImageList sends a
 * CameraListRequest with a page, a page size and a type id. On code 200 it sets
 * AppConfig.isLoadMainFragment and passes the parsed HotStyleListBean to the view. On any other
 * code it toasts the server message and reports failure. Network errors take the same failure
 * path, using the exception's message.
 */
package com.jallalix.qnscan.mvp.presenters

import com.jalbero.base.utils.LYJson
import com.jallalix.qnscan.App
import com.jallalix.qnscan.common.AppConfig
import com.jallalix.qnscan.mvp.model.HotStyleListBean
import com.jallalix.qnscan.mvp.views.PicContentView
import com.jallalix.qnscan.web.BaseRequest
import com.jallalix.qnscan.web.BaseResponse
import com.jallalix.qnscan.web.CameraListRequest

class PicContentPresenter : BasePresenter<PicContentView>() {


    /**
     * The arguments go straight to the builder: page to setPage, pageCount to setSize and typeId
     * to setTypeId. No range check is made here.
     */
    fun getHomePageImageList(typeId: Int, page: Int, pageCount: Int) {
        CameraListRequest.Builder(App.instance)
                .setPage(page)
                .setSize(pageCount)
                .setTypeId(typeId)
                .build().request(object : BaseRequest.RequestListener {
                    override fun onPretreatment(bean: BaseResponse<*>?) {
                        if (isLinkView) {
                            return
                        }
                    }

                    override fun onResponse(bean: BaseResponse<*>?) {
                        // When isLinkView is true the view is never called.
                        if (isLinkView) {
                            return
                        }
                        val resultCode = bean?.resultCode
                        val msg = bean?.msg

                        // The payload is the raw response text; a null response reaches the parser
                        // as it is.
                        if (resultCode == 200) { //成功
                            AppConfig.isLoadMainFragment = true
                            view.getHomePageImageListSuc(
                                    LYJson.parseObject(
                                            bean.response,
                                            HotStyleListBean::class.java
                                    )
                            )
                        } else { //失败
                            // Any non-200 code, including a missing bean, ends here. msg is null
                            // when bean is null.
                            view.showToast(msg)
                            view.getHomePageImageListFail()
                        }
                    }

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
