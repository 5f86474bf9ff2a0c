/*
 * Shows a generated ID photo and lets the user switch its background colour and print size, then
 * save the result. getBundleExtras reads the starting size, colour, source image URL and photo
 * bean before initViewsAndEvents attaches the presenter, builds the two horizontal pickers and
 * loads the source image into PhotoWrpView. Each pick updates mCurrentColor or mCurrentPhotoInch
 * and asks ChangeIDPresenter to regenerate the photo. On success, createIDPhotoSuc loads the
 * returned image back into the same view. The next button writes the view's bitmap to a file named
 * after the current size and colour.
 */
package com.jallalix.qnscan.ui.activitys

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.jallalix.qnscan.R
import com.jallalix.qnscan.library.utils.nodoubleclick.AntiShake
import com.jallalix.qnscan.mvp.model.IDPhotoBean
import com.jallalix.qnscan.mvp.presenters.ChangeIDPresenter
import com.jallalix.qnscan.mvp.views.ChangeIDView
import com.jallalix.qnscan.ui.activitys.base.BaseActivity
import com.jallalix.qnscan.ui.adapter.BgColorAdapter
import com.jallalix.qnscan.ui.adapter.InchAdapter
import com.jallalix.qnscan.ui.widgets.PhotoWrpView
import com.jallalix.qnscan.utils.ImageUtil
import com.jallalix.qnscan.utils.TimeRender
import com.jalbero.viplibs.utils.ToastUtil
import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * @describe：证件照背景更换
 */
class ChangeIDPhotoActivity : BaseActivity(), ChangeIDView, View.OnClickListener,
    BgColorAdapter.OnItemClickListener, InchAdapter.OnItemClickListener {
    private var mBgAdapter: BgColorAdapter? = null
    private var mInchAdapter: InchAdapter? = null
    private val changeIDPresenter: ChangeIDPresenter by lazy { ChangeIDPresenter() }
    private val mBgColorData: MutableList<String> = ArrayList()
    private val mInchData: MutableList<String> = ArrayList()
    /**
     * Read from the extras but not used by any other shown method.
     */
    private var mOssImgUrl: String? = null
    /**
     * Source image URL, used both for the first preview and as the input to every regeneration
     * request.
     */
    private var mNetImgUrl: String? = null
    private var mBg: Int = R.drawable.progress_bar_bg

    // 尺寸：1 一寸，2 二寸，3 大一寸，5 小二寸
    private var mCurrentPhotoInch: Int = 1
    // 背景：blue / red / white / blue_gradual
    private var mCurrentColor: String = "blue"
    private var mWaterMarkOnOff:Boolean = false //是否加水印

    companion object {
        const val IMAGE_OSS_PATH = "image_oss_path"
        const val IMAGE_THIRD_PATH = "image_third_path"
        const val DATA_BEAN = "data_bean"

        // 证件照尺寸
        const val IMAGE_PHOTO_INCH = "image_photo_inch"

        // 证件照背景
        const val IMAGE_PHOTO_COLOR = "image_photo_color"
    }

    /**
     * Its result is replaced with the newest generated image URL on each successful regeneration.
     */
    private var mDataBean: IDPhotoBean? = null

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_change_id_photo
    }

    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        if (extras != null) {
            // Both extras must be present and non-null. The size arrives as a string such as "3",
            // which is parsed to the code 3.
            mCurrentPhotoInch = extras.getString(IMAGE_PHOTO_INCH)!!.toInt()
            mCurrentColor = extras.getString(IMAGE_PHOTO_COLOR)!!
            mOssImgUrl = extras.getString(IMAGE_OSS_PATH)
            mNetImgUrl = extras.getString(IMAGE_THIRD_PATH)
            // The non-null cast requires the caller to put an IDPhotoBean under DATA_BEAN.
            mDataBean = extras.getSerializable(DATA_BEAN) as IDPhotoBean
        }
    }

    override fun initViewsAndEvents() {
        // Attached before any picker can trigger a request, and detached in onDestroy.
        changeIDPresenter.attachView(this)
        initListener()
        initView()
    }
    /**
     * Latest bitmap from either Glide load, handed to PhotoWrpView together with the current size
     * and colour.
     */
    private var mBitmap: Bitmap? = null
    private fun initView() {
        // 背景添加 蓝色/红色/白色/蓝渐变
        mBgColorData.add("#00BFF3")
        mBgColorData.add("#FF0000")
        mBgColorData.add("#FFFFFF")
        // The list order must match the position-to-colour mapping in onItemClick: 0 blue, 1 red,
        // 2 white, 3 blue gradual.
        mBgColorData.add("BLUE_GRADUAL")
        mBgAdapter = BgColorAdapter(mBgColorData)
        findViewById<RecyclerView>(R.id.bgColorRv).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.bgColorRv).adapter = mBgAdapter
        //设置点击事件
        mBgAdapter?.setOnItemClickListener(this)
        // 一寸 二寸 大一寸 小二寸
        mInchData.add("一寸")
        mInchData.add("二寸")
        mInchData.add("大一寸")
        // The list order must match the position-to-size mapping in onItemClick2.
        mInchData.add("小二寸")
        mInchAdapter = InchAdapter(mInchData)
        findViewById<RecyclerView>(R.id.inchRv).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.inchRv).adapter = mInchAdapter
        mInchAdapter?.setOnItemClickListener(this)

        // Always false here, because nothing in this class reassigns the field.
        findViewById<PhotoWrpView>(R.id.photoWrpView).turnOnWaterMark(mWaterMarkOnOff) //目前是否需要水印

        Glide.with(context).asBitmap().load(mNetImgUrl).into(object : SimpleTarget<Bitmap?>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap?>?
            ) {
                mBitmap = resource
                // PhotoWrpView sizes the photo from its measured width: wait for its first layout
                findViewById<PhotoWrpView>(R.id.photoWrpView).doOnLayout { (it as PhotoWrpView).setBitmap(mBitmap, mCurrentPhotoInch, mCurrentColor) }
            }
        })
    }


    /**
     * 按当前尺寸和背景色请求生成证件照
     */
    private fun createIDPhoto() {
        // A request is sent only when there is a source URL and a colour name.
        if (!TextUtils.isEmpty(mNetImgUrl) && !TextUtils.isEmpty(mCurrentColor)) {
            mNetImgUrl?.let { changeIDPresenter.createIDPhoto(it, mCurrentPhotoInch.toString(), mCurrentColor) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        changeIDPresenter.detachView()
    }

    override fun onClick(v: View?) {
        // When AntiShake.check returns true, the click is dropped.
        if (AntiShake.check(v)) return
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.iv_next -> {
                savePhotoToLocal()
            }
        }
    }

    /**
     * 保存图片到本地
     */
    private fun savePhotoToLocal() {
        showLoading("加载中...")
        var describe = ""
        // Sizes with no matching branch leave the prefix empty. For example, code 3 with "red"
        // builds "大一寸_红_", to which the formatted current time and ".jpeg" are added.
        when (mCurrentPhotoInch) {
            1 -> describe += "一寸" // 一寸
            2 -> describe += "二寸" // 二寸
            3 -> describe += "大一寸" // 大一寸
            5 -> describe += "小二寸" // 小二寸
        }
        when (mCurrentColor) {
            "red" -> describe += "_红_" // red
            "blue" -> describe += "_蓝_" // blue
            "white" -> describe += "_白_" // white
            "blue_gradual" -> describe += "_蓝渐变_" // blue_gradual
        }
        val fileName = describe.plus(TimeRender.formatTime(Date()).plus(".jpeg"))
        // Saves the bitmap held by PhotoWrpView rather than mBitmap, so the view's rendered result
        // is what reaches the file.
        val path = ImageUtil.saveBitmap(this, findViewById<PhotoWrpView>(R.id.photoWrpView).mBitmap, fileName)
        uploadOss(path)
    }



    /**
     * 提示保存成功
     * @param filePath String
     */
    private fun uploadOss(filePath: String) {
        // Shows a loading dialog and then hides it again inside the posted block, which is
        // followed by the success toast.
        showLoading("加载中...")
        runOnUiThread {
            hideLoading()
            showToast("保存到相册成功！")
        }

    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_next).setOnClickListener(this)
    }

    override fun createIDPhotoSuc(idPhoto: IDPhotoBean) {
        // Ignores responses that arrive after the activity has started finishing, so no views are
        // touched during teardown.
        if (isFinishing) return
        mDataBean?.result = idPhoto.result
        // Unlike the first load, this one has no doOnLayout wait before setBitmap is called.
        Glide.with(context).asBitmap().load(idPhoto.result).into(object : SimpleTarget<Bitmap?>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap?>?
            ) {
                mBitmap = resource
                findViewById<PhotoWrpView>(R.id.photoWrpView).setBitmap(mBitmap, mCurrentPhotoInch, mCurrentColor)
            }
        })
    }

    override fun completeCreateIDPhotoSuc() {
        if (isFinishing) return
        ToastUtil.showLong(this, "图片已保存到相册！")
        // The Timer runs off the main thread, so finish() is posted back to the UI thread. The
        // 1500 ms delay lets the toast show first. Its one task cancels it, which ends its thread.
        val timer = Timer()
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    timer.cancel()
                    runOnUiThread { finish() }
                }
            }, 1500
        )
    }

    override fun completeCreateIDPhotoFail() {
        if (isFinishing) return
        showToast("网络出小差儿了~")
    }

    override fun createIDPhotoFail() {
    }

    /**
     * 背景色 文件名描述
     * @param position Int
     */
    override fun onItemClick(position: Int) {
        // Out-of-range positions keep the previous colour, but a request is still sent and the
        // highlight still moves.
        when (position) {
            0 -> mCurrentColor = "blue"
            1 -> mCurrentColor = "red"
            2 -> mCurrentColor = "white"
            3 -> mCurrentColor = "blue_gradual"
        }

        createIDPhoto()
        mBgAdapter?.setCheckPosition(position)

    }

    /**
     * 尺寸 文件名描述
     * @param position Int
     */
    override fun onItemClick2(position: Int) {
        // Positions map to the size codes 1, 2, 3 and 5. For example, position 3 ("小二寸") becomes
        // code 5.
        when (position) {
            0 -> mCurrentPhotoInch = 1
            1 -> mCurrentPhotoInch = 2
            2 -> mCurrentPhotoInch = 3 // 大一寸
            3 -> mCurrentPhotoInch = 5 // 小二寸
        }
        // Sends the new size together with the current colour, so each regeneration request
        // carries both settings.
        createIDPhoto()
        mInchAdapter?.setCheckPosition(position)

    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }
}
