package com.jallalix.qnscan.ui.fragment

import android.content.Intent
import com.alibaba.fastjson.JSONObject
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.jalbero.viplibs.loginNewDevice
import com.jalbero.viplibs.row
import com.jallalix.qnscan.AppRunner
import com.jallalix.qnscan.R
import com.jallalix.qnscan.catalogueGroups
import com.jallalix.qnscan.drag
import com.jallalix.qnscan.grantAlbumPermissions
import com.jallalix.qnscan.mvp.model.HotStyleBean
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
    private val groups = catalogueGroups()
    private lateinit var home: MainFragment2

    private fun names(group: Int) = groups[group].getJSONArray("styles").map { (it as JSONObject).getString("name") }

    private fun RecyclerView.names() = (adapter as HotStyleAdapter).dataList.map { it.name }

    private fun openHome(): TabLayout {
        runner.loginNewDevice()
        val main = runner.start(Intent(runner.app, MainActivity::class.java)) as MainActivity
        home = main.supportFragmentManager.fragments.filterIsInstance<MainFragment2>().single()
        return home.requireView().findViewById(R.id.tablayout)
    }

    /** The grid of the tab on screen, once it shows the styles of [group]. */
    private fun gridOf(group: Int): RecyclerView {
        fun shown() = home.childFragmentManager.fragments.filterIsInstance<PicContentFragment>()
            .firstOrNull { it.isResumed }?.view?.findViewById<RecyclerView>(R.id.rv_pic_list)
        runner.settle(20.0) { shown()?.adapter?.let { shown()!!.names() == names(group) } == true }
        return shown()!!.also { assertEquals(names(group), it.names()) }
    }

    @Test
    fun tabsAreTheGroupsAndTheFirstStyleOpensTheCarousel() {
        val tabs = openHome()
        val grid = gridOf(0)
        assertEquals(groups.map { it.getString("title") },
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.item_tv).text.toString() })
        grid.row(0).performClick()
        runner.settle(5.0) { runner.top is HomeTintActivity }
        val styles = runner.top.intent.getParcelableArrayListExtra<HotStyleBean>("HOT_STYLE_DATA")!!
        assertEquals(names(0), styles.map { it.name })
    }

    @Test
    fun pullDownReloadsTheGridAndPullUpAsksForTheNextPage() {
        openHome()
        val grid = gridOf(0)
        val updates = mutableListOf<String>()
        grid.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { updates += "reload" }
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { updates += "next page" }
        })
        home.requireView().findViewById<View>(R.id.srlMainPage).drag(0f, 400f)
        runner.settle(10.0) { updates.isNotEmpty() }
        (grid.parent as View).drag(0f, -400f)
        runner.settle(10.0) { updates.size > 1 }
        assertEquals(listOf("reload", "next page"), updates)
        assertEquals(names(0), grid.names()) // the next page is empty: nothing repeats
    }
}
