/*
 * Inflates each listed app layout under the app's base theme. For each id the screens, dialogs and
 * list items look up, it checks that the view is present and is an instance of the expected class,
 * and on failure it reports the layout name, the id name and the actual class. A few layouts get
 * extra checks: the style grid page inflates to a GridView, PicCompareView's parts carry
 * FrameLayout params, and the home tint page fills its ViewPager2. A second test opens each image
 * the Lottie asset names and checks that the camera loading drawable starts with a GIF header.
 */
package com.jallalix.qnscan

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieCompositionFactory
import com.google.android.material.tabs.TabLayout
import com.jalbero.viplibs.view.RatioImageView
import com.jalbero.viplibs.view.VipView
import com.jallalix.qnscan.ui.widgets.BgChooseView
import com.jallalix.qnscan.ui.widgets.CycleProgress
import com.jallalix.qnscan.ui.widgets.LoadingProgress
import com.jallalix.qnscan.ui.widgets.PhotoWrpView
import com.jallalix.qnscan.ui.widgets.PicCompareView
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.vip.search.SearchLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Every layout the app's screens, dialogs and list items inflate holds the views the code looks up, of the types it casts to. */
@RunWith(RobolectricTestRunner::class)
class AppLayoutsTest {
    /**
     * Short aliases for the classes most entries expect; View matches any view, so pairing an id
     * with v only checks that the id exists.
     */
    private val tv = TextView::class.java
    private val iv = ImageView::class.java
    private val rv = RecyclerView::class.java
    private val v = View::class.java
    /**
     * The title bar ids several screens share, spread into their entries with *title.
     */
    private val title = arrayOf(R.id.iv_left_icon to iv, R.id.tv_title to tv)

    /**
     * Maps each layout resource to pairs of a view id and the class that view must be an instance
     * of; a subclass also passes, because the check uses isInstance.
     */
    private val layouts = mapOf(
        R.layout.activity_splash to arrayOf(R.id.progressBar to CycleProgress::class.java,
            R.id.splash_container to ViewGroup::class.java, R.id.csj_splash_container to ViewGroup::class.java),
        R.layout.activity_loading to arrayOf(R.id.ivLoading to iv, R.id.mProgressBar to LoadingProgress::class.java),
        R.layout.activity_main to arrayOf(R.id.content_layout to FrameLayout::class.java, R.id.tab_iv_loan to iv,
            R.id.tab_iv_my to iv, R.id.tab_tv_loan to tv, R.id.tab_tv_my to tv, R.id.tab_rl_center to LinearLayout::class.java,
            R.id.tab_rl_loan to v, R.id.tab_rl_my to v),
        R.layout.fragment_main_first22 to arrayOf(R.id.iv_vip to iv, R.id.srlMainPage to SmartRefreshLayout::class.java,
            R.id.horizontal_item to rv, R.id.table_item to rv, R.id.tablayout to TabLayout::class.java, R.id.vp2 to ViewPager2::class.java),
        R.layout.adapter_main_horizontal to arrayOf(R.id.layout to v, R.id.name to tv,
            R.id.bg to RatioImageView::class.java, R.id.tips to RatioImageView::class.java),
        R.layout.adapter_main_table to arrayOf(R.id.layout to v, R.id.bg to RatioImageView::class.java),
        R.layout.item_video_tab to arrayOf(R.id.item_tv to tv),
        R.layout.fragment_pic_content to arrayOf(R.id.srlMainPage to SmartRefreshLayout::class.java, R.id.rv_pic_list to rv),
        R.layout.activity_cut_out to arrayOf(*title, R.id.previewView to androidx.camera.view.PreviewView::class.java,
            R.id.atv to tv, R.id.view to v, R.id.container to v, R.id.tv_album to tv, R.id.tv_switch_camera to tv, R.id.tv_take_photo to tv),
        R.layout.activity_people to arrayOf(*title, R.id.iv_right_text to tv, R.id.hot_container to ViewGroup::class.java,
            R.id.hot_root to v, R.id.rv_people to rv, R.id.rv_tab to rv, R.id.iv_bg to iv),
        R.layout.activity_prestyle to arrayOf(*title, R.id.iv_right_text to tv, R.id.hot_container to FrameLayout::class.java,
            R.id.sample_container to v, R.id.iv_bg to iv, R.id.iv_pre_view to PicCompareView::class.java, R.id.vp_grid to ViewPager::class.java),
        R.layout.activity_samplestyle to arrayOf(*title, R.id.iv_pre to RatioImageView::class.java, R.id.btnSample to tv,
            R.id.btnSample1 to v, R.id.tvStyleName to tv, R.id.tvStyleStr2 to tv),
        R.layout.activity_cartoon to arrayOf(*title, R.id.iv_right_text to tv, R.id.iv_bg to PicCompareView::class.java,
            R.id.iv_bg2 to PicCompareView::class.java, R.id.iv_cartoon_grid1 to v, R.id.iv_cartoon_grid2 to v,
            R.id.iv_cartoon_grid3 to v, R.id.iv_cartoon_grid4 to v, R.id.iv_cartoon_grid5 to v),
        R.layout.activity_multi_body_seg to arrayOf(*title, R.id.iv_right_text to tv, R.id.hot_container to FrameLayout::class.java,
            R.id.fl_body_root to FrameLayout::class.java, R.id.recy_choose to rv),
        R.layout.activity_savestyle to arrayOf(*title, R.id.iv_img to iv, R.id.tvSaveLeft to tv, R.id.tvSaveRight to tv),
        R.layout.activity_unlockstyle to arrayOf(*title, R.id.recyclerView to rv),
        R.layout.activity_change_id_photo to arrayOf(R.id.bgColorRv to rv, R.id.inchRv to rv,
            R.id.photoWrpView to PhotoWrpView::class.java, R.id.iv_back to iv, R.id.iv_next to iv),
        R.layout.activity_check_id_photo to arrayOf(R.id.btn_back to tv, R.id.tv_result_info to tv, R.id.img_check to iv),
        R.layout.activity_home_tint to arrayOf(*title, R.id.btn to Button::class.java, R.id.vp2 to ViewPager2::class.java,
            R.id.pageIndicatorView to com.rd.PageIndicatorView::class.java),
        R.layout.activity_vip2 to arrayOf(R.id.public_toolbar to v, R.id.close to iv, R.id.close2 to iv,
            R.id.container to VipView::class.java, R.id.iv_vip_benefits to RatioImageView::class.java),
        R.layout.dialog_permission_tips_2 to arrayOf(R.id.btn_cancel to v, R.id.btn_ok to v,
            R.id.dialog_welcome_tv_title to tv, R.id.tv_content_1 to tv),
        R.layout.dialog_input_vip_code to arrayOf(R.id.cancel to tv, R.id.confirm to tv,
            R.id.search to SearchLayout::class.java, R.id.delete to iv),
        R.layout.dialog_vip_intercept to arrayOf(R.id.cancel to tv, R.id.pay to tv, R.id.price to tv, R.id.pricee to tv,
            R.id.priceee to tv, R.id.tips to tv, R.id.timer to tv),
        R.layout.dialog_vip_intercept2 to arrayOf(R.id.cancel to tv, R.id.pay to tv),
        R.layout.dialog_vip_successful to arrayOf(R.id.time to tv),
        R.layout.dialog_single_share to arrayOf(R.id.llDialogShareWx to LinearLayout::class.java,
            R.id.llDialogShareQq to LinearLayout::class.java, R.id.tvDialogShareNext to tv, R.id.tvDialogShareTips to tv,
            R.id.item_iv_bg to iv, R.id.item_iv_qrcode to iv, R.id.item_iv_avatar to iv, R.id.item_tv_name to tv, R.id.item_tv_info to tv),
        R.layout.loadingdialog to arrayOf(R.id.loading_msg to tv),
        R.layout.item_bg_color to arrayOf(R.id.bcv to BgChooseView::class.java),
        R.layout.item_choose_add to arrayOf(R.id.item_img to iv, R.id.tv to tv),
        R.layout.item_choose_img to arrayOf(R.id.item_img to iv, R.id.item_close to iv, R.id.item_mask to v, R.id.tv to tv),
        R.layout.item_list_grid to arrayOf(R.id.item_grid_container to LinearLayoutCompat::class.java,
            R.id.ic_my_icon to iv, R.id.tv_my_title to tv),
        R.layout.layout_home_tint to arrayOf(R.id.item_iv to iv),
        R.layout.item_hot_style to arrayOf(R.id.riv_img to RoundedImageView::class.java, R.id.iv_img to iv,
            R.id.tv_title to tv, R.id.tv_hot_btn to tv),
        R.layout.item_inch to arrayOf(R.id.tv_inch to tv),
        R.layout.item_rv_people to arrayOf(R.id.iv_avatar to RoundedImageView::class.java, R.id.tv_title to tv,
            R.id.ll_people_root to LinearLayout::class.java),
        R.layout.item_rv_tab to arrayOf(R.id.tv_title to tv, R.id.line to iv),
        R.layout.item_pre_style to arrayOf(R.id.iv_img to RoundedImageView::class.java, R.id.tv_use_count to tv,
            R.id.tv_1 to tv, R.id.tv_change_style to tv, R.id.btn_unlock to Button::class.java),
    )

    @Test
    fun everyLayoutHoldsTheViewsTheCodeUses() {
        // Inflating under R.style.AppTheme_Base lets the attributes the layouts take from the
        // theme resolve as they would in the app.
        val ctx = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_Base)
        val inflater = LayoutInflater.from(ctx)
        for ((layout, views) in layouts) {
            // The entry name makes the failure message name the layout rather than a raw number.
            val name = ctx.resources.getResourceEntryName(layout)
            // With a FrameLayout given as root and attachToRoot false, the root's layout params
            // are built from its XML attributes, as an adapter or fragment inflates it, but the
            // view is not attached.
            val root = inflater.inflate(layout, FrameLayout(ctx), false)
            for ((id, type) in views) {
                // findViewById also checks the view it is called on, so an id placed on the root
                // view itself passes too.
                val view = root.findViewById<View>(id)
                // isInstance is false for null, so a missing id fails the same way as a wrong
                // type, and the message then shows null as the class.
                assertTrue("$name: ${ctx.resources.getResourceEntryName(id)} is ${view?.javaClass?.name}", type.isInstance(view))
            }
        }
        // the pager page is a GridView; the compare view's parts carry FrameLayout params for its offsets
        assertTrue(inflater.inflate(R.layout.item_pre_style_gv, FrameLayout(ctx), false) is GridView)
        // The ids are looked up right after construction, with no inflation step, so the view must
        // already hold these children at that point.
        val compare = PicCompareView(ctx)
        for (id in intArrayOf(R.id.line, R.id.tv, R.id.iv_icon)) {
            assertTrue(compare.findViewById<View>(id).layoutParams is FrameLayout.LayoutParams)
        }
        // a ViewPager2 page must fill the pager
        val page = inflater.inflate(R.layout.layout_home_tint, FrameLayout(ctx), false).layoutParams
        // ViewPager2 throws when a page's layout params are not MATCH_PARENT in both directions,
        // so this catches a page layout that would stop the pager from showing.
        assertTrue(page.width == ViewGroup.LayoutParams.MATCH_PARENT && page.height == ViewGroup.LayoutParams.MATCH_PARENT)
    }

    @Test
    fun assetsTheAdaptersAndLoadingScreenLoad() {
        // The plain application context is enough here, since opening assets and raw resources
        // needs no theme.
        val ctx = RuntimeEnvironment.getApplication()
        // the hot-style animation, with its image in the folder the adapters name
        val composition = LottieCompositionFactory.fromAssetSync(ctx, "guide_template_category.json").value!!
        // An empty images map would let the loop below pass without opening a single file.
        assertTrue(composition.images.isNotEmpty())
        // Each image is opened from the guild_template_category folder and closed at once; open
        // throws if the file is missing, which fails the test.
        for (image in composition.images.values) ctx.assets.open("guild_template_category/" + image.fileName).close()
        // Glide loads camera_loading asGif, which takes GIF data only
        val head = ctx.resources.openRawResource(R.drawable.camera_loading).use { it.readNBytes(4) }
        // By the GIF standard, a GIF file begins with either GIF87a or GIF89a, so its first four
        // bytes are GIF8 in ASCII; this checks that the resource is GIF data and not another image
        // format.
        assertTrue(String(head) == "GIF8")
    }
}
