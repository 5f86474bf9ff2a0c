/*
 * Drives the account-cancellation screen against the server in two runs. In the first, a freshly
 * logged-in user confirms, and the test waits for LogoutSuccessDialog and checks that the stored
 * token was emptied. It then asks the server for that user with the old token, expecting 401,
 * dismisses the dialog and expects the screen to finish with RESULT_OK. In the second, the stored
 * token is one the server no longer accepts, so confirming must show a toast, show no success
 * dialog and leave the token as it was.
 */
package com.jalbero.viplibs.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import com.jalbero.base.utils.LYConfigUtils
import com.jalbero.viplibs.R
import com.jalbero.viplibs.base.BaseRequest
import com.jalbero.viplibs.base.BaseResponse
import com.jalbero.viplibs.web.UserInfoRequest
import com.jalbero.viplibs.dialog.LogoutSuccessDialog
import com.jalbero.viplibs.latestDialog
import com.jalbero.viplibs.loginNewDevice
import com.jalbero.viplibs.waitToast
import com.jalbero.viplibs.waitUntil
import com.jallalix.qnscan.AppRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Account cancellation (LogoutActivity): the server drops the account, the token goes, the success dialog closes the screen. */
@RunWith(RobolectricTestRunner::class)
class AccountCancellationTest {
    private val runner = AppRunner()

    @Test
    fun confirmCancelsTheAccount() {
        // Kept before confirming, because the cancellation empties the stored token and this copy
        // is still needed to query the server afterwards.
        val token = runner.loginNewDevice().token
        val screen = runner.start(Intent(runner.app, LogoutActivity::class.java))
        screen.findViewById<View>(R.id.logout_tv_confirm).performClick()
        runner.settle(20.0) { latestDialog() is LogoutSuccessDialog }

        assertTrue(latestDialog() is LogoutSuccessDialog)
        assertEquals("", LYConfigUtils.getString(runner.app, "token"))
        // Zero means no answer yet. onError leaves it at zero, so a failed request keeps the wait
        // below going to its bound, and the assertion then reports 0 instead of 401.
        var code = 0
        UserInfoRequest.Builder(runner.app).setToken(token).build().request(object : BaseRequest.RequestListener {
            override fun onError(exception: Exception) {}
            override fun onPretreatment(response: BaseResponse<*>) {}
            override fun onResponse(response: BaseResponse<*>) { code = response.resultCode }
        })
        runner.settle(20.0) { code != 0 }
        assertEquals("the server no longer knows the account", 401, code)
        // Its buttons also exit the app; closing it is what ends the screen.
        latestDialog()!!.dismiss()
        waitUntil { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun aRefusedCancellationKeepsTheAccount() {
        runner.loginNewDevice().token = "ended-session" // a session the server has ended
        LYConfigUtils.setString(runner.app, "token", "ended-session")
        val screen = runner.start(Intent(runner.app, LogoutActivity::class.java))
        screen.findViewById<View>(R.id.logout_tv_confirm).performClick()
        assertTrue(runner.waitToast("登录已失效"))
        assertFalse(latestDialog() is LogoutSuccessDialog)
        assertEquals("ended-session", LYConfigUtils.getString(runner.app, "token"))
    }
}
