package com.jalbero.ads.view

import android.app.ProgressDialog
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.jalbero.ads.LYAdManagerFactory
import com.jalbero.viplibs.latestDialog
import com.jallalix.qnscan.AppRunner
import com.jallalix.qnscan.ads.AdSlotConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 24: loadAndShowRewardVideoAd when the ad networks have no ad to give. */
@RunWith(RobolectricTestRunner::class)
class RewardVideoTest {
    private val runner = AppRunner()
    private val failures = mutableListOf<Pair<Int, String>>()
    private val listener = object : LYRewardVideoView.OnRewardVideoListener {
        override fun onAdLoadSucceed() = throw AssertionError("no ad to load")
        override fun onAdLoadFail(errorCode: Int, errorMsg: String) { failures += errorCode to errorMsg }
        override fun onAdShow() = throw AssertionError("no ad to show")
        override fun onAdClose() {}
        override fun onAdClick() {}
        override fun onVideoComplete() = throw AssertionError("no reward without a video")
    }

    private val host by lazy { runner.start(Intent(runner.app, FragmentActivity::class.java)) }

    private fun loadAndShow() =
        LYRewardVideoView.loadAndShowRewardVideoAd(host, AdSlotConfig.getAdId(host, "reward_video"), listener)

    @Test
    fun noAdReachesTheListenerAsALoadFailure() {
        loadAndShow()
        assertTrue(latestDialog() is ProgressDialog)
        runner.settle(5.0) { failures.isNotEmpty() }
        assertEquals(listOf(500 to "没有合适的广告位了"), failures)
        assertNull(latestDialog())
    }

    @Test
    fun aRetrySoonAfterAFailedRequestIsRefused() {
        host
        val manager = LYAdManagerFactory.getLYAdManager()
        manager.lastErrorCode = 40043 // a failed request just now: twice the usual wait
        manager.lastRequestTime = System.currentTimeMillis()
        try {
            loadAndShow()
        } finally {
            manager.lastErrorCode = 0
        }
        assertEquals(10086, failures.single().first)
        assertTrue(failures.single().second, failures.single().second.matches(Regex("广告正在准备中，请(19|20)秒后重试")))
        assertNull(latestDialog())
    }
}
