/*
 * Runs image edits through BaiDuAiUtils for PreStyleView and reports each result as a
 * DealImageBean. The bean holds the source URL, the returned image and a tag. Each call shows a
 * loading message first, then builds a fresh BaiDuAiUtils with its own listener and starts one
 * operation on it. The listener hides loading when the operation answers, then passes the image to
 * getdealImageSuc or toasts the error message. dealImage picks the operation from the age and type
 * it receives. dealFaceImage runs cartoon on the URL.
 */
package com.jallalix.qnscan.mvp.presenters

import com.libray.bdai.BaiDuAiUtils
import com.libray.bdai.OnResultListener
import com.jallalix.qnscan.App
import com.jallalix.qnscan.mvp.model.DealImageBean
import com.jallalix.qnscan.mvp.views.PreStyleView

class PreStylePresenter : BasePresenter<PreStyleView>() {
    fun dealImage(
            type: String,
            imgUrl: String
    ) {
        // Forwarding -1 skips changeAge, so the result comes from the type-based branch below.
        dealImage(type, -1, imgUrl)
    }


    // an age of -1 processes the image by type, any other age changes the face age
    fun dealImage(
            type: String,
            age: Int,
            imgUrl: String
    ) {
        // Loading is shown before any branch is chosen. The listener of whichever operation runs
        // hides it.
        view.showLoading("请稍后")
        // The age check comes before the type, so age 60 with type "bodySeg" still calls
        // changeAge(imgUrl, 60) and the result is tagged "changeToOld".
        if (age != -1) {
            BaiDuAiUtils(App.instance)
                    .setOnResultListener(object : OnResultListener {
                        override fun onError(code: Int, msg: String?) {
                            view.hideLoading()
                            view.showToast(msg)
                            view.getdealImageFail()

                        }

                        override fun onSucceed(image: String, response: String) {
                            view.hideLoading()
                            view.getdealImageSuc(
                                    DealImageBean(imgUrl, image, "changeToOld")
                            )
                        }
                    }).changeAge(imgUrl, age)
        } else {
            // The type is matched by exact, case-sensitive string comparison.
            when(type){
                "image_color"->{
                    BaiDuAiUtils(App.instance)
                            .setOnResultListener(object : OnResultListener {
                                override fun onError(code: Int, msg: String?) {
                                    view.hideLoading()
                                    view.showToast(msg)
                                    view.getdealImageFail()
                                }

                                override fun onSucceed(image: String, response: String) {
                                    view.hideLoading()
                                    view.getdealImageSuc(
                                            DealImageBean(imgUrl, image, "image_clarity")
                                    )
                                }
                            }).photoColoring(imgUrl)
                }

                "image_clarity"->{
                    BaiDuAiUtils(App.instance)
                            .setOnResultListener(object : OnResultListener {
                                override fun onError(code: Int, msg: String?) {
                                    view.hideLoading()
                                    view.showToast(msg)
                                    view.getdealImageFail()

                                }

                                override fun onSucceed(image: String, response: String) {
                                    view.hideLoading()
                                    view.getdealImageSuc(
                                            DealImageBean(imgUrl, image, "image_clarity")
                                    )
                                }
                            }).photoColoring(imgUrl)
                }

                "bodySeg"->{
                    // This branch makes the same imageBodySeg call as the other presenters and
                    // tags the result "bodySeg".
                    BaiDuAiUtils(App.instance)
                            .setOnResultListener(object : OnResultListener {
                                override fun onError(code: Int, msg: String?) {
                                    view.hideLoading()
                                    view.showToast(msg)
                                }

                                override fun onSucceed(image: String, response: String?) {
                                    view.hideLoading()
                                    view.getdealImageSuc(
                                            DealImageBean(imgUrl, image, "bodySeg")
                                    )

                                }
                            }).imageBodySeg(imgUrl)
                }
            }
        }
    }

    /**
     * It runs cartoon on imgUrl and reports through the same getdealImageSuc and getdealImageFail
     * callbacks as dealImage, so one view handles both.
     */
    fun dealFaceImage(
            faceType: String,
            imgUrl: String
    ) {
        view.showLoading("请稍后...")
        BaiDuAiUtils(App.instance)
                .setOnResultListener(object : OnResultListener {
                    override fun onError(code: Int, msg: String?) {
                        view.hideLoading()
                        view.showToast(msg)
                        view.getdealImageFail()

                    }

                    override fun onSucceed(image: String, response: String?) {

                        view.hideLoading()
                        view.getdealImageSuc(
                                DealImageBean(imgUrl, image, "image_clarity")
                        )
                    }
                }).cartoon(imgUrl)
    }
}
