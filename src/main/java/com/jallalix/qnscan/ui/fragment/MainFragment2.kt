/*
 * Drives a home screen made of two fixed feature grids, a VIP badge and a tab pager whose tabs
 * come from the presenter's type list. A grid tap either opens a sample-style screen at once, or
 * stores a style key in mCurrentStyleType and opens the image picker. The picked image then passes
 * through onActivityResult, luban and uploadOss, which reads mCurrentStyleType again to choose the
 * next screen or to ask the presenter for an ID photo. The presenter answers through the HomeView
 * callbacks: they refill tabsData for the pager, or open a result screen with the path saved in
 * mOssImgUrl. The presenter is attached in initViewsAndEvents and detached in onDestroy.
 */
package com.jallalix.qnscan.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.dividerSpace
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jalbero.viplibs.Config
import com.jalbero.viplibs.view.RatioImageView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tbruyelle.rxpermissions.RxPermissions
import com.jallalix.qnscan.R
import com.jallalix.qnscan.common.AppConfig
import com.jallalix.qnscan.library.utils.nodoubleclick.AntiShake
import com.jallalix.qnscan.manager.UserManager
import com.jallalix.qnscan.mvp.model.HotStyleTypesBean
import com.jallalix.qnscan.mvp.model.HotStyleTypesListBean
import com.jallalix.qnscan.mvp.model.IDPhotoBean
import com.jallalix.qnscan.mvp.model.VideoBaseBean
import com.jallalix.qnscan.mvp.presenters.HomePresenter
import com.jallalix.qnscan.mvp.views.HomeView
import com.jallalix.qnscan.ui.activitys.ChangeIDPhotoActivity
import com.jallalix.qnscan.ui.activitys.CheckIDPhotoActivity
import com.jallalix.qnscan.ui.activitys.CutOutActivity
import com.jallalix.qnscan.ui.activitys.LoadingActivity
import com.jallalix.qnscan.ui.activitys.MultiBodySegActivity
import com.jallalix.qnscan.ui.activitys.PeopleImgActivity
import com.jallalix.qnscan.ui.activitys.SampleStyleActivity
import com.jallalix.qnscan.ui.activitys.VipActivity
import com.jallalix.qnscan.ui.adapter.HomeVideoPageAdapter
import com.jallalix.qnscan.ui.fragment.base.BaseFragment
import com.jallalix.qnscan.utils.FileUtils
import com.jallalix.qnscan.utils.GlideEngine
import java.io.File
import java.util.Locale
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Serves as the presenter's HomeView, as the click listener for the VIP icon and as the
 * pull-to-refresh listener.
 */
class MainFragment2 : BaseFragment(), HomeView,
    View.OnClickListener ,
    OnRefreshListener {
    /**
     * Built in initVp over the same tabsData instance, so new tabs reach the pager only by
     * clearing and refilling tabsData and then calling notifyDataSetChanged. It stays null until
     * initVp runs.
     */
    private var vpAdapter: HomeVideoPageAdapter? = null
    /**
     * Order is meaningful: the first grid's onClick switches on modelPosition 0 to 3, so
     * reordering these maps changes what each cell does. Only an entry with a "tips" key gets the
     * swinging badge.
     */
    val horizontalData = listOf(
        mapOf(
            "name" to "证件照",
            "icon" to R.drawable.f_zjz_s
        ),
        mapOf(
            "name" to "多人合照",
            "icon" to R.drawable.f_hy_s
        ),
        mapOf(
            "name" to "黑白照片上色",
            "icon" to R.drawable.f_sse_s,
            "tips" to "火爆"
        ),
        mapOf(
            "name" to "节日祝福",
            "icon" to R.drawable.f_zf_s
        )
    )

    /**
     * Same positional coupling as horizontalData, with the second grid's onClick. This grid's
     * onBind shows only the icon, so "name" is never displayed.
     */
    val tableData = listOf(
        mapOf(
            "name" to "人物抠像",
            "icon" to R.drawable.function_matting
        ),
        mapOf(
            "name" to "老照片修复",
            "icon" to R.drawable.function_oldphoto
        ),
        mapOf(
            "name" to "变老变年轻",
            "icon" to R.drawable.function_young
        ),
        mapOf(
            "name" to "漫画脸",
            "icon" to R.drawable.function_cotton
        )
    )

    /**
     * -1 until a non-empty type list arrives. getHomeV1TypesSuc then sets it to 0, and tab
     * selection sets it to the tab id. onRefresh uses it as an index into the adapter's fragments.
     */
    private var mSelectTabIndex = -1
    /**
     * Shared by reference with vpAdapter, and read by the TabLayoutMediator callback for each tab
     * title, so it must hold an entry for every page position.
     */
    private val tabsData: MutableList<HotStyleTypesBean> = ArrayList()
    /**
     * Set in uploadOss just before the presenter is called, so the createIDPhoto callbacks can
     * pass the same path on to the next screen.
     */
    private var mOssImgUrl : String? = null
    /**
     * Written when a grid cell is tapped and read later in onActivityResult and uploadOss, after
     * the picker returns. The grids set "idPhoto", "multiImg", "banner1" and "bodySeg".
     */
    var mCurrentStyleType = ""

    private val homePresenter: HomePresenter by lazy { HomePresenter() }
    private val userManager: UserManager by lazy { UserManager.getInstance() }

    /**
     * The presenter must be attached before onResume can call getHomeV1Types. The init steps use
     * view!!, so the layout must already be inflated.
     */
    override fun initViewsAndEvents() {
        homePresenter.attachView(this)
        initView()
        initListener()
        initVp()
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_main_first22
    }

    /**
     * Showing or hiding a fragment through a transaction does not fire onPause or onResume, so
     * they are called by hand here. This refreshes the VIP badge and reloads the tabs each time
     * the fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            onPause()
        } else {
            onResume()
        }
        super.onHiddenChanged(hidden)
    }

    override fun onDestroy() {
        super.onDestroy()
        homePresenter.detachView()
    }

    /**
     * The VIP icon is hidden for VIP users and shown otherwise. The tab list is fetched again on
     * every resume in which AppConfig.fragmentClickFlag is 0 and Config.userInfo is set.
     */
    override fun onResume() {
        super.onResume()
        if (userManager.vipFlag) {
            view!!.findViewById<ImageView>(R.id.iv_vip).visibility  = View.GONE
        } else {
            view!!.findViewById<ImageView>(R.id.iv_vip).visibility  = View.VISIBLE
        }

        if (AppConfig.fragmentClickFlag == 0 && Config.userInfo != null) {
            homePresenter.getHomeV1Types()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun getVedioTypesSuc(data: VideoBaseBean) {
    }

    override fun getVedioTypesFail() {
    }

    /**
     * A null error list becomes an empty ArrayList, so CheckIDPhotoActivity always receives a list
     * together with the image path.
     */
    override fun createIDPhotoFail(errList: List<String>?) {
        hideLoading()
        val bundle = Bundle()
        val list = ArrayList<String>()
        if (errList != null) list.addAll(errList)
        bundle.putString("image_path", mOssImgUrl)
        bundle.putStringArrayList("error_list", list)
        readyGo(CheckIDPhotoActivity::class.java, bundle)
    }

    /**
     * Passes the locally stored path together with the result, background colour and spec id from
     * the bean, and also the whole bean as a Serializable.
     */
    override fun createIDPhotoSuc(data: IDPhotoBean) {
        hideLoading()
        val bundle = Bundle()
        bundle.putString("image_oss_path", mOssImgUrl)
        bundle.putString("image_third_path", data.result)
        bundle.putString("image_photo_color", data.bkColor)
        bundle.putString("image_photo_inch", data.specID)
        bundle.putSerializable("data_bean", data)
        readyGo(ChangeIDPhotoActivity::class.java, bundle)
    }

    /**
     * tabsData is cleared and refilled in place. If the new list is empty, mSelectTabIndex keeps
     * its old value and the adapter is not notified. For a list of 3 types, the index becomes 0
     * and notifyDataSetChanged lets the attached TabLayoutMediator rebuild 3 tabs.
     */
    override fun getHomeV1TypesSuc(data: HotStyleTypesListBean) {
        tabsData.clear()
        tabsData.addAll(data.list)
        if (!tabsData.isEmpty()) {
            mSelectTabIndex = 0
            if (vpAdapter != null) {
                vpAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun getHomeV1TypesFail() {

    }

    /**
     * Reads ViewPager2's private RecyclerView and its private mTouchSlop by reflection and doubles
     * the slop, so a sideways drag must travel twice as far before a page swipe starts (for
     * example 8 px becomes 16 px). If either field cannot be found, the exception is swallowed and
     * the default slop stays.
     */
    private fun initView() {
        try {
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            //设置可获取私有属性
            recyclerViewField.setAccessible(true)
            //获取ViewPager2属性中的RecyclerView
            val recyclerview = recyclerViewField.get(view!!.findViewById<ViewPager2>(R.id.vp2)) as RecyclerView
            //获取recyclerview属性中的触摸滑动距离属性
            val touchSlop = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlop.setAccessible(true)
            //获取属性值
            val slop = touchSlop.get(recyclerview) as Int
            //将该值放大为原来的2倍
            touchSlop.set(recyclerview, slop * 2)
        } catch (e: Exception) {
        }

        view!!.findViewById<SmartRefreshLayout>(R.id.srlMainPage).setOnRefreshListener(this)
        // Four columns for four items gives one row. Models are assigned after setup, so binding
        // always reads from horizontalData.
        view!!.findViewById<RecyclerView>(R.id.horizontal_item).grid(4).setup {

            addType<Map<String, Any>>(R.layout.adapter_main_horizontal)
            onBind {
                val item = getModel<Map<String, Any?>>()
                findView<TextView>(R.id.name).text = "${item["name"]}"
                findView<RatioImageView>(R.id.bg).setImageResource(item["icon"] as Int)
                // The badge swings for 1500 ms per cycle and repeats without end on the tips view.
                if (item["tips"] != null) {
                    findView<RatioImageView>(R.id.tips).visibility = View.VISIBLE
                    YoYo.with(Techniques.Swing)
                        .duration(1500)
                        .repeat(YoYo.INFINITE)
                        .playOn(findView<View>(R.id.tips))
                }
            }

            // Positions 0, 1 and 3 store a style key and open the picker, and the result is
            // handled in onActivityResult. Position 2 opens SampleStyleActivity directly with
            // "image_color" and no picker.
            onClick(R.id.layout) {
                when (modelPosition) {
                    0 -> {
                        mCurrentStyleType = "idPhoto"
                        openAlbum()
                    }
                    1 -> {
                        mCurrentStyleType = "multiImg"
                        openAlbum()
                    }
                    2 -> {
                        val bundle = Bundle()
                        bundle.putString("STYLE_TYPE", "image_color")
                        readyGo(SampleStyleActivity::class.java, bundle)
                    }
                    3 -> {
                        mCurrentStyleType = "banner1"
                        openAlbum()
                    }
                }
            }

        }.models = horizontalData


        // Two columns with 8 dp gaps both across and down, which gives a 2x2 layout for the four
        // tableData entries.
        view!!.findViewById<RecyclerView>(R.id.table_item).grid(2)
            .dividerSpace(SizeUtils.dp2px(8f), DividerOrientation.HORIZONTAL)
            .dividerSpace(SizeUtils.dp2px(8f), DividerOrientation.VERTICAL)
            .setup {

            addType<Map<String, Any>>(R.layout.adapter_main_table)
            onBind {
                val item = getModel<Map<String, Any?>>()
                findView<RatioImageView>(R.id.bg).setImageResource(item["icon"] as Int)

            }

            // Position 0 stores "bodySeg" but opens CutOutActivity without the picker. The other
            // positions open SampleStyleActivity, each with its own STYLE_TYPE.
            onClick(R.id.layout) {
                when (modelPosition) {
                    0 -> {
                        mCurrentStyleType = "bodySeg"
                        readyGo(CutOutActivity::class.java)
                    }
                    1 -> {
                        val bundle = Bundle()
                        bundle.putString("STYLE_TYPE", "image_clarity")
                        readyGo(SampleStyleActivity::class.java, bundle)
                    }
                    2 -> {
                        val bundle = Bundle()
                        bundle.putString("STYLE_TYPE", "changeToYoung")
                        readyGo(SampleStyleActivity::class.java, bundle)
                    }
                    3 -> {
                        val bundle = Bundle()
                        bundle.putString("STYLE_TYPE", "cartoon")
                        readyGo(SampleStyleActivity::class.java, bundle)
                    }
                }
            }

        }.models = tableData

    }

    private fun initListener() {
        view!!.findViewById<ImageView>(R.id.iv_vip).setOnClickListener(this)
    }

    /**
     * When AntiShake.check returns true for this view id, the click ends without any action.
     */
    override fun onClick(v: View?) {
        if (AntiShake.check(v?.id)) {
            return
        }
        when (v?.id) {
            R.id.iv_vip -> {
                readyGo(VipActivity::class.java)
            }
        }
    }


    /**
     * isCamera defaults to true, and the calls in this fragment use that default, so camera and
     * storage permissions are requested together. The storage-only request is used only when
     * isCamera is false. RxPermissions emits true only if all requested permissions are granted.
     */
    private fun openAlbum(isCamera: Boolean = true) {
        val rxPermissions = RxPermissions(requireActivity())
        val storageRequest = rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        (if (isCamera) RxPermissions(requireActivity())
            .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE) else storageRequest)
            .subscribe {hasPermission ->
                if (hasPermission) {
                    val windowAnimationStyle = PictureWindowAnimationStyle()
                    windowAnimationStyle.ofAllAnimation(
                        com.luck.picture.lib.R.anim.picture_anim_up_in,
                        com.luck.picture.lib.R.anim.picture_anim_down_out
                    )
                    // Opens a single-selection image picker with compression on. The result comes
                    // back to this fragment's onActivityResult under PictureConfig.CHOOSE_REQUEST.
                    PictureSelector.create(this@MainFragment2)
                        .openGallery(PictureMimeType.ofImage()) //相册
                        .theme(R.style.picture_WeChat_style)
                        .isWeChatStyle(true) // 是否使用微信图片选择风格
                        .isCamera(isCamera)
                        .isZoomAnim(false) // 图片列表点击 缩放效果
                        .isEnableCrop(false)
                        .setPictureWindowAnimationStyle(windowAnimationStyle) // 自定义相册启动退出动画
                        .cutOutQuality(80) // 裁剪输出质量
                        .freeStyleCropEnabled(true) // 裁剪框是否可拖拽
                        .scaleEnabled(false)// 裁剪是否可放大缩小图片
                        .rotateEnabled(false) // 裁剪是否可旋转图片
                        .isDragFrame(false) // 是否可拖动裁剪框(固定)
                        .withAspectRatio(2, 4)
                        .isCompress(true)
                        .compressFocusAlpha(false)
                        .minimumCompressSize(200) // 小于200kb的图片不压缩
                        .compressQuality(60) // 图片压缩后输出质量
                        .synOrAsy(true) //同步true或异步false 压缩
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .selectionMode(PictureConfig.SINGLE) //多选 or 单选
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                } else {
                    // When any permission is denied, a dialog lists the missing permissions and
                    // the picker is not opened.
                    showMissingPermissionDialog("照相、存储")
                }
            }
    }


    /**
     * Uses the compressPath of the first selected item. Non-VIP users are sent to LoadingActivity
     * and the image goes no further. For "multiImg" the path goes straight to MultiBodySegActivity
     * without a second compression. Any exception here, including an empty result list, ends in
     * the toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            try {
                val result = PictureSelector.obtainMultipleResult(data)
                val imgPath = result[0].compressPath
                if (!UserManager.getInstance().vipFlag) {
                    readyGo(LoadingActivity::class.java)
                    return
                }
                if (mCurrentStyleType == "multiImg") {
                    val bundle = Bundle()
                    bundle.putString("image_path", imgPath)
                    readyGo(MultiBodySegActivity::class.java, bundle)
                } else if (mCurrentStyleType == "bodySeg") {
                    luban(imgPath, "bodySeg")
                } else if (imgPath != null) {
                    luban(imgPath, "bodySeg")
                }
            } catch (e: Exception) {
                showToast("图片异常，请重新上传")
            }
        }
    }

    /**
     * A second compression pass into the app cache directory. Files of 100 KB or less are left as
     * they are, and so are paths the filter rejects. For example, "a.GIF" becomes "a.gif" in lower
     * case and fails the filter, so it is not compressed. A successful result goes on to
     * uploadOss, and a null file stops the flow silently.
     */
    private fun luban(cutPath: String, type: String) {
        val cacheDirectory = FileUtils.getCacheDirectory(requireContext())
        Luban.with(requireContext())
            .load(cutPath)
            .ignoreBy(100)
            .setTargetDir(cacheDirectory.path)
            .filter {
                !TextUtils.isEmpty(it) && !it.lowercase(Locale.ROOT)
                    .endsWith(".gif")
            }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {

                }

                override fun onSuccess(file: File?) {
                    if (file != null) {
                        uploadOss(file.path, type)
                    }
                }

                // On failure the loading indicator is cleared and the user is told; no screen is
                // opened.
                override fun onError(e: Throwable?) {
                    hideLoading()
                    showToast("图片异常，请重新上传")
                }
            }).launch()
    }

    /**
     * Shows the loading dialog, then posts to the UI thread, where the path is stored in
     * mOssImgUrl and the next step is chosen from mCurrentStyleType. Only "idPhoto" calls the
     * presenter, and its createIDPhoto callbacks hide the loading dialog and navigate. The banner
     * keys open PeopleImgActivity with fixed PICID, TYPE and TYPE_ID extras.
     */
    private fun uploadOss(imgPath: String, type: String) {
        showLoading("加载中...")
        activity?.runOnUiThread {
            if (TextUtils.isEmpty(imgPath)) {
                showToast("图片异常，请重新添加")
            } else {
                hideLoading()
                mOssImgUrl = imgPath
                if (mCurrentStyleType == "idPhoto") {
                    homePresenter.createIDPhoto(imgPath, "1", "blue")
                } else if (mCurrentStyleType == "bodySeg") {
                    val bundle = Bundle()
                    bundle.putString("image_path", mOssImgUrl)
                    readyGo(PeopleImgActivity::class.java, bundle)
                } else if (mCurrentStyleType == "banner1") {
                    val bundle = Bundle()
                    bundle.putString("image_path", mOssImgUrl)
                    bundle.putInt("PICID", 5314)
                    bundle.putInt("TYPE", 0)
                    bundle.putInt("TYPE_ID", 53)
                    readyGo(PeopleImgActivity::class.java, bundle)
                } else if (mCurrentStyleType ==  "banner2") {
                    val bundle = Bundle()
                    bundle.putString("image_path", mOssImgUrl)
                    bundle.putInt("PICID", 5342)
                    bundle.putInt("TYPE", 0)
                    bundle.putInt("TYPE_ID", 57)
                    readyGo(PeopleImgActivity::class.java, bundle)
                } else if (mCurrentStyleType ==  "banner3") {
                    val bundle = Bundle()
                    bundle.putString("image_path", mOssImgUrl)
                    bundle.putInt("PICID", 5326)
                    bundle.putInt("TYPE", 0)
                    bundle.putInt("TYPE_ID", 55)
                    readyGo(PeopleImgActivity::class.java, bundle)
                }
            }
        }
    }

    /**
     * The adapter holds tabsData and this fragment. The mediator creates one tab per page, sets
     * tab.id to the page position so onTabSelected can record the index, and builds each label
     * with getTabView. An offscreen limit of 100 keeps up to 100 pages on each side of the current
     * one alive.
     */
    private fun initVp() {
        vpAdapter = HomeVideoPageAdapter(tabsData, this)
        view!!.findViewById<ViewPager2>(R.id.vp2).setAdapter(vpAdapter)
        TabLayoutMediator(
            view!!.findViewById<TabLayout>(R.id.tablayout),
            view!!.findViewById<ViewPager2>(R.id.vp2)
        ) { tab, position ->
            tab.id = position
            tab.customView = getTabView(tabsData[position].title)
        }.attach()
        // Selection restyles the old and new tabs through updateTab and records the new tab's id
        // as mSelectTabIndex. Reselecting a tab does nothing.
        view!!.findViewById<TabLayout>(R.id.tablayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    updateTab(tab, true)
                    mSelectTabIndex = tab!!.id
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    updateTab(tab, false)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            })
        view!!.findViewById<ViewPager2>(R.id.vp2).setOffscreenPageLimit(100)
    }

    /**
     * Only tabs that have a custom view are restyled. A selected tab gets white text on the purple
     * shape, and an unselected tab gets #FF666666 text on the unselected shape.
     */
    private fun updateTab(tab: TabLayout.Tab?, isSelected: Boolean) {
        if (tab != null && tab.customView != null) {
            val tvTab = tab.customView!!.findViewById<TextView>(R.id.item_tv)
            if (isSelected) {
                tvTab.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                tvTab.setBackgroundResource(R.drawable.vip_shape_purple)
            } else {
                tvTab.setTextColor(ColorUtils.string2Int("#FF666666"))
                tvTab.setBackgroundResource(R.drawable.shape_bg_home_unselected)
            }
        }
    }

    /**
     * Inflated with no parent, so the root layout params are dropped and TabLayout applies its own
     * when the view is set as the tab's custom view.
     */
    private fun getTabView(name: String?): View {
        val tabView = LayoutInflater.from(requireContext()).inflate(R.layout.item_video_tab, null)
        val tvTab = tabView.findViewById<TextView>(R.id.item_tv)
        tvTab.text = name
        return tabView
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

        // Refresh is forwarded to the selected tab's page, which is assumed to be a
        // PicContentFragment, when fragments exist. finishRefresh is called either way.
        if (vpAdapter != null && !vpAdapter!!.fragments.isEmpty()) {
            // mSelectTabIndex holds the selected tab's id, which the mediator set to that tab's
            // page position.
            val itemFragment = vpAdapter!!.fragments[mSelectTabIndex]
            (itemFragment as PicContentFragment).onRefresh()
        }
        refreshLayout.finishRefresh()
    }

}
