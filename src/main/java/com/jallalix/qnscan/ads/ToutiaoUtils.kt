package com.jallalix.qnscan.ads

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.jalbero.ads.LYAdManagerFactory

/**
 * Pangle (CSJ) ads loaded directly, outside the maker's slot config.
 */
object ToutiaoUtils {

    private const val TAG = "ToutiaoUtils"
    private const val SPLASH_TIME_OUT = 3000

    /**
     * Loads a full-screen CSJ splash ad into the container. Before the ad SDK is set up, or when no
     * ad comes, nothing is shown; moving on from the splash is left to the caller.
     */
    fun loadCSJSplashAd(activity: Activity, container: ViewGroup?) {
        val ttAdManager = LYAdManagerFactory.getLYAdManager().getTTAdManager() ?: return
        val dm = activity.resources.displayMetrics
        val adSlot = AdSlot.Builder()
            .setCodeId(AdSlotConfig.getAdId(activity, "csj_splash"))
            .setExpressViewAcceptedSize(dm.widthPixels / dm.density, dm.heightPixels / dm.density)
            .build()
        ttAdManager.createAdNative(activity).loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String?) {
                Log.d(TAG, "loadCSJSplashAd onError: $code $message")
            }

            override fun onTimeout() {
                Log.d(TAG, "loadCSJSplashAd onTimeout")
            }

            override fun onSplashAdLoad(ad: TTSplashAd?) {
                if (ad == null || container == null || activity.isFinishing) return
                container.removeAllViews()
                container.addView(ad.splashView)
            }
        }, SPLASH_TIME_OUT)
    }
}
