/*
 * Loads the plan list from the server into Config.vipList, builds the paywall widget in a bare
 * activity and taps through it. A new user sees four plans with the trial chosen first, the WeChat
 * option hidden and Alipay selected, and subscribing ends in an unpaid toast. Choosing the plan at
 * position 1 shows the WeChat option, and paying with it ends in another unpaid toast. Both tests
 * then refresh the user from the server and check that it is still not a VIP.
 */
package com.jalbero.viplibs.view

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.jalbero.viplibs.Config
import com.jalbero.viplibs.R
import com.jalbero.viplibs.impl.WebListener
import com.jalbero.viplibs.loginNewDevice
import com.jalbero.viplibs.refreshUser
import com.jalbero.viplibs.utils.UserUtils
import com.jalbero.viplibs.waitToast
import com.jalbero.viplibs.waitUntil
import com.jallalix.qnscan.AppRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config as RoboConfig

/** The paywall widget (VipView) as VipActivity fills it: plans with the trial first; payments answer unpaid. */
@RunWith(RobolectricTestRunner::class)
@RoboConfig(qualifiers = "w360dp-h800dp")
class VipPurchaseTest {
    private val runner = AppRunner()

    /**
     * The wait on onResponse comes before vipList is set, so the view receives a filled
     * Config.vipList; onError leaves loaded false, so a failed load does not end the wait early.
     */
    private fun paywall(): VipView {
        runner.loginNewDevice()
        var loaded = false
        UserUtils.getVipList(runner.app, object : WebListener {
            override fun onPretreatment() {}
            override fun onError(msg: String) {}
            override fun onResponse() { loaded = true }
        })
        waitUntil { loaded }
        val host = runner.start(Intent(runner.app, FragmentActivity::class.java))
        val view = VipView(host)
        host.setContentView(view)
        view.vipList = Config.vipList
        runner.settle(0.5)
        return view
    }

    @Test
    fun trialIsOfferedFirstAndAlipayAnswersUnpaid() {
        val view = paywall()
        // A new user gets the trial of the yearly plan first, paid by Alipay only.
        assertEquals(4, view.adapter.itemCount)
        assertTrue(view.vipBean!!.name.contains("试用"))
        assertEquals(View.GONE, view.wxpay.visibility)
        assertTrue(view.alipay.isSelected)

        view.subscription.performClick()
        assertTrue(runner.waitToast("支付未完成"))
        assertFalse(runner.refreshUser().isVip)
    }

    @Test
    fun weChatPaymentOfAPlanAnswersUnpaid() {
        val view = paywall()
        val plan = view.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView
        plan.findViewById<View>(R.id.layout).performClick()
        assertEquals("年度会员", view.vipBean!!.name)
        assertEquals(View.VISIBLE, view.wxpay.visibility)

        view.wxpay.performClick()
        view.subscription.performClick()
        assertTrue(runner.waitToast("支付关闭!"))
        assertFalse(runner.refreshUser().isVip)
    }
}
