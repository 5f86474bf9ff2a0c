/*
 * Hosts MyFragment in a bare FragmentActivity after a new login and checks what the mine tab
 * shows: the user's name, the VIP button text for a non-member and five list rows. It then clicks
 * each row in turn. Row 0 opens BindWechatDialog, row 1 opens a TipsDialog titled with the contact
 * string, and rows 2 to 4 start AboutActivity, OrderActivity and SuggestActivity. Each dialog is
 * dismissed and each started screen is finished before the next click, so latestDialog and
 * runner.top point at what the latest click opened.
 */
package com.jalbero.viplibs.ui

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.jalbero.viplibs.R
import com.jalbero.viplibs.dialog.BindWechatDialog
import com.jalbero.viplibs.dialog.TipsDialog
import com.jalbero.viplibs.latestDialog
import com.jalbero.viplibs.loginNewDevice
import com.jalbero.viplibs.row
import com.jallalix.qnscan.AppRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The mine tab (MyFragment, hosted as MainActivity hosts it): the user's state and the five rows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class MineTabTest {
    private val runner = AppRunner()

    @Test
    fun showsTheUserAndEachRowOpensWhatItNames() {
        val user = runner.loginNewDevice()
        val host = runner.start(Intent(runner.app, FragmentActivity::class.java)) as FragmentActivity
        // commitNow runs the transaction synchronously, so the fragment's views are in the
        // activity before the settle and the lookups below.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MyFragment()).commitNow()
        runner.settle(1.0)

        assertEquals(user.user_name, host.findViewById<TextView>(R.id.me_tv_name).text.toString())
        assertEquals("立即开通", host.findViewById<TextView>(R.id.me_tv_vip_function).text.toString())
        val list = host.findViewById<RecyclerView>(R.id.me_recycleview)
        assertEquals(5, list.adapter!!.itemCount)
        assertEquals("点击绑定", list.row(0).findViewById<TextView>(R.id.item_me_function_tv_value).text.toString())

        list.row(0).performClick()
        assertTrue(latestDialog() is BindWechatDialog)
        latestDialog()!!.dismiss()

        list.row(1).performClick()
        val contact = latestDialog()
        assertTrue(contact is TipsDialog)
        assertEquals(host.getString(R.string.vip_connect_method), contact!!.findViewById<TextView>(R.id.tv_title).text.toString())
        contact.dismiss()

        // Each pair is a row position and the activity class that row should start, checked with
        // isInstance against the top activity.
        for ((position, screen) in listOf(2 to AboutActivity::class.java, 3 to OrderActivity::class.java, 4 to SuggestActivity::class.java)) {
            list.row(position).performClick()
            runner.settle(5.0) { screen.isInstance(runner.top) }
            assertTrue("row $position opens ${screen.simpleName}", screen.isInstance(runner.top))
            runner.top.finish()
        }
    }
}
