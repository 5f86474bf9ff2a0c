/*
 * Drives BindWechatDialog on a bare FragmentActivity for a newly logged-in device. Tapping OK
 * checks that the WeChat package is installed and registers a receiver for WX_ACCESS_TOKEN. The
 * test then broadcasts the code WeChat would send, and the dialog exchanges it and binds on the
 * VIP server. Outcomes are read from the dialog's visibility, Config.userInfo, the left/right
 * listener and the toasts.
 */
package com.jalbero.viplibs.dialog

import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.jalbero.base.http.LYHttpUtils
import com.jalbero.viplibs.Config
import com.jalbero.viplibs.R
import com.jalbero.viplibs.impl.OnLeftRightListener
import com.jalbero.viplibs.latestDialog
import com.jalbero.viplibs.loginNewDevice
import com.jalbero.viplibs.toasts
import com.jalbero.viplibs.waitToast
import com.jallalix.qnscan.AppRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** WeChat binding (BindWechatDialog): WeChat's sign-in code comes back, the OAuth user is bound on the VIP server. */
@RunWith(RobolectricTestRunner::class)
class WeChatBindingTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own runner, and the runner's
     * init starts the stub servers.
     */
    private val runner = AppRunner()

    /**
     * The dialog's install check finds this package name; without it the OK tap ends in the
     * not-installed toast.
     */
    private fun installWeChat() = shadowOf(runner.app.packageManager).installPackage(PackageInfo().apply {
        packageName = "com.tencent.mm"
        @Suppress("DEPRECATION")
        signatures = arrayOf(Signature(ByteArray(16)))
    })

    @Test
    fun bindsTheWeChatUserToTheAccount() {
        runner.loginNewDevice()
        installWeChat()
        val host = runner.start(Intent(runner.app, FragmentActivity::class.java))
        var right = false
        val dialog = BindWechatDialog(host)
        dialog.setListener(object : OnLeftRightListener {
            override fun OnLeft() {}
            override fun OnRight() { right = true }
        })
        dialog.show()
        dialog.findViewById<View>(R.id.dialog_ok).performClick()
        // What the WeChat entry activity sends once WeChat has signed the user in.
        host.sendBroadcast(Intent("WX_ACCESS_TOKEN").setPackage(host.packageName).putExtra("code", "code-" + System.nanoTime()))
        // The dialog closing is the sign the bind went through; the code is new on each run, so
        // the server has not seen it before.
        runner.settle(20.0) { !dialog.isShowing }

        assertFalse(dialog.isShowing)
        assertTrue(right)
        assertTrue(Config.userInfo!!.openid!!.isNotEmpty())
        assertTrue(Config.userInfo!!.user_name.startsWith("微信用户"))
        // The toast was already shown while settling, so a short wait is enough.
        assertTrue(runner.waitToast("绑定成功", 2.0))
    }

    @Test
    fun withoutWeChatInstalledNothingIsBound() {
        runner.loginNewDevice()
        val host = runner.start(Intent(runner.app, FragmentActivity::class.java))
        val dialog = BindWechatDialog(host)
        dialog.show()
        dialog.findViewById<View>(R.id.dialog_ok).performClick()
        assertTrue(runner.waitToast("微信未安装", 2.0))
        assertTrue(dialog.isShowing)
    }

    @Test
    fun aSecondTapOnConfirmWaitsForOneSignIn() {
        runner.loginNewDevice()
        installWeChat()
        val host = runner.start(Intent(runner.app, FragmentActivity::class.java))
        val dialog = BindWechatDialog(host)
        dialog.show()
        dialog.findViewById<View>(R.id.dialog_ok).performClick()
        dialog.findViewById<View>(R.id.dialog_ok).performClick()
        // One receiver means that one broadcast leads to one bind, however often OK is tapped.
        assertEquals(1, shadowOf(runner.app).registeredReceivers.count { it.intentFilter.hasAction("WX_ACCESS_TOKEN") })
        dialog.dismiss()
    }

    @Test
    fun aBindTheServerRefusesAgainEndsInAFailure() {
        runner.loginNewDevice()
        installWeChat()
        val host = runner.start(Intent(runner.app, FragmentActivity::class.java))
        val dialog = BindWechatDialog(host)
        dialog.show()
        dialog.findViewById<View>(R.id.dialog_ok).performClick()
        // A sign-in code WeChat no longer takes (already exchanged): the bind goes out without a WeChat user.
        val code = "code-" + System.nanoTime()
        LYHttpUtils.okHttpGet("https://api.weixin.qq.com/sns/oauth2/access_token?appid=a&code=$code&grant_type=authorization_code")
        host.sendBroadcast(Intent("WX_ACCESS_TOKEN").setPackage(host.packageName).putExtra("code", code))
        // Settling stops once a toast is up and the latest dialog is no longer a progress dialog,
        // that is, once the refused bind has finished.
        runner.settle(20.0) { runner.toasts().isNotEmpty() && latestDialog() !is ProgressDialog }

        assertFalse(latestDialog() is ProgressDialog)
        // After the failure the binding dialog stays open.
        assertTrue(dialog.isShowing)
        dialog.dismiss()
    }
}
