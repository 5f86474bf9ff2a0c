/*
 * Tests VipActivity, the paywall, reached through the mine tab's banner or the goVip intent
 * action. paywall waits until the VipView has its plan list, so plan rows and buttons exist before
 * a test touches them. Dialogs here are views attached to the activity's decor view, and popup
 * finds them by type. PayTask.paid switches the payment result; it is reset after each test, so a
 * paid result does not carry over into the next test.
 */
package com.jallalix.qnscan.ui.activitys

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alipay.sdk.app.PayTask
import com.jalbero.viplibs.Config
import com.jalbero.viplibs.buyPaidOrder
import com.jalbero.viplibs.loginNewDevice
import com.jalbero.viplibs.refreshUser
import com.jalbero.viplibs.ui.MyFragment
import com.jalbero.viplibs.view.VipView
import com.jalbero.viplibs.waitToast
import com.jalbero.viplibs.waitUntil
import com.jallalix.qnscan.AppRunner
import com.jallalix.qnscan.R
import com.jallalix.qnscan.ui.dialog.InputVipCodeDialog
import com.jallalix.qnscan.ui.dialog.VipInterceptSrcDialog2
import com.jallalix.qnscan.ui.dialog.VipSuccessDialog
import com.vip.search.SearchLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RoboConfig
import stubs.server.StubServers

/** Job 15, the paywall VipActivity, reached by the goVip action (the mine tab's banner, the splash for a non-VIP user). */
@RunWith(RobolectricTestRunner::class)
@RoboConfig(qualifiers = "w360dp-h800dp")
class VipPaywallTest {
    private val runner = AppRunner()

    @After
    fun unpaid() {
        PayTask.paid = false
    }

    private fun paywall(): VipActivity {
        // A VIP screen on top is not enough; the wait ends only once vipList has entries.
        runner.settle(5.0) { (runner.top as? VipActivity)?.findViewById<VipView>(R.id.container)?.vipList?.isNotEmpty() == true }
        return runner.top as VipActivity
    }

    private fun goVip(): VipActivity {
        // An intent carrying just the goVip action is resolved to the paywall, the same way the
        // app reaches it.
        runner.start(Intent("goVip"))
        return paywall()
    }

    private inline fun <reified T : View> Activity.popup(): T? =
        (window.decorView as ViewGroup).let { d -> (0 until d.childCount).map { d.getChildAt(it) }.filterIsInstance<T>().lastOrNull() }

    @Test
    fun bannerOpensPaywallPaymentStaysUnpaidAndLeavingAsksToStay() {
        runner.loginNewDevice()
        val host = runner.start(Intent(runner.app, FragmentActivity::class.java)) as FragmentActivity
        // MyFragment is hosted in a plain FragmentActivity, so its banner can be tapped without
        // the main screen around it.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MyFragment()).commitNow()
        host.findViewById<View>(com.jalbero.viplibs.R.id.me_layout_open).performClick()
        val vip = paywall()
        val plans = vip.findViewById<VipView>(R.id.container)
        // The first plan's name is checked against the expected title of the first offer.
        assertEquals("1小时试用", plans.vipList[0].name)

        // With PayTask.paid false the payment does not complete: a toast says so, and a refreshed
        // user is still not VIP.
        plans.subscription.performClick()
        assertTrue(runner.waitToast("支付未完成"))
        assertFalse(runner.refreshUser().isVip)

        // Closing while not VIP opens the retention dialog instead of finishing; cancelling in
        // that dialog then finishes the paywall.
        vip.findViewById<View>(R.id.close).performClick()
        val stay = vip.popup<VipInterceptSrcDialog2>()!!
        assertEquals("0.01元试用", stay.findViewById<TextView>(R.id.pay).text.toString())
        assertFalse(vip.isFinishing)
        stay.findViewById<View>(R.id.cancel).performClick()
        assertTrue(vip.isFinishing)
    }

    @Test
    fun payingFromTheRetentionDialogChecksTheOrderAndShowsSuccess() {
        runner.loginNewDevice()
        val vip = goVip()
        // Back opens the same retention dialog as the close button.
        vip.onBackPressed()
        val stay = vip.popup<VipInterceptSrcDialog2>()!!

        // The billing stand-in pays (test code only): Alipay answers paid, and the server has the order paid once the
        // app holds its id, one main-thread task at a time so that the app checks the order only after that.
        PayTask.paid = true
        stay.findViewById<View>(R.id.pay).performClick()
        val plans = vip.findViewById<VipView>(R.id.container)
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 20_000
        // Runs the main looper one task at a time, sleeping 10 ms when it is idle, until order_id
        // is set or 20 s have passed.
        while (plans.order_id.isEmpty() && System.currentTimeMillis() < end) if (looper.isIdle) Thread.sleep(10) else looper.runOneTask()
        StubServers.markPaid(plans.order_id)

        // The success dialog appears only after the order check finds the order paid.
        runner.settle(10.0) { vip.popup<VipSuccessDialog>() != null }
        val success = vip.popup<VipSuccessDialog>()!!
        assertTrue(Config.userInfo!!.isVip)
        // The dialog's text must contain the due time of the refreshed user, so it reflects the
        // server's answer.
        assertEquals("有效期 ${Config.userInfo!!.vipDueTime}", success.findViewById<TextView>(R.id.time).text.toString())
        // The paywall finishes on its own after success; waitUntil allows up to 5 s for that.
        waitUntil(5.0) { vip.isFinishing }
        assertTrue(vip.isFinishing)
    }

    @Test
    fun aVipUserLeavesWithoutTheRetentionDialog() {
        runner.loginNewDevice()
        // A paid order and a user refresh make the user VIP before the paywall opens.
        runner.buyPaidOrder()
        runner.refreshUser()
        val vip = goVip()
        // For a VIP user, close2 finishes at once and no retention dialog is attached.
        vip.findViewById<View>(R.id.close2).performClick()
        assertNull(vip.popup<VipInterceptSrcDialog2>())
        assertTrue(vip.isFinishing)
    }

    @Test
    fun eightQuickTapsOnTheBenefitsOpenTheCodeDialogWhichRejectsEmptyAndWrongCodes() {
        runner.loginNewDevice()
        val vip = goVip()
        val benefits = vip.findViewById<View>(R.id.iv_vip_benefits)
        // Taps are counted in a run: four taps, then a pause long enough to reset the count, then
        // seven more must not open the dialog, because the pause splits the 11 taps into runs of 4
        // and 7; only the eighth tap of an unbroken run opens it.
        repeat(4) { benefits.performClick() }
        Thread.sleep(2100) // a pause starts the count again
        repeat(7) { benefits.performClick() }
        assertNull(vip.popup<InputVipCodeDialog>())
        benefits.performClick()
        val dialog = vip.popup<InputVipCodeDialog>()!!

        dialog.findViewById<View>(R.id.confirm).performClick()
        assertTrue(runner.waitToast("请输入测试VIP编码"))
        // An empty code leaves the dialog attached (parent not null), so the user can try again.
        assertTrue(dialog.parent != null)

        dialog.findViewById<SearchLayout>(R.id.search).searchEdit.setText("1234")
        dialog.findViewById<View>(R.id.confirm).performClick()
        assertTrue(runner.waitToast("编码错误"))
        // A wrong code shows its toast and closes the dialog, and the user stays non-VIP.
        assertNull(vip.popup<InputVipCodeDialog>())
        assertFalse(runner.refreshUser().isVip)
    }
}
