package com.jallalix.qnscan.ui.activitys

import android.content.Intent
import com.jallalix.qnscan.AppRunner
import com.jallalix.qnscan.R
import com.jallalix.qnscan.ui.widgets.LoadingProgress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 15 path (a non-VIP gate): LoadingActivity fills its bar after 3 s and hands over to VipActivity as a guide. */
@RunWith(RobolectricTestRunner::class)
class LoadingToVipTest {

    @Test
    fun loadingThenPaywall() {
        val runner = AppRunner()
        val loading = runner.start(Intent(runner.app, LoadingActivity::class.java))
        runner.settle(10.0) { runner.shown.any { it.get() is VipActivity } }
        assertTrue(runner.top is VipActivity)
        assertTrue(loading.isFinishing)
        assertEquals(100, loading.findViewById<LoadingProgress>(R.id.mProgressBar).progress)
        assertTrue(runner.top.intent.getBooleanExtra("IS_GUIDE", false))
    }
}
