/*
 * Supplies HomeView with two results: a cut-out ID photo made from an image URL, and the list of
 * home-page style types fetched from the server. createIDPhoto shows a loading message and runs
 * imageBodySeg through a new BaiDuAiUtils. On success it packs the returned image, the chosen
 * colour and a pixel size from sizeList into an IDPhotoBean. getHomeV1Types sends a
 * CameraGroupListRequest and parses the response text into HotStyleTypesListBean when the code is
 * 200. A successful type load also sets the shared AppConfig.isLoadMainFragment flag, which other
 * presenters set the same way.
 */
package com.jallalix.qnscan.mvp.presenters

import com.libray.bdai.BaiDuAiUtils
import com.libray.bdai.OnResultListener
import com.jalbero.base.utils.LYJson
import com.jallalix.qnscan.App
import com.jallalix.qnscan.common.AppConfig
import com.jallalix.qnscan.mvp.model.HotStyleTypesListBean
import com.jallalix.qnscan.mvp.model.IDPhotoBean
import com.jallalix.qnscan.mvp.views.HomeView
import com.jallalix.qnscan.web.BaseRequest
import com.jallalix.qnscan.web.BaseResponse
import com.jallalix.qnscan.web.CameraGroupListRequest

class HomePresenter : BasePresenter<HomeView>() {


    // photo sizes in pixels, indexed by the spec type
    private val sizeList: List<List<Int>>
    /**
     * There are four fixed width and height pairs, and a pair's position in the list is the spec
     * type that createIDPhoto receives, so type "2" gives 413 x 531.
     */
    init {
        sizeList = listOf(
                listOf(296,413),
                listOf(413,579),
                listOf(413,531),
                listOf(390,567)
        )
    }

    fun getSizeList(): List<List<Int>> {
        return sizeList
    }

    /**
     * type is parsed with toInt and used as an index into sizeList, so it must be a decimal string
     * from "0" to "3". It is also stored as specID, and color is stored unchanged as bkColor.
     */
    fun createIDPhoto (
            url: String,
            type: String,
            color: String
    ) {
        view.showLoading("加载中...")
        BaiDuAiUtils(App.instance)
                .setOnResultListener(object : OnResultListener {
                    // Loading is hidden first in both outcomes. A failure reports an empty list,
                    // so the view always gets a callback.
                    override fun onError(code: Int, msg: String?) {
                        view.hideLoading()
                        view.showToast(msg)
                        view.createIDPhotoFail(emptyList())
                    }

                    override fun onSucceed(image: String, response: String?) {
                        view.hideLoading()
                        view.createIDPhotoSuc(
                                IDPhotoBean().apply {
                                    result = image
                                    bkColor = color
                                    size = getSizeList()[type.toInt()]
                                    specID = type
                                    photo_key = "sunbaobao"
                                }
                        )

                    }
                }).imageBodySeg(url)
    }

    fun getHomeV1Types() {
        CameraGroupListRequest.Builder(App.instance)
                .build().request(object : BaseRequest.RequestListener {
                    override fun onPretreatment(bean: BaseResponse<*>?) {
                        if (isLinkView) {
                            return
                        }
                    }

                    override fun onResponse(bean: BaseResponse<*>?) {
                        // Each handler returns before any view call when isLinkView is true.
                        if (isLinkView) {
                            return
                        }
                        val resultCode = bean?.resultCode
                        val msg = bean?.msg

                        // A null bean gives a null resultCode, so it falls into the failure branch
                        // with a null message. A code of 200 can only come from a non-null bean.
                        if (resultCode == 200) { //成功
                            AppConfig.isLoadMainFragment = true
                            view.getHomeV1TypesSuc(
                                    LYJson.parseObject(
                                            bean.response,
                                            HotStyleTypesListBean::class.java
                                    )
                            )
                        } else { //失败
                            view.showToast(msg)
                            view.getHomeV1TypesFail()
                        }
                    }

                    override fun onError(e: Exception?) {
                        if (isLinkView) {
                            return
                        }
                        view.showToast(e?.message)
                        view.getHomeV1TypesFail()
                    }
                })
    }

}
