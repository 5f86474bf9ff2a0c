// Stand-in for GDT's RewardVideoAD. There is no ad network behind it: loadAD reports onError
// on the main thread, and showAD has nothing to show.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onError(new AdError(-1, "no ad for " + posId));
            }
        });
    }

    public void showAD(android.app.Activity activity) {
    }
}
