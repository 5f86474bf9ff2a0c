/*
 * Shows a person cut out of a photo as a movable sticker over a chosen background, and saves the
 * composed picture. Launch extras give either an already segmented image URL or a source image
 * path, which the presenter segments; `getDealImageSuc` then puts the result into the
 * `StickerContainer`. `getHomeV1Msg` fills a horizontal tab list and a horizontal image list, and
 * a click in either list or a drag of the image list keeps the other list in step through
 * `getPositionFromId` and `getRollPosition`. Saving takes a snapshot of `hot_root`, compresses it
 * with Luban, and hands it to `uploadOss`. Photos picked from the album follow the same compress
 * path but come back through segmentation.
 */
package com.jallalix.qnscan.ui.activitys

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.jallalix.qnscan.R
import com.jallalix.qnscan.library.utils.GlideUtils
import com.jallalix.qnscan.manager.UserManager
import com.jallalix.qnscan.mvp.model.DealImageBean
import com.jallalix.qnscan.mvp.model.HotStyleBean
import com.jallalix.qnscan.mvp.model.HotStyleMsgBean
import com.jallalix.qnscan.mvp.model.HotStyleTypesBean
import com.jallalix.qnscan.mvp.presenters.PeopleImgPresenter
import com.jallalix.qnscan.mvp.views.PeopleImgView
import com.jallalix.qnscan.ui.activitys.base.BaseActivity
import com.jallalix.qnscan.ui.adapter.PeopleImgAdapter
import com.jallalix.qnscan.ui.adapter.PeopleTabAdapter
import com.jallalix.qnscan.ui.widgets.StickerContainer
import com.jallalix.qnscan.ui.widgets.stickerview.IStickerOperation
import com.jallalix.qnscan.utils.FileUtils
import com.jallalix.qnscan.utils.GlideEngine

import java.io.File
import java.util.Locale

import kotlinx.android.synthetic.main.activity_people.*

import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Acts as the presenter's view, and as the click listener for both the image adapter and the tab
 * adapter.
 */
class PeopleImgActivity : BaseActivity(), PeopleImgView, PeopleImgAdapter.OnItemClickListener,
    PeopleTabAdapter.OnTabItemClickListener {
    private val peopleImgPresenter by lazy { PeopleImgPresenter() }
    /**
     * Background entries shown in `rv_people`. `getHomeV1MsgSuc` inserts a "no background" entry
     * at index 0, so `data.images` start at index 1.
     */
    private val hotList = ArrayList<HotStyleBean>()
    /**
     * Tab groups. Each `id` is matched against `HotStyleBean.groupId`, and each `imageCount` is
     * summed by `getRollPosition`.
     */
    private val tabHotList = ArrayList<HotStyleTypesBean>()
    /**
     * Source photo path sent to the presenter for segmentation when `sucImageUrl` is absent.
     */
    private var effectUrl: String? = null
    /**
     * An already segmented image URL. When present it takes precedence and skips the presenter.
     */
    private var sucImageUrl: String? = null
    /**
     * A value of 0 makes `getHomeV1MsgSuc` preselect the entry whose `imageid` equals `pidId`.
     */
    private var enterType: Int = -1
    /**
     * Sent to `getHomeV1Msg`, and also used as the image id to preselect.
     */
    private var pidId = -1
    private var typeId = -1
    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_people
    }


    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        extras?.let {
            // A missing key yields an empty string rather than null, so whenever extras exist the
            // `dealImage` branch in `initViewsAndEvents` is taken.
            effectUrl = extras.getString("image_path", "")
            sucImageUrl = extras.getString("suc_image_path", null)
            enterType = extras.getInt(TYPE, -1)
            this.pidId = extras.getInt(PICID, -1)
            this.typeId = extras.getInt(TYPE_ID, -1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with `attachView` at the start of `initViewsAndEvents`.
        peopleImgPresenter.detachView()
    }

    override fun initViewsAndEvents() {
        peopleImgPresenter.attachView(this)
        tv_title.text = "人像抠图"
        iv_left_icon.visibility = View.VISIBLE
        iv_left_icon.setImageResource(R.mipmap.ic_arrow_back)
        iv_left_icon.setOnClickListener {
            finish()
        }
        iv_right_text.visibility = View.VISIBLE
        iv_right_text.text = "保存"
        iv_right_text.setOnClickListener {
            toSubmit()
        }
        // `hideLoading` is called from `getDealImageSuc` or `getDealImageFail`.
        showLoading("加载中...")
        if (sucImageUrl != null) {
            // Only `outUrl` is read by `getDealImageSuc`, so the other two fields are left empty.
            getDealImageSuc(DealImageBean("", sucImageUrl!!, ""))
        } else if (effectUrl != null) {
            peopleImgPresenter.dealImage("bodySeg", effectUrl!!)
        }
        // Built here before either list is set up. `loadImg` and both image callbacks write into
        // it.
        stickerContainer = StickerContainer(this@PeopleImgActivity)
        stickerContainer.getStickerImageView().setOnSelectListener(object :
            IStickerOperation {
            override fun onSelect(tag: String) {

            }

            // Deleting the sticker brings back the add button, whose click opens the album.
            override fun onDelete() {
                stickerContainer.showAddImage()
            }
        })
        stickerContainer.setIAddClickListener {
            openAlbum()
        }
        hot_container.addView(stickerContainer)
        // Adapters must exist before the data request below. `getHomeV1MsgSuc` returns early if
        // they do not.
        initRecy()
        peopleImgPresenter.getHomeV1Msg(pidId, typeId)
    }

    private fun initRecy() {
        // Both scrollers snap the target item to the left edge of the horizontal list. They are
        // reused for every programmatic scroll, with `targetPosition` reset before each call.
        imgLinearSmoothScroller = object : LinearSmoothScroller(this@PeopleImgActivity) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }

            override fun getHorizontalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }
        tabLinearSmoothScroller = object : LinearSmoothScroller(this@PeopleImgActivity) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }

            override fun getHorizontalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }
        imgLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_people.layoutManager = imgLayoutManager
        peopleImgAdapter = PeopleImgAdapter(hotList)
        rv_people.adapter = peopleImgAdapter
        peopleImgAdapter.setOnItemClickListener(this)

        tabLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_tab.layoutManager = tabLayoutManager
        peopleTabAdapter = PeopleTabAdapter(this@PeopleImgActivity, tabHotList)
        rv_tab.adapter = peopleTabAdapter
        peopleTabAdapter.setOnTabItemClickListener(this)

        // After a user drag, the tab list follows the group of the last visible image. Clicks
        // clear `isScrolling`, so scrolls started by clicks do not move the tab selection.
        rv_people.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                val lastItemPosition = layoutManager!!.findLastVisibleItemPosition()
                if (isScrolling) {
                    val hotid = hotList[lastItemPosition].groupId
                    peopleTabAdapter.setCheckedPosition(getPositionFromId(hotid))
                    tabLinearSmoothScroller?.targetPosition = getPositionFromId(hotid)
                    tabLayoutManager?.startSmoothScroll(tabLinearSmoothScroller)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // `isScrolling` is set only on drag and is not cleared when scrolling stops; only
                // the two click handlers clear it.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true
                }
            }
        });
    }

    /**
     * Marks that the current image list motion comes from the user's finger rather than from a
     * click.
     */
    private var isScrolling = false
    /**
     * Selects the image, shows it, selects its group's tab, and scrolls both lists so the chosen
     * items sit at their left edges.
     */
    override fun onItemClick(position: Int) {
        if (hotList.size > 0) {
            isScrolling = false
            peopleImgAdapter.setCheckedPosition(position)
            val hotid = hotList[position].groupId
            peopleTabAdapter.setCheckedPosition(getPositionFromId(hotid))
            loadImg(hotList[position])
            tabLinearSmoothScroller?.targetPosition = getPositionFromId(hotid)
            tabLayoutManager?.startSmoothScroll(tabLinearSmoothScroller)
            imgLinearSmoothScroller?.targetPosition = position
            imgLayoutManager?.startSmoothScroll(imgLinearSmoothScroller)
        }
    }

    /**
     * Scrolls the image list to the first image of the tapped group without changing the shown
     * background.
     */
    override fun onTabItemClick(position: Int) {
        if (tabHotList.size > 0) {
            isScrolling = false
            peopleTabAdapter.setCheckedPosition(position)
            imgLinearSmoothScroller?.targetPosition = getRollPosition(position)
            imgLayoutManager?.startSmoothScroll(imgLinearSmoothScroller)
        }
    }

    /**
     * Index in `hotList` of the first image of tab `position`: the `imageCount` of every earlier
     * tab, plus one for the "no background" entry. For example, with counts [3,5,4] and position
     * 2, the loop gives 3+5 = 8, then +1 = 9. That is correct because the groups occupy indexes
     * 1–3, 4–8 and 9–12. Tab 0 returns 0, so it shows the "no background" entry first.
     */
    private fun getRollPosition(position: Int): Int {
        if (position == 0) {
            return 0
        }
        try {
            var rollPosition = 0
            var i = 0
            // The count for `i == position` is added and then subtracted, so only tabs before
            // `position` contribute.
            while (i <= position) {
                rollPosition += tabHotList[i].imageCount
                if (position == i) {
                    rollPosition -= tabHotList[i].imageCount
                }
                i++
            }
            rollPosition += 1
            // A result past the end is pulled back by one only. An index error inside the loop
            // falls to the catch and yields 0.
            if (rollPosition >= hotList.size) {
                return rollPosition - 1
            }
            return rollPosition
        } catch (e: Exception) {
            return 0
        }
    }


    /**
     * Ignored once the activity is finishing. Otherwise the segmented image at `outUrl` is loaded
     * as a bitmap into the sticker.
     */
    override fun getDealImageSuc(data: DealImageBean) {
        if (isFinishing) {
            return
        }
        GlideUtils.getBitmapGlide(this, data.outUrl, object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // After a delete, the sticker view is rebuilt, so the add-click and select
                // listeners must be registered again on the new image view.
                if (stickerContainer.isDelete()) {
                    stickerContainer.hideAddImage()
                    stickerContainer.addStickerImageView()
                    stickerContainer.setIAddClickListener {
                        openAlbum()
                    }
                    stickerContainer.getStickerImageView()
                        .setOnSelectListener(object : IStickerOperation {
                            override fun onSelect(tag: String) {

                            }

                            override fun onDelete() {
                                stickerContainer.showAddImage()
                            }
                        })
                }
                // Width over height, e.g. 600×900 gives about 0.667. `changeSelfLp` uses this
                // ratio before the bitmap is set.
                val ratio = resource.width.toFloat() / resource.height
                stickerContainer.stickerImageView.changeSelfLp(ratio)
                stickerContainer.setImageBitmap(resource)
            }
        })
        // Runs as soon as the request is issued, before the bitmap arrives.
        hideLoading()
    }

    /**
     * Stores the tabs first so that `getPositionFromId` can work, then builds the image list with
     * the "no background" entry first.
     */
    override fun getHomeV1MsgSuc(data: HotStyleMsgBean) {
        tabHotList.clear()
        tabHotList.addAll(data.types)
        // Without adapters the tabs are kept but no images are added.
        if (!this::peopleImgAdapter.isInitialized) {
            return
        }
        // Only `name` is set on this entry. `loadImg` chooses the placeholder and removes the
        // foreground image for whichever of its URLs are null.
        val entity = HotStyleBean()
        entity.name = "无背景"
        hotList.add(entity)
        hotList.addAll(data.images)
        if (hotList.size > 0) {
            // Entering with type 0 selects, scrolls to and shows the entry matching `pidId`, then
            // returns. If no entry matches, the lists are only refreshed and nothing is shown.
            if (enterType == 0) {
                for ((i, item) in hotList.withIndex()) {
                    if (pidId == item.imageid) {
                        peopleImgAdapter.setCheckedPosition(i)
                        peopleTabAdapter.setCheckedPosition(getPositionFromId(hotList[i].groupId))
                        rv_people.scrollToPosition(i)
                        loadImg(hotList[i])
                        return
                    }
                }
                peopleTabAdapter.notifyDataSetChanged()
                peopleImgAdapter.notifyDataSetChanged()
            } else {
                // Any other entry type starts on the "no background" entry.
                peopleImgAdapter.setCheckedPosition(0)
                loadImg(hotList[0])
                peopleTabAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun getHomeV1MsgFail() {
    }

    override fun getDealImageFail() {
        hideLoading()
    }

    /**
     * Adapters, scrollers and layout managers are all assigned in `initRecy`.
     */
    private lateinit var peopleImgAdapter: PeopleImgAdapter
    private var imgLinearSmoothScroller: LinearSmoothScroller? = null
    private var imgLayoutManager: RecyclerView.LayoutManager? = null
    private lateinit var peopleTabAdapter: PeopleTabAdapter
    private var tabLinearSmoothScroller: LinearSmoothScroller? = null
    private var tabLayoutManager: RecyclerView.LayoutManager? = null
    /**
     * Sets `iv_bg` from `effectUrl`, or from the empty-list drawable when it is null. Then adds
     * `topUrl` as a foreground bitmap over the sticker, or removes any earlier foreground.
     */
    private fun loadImg(hotStyleBean: HotStyleBean) {
        if (hotStyleBean.effectUrl != null) {
            GlideUtils.loadImageViewNoAnim(this@PeopleImgActivity, hotStyleBean.effectUrl!!, iv_bg)
        } else {
            GlideUtils.loadImageViewNoAnim(context, R.mipmap.bg_list_none, iv_bg)
        }

        if (hotStyleBean.topUrl != null) {
            GlideUtils.getBitmapGlide(
                this@PeopleImgActivity,
                hotStyleBean.topUrl!!,
                object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        stickerContainer.addFgImg(resource)
                    }
                })
        } else {
            stickerContainer.removeFgImg()
        }
    }

    /**
     * Linear search of the tabs by `id`; a `groupId` equal to `tabHotList[2].id` gives 2. An empty
     * list or no match gives 0, the first tab.
     */
    private fun getPositionFromId(hotid: Int): Int {
        if (tabHotList.size > 0) {
            var i = 0
            tabHotList.forEach {
                if (hotid == it.id) {
                    return i
                }
                i++
            }
        }
        return 0
    }

    lateinit var stickerContainer: StickerContainer

    /**
     * Captures `hot_root` (background, sticker and foreground) and saves it as a JPEG in the cache
     * directory, named by the current time in milliseconds. `mCurrentStyleType` is passed rather
     * than "bodySeg", so `uploadOss` goes on to `SaveStyleActivity`.
     */
    fun toSubmit() {
        // Called before the drawing cache is built, so the capture reflects this state.
        stickerContainer.setAllHide(false)
        showLoading("加载中...")
        hot_root.invalidate()
        hot_root.isDrawingCacheEnabled = true
        hot_root.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        hot_root.buildDrawingCache()
        val bitmap = hot_root.drawingCache
        val fileName = "${System.currentTimeMillis()}.jpeg"
        val cacheDirectory = FileUtils.getCacheDirectory(this)
        FileUtils.saveBitmapFile(
            cacheDirectory.path,
            fileName,
            bitmap
        )
        // The path must match the directory and name given to `saveBitmapFile`.
        luban(cacheDirectory.path + File.separator + fileName, mCurrentStyleType)
    }


    /**
     * Files under 100 KB are not compressed. Empty paths and GIFs are filtered out of compression.
     * onError hides the loading state and tells the user.
     */
    private fun luban(cutPath: String, type: String) {
        // Compressed output goes to the same cache directory as its input.
        val cacheDirectory = FileUtils.getCacheDirectory(this)
        Luban.with(this)
            .load(cutPath)
            .ignoreBy(100)
            .setTargetDir(cacheDirectory.path)
            .filter(object : CompressionPredicate {
                override fun apply(path: String?): Boolean {
                    return if (TextUtils.isEmpty(path)) {
                        false
                    } else {
                        !(path!!.lowercase(Locale.ROOT)
                            .endsWith(".gif"))
                    }
                }
            })
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {

                }

                // The file may be the input itself when it falls under the 100 KB threshold. The
                // type is passed on unchanged to pick the next step.
                override fun onSuccess(file: File?) {
                    if (file != null) {
                        uploadOss(file.path, type)
                    }
                }

                override fun onError(e: Throwable?) {
                    hideLoading()
                    showToast("图片异常，请重新添加")
                }
            }).launch()
    }

    /**
     * Runs on the UI thread because it shows a toast and starts an activity. An empty path keeps
     * the user here with a toast. A photo picked for the sticker ("bodySeg") is sent to
     * segmentation, and getDealImageSuc puts the result in the sticker. Otherwise this activity is
     * replaced by SaveStyleActivity with the local file path.
     */
    private fun uploadOss(localFile: String, type: String) {
        runOnUiThread {
            if (TextUtils.isEmpty(localFile)) {
                showToast("图片异常，请重新添加")
                return@runOnUiThread
            }
            hideLoading()
            if (type == "bodySeg") {
                // The segmented result returns through `getDealImageSuc`, which swaps the new
                // cutout into the sticker.
                peopleImgPresenter.dealImage(type, localFile)
                return@runOnUiThread
            }
            val bundle = Bundle()
            bundle.putString("IMG_URL", localFile)
            bundle.putString("STYLE_TYPE", mCurrentStyleType)
            readyGoThenKill(SaveStyleActivity::class.java, bundle)
        }
    }


    /**
     * Opens a single-selection image picker with the camera allowed and cropping disabled. The
     * picker compresses the choice at quality 60 with a minimum compress size of 200, and the
     * result arrives in `onActivityResult` under `CHOOSE_REQUEST`.
     */
    private fun openAlbum() {
        val windowAnimationStyle = PictureWindowAnimationStyle()
        windowAnimationStyle.ofAllAnimation(
            com.luck.picture.lib.R.anim.picture_anim_up_in,
            com.luck.picture.lib.R.anim.picture_anim_down_out
        )
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_WeChat_style)
            .isWeChatStyle(true)
            .isCamera(true)
            .isZoomAnim(false)
            .isEnableCrop(false)
            .setPictureWindowAnimationStyle(windowAnimationStyle)
            .cutOutQuality(80)
            .freeStyleCropEnabled(true)  //裁剪框是否可拖拽
            .scaleEnabled(false)//是否可缩放
            .rotateEnabled(false)//裁剪是否可旋转图片
            .isDragFrame(false)  //是否可拖动裁剪框(固定)
            .withAspectRatio(2, 4)//裁剪比例
            .isCompress(true)
            .compressFocusAlpha(false)
            .minimumCompressSize(200)
            .compressQuality(60)//压缩图片
            .synOrAsy(true)//开启同步异步
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .selectionMode(PictureConfig.SINGLE)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // CHOOSE_REQUEST is the request code passed to forResult in openAlbum.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            try {
                val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                // Only the first selected item is used. An empty list throws, and the catch below
                // shows a toast instead.
                val compressPath = selectList[0].compressPath
                // Users without the VIP flag are sent to `LoadingActivity`, and their photo is not
                // processed.
                if (!UserManager.getInstance().vipFlag) {
                    readyGo(LoadingActivity::class.java)
                    return
                }
                showLoading("加载中...")
                // The "bodySeg" type routes the compressed photo through segmentation instead of
                // the save screen.
                luban(compressPath, "bodySeg")
            } catch (e: Exception) {
                showToast("图片异常，请重新上传")
            }
        }
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    /**
     * Private and only read in this class, so every save is passed "hair".
     */
    private var mCurrentStyleType = "hair"


    /**
     * Extra keys read in `getBundleExtras`, alongside the literal "image_path" and
     * "suc_image_path".
     */
    companion object {
        const val PICID = "PICID"
        const val TYPE = "TYPE"
        const val TYPE_ID = "TYPE_ID"
    }
}
