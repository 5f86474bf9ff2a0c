// Stand-in for the maker's splash ad view (com.jalbero.ads.view.LYSplashView). Splash ads come
// from the slots of the ad id; the stand-in slot config has none, so loadAd reports onAdFailed
// on the main thread and the caller moves on.
package com.jalbero.ads.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.jalbero.ads.config.AdSlotConfigUtils;

import java.util.List;

import lyads.model.AdSlotInfo;

public class LYSplashView {

    public interface OnSplashListener {
        void onAdFailed(String msg);

        void onAdDismissed();

        void onAdLoaded();

        void onAdClick();

        void onAdTick(long millisUntilFinished);

        void onAdShow();
    }

    private final Activity activity;
    private final String adId;
    private final OnSplashListener listener;

    public LYSplashView(Activity activity, String adId, OnSplashListener listener) {
        this.activity = activity;
        this.adId = adId;
        this.listener = listener;
    }

    public void setClickEyeSupport(boolean support) {
    }

    public void setNeedShowMiniWindow(boolean show) {
    }

    public void loadAd(ViewGroup container) {
        AdSlotConfigUtils.getInstance(activity).requestAdSlots(adId, new AdSlotConfigUtils.OnAdSlotListener() {
            @Override
            public void onAdSlotResult(List<AdSlotInfo> slotList) {
                // No splash network is linked in, so any slot would fail too.
                if (listener != null) listener.onAdFailed("没有合适的广告位了");
            }
        });
    }
}
