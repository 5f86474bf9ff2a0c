/*
 * Lets the user pick a face style for a picture passed in, shows the processed result, and opens a
 * save screen with it. A style tap records the style type and calls dealImage. The first request
 * compresses the local picture with Luban, keeps the compressed path in picNetUrl and hands it to
 * PreStylePresenter, and later requests reuse that path. The presenter answers through
 * getdealImageSuc, which stores outUrl in ossUrl for display and saving. The presenter is attached
 * in initViewsAndEvents before any request can be made and is detached in onDestroy.
 */
package com.jallalix.qnscan.ui.activitys

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.jallalix.qnscan.R
import com.jallalix.qnscan.library.utils.nodoubleclick.AntiShake
import com.jallalix.qnscan.mvp.model.DealImageBean
import com.jallalix.qnscan.mvp.presenters.PreStylePresenter
import com.jallalix.qnscan.mvp.views.PreStyleView
import com.jallalix.qnscan.ui.activitys.base.BaseActivity
import com.jallalix.qnscan.utils.FileUtils

import java.io.File
import java.util.Locale

import kotlinx.android.synthetic.main.activity_cartoon.*

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class CartoonFaceActivity : BaseActivity(), PreStyleView, View.OnClickListener {
    /**
     * Local path of the chosen picture, read from the "image_path" extra; while it is null,
     * dealImage makes no request.
     */
    private var picUrl: String? = null
    /**
     * Path of the compressed copy; null until the first compression succeeds, after which every
     * request skips Luban and sends this path directly.
     */
    private var picNetUrl: String? = null
    override fun onDestroy() {
        super.onDestroy()
        preStylePresenter.detachView()
    }

    /**
     * Created on first use, which is the attachView call in initViewsAndEvents.
     */
    private val preStylePresenter: PreStylePresenter by lazy {
        PreStylePresenter()
    }

    /**
     * Style type sent with each request; it starts as "cartoon" and only grid1, grid2, grid4 and
     * grid5 change it.
     */
    private var mCurrentStyleType = "cartoon"
    /**
     * outUrl of the latest successful result; empty until one arrives, and the save button refuses
     * to go on while it is empty.
     */
    private var ossUrl = ""
    override fun initViewsAndEvents() {
        preStylePresenter.attachView(this)
        iv_left_icon.visibility = View.VISIBLE
        iv_left_icon.setImageResource(R.mipmap.ic_arrow_back)
        iv_left_icon.setOnClickListener { finish() }
        tv_title.text =  "漫画脸"

        iv_right_text.visibility = View.VISIBLE
        iv_right_text.text = "保存"
        // With a result present, ossUrl is passed under "IMG_URL" to SaveStyleActivity.
        iv_right_text.setOnClickListener {
            if (ossUrl.isEmpty()) {
                showToast("请选择漫画脸风格")
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putString("IMG_URL", ossUrl)
            readyGo(SaveStyleActivity::class.java, bundle)
        }

        picUrl?.let {
            iv_bg.setSimpleImage(it)
            iv_bg2.setSimpleImage(it)
        }
        // grid3 starts selected and stands for the original picture, so tapping it first does
        // nothing, because onClick ignores already selected views.
        iv_cartoon_grid1.isSelected = false
        iv_cartoon_grid2.isSelected = false
        iv_cartoon_grid3.isSelected = true
        iv_cartoon_grid4.isSelected = false
        iv_cartoon_grid5.isSelected = false
        initListener()
    }

    private fun initListener() {
        iv_cartoon_grid1.setOnClickListener(this)
        iv_cartoon_grid2.setOnClickListener(this)
        iv_cartoon_grid3.setOnClickListener(this)
        iv_cartoon_grid4.setOnClickListener(this)
        iv_cartoon_grid5.setOnClickListener(this)
    }

    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        if (extras != null) {
            // A missing key yields an empty string here, not null.
            picUrl = extras.getString("image_path", "")
        }
    }

    /**
     * Either compresses first (picNetUrl still null) or sends the stored path at once. Example: a
     * first tap on grid2 sets "anime", compresses, stores the compressed path and sends ("anime",
     * path); a later tap on grid4 sends ("handdrawn", path) with no compression.
     */
    private fun dealImage() {
        showLoading("加载中...")
        picUrl?.let {
            if (picNetUrl == null) {
                luban(it, mCurrentStyleType)
            } else {
                preStylePresenter.dealFaceImage(mCurrentStyleType, picNetUrl!!)
            }
        }
    }

    // 压缩本地图片后再处理，跳过 gif
    private fun luban(cutPath: String, type: String) {
        val cacheDirectory = FileUtils.getCacheDirectory(this)
        // ignoreBy(100) sets Luban's size threshold in KB, output goes to the app cache directory,
        // and the filter lowercases with Locale.ROOT so ".GIF" matches as well.
        Luban.with(this)
                .load(cutPath)
                .ignoreBy(100)
                .setTargetDir(cacheDirectory.path)
                .filter { path: String? ->
                    !(TextUtils.isEmpty(path) || path!!.lowercase(Locale.ROOT).endsWith(".gif"))
                }
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                    }

                    // A null file leads to no request.
                    override fun onSuccess(file: File?) {
                        file?.let {
                            uploadOss(it.path, type)
                        }
                    }

                    // picNetUrl stays null here, so the next style tap tries compression again.
                    override fun onError(e: Throwable?) {
                        hideLoading()
                        showToast("图片异常，请重新添加")
                    }
                }).launch()

    }


    private fun uploadOss(imgPath: String, type: String) {
        // Posted with runOnUiThread, so picNetUrl is written and the request started on the main
        // thread; an empty path shows the error toast and sends nothing.
        runOnUiThread {
            if (TextUtils.isEmpty(imgPath)) {
                showToast("图片异常，请重新添加")
                return@runOnUiThread
            }
            // 预览效果
            picNetUrl = imgPath
            // The request uses mCurrentStyleType as it is when this block runs, not the type
            // argument.
            preStylePresenter.dealFaceImage(mCurrentStyleType, picNetUrl!!)
        }
    }

    /**
     * Ignored once the activity is finishing; otherwise ossUrl takes the result URL, which enables
     * saving, and iv_bg gets both the compressed source path and the result URL. grid1 also calls
     * this directly to show a 3d result again.
     */
    override fun getdealImageSuc(data: DealImageBean) {
        if (isFinishing) {
            return
        }
        ossUrl = data.outUrl
        picNetUrl?.let { iv_bg.setImageUrl(it, ossUrl) }
    }

    override fun getdealImageFail() {
    }

    override fun onClick(v: View?) {
        // Clicks for which AntiShake.check returns true are dropped, and a tap on the already
        // selected grid returns, so repeating a style sends no new request.
        if (AntiShake.check(v?.id)) return
        if (v != null && v.isSelected) {
            return
        }
        // Each branch selects its own grid and clears the other four.
        when (v?.id) {
            R.id.iv_cartoon_grid1 -> {
                // ossUrl holds a 3d result only when 3d was the last style asked for.
                val last3d = mCurrentStyleType == "3d"
                mCurrentStyleType = "3d"
                iv_cartoon_grid1.isSelected = true
                iv_cartoon_grid2.isSelected = false
                iv_cartoon_grid3.isSelected = false
                iv_cartoon_grid4.isSelected = false
                iv_cartoon_grid5.isSelected = false
                // If the 3d result exists, grid1 rebuilds a bean from it instead of requesting.
                // picNetUrl is non-null there, because ossUrl is only set after a request made
                // with it.
                if (ossUrl.isNotEmpty() && last3d) {
                    getdealImageSuc(DealImageBean(picNetUrl!!, ossUrl, "3d"))
                } else {
                    dealImage()
                }
            }
            R.id.iv_cartoon_grid2 -> {
                mCurrentStyleType = "anime"
                iv_cartoon_grid1.isSelected = false
                iv_cartoon_grid2.isSelected = true
                iv_cartoon_grid3.isSelected = false
                iv_cartoon_grid4.isSelected = false
                iv_cartoon_grid5.isSelected = false
                dealImage()
            }
            R.id.iv_cartoon_grid3 -> {
                // grid3 only shows the original picture again; it changes neither
                // mCurrentStyleType nor ossUrl, so saving still uses the last result.
                picUrl?.let { iv_bg.setSimpleImage(it) }
                iv_cartoon_grid1.isSelected = false
                iv_cartoon_grid2.isSelected = false
                iv_cartoon_grid3.isSelected = true
                iv_cartoon_grid4.isSelected = false
                iv_cartoon_grid5.isSelected = false
            }
            R.id.iv_cartoon_grid4 -> {
                mCurrentStyleType = "handdrawn"
                iv_cartoon_grid1.isSelected = false
                iv_cartoon_grid2.isSelected = false
                iv_cartoon_grid3.isSelected = false
                iv_cartoon_grid4.isSelected = true
                iv_cartoon_grid5.isSelected = false
                dealImage()
            }
            R.id.iv_cartoon_grid5 -> {
                mCurrentStyleType = "artstyle"
                iv_cartoon_grid1.isSelected = false
                iv_cartoon_grid2.isSelected = false
                iv_cartoon_grid3.isSelected = false
                iv_cartoon_grid4.isSelected = false
                iv_cartoon_grid5.isSelected = true
                dealImage()
            }
        }
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_cartoon
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }
}
