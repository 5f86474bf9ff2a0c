/*
 * Walks the four rows of AboutActivity's list for a newly logged-in device on a fixed 360x800 dp
 * screen. After each tap it settles until the expected page or dialog is on top.
 */
package com.jalbero.viplibs.ui

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalbero.viplibs.Config
import org.robolectric.annotation.Config as RoboConfig
import com.jalbero.viplibs.R
import com.jalbero.viplibs.latestDialog
import com.jalbero.viplibs.loginNewDevice
import com.jalbero.viplibs.row
import com.jalbero.viplibs.update.UpdataDialog
import com.jallalix.qnscan.AppRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** About: agreement and privacy pages, the manual update check, the refund form. */
@RunWith(RobolectricTestRunner::class)
@RoboConfig(qualifiers = "w360dp-h800dp")
class AboutTest {
    private val runner = AppRunner()

    @Test
    fun rowsOpenPagesUpdateCheckAndRefundForm() {
        runner.loginNewDevice()
        val about = runner.start(Intent(runner.app, AboutActivity::class.java))
        // One second lets the list lay out, so row() can find its view holders.
        runner.settle(1.0)
        assertEquals(about.getString(R.string.vip_about_us), about.findViewById<TextView>(R.id.base_tv_title).text.toString())
        val list = about.findViewById<RecyclerView>(R.id.about_recycleview)
        assertEquals(4, list.adapter!!.itemCount)

        for ((position, url) in listOf(0 to Config.agreementUrl, 1 to Config.privacyUrl)) {
            list.row(position).performClick()
            // runner.top skips finishing activities, so finishing the page at the end of each pass
            // lets the next wait see the next page rather than this one.
            runner.settle(3.0) { runner.top is WebViewActivity }
            val page = runner.top as WebViewActivity
            assertEquals(url, page.intent.getStringExtra("url"))
            page.finish()
        }

        // The installed version is older than the server's, so the manual check offers the update.
        list.row(2).performClick()
        // The check goes to the update server and may take many seconds; the assert below fails if
        // no UpdataDialog has come within 20.
        runner.settle(20.0) { latestDialog() is UpdataDialog }
        assertTrue(latestDialog() is UpdataDialog)
        latestDialog()!!.dismiss()

        list.row(3).performClick()
        runner.settle(3.0) { runner.top is BackcashActivity }
        assertTrue(runner.top is BackcashActivity)
    }
}
