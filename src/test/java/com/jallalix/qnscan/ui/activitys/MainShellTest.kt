/*
 * Tests MainActivity for a freshly logged-in device: the update dialog that appears on start,
 * switching among the three bottom tabs, and a double back press that ends the process. exitAsked
 * installs a SecurityManager that records and refuses any exit request, then restores the previous
 * manager. This lets the second back press be asserted without stopping the test JVM.
 */
package com.jallalix.qnscan.ui.activitys

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import com.jalbero.viplibs.latestDialog
import com.jalbero.viplibs.loginNewDevice
import com.jalbero.viplibs.ui.MyFragment
import com.jalbero.viplibs.update.UpdataDialog
import com.jalbero.viplibs.waitToast
import com.jallalix.qnscan.AppRunner
import com.jallalix.qnscan.R
import com.jallalix.qnscan.ui.fragment.MainFragment2
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import java.security.Permission

/** Job 2: the main screen's update check, its three tabs and the double back that exits. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    private val runner = AppRunner()

    private fun main(): MainActivity {
        runner.loginNewDevice()
        // The cast holds because the intent names MainActivity explicitly.
        return runner.start(Intent(runner.app, MainActivity::class.java)) as MainActivity
    }

    @Test
    fun offersTheUpdateAndSwitchesTabs() {
        val main = main()
        // The wait allows up to 20 s for an UpdataDialog. It is dismissed so that it does not sit
        // over the tabs clicked next.
        runner.settle(20.0) { latestDialog() is UpdataDialog }
        latestDialog()!!.dismiss()
        // A tab counts as shown only when its fragment class has exactly one instance in the
        // manager and that instance isVisible; single fails if there are none or several.
        fun shown(page: Class<*>) = main.supportFragmentManager.fragments.single { page.isInstance(it) }.isVisible
        main.findViewById<View>(R.id.tab_rl_my).performClick()
        runner.settle(1.0)
        assertTrue(shown(MyFragment::class.java))
        assertFalse(shown(MainFragment2::class.java))
        main.findViewById<View>(R.id.tab_rl_loan).performClick()
        runner.settle(1.0)
        assertTrue(shown(MainFragment2::class.java))
        assertFalse(shown(MyFragment::class.java))
        // CutOutActivity's AlphaTextView fades for ever (an AnimationSet of endless fades): frames follow the clock
        ShadowChoreographer.setPaused(true)
        main.findViewById<View>(R.id.tab_rl_center).performClick()
        runner.settle(5.0) { runner.top is CutOutActivity }
        assertTrue(runner.top is CutOutActivity)
    }

    @Test
    fun backOnceWarnsAndTwiceExits() {
        val main = main()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The first back only warns, so the activity must not be finishing.
        main.dispatchKeyEvent(back)
        assertFalse(main.isFinishing)
        // The second press must lead to a request to exit the process.
        assertTrue(exitAsked { main.dispatchKeyEvent(back) })
    }

    /** Whether [block] asks the JVM to exit; the exit is refused so that the test goes on. */
    private fun exitAsked(block: () -> Unit): Boolean {
        var asked = false
        val before = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            // Every other permission check is allowed, so the manager does not block unrelated
            // work, including the setSecurityManager call that restores the old manager.
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                asked = true
                // Throwing here stops the exit; the exception unwinds out of block and is
                // swallowed by the catch below.
                throw SecurityException("exit $status")
            }
        })
        try {
            block()
        } catch (e: SecurityException) {
        } finally {
            // Restoring in finally puts the previous manager back even if block throws something
            // else.
            System.setSecurityManager(before)
        }
        return asked
    }
}
