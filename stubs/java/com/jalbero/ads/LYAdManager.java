// Stand-in for the maker's ad manager (the object LYAdManagerFactory returns): app id, user id,
// reward-video cooldown state, the preloaded ToBid ad, report and download listeners, and the
// Pangle TTAdManager, which exists once init() has run.
package com.jalbero.ads;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.windmill.sdk.reward.WMRewardAd;

public class LYAdManager {

    public interface AdReportListener {
        void onAdReport(String platform, String adType, int type);

        void onAdReport(String platform, String adType, int platformId, String mediaAppId, String ritId,
                        String ecpm, String transId, int type);
    }

    public interface DownloadListener {
        void onDownloadFinished(String fileName, String appName);

        void onInstalled(String fileName, String appName);
    }

    private final String appId;
    public String userId = "";
    public int lastErrorCode;
    public long lastRequestTime;
    public WMRewardAd preloadRewardAd;
    public AdReportListener adReportListener;
    public DownloadListener downloadListener;
    private TTAdManager ttAdManager;

    LYAdManager(String appId, String channel, boolean debug) {
        this.appId = appId;
    }

    public void init() {
        ttAdManager = new TTAdManager();
    }

    public String getAppId() {
        return appId;
    }

    public AdReportListener getAdReportListener() {
        return adReportListener;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public TTAdManager getTTAdManager() {
        return ttAdManager;
    }
}
