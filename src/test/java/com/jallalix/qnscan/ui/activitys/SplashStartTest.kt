/*
 * Tests the launcher start as a new device would see it. launchNewDevice gives the device a random
 * ANDROID_ID and clears the cached user, so each launch logs in afresh. The tips views are found
 * in the splash window's decor view. Accepting the tips must lead through MainActivity to
 * VipActivity, cancelling finishes the app, and the tips' links open WebViewActivity. Setting the
 * show_gran_permission_tips flag to false first makes later starts skip the tips, including a
 * start whose stored token the server rejects.
 */
package com.jallalix.qnscan.ui.activitys

import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.jalbero.base.utils.LYConfigUtils
import com.jalbero.viplibs.Config
import com.jalbero.viplibs.ui.WebViewActivity
import com.jalbero.viplibs.waitToast
import com.jallalix.qnscan.AppRunner
import com.jallalix.qnscan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** Job 1: the launcher's splash, its first-run tips dialog, the device login and the way on to the main screen. */
@RunWith(RobolectricTestRunner::class)
class SplashStartTest {
    private val runner = AppRunner()

    private fun launchNewDevice(): SplashActivity {
        Settings.Secure.putString(runner.app.contentResolver, Settings.Secure.ANDROID_ID, UUID.randomUUID().toString())
        Config.userInfo = null
        // launch starts the app's launcher activity, which must be SplashActivity for the cast to
        // hold.
        return runner.launch() as SplashActivity
    }

    /**
     * Searches the splash window's decor view; null means the tips views are not there.
     */
    private fun SplashActivity.tips(id: Int): View? = window.decorView.findViewById(id)

    @Test
    fun okOnTheTipsLogsInAndOpensMainWithThePaywallOnTop() {
        val splash = launchNewDevice()
        splash.tips(R.id.btn_ok)!!.performClick()
        runner.settle(30.0) { runner.shown.any { it.get() is VipActivity } }
        // The shown list must be exactly these three activities in this order, so no other screen
        // may appear on the way.
        assertEquals(listOf(SplashActivity::class.java, MainActivity::class.java, VipActivity::class.java),
            runner.shown.map { it.get().javaClass })
        assertTrue(splash.isFinishing)
        // The login made a user who is not VIP.
        assertFalse(Config.userInfo!!.isVip)
    }

    @Test
    fun cancelOnTheTipsClosesTheApp() {
        val splash = launchNewDevice()
        splash.tips(R.id.btn_cancel)!!.performClick()
        assertTrue(runner.waitToast("如您同意可再次打开应用"))
        assertTrue(splash.isFinishing)
        // No further activity may have been started after cancelling.
        assertNull(shadowOf(runner.app).nextStartedActivity)
    }

    @Test
    fun theTipsLinksOpenTheAgreementAndThePrivacyPages() {
        val text = launchNewDevice().tips(R.id.tv_content_1) as TextView
        val links = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // Each link is clicked in turn and the url extra of the WebViewActivity it opened is
        // collected; the spans must come in the order agreement, then privacy.
        val opened = links.map { link ->
            val before = runner.shown.size
            link.onClick(text)
            // Waiting for the shown count to grow ties each URL to the page opened by its own
            // link.
            runner.settle(3.0) { runner.shown.size > before }
            (runner.shown.last().get() as WebViewActivity).intent.getStringExtra("url")
        }
        assertEquals(listOf(Config.agreementUrl, Config.privacyUrl), opened)
        assertTrue(opened.all { it!!.startsWith("http") })
    }

    @Test
    fun laterStartsSkipTheTips() {
        LYConfigUtils.setBoolean(runner.app, "show_gran_permission_tips", false)
        val splash = launchNewDevice()
        assertNull(splash.tips(R.id.btn_ok))
        runner.settle(30.0) { runner.shown.any { it.get() is MainActivity } }
        assertTrue(runner.shown.any { it.get() is MainActivity })
    }

    @Test
    fun aFailedUserLoadStillGoesOnToMain() {
        LYConfigUtils.setBoolean(runner.app, "show_gran_permission_tips", false)
        // A token the server does not recognise makes the user load fail; the start must still
        // reach MainActivity.
        LYConfigUtils.setString(runner.app, "token", "token-the-server-no-longer-knows")
        launchNewDevice()
        runner.settle(30.0) { runner.shown.any { it.get() is MainActivity } }
        assertTrue(runner.shown.any { it.get() is MainActivity })
    }
}
