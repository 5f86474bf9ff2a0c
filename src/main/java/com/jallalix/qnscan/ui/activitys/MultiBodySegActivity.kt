/*
 * Builds a group photo: the main image passed in by the launching screen forms the base layer, and
 * each photo picked from the album is cut out by the presenter and stacked on top as a movable
 * sticker. An album pick goes through onActivityResult, luban and uploadOss to the presenter, and
 * getdealImageSuc then adds the sticker. viewList and addImgList stay index-aligned, with the main
 * image at index 0. Saving draws fl_body_root into a cache file, sends it through the same
 * compression and opens SaveStyleActivity. Both the pick path and the save path stop at the VIP
 * check in luban.
 */
package com.jallalix.qnscan.ui.activitys

import android.Manifest.permission
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.tbruyelle.rxpermissions.RxPermissions
import com.jallalix.qnscan.R
import com.jallalix.qnscan.library.utils.GlideUtils
import com.jallalix.qnscan.manager.UserManager
import com.jallalix.qnscan.mvp.model.DealImageBean
import com.jallalix.qnscan.mvp.presenters.PreStylePresenter
import com.jallalix.qnscan.mvp.views.PreStyleView
import com.jallalix.qnscan.ui.activitys.base.BaseActivity
import com.jallalix.qnscan.ui.adapter.ChooseImgAdapter
import com.jallalix.qnscan.ui.widgets.StickerContainer
import com.jallalix.qnscan.ui.widgets.TransformativeImageView
import com.jallalix.qnscan.ui.widgets.stickerview.IStickerOperation
import com.jallalix.qnscan.utils.BubbleUtils
import com.jallalix.qnscan.utils.FileUtils
import com.jallalix.qnscan.utils.GlideEngine

import java.io.File
import java.util.ArrayList
import java.util.Locale

import kotlinx.android.synthetic.main.activity_multi_body_seg.*

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class MultiBodySegActivity : BaseActivity(), PreStyleView, ChooseImgAdapter.OnItemClickListener {

    /**
     * Path of the main image, taken from the "image_path" extra; it becomes entry 0 of addImgList
     * and is loaded into the base view.
     */
    private var effectUrl: String? = null
    private val preStylePresenter by lazy { PreStylePresenter() }
    /**
     * Becomes true the first time changeStatus calls setAllHide(true) on the newest sticker; after
     * that, changeStatus uses setControlHide(true) instead.
     */
    private var isShowAllTint: Boolean = false
    private var mChooseImgAdapter: ChooseImgAdapter? = null
    /**
     * Passed as the type through luban and uploadOss for album picks, so those images go to the
     * presenter rather than to the save screen.
     */
    private var mCurrentStyleType = "bodySeg"
    /**
     * Views stacked in hot_container, index-aligned with addImgList: index 0 is the
     * TransformativeImageView for the main image and every later entry is a StickerContainer,
     * which the casts in onItemClickSelect and changeStatus rely on.
     */
    private val viewList = ArrayList<View>()
    /**
     * Adapter data: entry 0 is effectUrl, and later entries are the outUrl values from the
     * presenter; every add or remove must match viewList at the same index.
     */
    private val addImgList = ArrayList<Any?>()

    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        if (extras != null) {
            // A missing key gives an empty string; a null Bundle leaves effectUrl null.
            effectUrl = extras.getString("image_path", "")
        }
    }

    override fun initViewsAndEvents() {
        // Attached before any presenter call and detached in onDestroy.
        preStylePresenter.attachView(this)

        iv_left_icon.visibility = View.VISIBLE
        iv_left_icon.setImageResource(R.mipmap.ic_arrow_back)
        iv_left_icon.setOnClickListener { finish() }

        tv_title.text = "多人合影"

        iv_right_text.visibility = View.VISIBLE
        iv_right_text.text = "保存"

        iv_right_text.setOnClickListener {
            toSubmit()
        }
        initRecy()
    }

    private fun initRecy() {
        // Added first so the main image sits at position 0 in both lists.
        addImgList.add(effectUrl)

        val newTransformativeImageView = getNewTransformativeImageView()
        // maxWidth is only honoured with adjustViewBounds enabled, which the next line sets.
        newTransformativeImageView.maxWidth = BubbleUtils.dp2px(400)
        newTransformativeImageView.adjustViewBounds = true
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply { gravity = Gravity.CENTER }
        newTransformativeImageView.layoutParams = lp
        GlideUtils.loadImageView(this, effectUrl, newTransformativeImageView)
        newTransformativeImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        viewList.add(newTransformativeImageView)
        hot_container.addView(newTransformativeImageView)
        // The listener passes itself to clipView, which removes it only once the container and the
        // main image both have a non-zero width, so it keeps firing on layout passes until then.
        hot_container.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                clipView(this)
            }
        })

        //初始化recylcerview以及adapter
        recy_choose.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The adapter is given addImgList itself, so the changes made to that list here, followed
        // by notify calls, are what it shows.
        mChooseImgAdapter = ChooseImgAdapter(addImgList)
        recy_choose.adapter = mChooseImgAdapter
        mChooseImgAdapter?.setOnItemClickListener(this)
    }

    /**
     * 添加主体点击事件
     */
    override fun onItemClickAdd(position: Int) {
        openAlbum()
    }

    override fun onItemClickSelect(position: Int) {
        if (viewList.size == 0) return
        // Index 0 is skipped because the main image is not a StickerContainer. The tapped sticker
        // is raised; if it was not already selected it gets setControlHide(true), and tapping the
        // selected one again calls setAllHide(false). All other stickers get setAllHide(false).
        // The adapter's selection is updated only afterwards, so selectIndex still holds the
        // previous choice during the comparison.
        viewList.forEachIndexed { index, view ->
            if (index != 0) {
                val sc = view as StickerContainer
                if (position == index) {
                    sc.bringToFront()
                    if (mChooseImgAdapter!!.selectIndex != position) {
                        sc.setControlHide(true)
                    } else {
                        sc.setAllHide(false)
                    }
                } else {
                    sc.setAllHide(false)
                }
            }
        }
        mChooseImgAdapter?.changeStatus(position)
    }

    /**
     * 子view删除处理
     */
    override fun onItemClickDelete(position: Int) {
        // One position indexes the container view, viewList and addImgList, so all three are
        // removed together to keep them aligned.
        hot_container.removeView(viewList[position])
        viewList.removeAt(position)
        addImgList.removeAt(position)
        mChooseImgAdapter?.notifyItemRemoved(position)
    }

    /**
     * 调用处理图片接口
     */
    private fun addImg(photoPath: String?) {
        if (photoPath != null) {
            // The result arrives in getdealImageSuc or getdealImageFail.
            preStylePresenter.dealImage("bodySeg", photoPath)
        }
    }

    /**
     * 打开相册
     */
    private fun openAlbum() {
        // Camera and storage permissions are requested together and reported as one Boolean for
        // both; a denial shows the missing-permission dialog.
        RxPermissions(this)
                .request(
                        permission.CAMERA,
                        permission.WRITE_EXTERNAL_STORAGE
                )
                .subscribe { granted: Boolean ->
                    if (granted) {
                        val animationStyle = PictureWindowAnimationStyle()
                        animationStyle.ofAllAnimation(
                                com.luck.picture.lib.R.anim.picture_anim_up_in,
                                com.luck.picture.lib.R.anim.picture_anim_down_out
                        )
                        // Single-image selection with the picker's own compression; the result
                        // returns to onActivityResult under PictureConfig.CHOOSE_REQUEST.
                        PictureSelector.create(this)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(R.style.picture_WeChat_style)
                                .isWeChatStyle(true)
                                .isCamera(true)
                                .isZoomAnim(false)
                                .isEnableCrop(false)
                                .setPictureWindowAnimationStyle(animationStyle)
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
                                .synOrAsy(true)
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .selectionMode(PictureConfig.SINGLE)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                    } else {
                        showMissingPermissionDialog("照相、存储")
                    }
                }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            try {
                // Only the first item is read, since selection is single; a missing result or an
                // empty list ends in the catch and shows a toast.
                val localMedias = PictureSelector.obtainMultipleResult(data)
                val compressPath = localMedias[0].compressPath
                compressPath?.let {
                    // The picker's compressed file is compressed again by luban with type
                    // "bodySeg", which routes it to the presenter.
                    luban(compressPath, mCurrentStyleType)
                }
            } catch (e:Exception) {
                showToast("图片异常，请重新上传")
            }

        }
    }

    /**
     * 等待生成主图完成后，对主图进行裁剪
     */
    private fun clipView(onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener) {
        val containerWidth = hot_container.width
        val imgWidth = viewList[0].width
        val imgHeight = viewList[0].height
        if (containerWidth != 0 && imgWidth != 0) {
            //重绘主布局宽高
            val lp = FrameLayout.LayoutParams(imgWidth, imgHeight).apply { gravity = Gravity.CENTER }
            hot_container.layoutParams = lp

            // Removing the listener stops the resize from repeating; until both sizes are known
            // the check fails and the next layout pass tries again.
            hot_container.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    private fun toSubmit() {
        // Editing decorations are switched off before capture so borders and tints are not drawn
        // into the saved picture.
        for (view in viewList) {
            when (view) {
                is TransformativeImageView -> {
                    //关闭主图边框
                    view.setOpenBorder(false)
                }
                is StickerContainer -> {
                    //关闭所有tint
                    view.setAllHide(false)
                }
            }
        }
        fl_body_root.invalidate()
        // The drawing cache captures fl_body_root as currently drawn; the bitmap is written to a
        // file before destroyDrawingCache releases it.
        fl_body_root.isDrawingCacheEnabled = true
        fl_body_root.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        fl_body_root.buildDrawingCache()
        //获取bitmap
        val bitmap = fl_body_root.drawingCache

        // A millisecond timestamp names the file in the app cache directory; luban below reads it
        // back from the same path.
        val fileName = System.currentTimeMillis().toString() + ".jpeg"
        val cacheDirectory = FileUtils.getCacheDirectory(this)
        FileUtils.saveBitmapFile(cacheDirectory.path, fileName, bitmap)

        fl_body_root.destroyDrawingCache()
        fl_body_root.isDrawingCacheEnabled = false

        // An empty type makes uploadOss open SaveStyleActivity with the result instead of calling
        // the presenter.
        luban(cacheDirectory.path + File.separator + fileName, "")
    }

    /**
     * 压缩图片
     */
    private fun luban(cutPath: String, type: String) {
        // Non-VIP users are sent to LoadingActivity and nothing is compressed, both for album
        // picks and for saving.
        if (!UserManager.getInstance().vipFlag) {
            readyGo(LoadingActivity::class.java)
            return
        }
        val cacheDirectory = FileUtils.getCacheDirectory(this)
        // ignoreBy(100) makes Luban leave files of about 100 KB or less uncompressed; the filter
        // skips empty paths and paths ending in ".gif" in any letter case.
        Luban.with(this)
                .load(cutPath)
                .ignoreBy(100)
                .setTargetDir(cacheDirectory.path)
                .filter { path ->
                    !(TextUtils.isEmpty(path) || path.lowercase(Locale.ROOT).endsWith(".gif"))
                }.setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                    }

                    override fun onSuccess(file: File?) {
                        // A null file does nothing further.
                        if (file != null) {
                            uploadOss(file.path, type)
                        }
                    }

                    // A failed compression hides the loading indicator and tells the user.
                    override fun onError(e: Throwable?) {
                        hideLoading()
                        showToast("图片异常，请重新添加")
                    }
                }).launch()

    }

    /**
     * 按类型处理压缩后的图片
     *
     */
    private fun uploadOss(localFile: String, type: String) {
        // Routing and UI work are posted to the UI thread; an empty path shows a toast and
        // returns.
        runOnUiThread {
            if (TextUtils.isEmpty(localFile)) {
                showToast("图片异常，请重新添加")
                return@runOnUiThread
            }
            hideLoading()
            // "bodySeg" images go to the presenter to become a new sticker; any other type, such
            // as the empty one from toSubmit, opens SaveStyleActivity with the path under
            // "IMG_URL".
            if (type == "bodySeg") {
                addImg(localFile)
            } else {
                val bundle = Bundle()
                bundle.putString("IMG_URL", localFile)
                readyGo(SaveStyleActivity::class.java, bundle)
            }


        }
    }

    /**
     * 处理滤镜接口回调
     */
    override fun getdealImageSuc(data: DealImageBean) {
        // Ignored once the activity is finishing, so no views are added to a closing screen.
        if (isFinishing) return
        hideLoading()
        runOnUiThread {
            // outUrl and the new sticker are appended in the same step, keeping the adapter entry
            // and the view at the same index.
            addImgList.add(data.outUrl)
            val newStickerView = getNewStickerView(data.outUrl)
            viewList.add(newStickerView)
            mChooseImgAdapter?.notifyDataSetChanged()
            recy_choose.smoothScrollToPosition(viewList.size)
            hot_container.addView(newStickerView)
        }
    }

    /**
     * 移除list中全部的状态
     */
    internal fun changeStatus() {
        viewList.forEachIndexed { index, view ->
            if (index != 0) {
                val sc = view as StickerContainer
                if (index == viewList.size - 1) {
                    mChooseImgAdapter?.changeStatus(index)
                    sc.bringToFront()
                    if (!isShowAllTint) {
                        isShowAllTint = true
                        sc.setAllHide(true)
                    } else {
                        sc.setControlHide(true)
                    }
                } else {
                    sc.setAllHide(false)
                }
            }
        }
    }

    /**
     * 设置stickercontainer的bitmap
     */
    private fun loadImage(url: String?, sc: StickerContainer) {
        GlideUtils.getBitmapGlide(this, url, object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val width = resource.width
                val height = resource.height
                // Aspect ratio as width over height: a 600x900 bitmap gives about 0.667, which
                // changeSelfLp gets before the bitmap is set.
                val scale = width.toFloat() / height.toFloat()
                sc.stickerImageView.changeSelfLp(scale)
                sc.setImageBitmap(resource)
                // The selection refresh waits for the bitmap, so a sticker is raised and selected
                // only once it has content.
                changeStatus()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    private fun getNewTransformativeImageView(): TransformativeImageView {
        val transformativeImageView = TransformativeImageView(this)
        transformativeImageView.setmMaxScaleFactor(1f)
        transformativeImageView.scaleType = ImageView.ScaleType.FIT_XY
        return transformativeImageView
    }

    private fun getNewStickerView(url: String?): StickerContainer {
        val st = StickerContainer(this)
        // Deleting from a sticker removes the entry at the adapter's selectIndex, which relies on
        // changeStatus and onItemClickSelect keeping that index on the active sticker.
        st.stickerImageView.setOnSelectListener(object : IStickerOperation {
            override fun onDelete() {
                mChooseImgAdapter?.let {
                    val selectIndex = it.selectIndex
                    onItemClickDelete(selectIndex)
                }
            }

            override fun onSelect(tag: String) {
            }
        })
        loadImage(url, st)
        return st
    }

    /**
     * A failure only hides the loading indicator; no list entry or sticker is added.
     */
    override fun getdealImageFail() {
        if (isFinishing) return
        hideLoading()
    }

    override fun getContentViewLayoutID(): Int = R.layout.activity_multi_body_seg

    override fun isApplyKitKatTranslucency(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initViewsAndEvents.
        preStylePresenter.detachView()
    }
}
