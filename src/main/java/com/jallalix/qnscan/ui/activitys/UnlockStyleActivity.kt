/*
 * Shows a list of styles as a vertical, one-page-at-a-time pager that starts at the item and page
 * handed in by the calling screen, and appends further pages from the presenter when the user
 * reaches the bottom. getBundleExtras fills dataList and the indices. initViewsAndEvents copies
 * dataList into intervalDataList, which backs the adapter, then scrolls to the start item. Page
 * selections update mCurrentPosition, which every later step reads. The unlock button leads
 * through a permission request, the picture picker, onActivityResult, a VIP check and Luban
 * compression to PeopleImgActivity, which receives the file path and the image id of the page
 * shown. The presenter is attached in initViewsAndEvents and detached in onDestroy.
 */
package com.jallalix.qnscan.ui.activitys

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.OrientationHelper
import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.tbruyelle.rxpermissions.RxPermissions
import com.jallalix.qnscan.R
import com.jallalix.qnscan.common.init
import com.jallalix.qnscan.library.utils.GlideUtils
import com.jallalix.qnscan.manager.UserManager
import com.jallalix.qnscan.mvp.model.HotStyleBean
import com.jallalix.qnscan.mvp.model.HotStyleListBean
import com.jallalix.qnscan.mvp.model.PreStyleBean
import com.jallalix.qnscan.mvp.presenters.UnlockStylePresenter
import com.jallalix.qnscan.mvp.views.UnlockStyleView
import com.jallalix.qnscan.ui.activitys.base.BaseActivity
import com.jallalix.qnscan.ui.adapter.UnlockStyleAdapter
import com.jallalix.qnscan.ui.adapter.base.OnItemChildClickListener
import com.jallalix.qnscan.utils.BubbleUtils
import com.jallalix.qnscan.utils.FileUtils
import com.jallalix.qnscan.utils.GlideEngine
import kotlinx.android.synthetic.main.activity_unlockstyle.*
import me.hgj.jetpackmvvm.demo.app.weight.recyclerview.SpaceItemDecoration
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.util.ArrayList
import java.util.Locale

class UnlockStyleActivity: BaseActivity(), UnlockStyleView {

    /**
     * Bundle keys and the view type. HOT_STYLE_DATA, CURRENT_INDEX and CURRENT_PAGE are read in
     * getBundleExtras, and TYPE_COMMON_ITEM is given to every PreStyleBean built here.
     */
    companion object{
        const val TYPE_COMMON_ITEM = 1
        const val CURRENT_PAGE = "CURRENT_PAGE"
        const val PHOTO_PATH = "PHOTO_PATH"
        const val HOT_STYLE_DATA = "HOT_STYLE_DATA"
        const val CURRENT_INDEX = "CURRENT_INDEX"
        const val HOT_STYLE_IMG = "HOT_STYLE_IMG"
    }

    /**
     * Created lazily on first use in initViewsAndEvents, where attachView makes this activity the
     * receiver of its list callbacks.
     */
    private val unlockStylePresenter: UnlockStylePresenter by lazy { UnlockStylePresenter() }

    /**
     * Holds the number of the last page requested; loadMoreData raises it before each request and
     * the failure callback lowers it again.
     */
    private var mCurrentIndex = 0 //当前请求的页数
    /**
     * Used as the index into intervalDataList by the title, the click handler and uploadOss, so it
     * must stay below that list's size.
     */
    private var mCurrentPosition = 0 //当前显示的position
    private var mStartIndex = 0 //开始滑动的position

    /**
     * dataList holds only the items passed in, while intervalDataList is what the adapter shows:
     * it is seeded from dataList and then grows with each loaded page.
     */
    private val dataList = ArrayList<HotStyleBean>()//首页进入此页面的数据
    private val intervalDataList = ArrayList<PreStyleBean>() //显示在此页面的所有数据

    /**
     *  页面接受的参数方法
     */
    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        // With null extras the indices stay 0, yet initViewsAndEvents still reads
        // dataList[mCurrentPosition], so the list passed in must contain the start index.
        if(extras != null){
            val list = extras.getParcelableArrayList<HotStyleBean>(HOT_STYLE_DATA)
            if (list != null) {
                dataList.addAll(list)
            }
            // For example, CURRENT_INDEX 5 with CURRENT_PAGE 2 opens the pager on the sixth item,
            // and the next load asks for page 3.
            mStartIndex = extras.getInt(CURRENT_INDEX,0)
            mCurrentIndex = extras.getInt(CURRENT_PAGE,0)
            mCurrentPosition = mStartIndex //待解锁页面开始滑动的index
        }
    }

    /**
     * 布局管理器
     */
    private val layoutManager: ViewPagerLayoutManager by lazy {
        // Snaps the vertical list one page at a time and reports selections through the
        // OnViewPagerListener set in initViewsAndEvents.
        ViewPagerLayoutManager(this, OrientationHelper.VERTICAL)
    }

    /**
    *   设置adapter
    */
    private val adapter: UnlockStyleAdapter by lazy {
        // The adapter keeps a reference to intervalDataList, so adding to that list and calling
        // notifyDataSetChanged is enough to show new pages.
        UnlockStyleAdapter(intervalDataList, this@UnlockStyleActivity)
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_unlockstyle
    }

    /**
     * 页面事件监听的方法一般使用此方法
     */
    override fun initViewsAndEvents() {
        unlockStylePresenter.attachView(this)
        iv_left_icon.visibility = View.VISIBLE
        iv_left_icon.setImageResource(R.mipmap.ic_arrow_back)
        iv_left_icon.setOnClickListener { finish() }
        // The title is read from dataList because intervalDataList is still empty until the copy
        // loop below runs.
        tv_title.text = dataList[mCurrentPosition].name
        //设置layoutmanager
        recyclerView.init(layoutManager, adapter).addItemDecoration(SpaceItemDecoration(0, BubbleUtils.dp2px(8)))

        layoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {

            }
            override fun onPageRelease(isNext: Boolean, position: Int) {
            }
            // isBottom marks the last loaded page, and every arrival there requests the next page;
            // with 20 items, landing on position 19 asks for page mCurrentIndex + 1.
            override fun onPageSelected(position: Int, isBottom: Boolean) {
                mCurrentPosition = position
                tv_title.text = intervalDataList[mCurrentPosition].name
                if (isBottom) {
                    loadMoreData()
                }

            }
        })

        adapter.setOnItemChildClickListener(object : OnItemChildClickListener{
            override fun onItemChildClick(view: View?, position: Int) {
                view?.let {
                    when(it.id){
                        R.id.tv_change_style ->{
                            // Finds the image through the tapped view's parent, so tv_change_style
                            // and iv_img must be siblings in the item layout.
                            val layout = it.parent as ViewGroup
                            val icon = layout.findViewById<ImageView>(R.id.iv_img)
                            // Flips the flag of the page currently shown (mCurrentPosition), not
                            // of the tapped position. The !! needs a non-null flag, which holds
                            // for beans built here because they start as false. A true flag loads
                            // effectUrl and a false one loads imageUrl.
                            intervalDataList[mCurrentPosition].isOriginal = !intervalDataList[mCurrentPosition].isOriginal!!
                            if(intervalDataList[mCurrentPosition].isOriginal!!){
                                GlideUtils.loadImageViewFake(this@UnlockStyleActivity
                                    ,intervalDataList[mCurrentPosition].effectUrl,icon)
                            }else{
                                GlideUtils.loadImageViewFake(this@UnlockStyleActivity
                                    ,intervalDataList[mCurrentPosition].imageUrl,icon)
                            }
                        }
                        R.id.btn_unlock ->{
                            openAlbum()
                        }
                    }
                }
            }
        })


        // Converts each HotStyleBean to a PreStyleBean with isOriginal false. The scroll comes
        // after notifyDataSetChanged so that the target position already exists in the adapter.
        val size = dataList.size
        for (index in 0 until size){
            val bean = dataList[index]
            intervalDataList.add(PreStyleBean(TYPE_COMMON_ITEM,bean.effectUrl,bean.imageUrl,bean.imageid,bean.lock,bean.name,bean.remark,false))
        }
        adapter.notifyDataSetChanged()
        layoutManager.scrollToPosition(mStartIndex)
    }

    //分页加载
    fun loadMoreData() {
        mCurrentIndex++
        unlockStylePresenter.getHomePageImageList(mCurrentIndex,20)
    }

    /**
     * 打开相册/拍照
     */
    private fun openAlbum() {
        // Both camera and storage must be granted; if either is denied, a dialog naming both is
        // shown instead of the picker.
        RxPermissions(this@UnlockStyleActivity)
            .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe {
                if (it) {
                    // 进入相册
                    val animationStyle = PictureWindowAnimationStyle()
                    animationStyle.ofAllAnimation(com.luck.picture.lib.R.anim.picture_anim_up_in, com.luck.picture.lib.R.anim.picture_anim_down_out)
                    // Opens a single-image picker with camera, no cropping and compression on; the
                    // chosen image returns in onActivityResult under CHOOSE_REQUEST.
                    PictureSelector
                        .create(this@UnlockStyleActivity)
                        .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(R.style.picture_WeChat_style)// 主题样式
                        .isWeChatStyle(true)
                        .isCamera(true)// 是否显示拍照按钮
                        .isZoomAnim(false)// 图片列表点击 缩放效果
                        .isEnableCrop(false)// 是否裁剪
                        .setPictureWindowAnimationStyle(animationStyle)// 自定义相册启动退出动画
                        .cutOutQuality(80)// 裁剪输出质量
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .scaleEnabled(false)// 是否可缩放截图
                        .rotateEnabled(false)// 是否可旋转图片
                        .isDragFrame(false)// 是否可拖动裁剪框(固定)
                        .withAspectRatio(2, 4)// 裁剪比例
                        .isCompress(true)// 是否压缩
                        .compressFocusAlpha(false)
                        .minimumCompressSize(200)// 小于200kb的图片不压缩
                        .compressQuality(60)// 图片压缩后输出质量 0~ 100
                        .synOrAsy(true)//同步true或异步false 压缩
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .selectionMode(PictureConfig.SINGLE)//多选 or 单选
                        .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                        .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
                } else {
                    showMissingPermissionDialog("照相、存储")
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Other request codes and cancelled results are ignored.
            PictureConfig.CHOOSE_REQUEST -> if (resultCode == RESULT_OK) {
                try {
                    // Only the first item is used. An empty list or a missing compressPath (via
                    // !!) throws, and the catch turns that into a toast.
                    val images: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    val cutPath = images[0].compressPath!!

                    // 1.luban
                    luban(cutPath)
                } catch (e: Exception) {
                    showToast("图片异常，请重新上传")
                }

            }
        }
    }


    /**
     * Luban 压缩
     */
    private fun luban(cutPath: String) {
        // 判断是不是会员
        val isVipFlag = UserManager.getInstance().vipFlag
        // Users without the VIP flag are sent to LoadingActivity and the chosen image is dropped;
        // only VIP users reach compression.
        if (!isVipFlag) {
            readyGo(LoadingActivity::class.java)
            return
        }

        val cacheDirectory = FileUtils.getCacheDirectory(this)
        // Runs a second compression into the cache directory. ignoreBy(100) leaves files under 100
        // KB as they are, and the filter skips empty paths and paths ending in .gif, compared in
        // lower case.
        Luban.with(this).load(cutPath)                                   // 传人要压缩的图片
            .ignoreBy(100)
            .setTargetDir(cacheDirectory.path)                        // 设置压缩后文件存储位置
            .filter { path ->
                !(TextUtils.isEmpty(path) || path.toLowerCase(Locale.ROOT).endsWith(".gif"))
            }
            .setCompressListener(object : OnCompressListener {          //设置回调
                override fun onStart() {
                }

                override fun onSuccess(file: File?) {
                    // A null result ends the flow with no message to the user.
                    if (file == null) {
                        return
                    }
                    val compressPath = file.path
                    uploadOss(compressPath)
                }

                // A compression error is told to the user.
                override fun onError(e: Throwable?) {
                    showToast("图片异常，请重新上传")
                }
            }).launch()
    }

    /**
     * 跳转到人像处理页面
     */
    private fun uploadOss(imgPath: String) {
        // Wrapped in runOnUiThread so that the toast and the navigation run on the main thread,
        // whichever thread delivers the compression result.
        runOnUiThread {
            if (TextUtils.isEmpty(imgPath)) {
                showToast("图片异常，请重新添加")
                return@runOnUiThread
            }
            // When the list is empty, nothing happens and no message is shown.
            if (intervalDataList.size > 0) {
                val bundle = Bundle()
                bundle.putString("image_path", imgPath)
                // Sends the id of the page shown when compression finishes, which differs from the
                // tapped page if the user scrolled meanwhile; the !! requires a non-null imageid.
                bundle.putInt("PICID", intervalDataList[mCurrentPosition].imageid!!)
                bundle.putInt("TYPE", 0)
                readyGo(PeopleImgActivity::class.java, bundle)
            }
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the listener so the layout manager holds no reference to this activity;
        // detachView stops the presenter from calling back into it.
        layoutManager.setOnViewPagerListener(null)
        unlockStylePresenter.detachView()
    }

    /**
     * 分页数据请求成功
     */
    override fun getHomePageImageListSuc(data: HotStyleListBean) {
        // Results that arrive after the activity has started finishing are dropped.
        if (isFinishing) {
            return
        }
        // New items are appended at the end, so existing positions and mCurrentPosition stay
        // valid.
        for (bean in data.images){
            intervalDataList.add(PreStyleBean(TYPE_COMMON_ITEM,bean.effectUrl,bean.imageUrl,bean.imageid,bean.lock,bean.name,bean.remark,false))
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * 分页数据请求失败
     */
    override fun getHomePageImageListFail() {
        // Rolls the counter back so the next bottom arrival requests the same page again; for
        // example, 3 becomes 2 and the next load asks for 3. A value of 1 stays 1, so the next
        // request asks for page 2.
        mCurrentIndex = if(mCurrentIndex == 1){
            1
        }else{
            mCurrentIndex-1
        }
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }
}
