// Stand-in for WindMill's WMRewardAd. There is no ad network behind it: it is never ready,
// a load reports onVideoAdLoadError on the main thread and a show reports onVideoAdPlayError.
package com.windmill.sdk.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.WindMillError;

import java.util.HashMap;

public class WMRewardAd {
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return false;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onVideoAdLoadError(new WindMillError(-1, "no ad"), request.getPlacementId());
                }
            }
        });
    }

    public void show(Activity activity, HashMap<String, String> options) {
        if (listener != null) {
            listener.onVideoAdPlayError(new WindMillError(-1, "no ad loaded"), request.getPlacementId());
        }
    }
}
