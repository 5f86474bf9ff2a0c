/*
 * Creates WXEntryActivity, calls onResp with a SendAuth answer, and collects the "code" extra of
 * every "WX_ACCESS_TOKEN" broadcast sent on the application context. A granted answer must send
 * its code once and a denied one must send nothing. The activity must be finishing in both cases.
 */
package com.jallalix.qnscan.wxapi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** WeChat's SendAuth answer reaches BindWechatDialog's receiver as "WX_ACCESS_TOKEN" with the code. */
@RunWith(RobolectricTestRunner::class)
class WechatAuthCallbackTest {

    private fun codesAfter(errCode: Int): List<String?> {
        val app = RuntimeEnvironment.getApplication()
        val codes = mutableListOf<String?>()
        // The test's own non-exported receiver listens for the same action. A broadcast that lacks
        // the extra adds null, which the exact-list asserts would catch.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                codes += intent.getStringExtra("code")
            }
        }, IntentFilter("WX_ACCESS_TOKEN"), Context.RECEIVER_NOT_EXPORTED)
        val activity = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
        activity.onResp(SendAuth.Resp().apply { this.errCode = errCode; code = "auth-code-1" })
        // Idling the main looper delivers the broadcasts sent during onResp before the list is
        // returned.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        return codes
    }

    @Test
    fun grantedLoginSendsCode() {
        assertEquals(listOf("auth-code-1"), codesAfter(BaseResp.ErrCode.ERR_OK))
    }

    @Test
    fun deniedLoginSendsNothing() {
        assertEquals(emptyList<String?>(), codesAfter(BaseResp.ErrCode.ERR_AUTH_DENIED))
    }
}
