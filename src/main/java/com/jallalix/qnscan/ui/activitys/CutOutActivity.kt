/*
 * Shows a CameraX preview and lets the user either shoot a photo or pick one from the gallery,
 * then sends that image to BaiDuAiUtils for body segmentation and opens PeopleImgActivity with the
 * result. Once camera and storage permissions are granted, initCameraX obtains the camera provider
 * asynchronously and bindPreview attaches a preview and a shared ImageCapture to the activity
 * lifecycle. A shot is saved to a cache file on cameraExecutor, turned upright by handleRotateImg,
 * compressed by luban on an IO thread and then uploaded. A gallery pick is compressed by
 * PictureSelector itself and comes back through onActivityResult. Both paths store the final file
 * in imgPath right before uploadOss reads it, and users without the VIP flag are sent to
 * LoadingActivity instead.
 */
package com.jallalix.qnscan.ui.activitys

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Surface
import android.view.View

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat

import com.google.common.util.concurrent.ListenableFuture
import com.libray.bdai.BaiDuAiUtils
import com.libray.bdai.OnResultListener
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.compress.Luban
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureCropParameterStyle
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.luck.picture.lib.thread.PictureThreadUtils
import com.luck.picture.lib.tools.DateUtils
import com.luck.picture.lib.tools.SdkVersionUtils
import com.tbruyelle.rxpermissions.RxPermissions
import com.jallalix.qnscan.R
import com.jallalix.qnscan.library.utils.nodoubleclick.AntiShake
import com.jallalix.qnscan.manager.UserManager
import com.jallalix.qnscan.ui.activitys.base.BaseActivity
import com.jallalix.qnscan.utils.FileUtils
import com.jallalix.qnscan.utils.GlideEngine
import com.jallalix.qnscan.utils.ImageUtil
import com.jallalix.qnscan.utils.LogUtil
import com.jallalix.qnscan.utils.TimeRender
import com.jalbero.viplibs.utils.ToastUtil
import com.yalantis.ucrop.UCrop
import kotlinx.android.synthetic.main.activity_cut_out.*

import java.io.File
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 抠图
 */
class CutOutActivity : BaseActivity(), View.OnClickListener {

    /**
     * Holds the handle returned by bindToLifecycle and is replaced on every rebind.
     */
    private var mCamera: Camera? = null

    /**
     * Read each time bindPreview builds a selector, so a change only takes effect after the camera
     * is bound again.
     */
    private var mLensFacing = CameraSelector.LENS_FACING_FRONT
    /**
     * Together with cameraExecutor, a non-null value serves as the "camera started" test in the
     * permission and click handlers, and onDestroy unbinds through it.
     */
    private var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null
    /**
     * Built only in the first bindPreview and reused on later rebinds, so a lens switch keeps the
     * same flash, rotation and latency settings.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * Single thread on which takePicture delivers its saved or error callbacks, so those callbacks
     * must switch to the UI thread.
     */
    private var cameraExecutor: ExecutorService? = null
    /**
     * Assigned in initViewsAndEvents and passed to the gallery picker, so it must be set before
     * the album button can be used.
     */
    private lateinit var mWindowAnimationStyle: PictureWindowAnimationStyle
    private var mPictureParameterStyle: PictureParameterStyle? = null
    private var mCropParameterStyle: PictureCropParameterStyle? = null
    /**
     * Defaults to an empty string when the TYPE extra is missing.
     */
    private var enterType = ""
    /**
     * Receives the segmentation result on success, just before this activity hands off and
     * finishes.
     */
    private var mOssImgUrl: String? = null
    /**
     * Path that uploadOss sends for segmentation; it is overwritten by a gallery compressPath or
     * by luban's output right before each upload.
     */
    private var imgPath: String? = null

    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        // A null bundle leaves enterType as its empty default.
        extras?.apply {
            enterType = getString(TYPE, "")
        }
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_cut_out
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return true
    }

    companion object {
        const val TYPE = "TYPE"
    }

    /**
     * Sets up a black title bar with a back arrow, asks for permissions (which starts the camera
     * once they are granted), and builds the picker styles and button listeners.
     */
    override fun initViewsAndEvents() {
        view.visibility = View.GONE
        container.setBackgroundColor(Color.BLACK)
        tv_title.text = "拍摄"
        tv_title.setTextColor(Color.WHITE)
        iv_left_icon.visibility = View.VISIBLE
        iv_left_icon.setImageResource(R.mipmap.ic_arrow_back_white)
        iv_left_icon.setOnClickListener {
            finish()
        }
        atv.text = getString(R.string.scan_toast_cutout)
        getPermissionList()
        mWindowAnimationStyle = PictureWindowAnimationStyle()
        mWindowAnimationStyle.ofAllAnimation(
            com.luck.picture.lib.R.anim.picture_anim_up_in,
            com.luck.picture.lib.R.anim.picture_anim_down_out
        )
        getWeChatStyle()
        initListener()
    }

    /**
     * Both permissions are requested together, and the callback gets true only if every one is
     * granted. The null guard keeps a second request from starting another provider.
     */
    private fun getPermissionList() {
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe {
            if (it) {
                if (cameraProviderFuture == null || cameraExecutor == null) {
                    initCameraX()
                }
            } else {
                showMissingPermissionDialog("照相、存储")
            }
        }

    }

    private fun initListener() {
        tv_album.setOnClickListener(this)
        tv_switch_camera.setOnClickListener(this)
        tv_take_photo.setOnClickListener(this)
    }

    /**
     * The first call creates the executor and provider future and binds once the provider is
     * ready. Any later call, such as after a lens switch, unbinds all use cases and then binds
     * again with the current mLensFacing.
     */
    private fun initCameraX() {
        if (cameraExecutor == null) {
            cameraExecutor = Executors.newSingleThreadExecutor()
        }
        if (cameraProviderFuture == null) {
            cameraProviderFuture = ProcessCameraProvider.getInstance(mContext)
            cameraProviderFuture?.addListener(Runnable {
                // The listener runs on the main thread only after the future completes, so get()
                // here returns without blocking.
                bindPreview(cameraProviderFuture?.get()!!)
            }, ContextCompat.getMainExecutor(mContext))
        } else {
            // get() waits until the earlier future is done, and unbindAll releases the current
            // camera before the new selector is bound.
            cameraProviderFuture?.get()?.unbindAll()
            cameraProviderFuture = ProcessCameraProvider.getInstance(mContext)
            cameraProviderFuture?.addListener(Runnable {
                bindPreview(cameraProviderFuture?.get()!!)
            }, ContextCompat.getMainExecutor(mContext))
        }
    }

    /**
     * Results count only with RESULT_OK, and even then a user without the VIP flag is redirected
     * and the data is dropped. A UCrop error gets its own toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.i(TAG_LOG, "onActivityResult: $requestCode")
        when (resultCode) {
            RESULT_OK -> {
                if (!UserManager.getInstance().vipFlag) {
                    readyGo(LoadingActivity::class.java)
                    return
                }
                when (requestCode) {
                    PictureConfig.CHOOSE_REQUEST -> {

                        val selectList: MutableList<LocalMedia> =
                            PictureSelector.obtainMultipleResult(data)
                        // The picker runs in single selection mode with compression on, so the
                        // first item holds the one compressed file.
                        imgPath = selectList[0].compressPath
                        uploadOss()
                    }

                    1 -> {
                        data?.apply {

                            val output: Uri? = UCrop.getOutput(this)
                            // The UCrop output path goes through compression before it is
                            // uploaded.
                            luban(output?.path!!)
                        }

                    }

                    else -> {
                    }
                }
            }

            UCrop.RESULT_ERROR -> {
                showToast("裁剪失败，请再试一下")
            }

            else -> {
            }
        }
    }


    /**
     * Wraps the path in a LocalMedia, compresses it off the main thread with Luban, then stores
     * the output path and starts the upload on success.
     */
    @SuppressLint("CheckResult")
    fun luban(cutPath: String) {
        // The same path is used as both the media path and cutPath, with the Android Q path also
        // set on Q and above.
        val localMedia = LocalMedia(cutPath, 0L, false, 1, 0, PictureMimeType.ofImage())
        localMedia.cutPath = cutPath
        if (SdkVersionUtils.checkedAndroid_Q()) {
            // AndroidQ特有的一些uri
            localMedia.androidQToPath = cutPath
        }
        runOnUiThread {
            showLoading("加载中...")
        }
        // The name is fixed before the background task starts, from the "IMG_CMP_" timestamp
        // prefix plus ".jpeg".
        val newFileName: String = DateUtils.getCreateFileName("IMG_CMP_") + ".jpeg"
        PictureThreadUtils.executeByIo(object : PictureThreadUtils.SimpleTask<MutableList<File>>() {
            @Throws(Exception::class)
            override fun doInBackground(): MutableList<File>? {

                // ignoreBy(200) sets the size in kilobytes below which Luban leaves a file
                // uncompressed, and larger files are re-encoded at quality 80.
                return Luban.with(mContext)
                    .loadMediaData(arrayListOf(localMedia))
                    .ignoreBy(200)
                    .isCamera(false)
                    .setCompressQuality(80)
                    .setTargetDir(null)
                    .setFocusAlpha(false)
                    .setNewCompressFileName(newFileName)
                    .get()
            }

            override fun onSuccess(result: MutableList<File>?) {
                hideLoading()
                // Exactly one item was passed in, so the first output file is the compressed
                // version of it.
                imgPath = result!![0].path
                uploadOss()
            }

            // On failure the dialog is hidden and the user told; no upload starts and imgPath
            // keeps its previous value.
            override fun onFail(t: Throwable?) {
                super.onFail(t)
                hideLoading()
                showToast("人像抠图失败，请重试")
            }
        })
    }

    /**
     * Builds a new Preview aimed at previewView and binds it with the shared ImageCapture to this
     * activity's lifecycle, so the camera starts and stops with the activity.
     */
    private fun bindPreview(cameraProvider: ProcessCameraProvider) {
        val previewUseCase = Preview.Builder().build()
        val selector = CameraSelector.Builder().requireLensFacing(mLensFacing).build()

        previewUseCase.setSurfaceProvider(previewView.surfaceProvider)

        if (imageCapture == null) {
            imageCapture = ImageCapture.Builder()
                .setFlashMode(ImageCapture.FLASH_MODE_AUTO)
                .setTargetRotation(Surface.ROTATION_0)
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .build()
        }
        mCamera = cameraProvider.bindToLifecycle(this, selector, imageCapture, previewUseCase)
    }

    override fun onDestroy() {

        // Cleanup runs only when both objects were created. shutdownNow stops any capture callback
        // still queued on the executor.
        if (cameraProviderFuture != null && cameraExecutor != null) {
            cameraProviderFuture?.get()?.unbindAll()
            cameraExecutor?.shutdownNow()
        }
        super.onDestroy()
    }

    /**
     * Builds the crop style from gray, dark and white colours. mPictureParameterStyle must be
     * assigned first because its status bar font flag is passed in.
     */
    private fun getWeChatStyle() {
        // 相册主题
        mPictureParameterStyle = PictureParameterStyle()

        mCropParameterStyle = PictureCropParameterStyle(
            ContextCompat.getColor(this, R.color.gray),
            ContextCompat.getColor(this, R.color.gray),
            Color.parseColor("#393a3e"),
            ContextCompat.getColor(this, R.color.white),
            mPictureParameterStyle!!.isChangeStatusBarFontColor
        )
    }


    override fun onClick(v: View?) {
        // AntiShake.check returning true marks a repeated tap, which is ignored.
        if (AntiShake.check(v)) {
            return
        }
        when (v?.id) {
            R.id.tv_switch_camera -> {
                // Toggles between front and back, and any other value is left unchanged.
                // initCameraX then rebinds with the new lens.
                if (mLensFacing == CameraSelector.LENS_FACING_FRONT) {
                    mLensFacing = CameraSelector.LENS_FACING_BACK
                } else if (mLensFacing == CameraSelector.LENS_FACING_BACK) {
                    mLensFacing = CameraSelector.LENS_FACING_FRONT
                }
                initCameraX()
            }
            R.id.tv_album -> {
                val rxPermissions = RxPermissions(this)
                rxPermissions.request(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).subscribe {
                    if (it) {
                        // If the camera has not started yet, it is started and a retry toast is
                        // shown, but the gallery still opens.
                        if (cameraProviderFuture == null || cameraExecutor == null) {
                            initCameraX()
                            showToast("出了点小差错儿~ 请再试一边")
                        }
                        // Opens a single image picker with crop off and compression on (quality
                        // 60, minimum size 200), so the result returns under CHOOSE_REQUEST with
                        // compressPath set.
                        PictureSelector.create(this)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_WeChat_style)
                            .isWeChatStyle(true)
                            .isCamera(false)
                            .isZoomAnim(false)
                            .isEnableCrop(false)
                            .setPictureWindowAnimationStyle(mWindowAnimationStyle)
                            .cutOutQuality(80)
                            .freeStyleCropEnabled(true)
                            .scaleEnabled(false)
                            .rotateEnabled(false)
                            .isDragFrame(false)
                            .withAspectRatio(2, 4)
                            .isCompress(true)
                            .compressFocusAlpha(false)
                            .minimumCompressSize(200)
                            .compressQuality(60)
                            .synOrAsy(true) //异步压缩 true; 同步压缩false
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .selectionMode(PictureConfig.SINGLE)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                    } else {
                        showMissingPermissionDialog("照相、存储")
                    }
                }

            }
            R.id.tv_take_photo -> {
                RxPermissions(this).request(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).subscribe { hasPermission ->
                    run {
                        if (hasPermission) {
                            // The VIP check happens before capturing, so no file is written for
                            // users without the flag.
                            if (!UserManager.getInstance().vipFlag) {
                                readyGo(LoadingActivity::class.java)
                                return@subscribe
                            }
                            // Without a started camera there is no bound ImageCapture, so this
                            // starts it, asks the user to try again and skips the shot.
                            if (cameraProviderFuture == null || cameraExecutor == null) {
                                initCameraX()
                                showToast("出了点小差错儿~ 请再试一边")
                                return@subscribe
                            }
                            showLoading("加载中...")
                            // The photo goes into the cache directory, named from the formatted
                            // current time.
                            val file = File(
                                FileUtils.getCacheDirectory(mContext),
                                TimeRender.formatTime(Date()) + ".jpeg"
                            )
                            val outputFileOptions =
                                ImageCapture.OutputFileOptions.Builder(
                                    file
                                ).build()

                            // The loading dialog shown just above stays up until onError hides it
                            // or luban's callbacks do.
                            imageCapture?.takePicture(
                                outputFileOptions,
                                cameraExecutor!!,
                                object : ImageCapture.OnImageSavedCallback {
                                    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                                        runOnUiThread {
                                            // The callback runs on cameraExecutor, so the switch
                                            // to the UI thread comes before rotation and
                                            // compression.
                                            luban(handleRotateImg(file.path))
                                        }
                                    }

                                    override fun onError(exception: ImageCaptureException) {
                                        LogUtil.printError(exception)
                                        runOnUiThread {
                                            hideLoading()
                                            showToast("拍照失败，请重试")
                                        }
                                    }
                                }
                            )
                        } else {
                            showMissingPermissionDialog("照相、存储")
                        }
                    }
                }
            }
        }
    }


    /**
     * 人像抠图
     */
    private fun uploadOss() {
        // Sends imgPath to imageBodySeg. On error it shows the returned message or a default one.
        // A non-null image is passed to PeopleImgActivity as "suc_image_path" and this activity is
        // finished, while a null image only shows a toast.
        showLoading("请稍后...")
        BaiDuAiUtils(this).setOnResultListener(object :
            OnResultListener {
            override fun onError(code: Int, msg: String?) {
                hideLoading()
                msg?.let {
                    ToastUtil.show(this@CutOutActivity, msg)
                } ?: ToastUtil.show(this@CutOutActivity, "人像抠图失败，请重试")
            }

            override fun onSucceed(image: String?, response: String?) {
                hideLoading()
                image?.let {
                    mOssImgUrl = image
                    hideLoading()
                    val bundle = Bundle()
                    bundle.putString("suc_image_path", it)
                    readyGoThenKill(PeopleImgActivity::class.java, bundle)
                } ?: ToastUtil.show(this@CutOutActivity, "人像抠图失败，请重试")

            }
        }).imageBodySeg(imgPath)
    }

    /**
     * 旋转90、180、270度
     */
    protected fun handleRotateImg(path: String): String {
        var currImgPath: String? = path
        val degree = ImageUtil.getBitmapDegree(path)
        if (degree != 0) {
            // 把图片旋转到正确方向
            val correctBitmap = ImageUtil.rotateBitmapByDegree(
                ImageUtil.getBitmapFromFile(
                    path,
                    mContext
                ), degree
            )
            // 保存到缓存目录
            val imageName = "IMG_ROTATE_" + TimeRender.formatTime(Date()) + ".jpeg"
            currImgPath = ImageUtil.saveBitmap2Cache(mContext, correctBitmap, imageName)
        }
        return currImgPath!!
    }
}
