/*
 * Checks the home screen built from the style groups that catalogueGroups() describes. It covers
 * tab titles, each tab's grid of style names, and the carousel opened from a style. It also checks
 * pull-down reload and pull-up paging, a refresh started before any tabs exist, a reordered group
 * list, and hiding the loading dialog after the fragment is removed. openHome must run first in
 * each test that uses the home field, since it logs in, starts MainActivity and stores its only
 * MainFragment2. gridOf then finds the grid of the resumed PicContentFragment and waits until it
 * lists one group's names.
 */
package com.jallalix.qnscan.ui.fragment

import android.content.Intent
import com.alibaba.fastjson.JSONObject
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.jalbero.viplibs.Config
import com.jalbero.viplibs.latestDialog
import com.jalbero.viplibs.loginNewDevice
import com.jalbero.viplibs.row
import com.jallalix.qnscan.AppRunner
import com.jallalix.qnscan.R
import com.jallalix.qnscan.catalogueGroups
import com.jallalix.qnscan.drag
import com.jallalix.qnscan.grantAlbumPermissions
import com.jallalix.qnscan.mvp.model.HotStyleBean
import com.jallalix.qnscan.mvp.model.HotStyleListBean
import com.jallalix.qnscan.mvp.model.HotStyleTypesBean
import com.jallalix.qnscan.mvp.model.HotStyleTypesListBean
import com.jallalix.qnscan.pickPhoto
import com.jallalix.qnscan.ui.activitys.HomeTintActivity
import com.jallalix.qnscan.ui.activitys.LoadingActivity
import com.jallalix.qnscan.ui.activitys.MainActivity
import com.jallalix.qnscan.ui.adapter.HotStyleAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 3: the home tabs come from the style groups, each with its grid of styles. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeCategoriesTest {
    private val runner = AppRunner()
    /**
     * Each group is a JSON object read for its title, id and styles array. names(group) is the
     * expected order of style names for one group.
     */
    private val groups = catalogueGroups()
    private lateinit var home: MainFragment2

    private fun names(group: Int) = groups[group].getJSONArray("styles").map { (it as JSONObject).getString("name") }

    private fun RecyclerView.names() = (adapter as HotStyleAdapter).dataList.map { it.name }

    private fun openHome(): TabLayout {
        runner.loginNewDevice()
        val main = runner.start(Intent(runner.app, MainActivity::class.java)) as MainActivity
        // single() fails if MainActivity hosts no MainFragment2 or more than one.
        home = main.supportFragmentManager.fragments.filterIsInstance<MainFragment2>().single()
        return home.requireView().findViewById(R.id.tablayout)
    }

    /** The grid of the tab on screen, once it shows the styles of [group]. */
    private fun gridOf(group: Int): RecyclerView {
        // Only a resumed PicContentFragment counts, so the grid found is the page on screen, not a
        // neighbour the pager keeps alive.
        fun shown() = home.childFragmentManager.fragments.filterIsInstance<PicContentFragment>()
            .firstOrNull { it.isResumed }?.view?.findViewById<RecyclerView>(R.id.rv_pic_list)
        // names() casts the adapter, so it is read only once an adapter is set. The grid counts as
        // ready only when it shows exactly the group's names in order, so an empty grid or another
        // group's grid keeps the wait going.
        runner.settle(20.0) { shown()?.adapter?.let { shown()!!.names() == names(group) } == true }
        // Asserting again makes a timed-out wait fail with a diff of the names.
        return shown()!!.also { assertEquals(names(group), it.names()) }
    }

    @Test
    fun tabsAreTheGroupsAndTheFirstStyleOpensTheCarousel() {
        val tabs = openHome()
        val grid = gridOf(0)
        // Titles are read from each tab's custom view, so the tabs must use a layout with item_tv.
        // The check covers both the count and the order of the tabs.
        assertEquals(groups.map { it.getString("title") },
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.item_tv).text.toString() })
        grid.row(0).performClick()
        runner.settle(5.0) { runner.top is HomeTintActivity }
        // The carousel receives the whole group, not only the tapped style, so its names equal all
        // of group 0's.
        val styles = runner.top.intent.getParcelableArrayListExtra<HotStyleBean>("HOT_STYLE_DATA")!!
        assertEquals(names(0), styles.map { it.name })
    }

    @Test
    fun pullDownReloadsTheGridAndPullUpAsksForTheNextPage() {
        openHome()
        val grid = gridOf(0)
        val updates = mutableListOf<String>()
        // A full notifyDataSetChanged is recorded as a reload, and an item-range insert as an
        // appended page. Other kinds of notice are not recorded.
        grid.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { updates += "reload" }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { updates += "next page" }
        })
        // A downward drag of 400 on the refresh layout is the pull-down. Dragging the grid's
        // parent upward by 400 is the pull-up.
        home.requireView().findViewById<View>(R.id.srlMainPage).drag(0f, 400f)
        runner.settle(10.0) { updates.isNotEmpty() }
        (grid.parent as View).drag(0f, -400f)
        // Waiting for a second label keeps the two gestures from overlapping.
        runner.settle(10.0) { updates.size > 1 }
        // Exactly one notice of each kind, in this order. A second reload or a duplicate insert
        // fails here.
        assertEquals(listOf("reload", "next page"), updates)
        assertEquals(names(0), grid.names()) // the next page is empty: nothing repeats
    }

    @Test
    fun pullDownBeforeTheTabsHaveLoadedStopsSpinning() {
        Config.userInfo = null // the log-in has not come through, so no tabs load
        val main = runner.start(Intent(runner.app, MainActivity::class.java))
        val refresh = main.findViewById<ViewGroup>(R.id.srlMainPage)
        refresh.drag(0f, 400f)
        runner.settle(3.0)
        // A translationY of 0 on the layout's first child means the pulled content has moved back.
        // A refresh left running would keep it offset.
        assertEquals(0f, refresh.getChildAt(0).translationY)
    }

    @Test
    fun aNextPageWithStylesIsInsertedAfterTheShownOnes() {
        openHome()
        val grid = gridOf(0)
        val page = home.childFragmentManager.fragments.filterIsInstance<PicContentFragment>().first { it.isResumed }
        val updates = mutableListOf<String>()
        grid.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { updates += "changed $positionStart+$itemCount" }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { updates += "inserted $positionStart+$itemCount" }
        })
        (grid.parent as View).drag(0f, -400f) // page 2, empty here
        // The notice for the empty page 2 is awaited first, so it lands before the page fed in
        // below, and updates.last() then belongs to the fed page.
        runner.settle(10.0) { updates.isNotEmpty() }
        val next = listOf(HotStyleBean(imageUrl = "https://sdk.materials.example/ai-material/image/5101/thumb.png", imageid = 9001, name = "x"),
            HotStyleBean(imageUrl = "https://sdk.materials.example/ai-material/image/5102/thumb.png", imageid = 9002, name = "y"))
        // Calling getHomePageImageListSuc directly delivers an answer for the next page as if the
        // request had returned it.
        page.getHomePageImageListSuc(HotStyleListBean(next, next)) // page 2 as a longer group has it
        // The two new styles must be inserted after those already shown. With 8 shown, the notice
        // must read "inserted 8+2", a range insert at the end rather than a reload or a change.
        assertEquals("inserted ${names(0).size}+2", updates.last())
    }

    @Test
    fun aGroupThatComesBackAtAnotherPlaceGetsItsOwnPage() {
        openHome()
        gridOf(0)
        val types = groups.map { HotStyleTypesBean(title = it.getString("title"), id = it.getIntValue("id")) }
        // The tabs first arrive without group 0, then again with group 0 at index 1 behind group
        // 1. Page 1 must then show group 0's styles, so a page still tied to its old position
        // fails.
        home.getHomeV1TypesSuc(HotStyleTypesListBean(types.drop(1)))
        runner.settle(2.0)
        home.getHomeV1TypesSuc(HotStyleTypesListBean(listOf(types[1], types[0]) + types.drop(2)))
        runner.settle(2.0)
        home.requireView().findViewById<ViewPager2>(R.id.vp2).currentItem = 1
        // gridOf is the assertion here: it fails unless the shown grid lists group 0's names.
        gridOf(0)
    }

    @Test
    fun loadingShownByTheHomeIsHiddenAfterTheHomeIsDetached() {
        openHome()
        home.showLoading("加载中...")
        val dialog = latestDialog()!!
        // commitNow removes the fragment at once, so hideLoading runs on a fragment that is
        // already detached from its activity.
        home.parentFragmentManager.beginTransaction().remove(home).commitNow()
        home.hideLoading()
        assertFalse(dialog.isShowing)
    }
}
