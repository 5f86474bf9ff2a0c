// Stand-in for the maker's ad slot config (com.jalbero.ads.config.AdSlotConfigUtils). The real
// one fetches, per ad id, the slots of each platform from the maker's ad server; no such server
// is here, so every ad id has no slots and callers take their "no slot" paths.
package com.jalbero.ads.config;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import lyads.model.AdSlotInfo;

public class AdSlotConfigUtils {

    public interface OnAdSlotListener {
        void onAdSlotResult(List<AdSlotInfo> slotList);
    }

    private static AdSlotConfigUtils instance;

    public static synchronized AdSlotConfigUtils getInstance(Context context) {
        if (instance == null) instance = new AdSlotConfigUtils();
        return instance;
    }

    public void requestAdSlots(final String adId, final OnAdSlotListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onAdSlotResult(getAdSlots(adId));
            }
        });
    }

    /** The slots the ad server would deliver for the ad id: none without that server. */
    public List<AdSlotInfo> getAdSlots(String adId) {
        return new ArrayList<>();
    }

    public List<AdSlotInfo> getAdSlotsExcluding(String adId, List<String> excludedSlotIds) {
        List<AdSlotInfo> left = new ArrayList<>();
        for (AdSlotInfo slot : getAdSlots(adId)) {
            if (!excludedSlotIds.contains(slot.id)) left.add(slot);
        }
        return left;
    }

    public AdSlotInfo getGromoreSlot(String adId) {
        return firstOf(adId, "gromore");
    }

    public AdSlotInfo getTobidSlot(String adId) {
        return firstOf(adId, "tobid");
    }

    private AdSlotInfo firstOf(String adId, String platform) {
        for (AdSlotInfo slot : getAdSlots(adId)) {
            if (platform.equals(slot.platform)) return slot;
        }
        return null;
    }

    // Media app ids of each network, which the ad server would also deliver; none here.
    public static String getSigmobAppId(Activity activity) {
        return "";
    }

    public static String getTouTiaoAppId(Activity activity) {
        return "";
    }

    public static String getGdtAppId(Activity activity) {
        return "";
    }

    public static String getKuaiShouAppId(Activity activity) {
        return "";
    }

    public static String getBaiDuAppId(Activity activity) {
        return "";
    }

    public static String getMobvistaAppId(Activity activity) {
        return "";
    }

    public static String getKlevinAppId(Activity activity) {
        return "";
    }
}
