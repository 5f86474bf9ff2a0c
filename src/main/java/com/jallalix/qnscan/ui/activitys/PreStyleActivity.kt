/*
 * Previews a style effect on a photo and hands the result to SaveStyleActivity. getBundleExtras
 * fills in the style type, effect URL and photo path, and every later step branches on
 * mCurrentStyleType. A submit runs toSubmit, which either forwards an existing result or
 * compresses an image with Luban. uploadOss then either forwards the compressed file or asks
 * PreStylePresenter to process it, and getdealImageSuc displays the returned outUrl. For the age
 * styles, mCacheData keeps one result per grid position so that a revisited cell is shown without
 * a new request; the other styles keep their result in effectUrl or in a sticker overlay.
 */
package com.jallalix.qnscan.ui.activitys

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView.OnItemClickListener
import android.widget.GridView
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.jallalix.qnscan.R
import com.jallalix.qnscan.library.utils.GlideUtils
import com.jallalix.qnscan.mvp.model.DealImageBean
import com.jallalix.qnscan.mvp.model.GridBean
import com.jallalix.qnscan.mvp.presenters.PreStylePresenter
import com.jallalix.qnscan.mvp.views.PreStyleView
import com.jallalix.qnscan.ui.activitys.base.BaseActivity
import com.jallalix.qnscan.ui.adapter.GvStyleAdapter
import com.jallalix.qnscan.ui.adapter.ViewPagerAdapter
import com.jallalix.qnscan.ui.widgets.StickerContainer
import com.jallalix.qnscan.ui.widgets.stickerview.IStickerOperation
import com.jallalix.qnscan.utils.FileUtils
import kotlinx.android.synthetic.main.activity_prestyle.*
import java.io.File
import java.util.Locale
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 风格化预览页面
 * 1. 老照片修复 --> image_clarity
 * 2. 图片上色 --> image_color
 * 3. 热门风格 --> bodySeg
 * 4. 变老变年轻 --> changeToYoung, changeToOld
 */
class PreStyleActivity : BaseActivity(), PreStyleView {

    /**
     * Attached in initViewsAndEvents and detached in onDestroy, so its callbacks are paired with
     * this activity's lifetime.
     */
    private val preStylePresenter: PreStylePresenter by lazy { PreStylePresenter() }

    /**
     * Overwritten by getBundleExtras; a missing STYLE_TYPE key gives an empty string, which
     * matches no branch in initViewsAndEvents and falls to the else branches of toSubmit and
     * getdealImageSuc.
     */
    private var mCurrentStyleType = "bodySeg" // 默认热门照片

    /**
     * Index of the visible grid page, written only by onPageSelected and used to turn a page-local
     * click into a global index.
     */
    private var mCurrentGvIndex = 0
    /**
     * Global index into mGridData and key into mCacheData. It stays 0, the original photo, until a
     * grid cell is tapped.
     */
    private var mCurrentPosition = 0

    // 效果那里传递过来的图片地址
    private var effectUrl: String? = null

    // 原始图片地址
    private var photoPath: String? = null

    // 变化年龄的Grid数据
    private val mGridData: ArrayList<GridBean> by lazy { arrayListOf<GridBean>() }

    // 缓存图片 索引为位置 对应为图片地址
    private val mCacheData: HashMap<Any, String> by lazy { hashMapOf<Any, String>() }

    /**
     * Stays null until the first bodySeg result arrives in getdealImageSuc.
     */
    var stickerContainer: StickerContainer? = null

    /**
     * Pairs with attachView in initViewsAndEvents.
     */
    override fun onDestroy() {
        super.onDestroy()
        preStylePresenter.detachView()
    }

    override fun isApplyKitKatTranslucency(): Boolean = false

    override fun getContentViewLayoutID(): Int = R.layout.activity_prestyle

    override fun initViewsAndEvents() {
        preStylePresenter.attachView(this)

        iv_left_icon.visibility = View.VISIBLE
        iv_left_icon.setImageResource(R.mipmap.ic_arrow_back)
        iv_left_icon.setOnClickListener { finish() }

        // 保存
        iv_right_text.visibility = View.VISIBLE
        iv_right_text.text = "保存"
        iv_right_text.setOnClickListener { toSubmit() }

        // Each branch chooses which container is visible. image_clarity and image_color start
        // processing immediately through toSubmit, while bodySeg starts it through the presenter.
        when (mCurrentStyleType) {
            "bodySeg" -> {
                // 1. 热门风格
                hot_container.visibility = View.VISIBLE
                sample_container.visibility = View.GONE
                if (photoPath != null) {
                    // 执行处理逻辑
                    preStylePresenter.dealImage(mCurrentStyleType, photoPath!!)
                }
                // Ends initViewsAndEvents early, so hot_container keeps its layout size. With
                // extras present, effectUrl is an empty string rather than null, so this check
                // does not catch a missing key.
                if (effectUrl == null) return
                GlideUtils.loadImageViewNoAnim(this, effectUrl!!, iv_bg)
                // Deferred with post so that iv_bg has been laid out; reading its width and height
                // directly here could give 0. hot_container is then sized to match it, which makes
                // the later snapshot cover the same area.
                iv_bg.post {
                    val lp = hot_container.layoutParams
                    lp.width = iv_bg.width
                    lp.height = iv_bg.height
                    hot_container.layoutParams = lp
                }
            }
            "changeToYoung", "changeToOld" -> {
                // 2. 变老变年轻
                hot_container.visibility = View.GONE
                sample_container.visibility = View.VISIBLE
                tv_title.text = "变老变年轻"

                // Entry 0 holds the original photo path, and the six entries after it use the age
                // images. Their order fixes the index each grid cell maps to.
                mGridData.add(GridBean(photoPath, 0, true))
                mGridData.add(GridBean(R.mipmap.ic_age_10, 10, false))
                mGridData.add(GridBean(R.mipmap.ic_age_20, 20, false))
                mGridData.add(GridBean(R.mipmap.ic_age_30, 30, false))
                mGridData.add(GridBean(R.mipmap.ic_age_60, 60, false))
                mGridData.add(GridBean(R.mipmap.ic_age_70, 70, false))
                mGridData.add(GridBean(R.mipmap.ic_age_80, 80, false))
                // 生成年龄模型 Grid
                generateGridData()

                // 初始化标记数据
                mCacheData[1] = ""
                mCacheData[2] = ""
                mCacheData[3] = ""
                mCacheData[4] = ""
                mCacheData[5] = ""
                mCacheData[6] = ""

                // Keys 1 to 6 were seeded with empty strings, which TextUtils.isEmpty treats as
                // not processed yet. Key 0 holds the original, so tapping the first cell just
                // shows it again, and getdealImageSuc uses it as the left side of the comparison.
                photoPath?.let {
                    // 把原始照片添加到缓存集合中
                    mCacheData[0] = it
                    iv_pre_view.setSimpleImage(it)
                }

            }
            "image_clarity" -> {
                // 3. 老照片修复
                hot_container.visibility = View.GONE
                sample_container.visibility = View.VISIBLE
                tv_title.text = "老照片修复"
                photoPath?.let { iv_pre_view.setSimpleImage(it) }
                toSubmit()
            }
            "image_color" -> {
                // 4. 图片上色
                hot_container.visibility = View.GONE
                sample_container.visibility = View.VISIBLE
                tv_title.text = "黑白照片上色"
                photoPath?.let { iv_pre_view.setSimpleImage(it) }
                toSubmit()
            }
        }
    }

    /**
     * 生成 Grid 模型
     */
    private fun generateGridData() {
        vp_grid.visibility = View.VISIBLE

        // 使用ViewPager+GridView实现分页效果
        val layoutInflater = LayoutInflater.from(this)

        // 在这里我们将数据分成2部分放在一个list里面
        val pageSize = Math.ceil(mGridData.size * 1.0 / GRID_PAGE_SIZE).toInt() // 算出要分多少页
        val mGridViewList = mutableListOf<View>() // GridView作为一个View对象添加到ViewPager集合中
        // With 7 entries and GRID_PAGE_SIZE 5, pageSize is ceil(1.4) = 2, so two GridViews are
        // built. Each adapter receives the full list together with its page index i and the page
        // size.
        for (i in 0 until pageSize) {// 循环遍历
            val gridView = layoutInflater.inflate(R.layout.item_pre_style_gv, vp_grid, false) as GridView// 给GridView填充数据
            gridView.numColumns = GRID_PAGE_SIZE
            val gvAdapter = GvStyleAdapter(context = this, data = mGridData, currentIndex = i, pageSize = GRID_PAGE_SIZE)
            gridView.adapter = gvAdapter
            mGridViewList.add(gridView)// 添加GridView视图
            // Converts the page-local position to a global one using the page recorded by
            // onPageSelected. For example, position 1 on page 1 gives 1 + 1 * 5 = 6, the entry
            // built with ic_age_80.
            gridView.onItemClickListener = OnItemClickListener { parent, view, position, id ->
                mCurrentPosition = position + mCurrentGvIndex * GRID_PAGE_SIZE
                (gridView.adapter as GvStyleAdapter).setCheckedPosition(mCurrentPosition)
                // An empty cache entry triggers compression and a presenter request through
                // toSubmit; a filled one is shown without any request.
                if (TextUtils.isEmpty(mCacheData[mCurrentPosition])) {
                    // 如果没有对应的数据 初始化为""
                    toSubmit()
                } else {
                    // 有数据 使用缓存数据
                    mCacheData[mCurrentPosition]?.let { iv_pre_view.setSimpleImage(it) }
                }
            }
        }
        vp_grid.adapter = ViewPagerAdapter(mGridViewList)
        vp_grid.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps mCurrentGvIndex in step with the visible page, so the click arithmetic above
            // addresses the right slice.
            override fun onPageSelected(position: Int) {
                mCurrentGvIndex = position
            }
        })
    }

    /**
     * Each missing key becomes an empty string rather than null, so the null checks on photoPath
     * and effectUrl pass for it.
     */
    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        extras?.run {
            mCurrentStyleType = getString("STYLE_TYPE", "")
            effectUrl = getString("HOT_STYLE_IMG", "")
            photoPath = getString("PHOTO_PATH", "")
        }
    }

    /**
     * 提交处理
     */
    fun toSubmit() {
        // 1. 通过不同的风格切换不同的处理逻辑
        when (mCurrentStyleType) {
            "bodySeg" -> {
                // Shows the loading dialog, which uploadOss or the compression error hides. The
                // sticker container is adjusted before hot_container is captured.
                showLoading("加载中...")
                if (stickerContainer != null) {
                    stickerContainer!!.setAllHide(false)
                }
                // Renders hot_container, including the background and sticker, into its drawing
                // cache. That bitmap is written as a JPEG named by the current time in the app
                // cache directory.
                hot_container.isDrawingCacheEnabled = true
                hot_container.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
                hot_container.buildDrawingCache()
                val bitmap = hot_container.drawingCache
                // 生成本地图片
                val picName = System.currentTimeMillis().toString() + ".jpeg"
                val appCacheDir = FileUtils.getCacheDirectory(this)
                FileUtils.saveBitmapFile(appCacheDir.path, picName, bitmap)
                // Rebuilds the same directory-plus-name path that saveBitmapFile was given, so
                // Luban compresses the file just written.
                luban("${appCacheDir.path}${File.separator}$picName", mCurrentStyleType)
            }
            "changeToYoung", "changeToOld" -> {
                // A cached result for the current cell goes straight to the save page. At position
                // 0 this is the original photo path; an empty entry compresses the original and
                // requests processing.
                if (!TextUtils.isEmpty(mCacheData[mCurrentPosition])) {
                    val bundle = Bundle()
                    bundle.putString("IMG_URL", mCacheData[mCurrentPosition])
                    bundle.putString("STYLE_TYPE", mCurrentStyleType)
                    readyGo(SaveStyleActivity::class.java, bundle)
                } else {
                    luban(photoPath!!, mCurrentStyleType)
                }
            }
            "image_color", "image_clarity" -> {

                // effectUrl holds either the image passed in through extras or the result that
                // getdealImageSuc stored. Once it is non-empty, saving forwards it instead of
                // processing again.
                if (!TextUtils.isEmpty(effectUrl)) {
                    // 跳转至保存页面
                    val bundle = Bundle()
                    bundle.putString("IMG_URL", effectUrl)
                    bundle.putString("STYLE_TYPE", mCurrentStyleType)
                    readyGo(SaveStyleActivity::class.java, bundle)
                } else {
                    luban(photoPath!!, mCurrentStyleType)
                }
            }
            else -> {
                luban(photoPath!!, mCurrentStyleType)
            }
        }
    }

    /**
     * 执行压缩操作
     * @param cutPath 图片地址
     * @param type 处理类型
     */
    private fun luban(cutPath: String, type: String) {
        val appCacheDir = FileUtils.getCacheDirectory(this)
        // ignoreBy(100) leaves files under 100 KB uncompressed. The filter excludes empty paths
        // and, case-insensitively, .gif paths from compression; the output goes to the app cache
        // directory.
        Luban.with(this).load(cutPath).ignoreBy(100).setTargetDir(appCacheDir.path).filter {
            !(TextUtils.isEmpty(it) || it.lowercase(Locale.ROOT).endsWith(".gif"))
        }.setCompressListener(object : OnCompressListener {
            // A failed compression dismisses the loading dialog and tells the user; no upload
            // follows.
            override fun onError(e: Throwable?) {
                hideLoading()
                showToast("图片异常，请重新添加")
            }

            override fun onStart() {

            }

            // Only a non-null file continues to uploadOss.
            override fun onSuccess(file: File?) {
                if (file != null) {
                    uploadOss(file.path, type)
                }
            }
        }).launch()
    }

    /**
     * 执行Oss上传操作
     */
    private fun uploadOss(localFile: String, type: String) {
        // Runs on the UI thread, so the dialog, toast and navigation work happens there whichever
        // thread delivers the callback.
        runOnUiThread {
            if (TextUtils.isEmpty(localFile)) {
                showToast("图片异常，请重新添加")
                return@runOnUiThread
            }
            // Branches on the activity's current style. bodySeg closes this page with the local
            // file; the age styles also pass the title of the selected grid entry to the
            // presenter.
            when (mCurrentStyleType) {
                "bodySeg" -> {
                    // 风格化
                    // 跳转至保存页面
                    hideLoading()

                    val bundle = Bundle()
                    bundle.putString("IMG_URL", localFile)
                    bundle.putString("STYLE_TYPE", mCurrentStyleType)
                    readyGoThenKill(SaveStyleActivity::class.java, bundle)
                }
                "changeToOld", "changeToYoung" -> {
                    // 执行处理逻辑
                    preStylePresenter.dealImage(mCurrentStyleType, mGridData[mCurrentPosition].title, localFile)
                }
                "image_color", "image_clarity" -> {
                    // 执行处理逻辑
                    preStylePresenter.dealImage(mCurrentStyleType, localFile)
                }
            }
        }
    }

    override fun getdealImageFail() {

    }

    /**
     * The isFinishing guard stops a late result from touching views or adding a sticker after the
     * activity has begun to close.
     */
    override fun getdealImageSuc(data: DealImageBean) {
        if (isFinishing) return
        when (mCurrentStyleType) {
            "bodySeg" -> {
                // A new StickerContainer is added on each bodySeg result, and deleting the sticker
                // closes the page.
                stickerContainer = StickerContainer(this)
                val stickerImageView = stickerContainer!!.stickerImageView
                stickerImageView.onSelectListener = object : IStickerOperation {
                    override fun onDelete() {
                        finish()
                    }

                    override fun onSelect(tag: String) {

                    }
                }
                hot_container.addView(stickerContainer)

                GlideUtils.getBitmapGlide(this, data.outUrl, object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Width over height drives the sticker's layout; for example, a 1080×1920
                        // bitmap gives a ratio of 0.5625.
                        val ratio: Float = resource.width.toFloat() / resource.height.toFloat()
                        stickerImageView.changeSelfLp(ratio)
                        stickerContainer!!.setImageBitmap(resource)
                    }
                })
            }
            "changeToOld", "changeToYoung" -> {
                // 设置双边对比页面
                mCacheData[0]?.let { iv_pre_view.setImageUrl(it, data.outUrl) }
                // 缓存图片
                mCacheData[mCurrentPosition] = data.outUrl
            }
            "image_clarity", "image_color" -> {
                // Stores the result in effectUrl, so a later save forwards it instead of
                // processing again, and shows the original next to the result.
                val path = photoPath ?: return
                effectUrl = data.outUrl
                iv_pre_view.setImageUrl(path, data.outUrl)
            }
            else -> {
                // Any other style type goes straight to the save page with the returned URL.
                val bundle = Bundle()
                bundle.putString("IMG_URL", data.outUrl)
                bundle.putString("STYLE_TYPE", mCurrentStyleType)
                readyGo(SaveStyleActivity::class.java, bundle)
            }
        }
    }

    companion object {
        /**
         * Used both as the column count of each GridView and as the number of entries per page.
         */
        const val GRID_PAGE_SIZE = 5
    }

}
