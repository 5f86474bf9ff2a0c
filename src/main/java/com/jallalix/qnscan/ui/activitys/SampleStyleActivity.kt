/*
 * Shows a preview page for one photo effect selected by the STYLE_TYPE extra, then takes the user
 * to pick a photo and on to the next screen. mCurrentStyleType, read in getBundleExtras, drives
 * both the preview set in initViewsAndEvents and the routing in onActivityResult. Tapping
 * btnSample1 either opens CutOutActivity directly for changeFace or, through unlock and openAlbum,
 * requests camera and storage permissions and launches a single-image PictureSelector gallery. The
 * gallery's result returns to onActivityResult under CHOOSE_REQUEST, where non-VIP users go to
 * LoadingActivity and VIP users carry the compressed photo path forward. The presenter is attached
 * in initViewsAndEvents and detached in onDestroy.
 */
package com.jallalix.qnscan.ui.activitys

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.tbruyelle.rxpermissions.RxPermissions
import com.jallalix.qnscan.R
import com.jallalix.qnscan.manager.UserManager
import com.jallalix.qnscan.mvp.presenters.SampleStylePresenter
import com.jallalix.qnscan.mvp.views.SampleStyleView
import com.jallalix.qnscan.ui.activitys.base.BaseActivity
import com.jallalix.qnscan.utils.GlideEngine
import kotlinx.android.synthetic.main.activity_samplestyle.*

class SampleStyleActivity : BaseActivity(), SampleStyleView {

    private val sampleStylePresenter by lazy { SampleStylePresenter() }
    // Default used only when no extras Bundle arrives; a Bundle without STYLE_TYPE replaces it
    // with "" in getBundleExtras.
    private var mCurrentStyleType = "changeToOld"

    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        extras?.let {
            // With the "" default, a missing or unknown type matches no branch of the when in
            // initViewsAndEvents, so the layout's own preview stays and the button still opens the
            // album.
            mCurrentStyleType = it.getString("STYLE_TYPE", "")
        }
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_samplestyle
    }

    override fun initViewsAndEvents() {
        sampleStylePresenter.attachView(this)
        btnSample.text = "立即使用"
        iv_left_icon.setVisibility(View.VISIBLE)
        iv_left_icon.setImageResource(R.mipmap.ic_arrow_back)
        iv_left_icon.setOnClickListener { finish() }
        // Only changeFace skips the album here; every other type, including "", goes through
        // unlock to the permission request and the gallery.
        btnSample1.setOnClickListener {
            if (TextUtils.equals(mCurrentStyleType, "changeFace")){
                val bundle = Bundle()
                bundle.putString("TYPE", "changeFace")
                readyGo(CutOutActivity::class.java, bundle)
            }else{
                unlock()
            }
        }
        // Fills the preview for the current type; changeToYoung and changeToOld set identical
        // content, and only image_clarity changes the image ratio, to 0.75.
        when (mCurrentStyleType) {
            "changeToYoung" -> {
                iv_pre.setImageResource(R.drawable.photo_young_old)
                tvStyleName.text = "变老变年轻"
                tv_title.text = "变老变年轻"
                tvStyleStr2.text = "神奇的时光机器！通过AI算法，快速还原/预测不同时期的你。"
            }
            "changeToOld" -> {
                iv_pre.setImageResource(R.drawable.photo_young_old)
                tvStyleName.text = "变老变年轻"
                tv_title.text = "变老变年轻"
                tvStyleStr2.text = "神奇的时光机器！通过AI算法，快速还原/预测不同时期的你。"
            }
            "image_color" -> {
                iv_pre.setImageResource(R.drawable.photo_black)
                tvStyleName.text = "黑白照片上色"
                tv_title.text = "黑白照片上色"
                tvStyleStr2.text = "一键上色，还原照片颜色，使老旧黑白照片重获新生，使遗忘瞬间变得鲜活"
            }
            "cartoon" -> {
                iv_pre.setImageResource(R.drawable.photo_comic)
                tvStyleName.text = "一键定格动漫化身"
                tv_title.text = "漫画脸"
                tvStyleStr2.text = "漫画人像，一秒跨次元！可爱、写实、3D等多种漫画风格等你来体验"
            }
            "image_clarity" -> {
                iv_pre.setRatio(0.75f)
                iv_pre.setImageResource(R.drawable.photo_old)
                tvStyleName.text = "老照片修复："
                tv_title.text = "老照片修复"
                tvStyleStr2.text = "老照片可以唤起回忆和情感，帮助人们重新体验过去的时光，重温珍贵的记忆。"
            }
        }
    }

    override fun aiLockMsgSuc(data: Boolean) {

    }

    override fun aiLockMsgFail() {

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initViewsAndEvents, so the presenter stops holding this
        // activity once it is destroyed.
        sampleStylePresenter.detachView()
    }


    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // CHOOSE_REQUEST must match the request code passed to forResult in openAlbum.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            try {
                // selectionMode is SINGLE, so only index 0 is read; an empty list or any other
                // failure lands in the catch and shows the retry toast.
                val selectList = PictureSelector.obtainMultipleResult(data)
                val photoUrl: String? = selectList[0].compressPath
                // Non-VIP users are sent to LoadingActivity without the photo path; only VIP users
                // carry the picked image forward.
                if (!UserManager.getInstance().vipFlag) {
                    readyGo(LoadingActivity::class.java)
                } else {
                    // cartoon passes the path as image_path to CartoonFaceActivity; other types
                    // pass STYLE_TYPE and PHOTO_PATH to PreStyleActivity. changeFace never opens
                    // the album from this screen, and if it reached here nothing would be
                    // launched.
                    if (mCurrentStyleType == "cartoon"){
                        val bundle = Bundle()
                        bundle.putString("image_path", photoUrl)
                        readyGo(CartoonFaceActivity::class.java, bundle)
                    }else if (mCurrentStyleType != "changeFace"){
                        val bundle = Bundle()
                        bundle.putString("STYLE_TYPE", mCurrentStyleType)
                        bundle.putString("PHOTO_PATH", photoUrl)
                        readyGo(PreStyleActivity::class.java, bundle)
                    }
                }
            } catch (e: Exception) {
                showToast("图片异常，请重新上传")
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun openAlbum(){
        // RxPermissions emits one granted value, true only when both CAMERA and
        // WRITE_EXTERNAL_STORAGE are granted; otherwise a dialog names the missing permissions.
        val rxPermission = RxPermissions(this)
        rxPermission
            .request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .subscribe { granted ->
                if (granted) {
                    // The gallery opens sliding up and closes sliding down, using the library's
                    // own animation resources.
                    val animationStyle = PictureWindowAnimationStyle()
                    animationStyle.ofAllAnimation(
                        com.luck.picture.lib.R.anim.picture_anim_up_in,
                        com.luck.picture.lib.R.anim.picture_anim_down_out
                    )
                    // Single-image picker with a camera entry; compression is on at quality 60 and
                    // runs synchronously, and the chosen item comes back to onActivityResult under
                    // CHOOSE_REQUEST.
                    PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_WeChat_style)
                        .isWeChatStyle(true)
                        .isCamera(true)
                        .isZoomAnim(false)
                        .isEnableCrop(false)
                        .setPictureWindowAnimationStyle(animationStyle)
                        .cutOutQuality(80)
                        .freeStyleCropEnabled(true) // 裁剪框是否可拖动
                        .scaleEnabled(false)
                        .rotateEnabled(false) // 裁剪是否进行图片旋转功能
                        .isDragFrame(false)
                        .withAspectRatio(2, 4)
                        .isCompress(true)
                        .compressFocusAlpha(false)
                        .minimumCompressSize(200) // 小于200kb不压缩
                        .compressQuality(60)
                        .synOrAsy(true) //同步true或异步false 压缩
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 设置横竖屏
                        .selectionMode(PictureConfig.SINGLE)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                } else {
                    showMissingPermissionDialog("照相、存储")
                }
            }
    }

    // Entry point to the album flow, used by btnSample1 for every type except changeFace.
    fun unlock() {
        openAlbum()
    }

}
