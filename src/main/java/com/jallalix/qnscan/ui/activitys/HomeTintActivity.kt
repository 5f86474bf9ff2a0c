/*
 * Shows a list of styles passed in through the launching Intent as a swipeable carousel with a
 * page indicator and a title that follows the current page. Tapping a page or the pulsing button
 * asks for camera and storage permissions, then opens a single-image gallery picker. The picked,
 * compressed image goes through a VIP check: non-VIP users are sent to LoadingActivity, while VIP
 * users get a second compression pass and are taken to PeopleImgActivity with the image path and
 * the selected style's id. mCurrentPosition is the shared state that links the carousel, item
 * clicks and that final hand-off.
 */
package com.jallalix.qnscan.ui.activitys

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.jallalix.qnscan.R
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.rd.PageIndicatorView
import com.tbruyelle.rxpermissions.RxPermissions
import com.jallalix.qnscan.manager.UserManager
import com.jallalix.qnscan.mvp.model.HotStyleBean
import com.jallalix.qnscan.mvp.model.PreStyleBean
import com.jallalix.qnscan.ui.activitys.base.BaseActivity
import com.jallalix.qnscan.ui.adapter.HomeTintAdapter
import com.jallalix.qnscan.ui.adapter.base.OnItemClickListener
import com.jallalix.qnscan.ui.widgets.MyViewPageTransform
import com.jallalix.qnscan.utils.FileUtils
import com.jallalix.qnscan.utils.GlideEngine
import com.jallalix.qnscan.utils.UIUtils

import java.io.File

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class HomeTintActivity : BaseActivity(), View.OnClickListener {

    /**
     * Filled only from the HOT_STYLE_DATA extra; its order defines page positions, and it feeds
     * the title text and the indicator count.
     */
    private val dataList = mutableListOf<HotStyleBean>()

    /**
     * Adapter backing list, built in initViewsAndEvents with one entry per dataList item at the
     * same index, so a page position indexes both lists alike.
     */
    private val intervalDataList = mutableListOf<PreStyleBean>()

    private var mCurrentIndex = 0
    /**
     * Index of the selected style: seeded from CURRENT_INDEX, then overwritten by page changes and
     * item clicks, and read by uploadOss to pick the PICID.
     */
    private var mCurrentPosition = 0
    private var mStartIndex = 0

    private var mHomeTintAdapter: HomeTintAdapter? = null

    /**
     * Handle to the looping button animation, kept so onDestroy can stop it.
     */
    private var pulse: YoYo.YoYoString? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn -> {
                openAlbum()
            }
        }
    }

    override fun getContentViewLayoutID(): Int = R.layout.activity_home_tint

    override fun isApplyKitKatTranslucency(): Boolean = false

    /**
     * Missing index keys default to 0; with null extras both lists stay empty and the carousel
     * shows no pages.
     */
    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        if (extras != null) {
            val parcelableArrayList =
                extras.getParcelableArrayList<HotStyleBean>("HOT_STYLE_DATA")
            if (parcelableArrayList != null) {
                dataList.addAll(parcelableArrayList)
            }
            mStartIndex = extras.getInt("CURRENT_INDEX", 0)
            mCurrentIndex = extras.getInt("CURRENT_PAGE", 0)

            mCurrentPosition = mStartIndex
        }
    }

    private fun initListener() {
        findViewById<Button>(R.id.btn).setOnClickListener(this)
    }

    override fun initViewsAndEvents() {
        // An empty list would make the index lookup throw, so the title is set only when styles
        // were passed in.
        if (dataList.size > 0) {
            findViewById<TextView>(R.id.tv_title).text = dataList[mCurrentPosition].name
        }

        findViewById<ImageView>(R.id.iv_left_icon).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_left_icon).setImageResource(R.mipmap.ic_arrow_back)
        findViewById<ImageView>(R.id.iv_left_icon).setOnClickListener {
            finish()
        }

        // The adapter starts over an empty list; entries are added further down and announced with
        // notifyDataSetChanged before the start page is selected.
        mHomeTintAdapter = HomeTintAdapter(this, intervalDataList)
        mHomeTintAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The tapped position replaces the swiped one, so the image is later paired with
                // the style that was tapped.
                mCurrentPosition = position
                openAlbum()
            }
        })

        // The pulse starts 300 ms after layout; YoYo.INFINITE loops it until onDestroy stops it.
        findViewById<Button>(R.id.btn).postDelayed({
            pulse = YoYo.with(Techniques.Pulse).duration(500).repeat(YoYo.INFINITE).playOn(findViewById<Button>(R.id.btn))
        }, 300)

        findViewById<ViewPager2>(R.id.vp2).also { viewPager ->
            viewPager.adapter = mHomeTintAdapter
            viewPager.clipChildren = true
            // Keeping three pages on each side laid out lets the page transformer act on
            // neighbours that are visible through the padding.
            viewPager.offscreenPageLimit = 3
            viewPager.setPageTransformer(MyViewPageTransform())
            (viewPager.getChildAt(0) as RecyclerView).apply {
                val padding = UIUtils.dip2px(this@HomeTintActivity, 40f)
                setPadding(padding, 0, padding, 0)
                clipToPadding = false
            }

            // Every swipe keeps the indicator dot, mCurrentPosition and the title in step with the
            // visible page.
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    findViewById<PageIndicatorView>(R.id.pageIndicatorView).apply {
                        selection = position
                    }
                    mCurrentPosition = position
                    if (dataList.size>0) {
                        findViewById<TextView>(R.id.tv_title).text = dataList[position].name
                    }
                }
            })
        }
        findViewById<PageIndicatorView>(R.id.pageIndicatorView).apply {
            count = dataList.size
        }

        // Copies each style field by field into the adapter's item type, with fixed values for the
        // first and last arguments.
        for (i in dataList.indices) {
            val model = dataList[i]
            intervalDataList.add(
                PreStyleBean(
                    1, model.effectUrl, model.imageUrl,
                    model.imageid, model.lock, model.name, model.remark, false
                )
            )
        }

        // Order matters: pages must exist (notifyDataSetChanged) before setCurrentItem can move to
        // the start index; if the list were still empty, the move would have no page to reach.
        findViewById<PageIndicatorView>(R.id.pageIndicatorView).setSelection(mCurrentPosition)

        mHomeTintAdapter?.notifyDataSetChanged()

        findViewById<ViewPager2>(R.id.vp2).setCurrentItem(mCurrentPosition, true)

        this.initListener()
    }

    /**
     * 打开相册
     */
    private fun openAlbum() {
        // RxPermissions emits a single granted flag that is true only when both permissions are
        // granted; a denial of either one shows the missing-permission dialog instead.
        RxPermissions(this).request(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe { granted ->
            if (granted) {
                val animationStyle = PictureWindowAnimationStyle()
                animationStyle.ofAllAnimation(com.luck.picture.lib.R.anim.picture_anim_up_in, com.luck.picture.lib.R.anim.picture_anim_down_out)
                // Crop is off and compression is on, so the result is read from compressPath.
                // Request code CHOOSE_REQUEST must match the check in onActivityResult.
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_WeChat_style)
                    .isWeChatStyle(true)//是否使用微信风格
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(false)// 图片列表点击 缩放效果
                    .isEnableCrop(false)// 是否裁剪
                    .setPictureWindowAnimationStyle(animationStyle)
                    .cutOutQuality(80)// 裁剪输出质量
                    .freeStyleCropEnabled(true)//自由裁剪模式
                    .scaleEnabled(false)// 裁剪是否可放大缩小图片
                    .rotateEnabled(false)// 裁剪是否可旋转图片
                    .isDragFrame(false)//是否可拖动裁剪框(固定)
                    .withAspectRatio(2, 4)//裁剪比例
                    .isCompress(true)// 是否压缩
                    .compressFocusAlpha(false)//压缩时是否开启透明通道
                    .minimumCompressSize(200)// 小于200kb的图片不压缩
                    .compressQuality(60)// 图片压缩后输出质量 0~ 100
                    .synOrAsy(true)//同步true或异步false 压缩
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//横屏 or 竖屏
                    .selectionMode(PictureConfig.SINGLE)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
            } else {
                showMissingPermissionDialog("照相、存储")
            }
        }
    }

    /**
     * The picker is in single mode, so only the first result is used.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request CHOOSE_REQUEST is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            try {
                // An empty result list or a null compressPath throws inside the try, and the user
                // sees the retry toast instead of a crash.
                val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                val cutPath = selectList[0].compressPath
                this.luban(cutPath!!)
            } catch (e: Exception) {
                showToast("图片异常，请重新上传")
            }
        }
    }

    /**
     * Non-VIP users stop here and see LoadingActivity; only VIP users reach the second
     * compression, which skips files under 100 KB, writes into the app cache directory and filters
     * out empty paths and GIF files.
     */
    private fun luban(cutPath: String) {
        if (!UserManager.getInstance().vipFlag) {
            readyGo(LoadingActivity::class.java)
            return
        }
        val cacheDirectory = FileUtils.getCacheDirectory(this)
        Luban.with(this)
            .load(cutPath)
            .ignoreBy(100)
            .setTargetDir(cacheDirectory.path)
            .filter { path: String? -> !(TextUtils.isEmpty(path) || path!!.lowercase().endsWith(".gif")) }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                }

                // Passes the compressed file's path on to uploadOss, which opens the next screen.
                override fun onSuccess(file: File?) {
                    // A null file is skipped; an error is told to the user. Neither navigates.
                    file?.also {
                        this@HomeTintActivity.uploadOss(file.path)
                    }

                }

                override fun onError(e: Throwable) {
                    showToast("图片异常，请重新上传")
                }
            }).launch()
    }

    /**
     * Stops the infinite pulse, which would otherwise keep running on the button view after the
     * activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        pulse?.stop()
    }

    /**
     * Runs in runOnUiThread so the toast and navigation happen on the main thread, whichever
     * thread the compression callback uses.
     */
    private fun uploadOss(imgPath: String) {
        runOnUiThread {
            if (TextUtils.isEmpty(imgPath)) {
                showToast("图片异常，请重新添加")
                return@runOnUiThread
            }
            // With no styles nothing happens; otherwise the current position picks the style, so
            // for example after swiping to page 2, PICID is intervalDataList[2].imageid, sent with
            // fixed TYPE 0 and TYPE_ID 1.
            if (intervalDataList.size > 0) {
                val bundle = Bundle()
                bundle.putString("image_path", imgPath)
                bundle.putInt("PICID", intervalDataList[mCurrentPosition].imageid!!)
                bundle.putInt("TYPE", 0)
                bundle.putInt("TYPE_ID", 1)
                this.readyGo(PeopleImgActivity::class.java, bundle)
            }
        }
    }

}
