// Stand-in for Pangle's TTAdNative. There is no ad network behind it: every load reports
// onError on the main thread.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    /**
     * Unlike Pangle, which requests an ad, this stub always posts onError with code -1;
     * loadSplashAd also ignores timeoutMs.
     */
    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onError(-1, "no ad for " + adSlot.getCodeId());
            }
        });
    }

    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeoutMs) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onError(-1, "no ad for " + adSlot.getCodeId());
            }
        });
    }
}
