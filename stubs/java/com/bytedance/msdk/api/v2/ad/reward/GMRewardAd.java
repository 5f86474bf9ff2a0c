// Stand-in for GroMore's GMRewardAd. There is no ad network behind it: a load reports
// onRewardVideoLoadFail on the main thread, and a show reports onRewardedAdShowFail.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdLoadInfo;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GMRewardAd {
    private final String adUnitId;
    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Unlike GroMore, which requests the ad from its networks, this stub only posts
     * onRewardVideoLoadFail with code -1 to the main thread.
     */
    public void loadAd(GMAdSlotRewardVideo adSlot, final GMRewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onRewardVideoLoadFail(new AdError(-1, "no ad for " + adUnitId));
            }
        });
    }

    public List<AdLoadInfo> getAdLoadInfoList() {
        return new ArrayList<>();
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        if (listener != null) listener.onRewardedAdShowFail(new AdError(-1, "no ad loaded"));
    }

    public GMAdEcpmInfo getShowEcpm() {
        return null;
    }
}
