/*
 * Shows a two-column grid of image items loaded page by page from PicContentPresenter, and turns a
 * tap on an item into either a detail screen or a pick, compress and hand-off flow. Setup waits
 * until the fragment is first visible, when it attaches the presenter, builds the grid and adapter
 * over hotList, and requests page 1. The presenter answers through getHomePageImageListSuc, which
 * appends to hotList and notifies the adapter. A tap records mCurrentPosition, asks for
 * permissions and opens the picker. The result then flows through onActivityResult, luban and
 * uploadOss, which starts PeopleImgActivity with the compressed path and the tapped item's image
 * id.
 */
package com.jallalix.qnscan.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.tbruyelle.rxpermissions.RxPermissions
import com.jallalix.qnscan.R
import com.jallalix.qnscan.manager.UserManager
import com.jallalix.qnscan.mvp.model.HotStyleBean
import com.jallalix.qnscan.mvp.model.HotStyleListBean
import com.jallalix.qnscan.mvp.presenters.PicContentPresenter
import com.jallalix.qnscan.mvp.views.PicContentView
import com.jallalix.qnscan.ui.activitys.HomeTintActivity
import com.jallalix.qnscan.ui.activitys.LoadingActivity
import com.jallalix.qnscan.ui.activitys.PeopleImgActivity
import com.jallalix.qnscan.ui.adapter.HotStyleAdapter
import com.jallalix.qnscan.ui.adapter.base.OnItemClickListener
import com.jallalix.qnscan.ui.fragment.base.LazyLoadBaseFragment
import com.jallalix.qnscan.utils.FileUtils
import com.jallalix.qnscan.utils.GlideEngine

import java.io.File
import java.util.Locale

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class PicContentFragment : LazyLoadBaseFragment() ,PicContentView,OnLoadMoreListener{

    companion object {
        /**
         * The type is passed to every page request. A position of 0 turns on the adapter animation
         * and makes the first tile open HomeTintActivity instead of the picker.
         */
        fun newInstance(type: Int,position: Int): Fragment {
            val bundle = Bundle()
            bundle.putInt(VIDEO_TYPE, type)
            bundle.putInt(VIDEO_POSITION, position)
            val fragment = PicContentFragment()
            fragment.arguments = bundle
            return fragment
        }

        private const val VIDEO_TYPE = "VIDEO_TYPE"
        private const val VIDEO_POSITION = "VIDEO_POSITION"
    }
    /**
     * Stays null until initView runs on first visibility, and the success callback drops any page
     * that arrives while it is null.
     */
    private var hotStyleAdapter: HotStyleAdapter?=null

    /**
     * Index into hotList of the last tapped tile. It is kept through the permission prompt, the
     * picker activity and compression so that uploadOss can read that item's imageid.
     */
    private var mCurrentPosition = 0
    private var mPosition = 0
    private var mType = 0
    private val picContentPresenter: PicContentPresenter by lazy {
        PicContentPresenter()
    }
    /**
     * One-based page number: refresh resets it to 1 and load-more increments it before each
     * request.
     */
    private var hotPage = 1
    private val hotList = ArrayList<HotStyleBean>()

    override fun getContentViewLayoutID() = R.layout.fragment_pic_content
    /**
     * Missing arguments leave type and position at their defaults of 0.
     */
    override fun initViewsAndEvents() {
        val args = arguments
        if (args != null) {
            mType = args.getInt(VIDEO_TYPE, mType)
            mPosition = args.getInt(VIDEO_POSITION, mPosition)
        }


    }
    /**
     * attachView must run before onRefresh so the presenter has a view to answer, and initView
     * must run before it so the adapter exists; otherwise the first page would be discarded.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        picContentPresenter.attachView(this)
        initView()
        initListener()
        onRefresh()
    }

    /**
     * Maps hide and show to onPause and onResume so that code in those callbacks also runs when
     * the fragment is toggled by a hide or show transaction.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if(hidden){
            onPause()
        }else{
            onResume()
        }
        super.onHiddenChanged(hidden)
    }

    override fun onDestroy() {
        super.onDestroy()
        picContentPresenter.detachView()
    }
    /**
     * The list is cleared without notifying the adapter, because the page 1 branch of the success
     * callback calls notifyDataSetChanged. resetNoMoreData re-enables load-more after an earlier
     * short page. The page size of 20 matches the end-of-list check.
     */
    fun onRefresh() {
        hotPage=1
        hotList.clear()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlMainPage).resetNoMoreData()
        picContentPresenter.getHomePageImageList(mType,hotPage,20)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        hotPage++
        picContentPresenter.getHomePageImageList(mType,hotPage,20)
    }

    /**
     * Worked example: hotList holds 20 items and page 2 returns 15. The list grows to 35, the
     * inserted range starts at 35 - 15 = 20 with a count of 15, and because 15 < 20 the footer
     * switches to no more data.
     */
    override fun getHomePageImageListSuc(data: HotStyleListBean) {
        // If the host activity is gone or finishing, only the refresh indicator is closed and the
        // data is not added.
        if(activity==null||requireActivity().isFinishing){
            requireView().findViewById<SmartRefreshLayout>(R.id.srlMainPage)?.finishRefresh(true)
            return
        }
        if(hotStyleAdapter==null){

            return
        }
        hotList.addAll(data.list)
        if (hotPage==1){
            requireView().findViewById<SmartRefreshLayout>(R.id.srlMainPage).finishRefresh(true)
            hotStyleAdapter!!.notifyDataSetChanged()
        }else{
            // A page shorter than the requested 20 is taken as the end of the list.
            if(data.list.size<20){
                //没有更多数据
                requireView().findViewById<SmartRefreshLayout>(R.id.srlMainPage).finishLoadMoreWithNoMoreData()
            }else{
                //完成加载更多
                requireView().findViewById<SmartRefreshLayout>(R.id.srlMainPage).finishLoadMore()
            }
            hotStyleAdapter!!.notifyItemRangeInserted(hotList.size - data.list.size, data.list.size)
        }
    }

    override fun getHomePageImageListFail() {

    }
    private fun initView() {
        // Two columns per row.
        val layoutmanager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.rv_pic_list).layoutManager = layoutmanager
        hotStyleAdapter  = HotStyleAdapter(requireContext(), hotList)
        // Only the tab at position 0 animates its items.
        hotStyleAdapter!!.setShowAnim(mPosition==0)
        requireView().findViewById<RecyclerView>(R.id.rv_pic_list).adapter = hotStyleAdapter

        hotStyleAdapter!!.setOnItemClickListener(object:OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                if (hotList.size > 0) {
                    val bundle = Bundle()
                    // The first tile on tab 0 opens HomeTintActivity with the whole list, the
                    // tapped index and the current page. Every other tap starts the picker flow.
                    if (position == 0&&mPosition==0) {
                        bundle.putParcelableArrayList("HOT_STYLE_DATA", hotList)
                        bundle.putInt("CURRENT_INDEX", position)
                        bundle.putInt("CURRENT_PAGE", hotPage)
                        readyGo(HomeTintActivity::class.java, bundle)
                    } else {
                        mCurrentPosition = position
                        openAlbum()
                    }
                }
            }

        })
    }

    private fun initListener(){
        // Pull-to-refresh is turned off, so the only gesture left is load-more, and a reload
        // happens only through onRefresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlMainPage).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlMainPage).setOnLoadMoreListener(this)
    }
    /**
     * Both camera and storage must be granted; a denial shows the missing-permission dialog
     * instead of opening the picker.
     */
    private fun openAlbum() {
        val rxPermission = RxPermissions(requireActivity())
        rxPermission.request(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { authorized ->
                if (authorized) {
                    val animationStyle = PictureWindowAnimationStyle()
                    animationStyle.ofAllAnimation(
                        com.luck.picture.lib.R.anim.picture_anim_up_in,
                        com.luck.picture.lib.R.anim.picture_anim_down_out
                    )


                    // Single-selection mode with compression, so onActivityResult reads
                    // compressPath from the first result. Request code CHOOSE_REQUEST must match the check in
                    // onActivityResult.
                    PictureSelector.create(this@PicContentFragment)
                        .openGallery(PictureMimeType.ofImage())// 全部PictureMimeType.ofALL()、图片PictureMimeType.ofImage()、视频PictureMimeType.ofVideo()、音频PictureMimeType.ofAudio()
                        .theme(R.style.picture_WeChat_style)// 主题样式设置
                        .isWeChatStyle(true)// 是否开启微信图片选择风格
                        .isCamera(true)// 是否显示拍照按钮
                        .isZoomAnim(false) // 图片列表点击 缩放效果 默认true
                        .isEnableCrop(false)// 是否裁剪
                        .setPictureWindowAnimationStyle(animationStyle)// 设置相册Activity启动和退出动画效果
                        .cutOutQuality(80)// 裁剪输出质量 默认100
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .scaleEnabled(false)// 是否可缩放
                        .rotateEnabled(false)
                        .isDragFrame(false)
                        .withAspectRatio(2, 4)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .isCompress(true)// 是否压缩 true or false
                        .compressFocusAlpha(false)// 压缩时是否开启透明通道
                        .minimumCompressSize(200)// 小于多少kb的图片不压缩
                        .compressQuality(60)// 压缩质量
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .selectionMode(PictureConfig.SINGLE)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                } else {
                    showMissingPermissionDialog("照相、存储")
                }
            }
    }

    /**
     * Only an OK result for CHOOSE_REQUEST is handled. Null data, an empty result list or a null
     * compressPath throws inside the try and ends in the retry toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode== PictureConfig.CHOOSE_REQUEST){
                try {
                    val media = PictureSelector.obtainMultipleResult(data)[0]
                    luban(media.compressPath!!)
                }catch (e:Exception){
                    showToast("图片异常，请重新上传")
                }
            }
        }
    }
    /**
     * Users without vipFlag are sent to LoadingActivity, and nothing is compressed or opened. For
     * others the picked file is compressed again into the cache directory, with a 100 KB ignore
     * threshold.
     */
    private fun luban(cutPath:String) {
        if(!UserManager.getInstance().vipFlag){
            readyGo(LoadingActivity::class.java)
            return
        }
        val targetFile= FileUtils.getCacheDirectory(context)
        Luban.with(context)
            .load(cutPath) // 传入要压缩的图片
            .ignoreBy(100) // 忽略不压缩图片的大小
            .setTargetDir(targetFile.path)// 设置压缩后文件存储位置
            .filter { path: String? ->
                !(TextUtils.isEmpty(path) || path!!.lowercase(
                    Locale.ROOT
                ).endsWith(".gif"))
            }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {

                }

                override fun onSuccess(file: File?) {
                    // A null file produces no toast and no navigation.
                    if(file!=null) uploadOss(file.path)
                }

                override fun onError(e: Throwable?) {
                    showToast("图片异常，请重新上传")
                }
            }).launch()    //启动压缩
    }
    /**
     * No upload happens here: the method checks the path and opens PeopleImgActivity on the UI
     * thread, passing the path, the image id of the tile at mCurrentPosition and the list type.
     */
    private fun uploadOss(imgPath:String){
        activity?.runOnUiThread {
            if (TextUtils.isEmpty(imgPath)) {
                showToast("图片异常，请重新添加")
                return@runOnUiThread
            }
            // An empty list, for example one cleared by onRefresh, skips navigation without any
            // message.
            if (hotList.size > 0) {
                val bundle = Bundle()
                bundle.putString("image_path", imgPath)
                bundle.putInt("PICID",hotList[mCurrentPosition].imageid!!)
                bundle.putInt("TYPE_ID",mType)
                bundle.putInt("TYPE",0)
                readyGo(PeopleImgActivity::class.java, bundle)
            }
        }

    }

    /**
     * Returns the view at adapter position 0, or null when that item is not currently attached,
     * for example after it has been scrolled off screen.
     */
    fun  getFirstItemView():View? {
        return requireView().findViewById<RecyclerView>(R.id.rv_pic_list)?.layoutManager?.findViewByPosition(0)

    }
}
