/*
 * Tests the two hot-style pickers for a VIP user: HomeTintActivity's horizontal ViewPager2 and
 * UnlockStyleActivity's vertical list. Both screens are opened directly, with the first catalogue
 * group's styles passed as HOT_STYLE_DATA. Each test swipes to a style, taps it, and checks
 * through editorGets that the photo picked next reaches PeopleImgActivity with that style's
 * imageid and a real file. The @Before steps log in, buy a paid order, refresh the user and grant
 * album access, all before any screen opens.
 */
package com.jallalix.qnscan.ui.activitys

import android.content.Intent
import com.alibaba.fastjson.JSONObject
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.jalbero.viplibs.buyPaidOrder
import com.jalbero.viplibs.loginNewDevice
import com.jalbero.viplibs.refreshUser
import com.jallalix.qnscan.AppRunner
import com.jallalix.qnscan.R
import com.jallalix.qnscan.catalogueGroups
import com.jallalix.qnscan.drag
import com.jallalix.qnscan.grantAlbumPermissions
import com.jallalix.qnscan.mvp.model.HotStyleBean
import com.jallalix.qnscan.pickPhoto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Job 13: a VIP user swipes to a hot style, picks a photo and goes on to the editor with that style. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HotStyleCarouselTest {
    private val runner = AppRunner()

    /** The first group's styles, as the home grid hands them over (HOT_STYLE_DATA). */
    private val styles = catalogueGroups()[0].getJSONArray("styles").map { it as JSONObject }.map {
        val id = it.getIntValue("imageid")
        val url = "https://sdk.materials.example/ai-material/image/$id/"
        HotStyleBean(url + "effect.png", url + "thumb.png", url + "top.png", id, it.getBoolean("lock"), it.getString("name"))
    }

    /**
     * CURRENT_INDEX 0 starts on the first style; CURRENT_PAGE tells the screen which catalogue
     * page is already loaded, which decides what it loads next.
     */
    private fun open(screen: Class<*>, page: Int) = runner.start(Intent(runner.app, screen)
        .putParcelableArrayListExtra("HOT_STYLE_DATA", ArrayList(styles)).putExtra("CURRENT_INDEX", 0).putExtra("CURRENT_PAGE", page))

    private fun editorGets(style: HotStyleBean) {
        runner.pickPhoto()
        runner.settle(10.0) { runner.top is PeopleImgActivity }
        val editor = runner.top.intent
        // getIntExtra falls back to 0, so a missing PICID fails this check for any style whose
        // imageid is not 0.
        assertEquals(style.imageid, editor.getIntExtra("PICID", 0))
        // !! fails the test at once if image_path was not passed.
        assertTrue(File(editor.getStringExtra("image_path")!!).isFile)
    }

    @Before
    fun vipUser() {
        runner.loginNewDevice()
        runner.buyPaidOrder()
        runner.refreshUser()
        runner.grantAlbumPermissions()
    }

    @Test
    fun carouselPageTapTakesThatStyle() {
        val carousel = open(HomeTintActivity::class.java, 1)
        val pager = carousel.findViewById<ViewPager2>(R.id.vp2)
        // Dragging left by 60% of the width is more than half a page, so the pager should snap
        // forward to item 1.
        pager.drag(-pager.width * 0.6f, 0f)
        // Waiting for SCROLL_STATE_IDLE as well as currentItem keeps the tap below from landing
        // while the page is still moving.
        runner.settle(3.0) { pager.currentItem == 1 && pager.scrollState == ViewPager2.SCROLL_STATE_IDLE }
        assertEquals(styles[1].name, carousel.findViewById<TextView>(R.id.tv_title).text)
        (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<View>(R.id.item_iv).performClick()
        editorGets(styles[1])
        assertEquals(1, runner.top.intent.getIntExtra("TYPE_ID", 0))
    }

    /** UnlockStyleActivity: nothing loaded past the handed-over styles yet (page 0), so its end loads page 1. */
    @Test
    fun unlockPagerLoadsMoreAtItsEndAndUnlocksTheStyleOnScreen() {
        val unlock = open(UnlockStyleActivity::class.java, 0)
        val pages = unlock.findViewById<RecyclerView>(R.id.recyclerView)
        // One upward swipe per step: from style 0, size - 1 swipes reach the last handed-over
        // style, e.g. 3 styles take 2 swipes.
        repeat(styles.size - 1) {
            pages.drag(0f, -pages.height * 0.6f)
            runner.settle(1.0)
        }
        assertEquals(styles.last().name, unlock.findViewById<TextView>(R.id.tv_title).text)
        // Reaching the end loads page 1; the wait ends once the adapter holds more items than the
        // handed-over styles.
        runner.settle(20.0) { pages.adapter!!.itemCount > styles.size }
        // The expected count is the handed-over styles plus every style of every catalogue group,
        // so the first group's styles are counted twice.
        assertEquals(styles.size + catalogueGroups().sumOf { it.getJSONArray("styles").size }, pages.adapter!!.itemCount)
        // Position size - 1 is still the last handed-over style, because the loaded styles are
        // appended after it.
        pages.findViewHolderForAdapterPosition(styles.size - 1)!!.itemView.findViewById<View>(R.id.btn_unlock).performClick()
        editorGets(styles.last())
    }
}
