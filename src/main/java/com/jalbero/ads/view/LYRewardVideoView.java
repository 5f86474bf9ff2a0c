/*
 * Loads one rewarded video for a configured ad id and shows it, choosing among several ad networks
 * and forwarding their events to an OnRewardVideoListener. loadRewardVideoAd first enforces a
 * retry cooldown held on the manager from LYAdManagerFactory. It then fetches slot config and
 * tries a gromore slot, else a tobid slot (reusing the manager's preloaded ad when ready), else a
 * direct slot chosen by loadNextPlatform. Each loader stores its ad in its own field, and
 * showVideo plays the first non-null one. Load failures go through loadFail back into
 * loadNextPlatform, and loads update the manager's lastRequestTime and lastErrorCode.
 */
package com.jalbero.ads.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdLoadInfo;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPreloadRequestInfo;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.config.AdSlotConfigUtils;
import com.jalbero.ads.utils.AdReportUtils;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import lyads.model.AdSlotInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance state is not cleared between loads: clicked and skipped are only ever set to true, and
 * only adClosed and rewardVerified are reset (in showVideo), so a second load on the same instance
 * starts with the flags left by the first one.
 */
public final class LYRewardVideoView {

    /**
     * Null (from the three-argument constructor) or "" (from the static helpers) both mean no
     * preference, since TextUtils.isEmpty treats both as empty; otherwise loadNextPlatform matches
     * it against each slot's platform string instead of drawing by weight.
     */
    private String preferredPlatform; // 偏好平台
    private String adId; // 广告id
    private Activity activity;
    private OnRewardVideoListener listener; // 回调
    /**
     * Zero or below means no coin count is sent: the tobid options and the gromore extra JSON omit
     * video_coin, and the gromore slot falls back to reward name "金币" with amount 10.
     */
    private int videoCoin;
    /**
     * One handle per network. showVideo checks them in a fixed order (toutiao, gromore, gdt,
     * kuaishou, windmill) and shows the first non-null one, so a handle left on this instance by
     * an earlier load wins over any handle later in that order.
     */
    private RewardVideoAD gdtRewardVideoAd;
    private TTRewardVideoAd ttRewardVideoAd;
    private KsRewardVideoAd ksRewardVideoAd;
    private GMRewardAd gromoreRewardAd;
    private WMRewardAd windmillRewardAd;
    /**
     * Created only when loadRewardVideoAd is called with showProgress true; dismissDialog closes
     * it but keeps the reference.
     */
    private ProgressDialog progressDialog;
    /**
     * Slot ids excluded from the next uniform pick in loadNextPlatform; entries are only ever
     * added, so exclusions build up over the life of this instance.
     */
    private List<String> triedSlotIds = new ArrayList<>();
    /**
     * Read later by every load-success callback to decide whether to call showVideo, so it has to
     * hold its value before any request starts.
     */
    private boolean showWhenLoaded = false;// true加载完成后自动展示，false加载完成后不自动展示
    /**
     * Set on the first click from any network, so the onAdReport click call (with 2) goes out once
     * per instance while listener.onAdClick still fires on every click.
     */
    private boolean clicked = false;
    /**
     * Set true on gromore and tobid load success and false on their load failure; the reward
     * callbacks of those two paths report only when both loaded and played are true.
     */
    private boolean loaded;
    /**
     * Set true when the tobid ad starts playing or the gromore ad is shown, and false on their
     * play or show errors.
     */
    private boolean played;
    /**
     * Set only by the gromore onSkippedVideo callback; when mustPlayEnd is true it blocks
     * onVideoComplete.
     */
    private boolean skipped;
    /**
     * Together with rewardVerified, lets the gromore close and reward callbacks arrive in either
     * order: whichever comes second posts listener.onAdClose. showVideo clears both before each
     * show.
     */
    private boolean adClosed;
    private boolean rewardVerified;
    /**
     * Read only inside the gromore onRewardVerify callback.
     */
    private boolean mustPlayEnd;
    /**
     * loadRewardVideoAd doubles this when the manager's last error code is 40043.
     */
    private long waitTime = 10 * 1000; // 如果请求失败，等待重试的时间间隔（毫秒），默认10秒
    /**
     * Called only from the gromore onSkippedVideo callback.
     */
    private OnVideoSkipListener skipListener;

    /**
     * onAdLoadFail also carries non-load failures: playback errors and the no-ad case in showVideo
     * use code 500 with "播放失败", and the cooldown refusal uses 10086 with the remaining seconds in
     * the message.
     */
    public interface OnRewardVideoListener {
        /**
         * 广告数据加载成功
         */
        void onAdLoadSucceed();

        /**
         * 广告数据加载失败
         *
         * @param errorCode 错误码
         * @param errorMsg  错误信息
         */
        void onAdLoadFail(int errorCode, String errorMsg);

        /**
         * 广告展示
         */
        void onAdShow();

        /**
         * 广告关闭
         */
        void onAdClose();

        /**
         * 广告被点击
         */
        void onAdClick();

        /**
         * 视频播放完成
         */
        void onVideoComplete();
    }

    /**
     * Fires only on the gromore path, when the user skips the video.
     */
    public interface OnVideoSkipListener {
        void onVideoSkip();
    }

    /**
     * Same as the four-argument form with videoCoin 0, so no coin count reaches the networks.
     */
    public static void loadAndShowRewardVideoAd(Activity activity, String adId, OnRewardVideoListener listener) {
        loadAndShowRewardVideoAd(activity, adId, 0, listener);
    }

    /**
     * Builds an instance with an empty preferred platform, so loadNextPlatform uses the weighted
     * draw, then loads with a progress dialog and auto-show; the caller gets no reference to the
     * instance, so every outcome arrives through the listener.
     */
    public static void loadAndShowRewardVideoAd(Activity activity, String adId, int videoCoin, OnRewardVideoListener listener) {
        LYRewardVideoView lyRewardVideoView = new LYRewardVideoView(activity, "", adId, videoCoin, listener);
        lyRewardVideoView.loadRewardVideoAd(true, true);
    }

    /**
     * Builds a gromore preload request for the ad id's gromore slot without loading anything, and
     * returns null when the mediation config has not loaded or no gromore slot is configured.
     * Unlike loadGromore, its custom data carries only app_id, and the reward is fixed at 10 "金币"
     * regardless of any coin count.
     */
    public static GMPreloadRequestInfo getPreloadRequestInfo(Activity context, String adId) {
        if (!GMMediationAdSdk.configLoadSuccess()) {
            LYLog.d("LYRewardVideoView", "getPreloadRequestInfo onError:广告插件加载失败");
            return null;
        }
        // Only the gromore slot is looked up here; tobid and direct slots play no part in
        // preloading.
        AdSlotInfo adSlot = AdSlotConfigUtils.getInstance(context).getGromoreSlot(adId);
        if (adSlot == null) {
            LYLog.d("LYRewardVideoView", "getPreloadRequestInfo onError:未找到广告位");
            return null;
        }

        // If building the JSON throws, the stack trace is printed and the request goes out with an
        // empty custom-data map, because the map entry is only added after the put succeeds.
        Map<String, String> extra = new HashMap<>();
        try {
            JSONObject gromoreExtra = new JSONObject();
            gromoreExtra.put("app_id", LYAdManagerFactory.getLYAdManager().getAppId());
            extra.put("gromoreExtra", gromoreExtra.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Muted at volume 0 with bid notification on, matching the settings loadGromore uses apart
        // from reward name, amount and custom data.
        GMAdSlotRewardVideo rewardVideo = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()) //自定义优量汇平台的Adslot参数
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(10)  //奖励的数量
                .setUserID(LYAdManagerFactory.getLYAdManager().userId)//用户id
                .setCustomData(extra) //额外参数传入到广告
                .setExtraObject("app_id", LYAdManagerFactory.getLYAdManager().getAppId())
                .setOrientation(1) //视频播放方向
                .setBidNotify(true)
                .build();

        // GMPreloadRequestInfo takes a list of slot ids; here it holds just the one gromore slot.
        List<String> idList = new ArrayList<>();
        idList.add(adSlot.id);
        return new GMPreloadRequestInfo(rewardVideo, idList);
    }

    /**
     * Leaves videoCoin at 0, so no coin count is sent.
     */
    public LYRewardVideoView(Activity context, String preferredPlatform, String adId, OnRewardVideoListener
            listener) {
        this.preferredPlatform = preferredPlatform;
        this.adId = adId;
        this.activity = context;
        this.listener = listener;
    }

    /**
     * Leaves preferredPlatform null, which loadNextPlatform treats the same as an empty string,
     * and videoCoin at 0.
     */
    public LYRewardVideoView(Activity context, String adId, OnRewardVideoListener listener) {
        this.adId = adId;
        this.activity = context;
        this.listener = listener;
    }

    /**
     * Full constructor; pass "" or null as preferredPlatform for the weighted draw.
     */
    public LYRewardVideoView(Activity context, String preferredPlatform, String adId, int videoCoin, OnRewardVideoListener listener) {
        this.preferredPlatform = preferredPlatform;
        this.adId = adId;
        this.videoCoin = videoCoin;
        this.activity = context;
        this.listener = listener;
    }

    /**
     * 加载激励广告
     */
    public void loadRewardVideoAd(boolean showProgress, boolean isShow) {
        // Stored first because the success callback of whichever network loads reads it afterwards
        // to decide whether to call showVideo.
        showWhenLoaded = isShow;
        // Without an activity nothing can be requested or shown, so this fails at once with 500
        // and leaves the manager's cooldown state untouched.
        if (activity == null) {
            if (listener != null) listener.onAdLoadFail(500, "activity is null");
            return;
        }

        // Cooldown: lastErrorCode and lastRequestTime live on the manager, not on this instance;
        // load failures store a nonzero code and load successes reset it to 0, so the wait applies
        // only after a failure.
        if (LYAdManagerFactory.getLYAdManager().lastErrorCode != 0) {
            long currentTime = System.currentTimeMillis();
            long requestTimeDiff = currentTime - LYAdManagerFactory.getLYAdManager().lastRequestTime;
            LYLog.d("LYRewardVideoView", "距离上一次请求的时间已过去" + (requestTimeDiff / 1000) + "秒");
            long currentWaitTime = waitTime;
            // Example with the default waitTime: a last error of 40043 stretches the wait from
            // 10,000 ms to 20,000 ms; any other nonzero code keeps 10,000 ms.
            if (LYAdManagerFactory.getLYAdManager().lastErrorCode == 40043) currentWaitTime = currentWaitTime*2;
            if (requestTimeDiff < currentWaitTime) {
                if (listener != null) {
                    // Whole seconds left, truncated: with a 10,000 ms wait and 7,500 ms elapsed
                    // this gives 2; with 9,600 ms elapsed it gives 0, which the next line raises
                    // to 1 so the message never says 0 seconds.
                    int remainingTime = (int) ((currentWaitTime - requestTimeDiff) / 1000);
                    if (remainingTime < 1) remainingTime = 1;
                    listener.onAdLoadFail(10086, "广告正在准备中，请" + remainingTime + "秒后重试");
                }
                return;
            }
        }

        // The dialog starts non-cancelable so the user cannot dismiss it during the first 5
        // seconds of loading; the delayed runnable then makes it cancelable if it is still on
        // screen.
        if (showProgress) {
            // 显示加载进度条
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("正在加载...");
            progressDialog.setCancelable(false); //设置对话框是否可以取消 false不能
            progressDialog.show();
            //5秒后允许取消进度框
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Checks isShowing because a fast load may already have dismissed the dialog
                    // before the 5 seconds pass.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setCancelable(true);
                    }
                }
            }, 5000);
        }

        //获取广告位
        AdSlotConfigUtils.getInstance(activity).requestAdSlots(adId, new AdSlotConfigUtils.OnAdSlotListener() {
            @Override
            public void onAdSlotResult(List<AdSlotInfo> slotList) {
                // slotList is not used; both lookups read from AdSlotConfigUtils directly. A
                // gromore slot wins over a tobid slot, and direct slots are tried only when
                // neither exists.
                AdSlotInfo adSlot = AdSlotConfigUtils.getInstance(activity).getGromoreSlot(adId);
                final AdSlotInfo tobidSlot = AdSlotConfigUtils.getInstance(activity).getTobidSlot(adId);
                if (adSlot != null) {
                    //gromore策略组
                    loadGromore(adSlot.id);
                } else {
                    if (tobidSlot != null) {
                        //tobid广告位
                        final String tobidId = tobidSlot.id;
                        // Reuses the ad loaded earlier by preloadTobidAd when it reports ready: it
                        // is marked loaded, the cooldown state is reset as if it had just loaded,
                        // and the isReady branch below then reports success without a new request.
                        if (LYAdManagerFactory.getLYAdManager().preloadRewardAd != null && LYAdManagerFactory.getLYAdManager().preloadRewardAd.isReady()) {
                            LYLog.d("LYRewardVideoView", "loadTobid preloadWMRewardAd isReady");
                            windmillRewardAd = LYAdManagerFactory.getLYAdManager().preloadRewardAd;
                            loaded = true;
                            LYAdManagerFactory.getLYAdManager().lastRequestTime = System.currentTimeMillis();// 记录请求广告的时间
                            LYAdManagerFactory.getLYAdManager().lastErrorCode = 0;
                            dismissDialog();
                        } else {
                            // Otherwise a fresh request is built with the same options as
                            // preloadTobidAd: app_id, user_id and, only when videoCoin is
                            // positive, video_coin.
                            Map<String, Object> options = new HashMap<>();
                            options.put("app_id", LYAdManagerFactory.getLYAdManager().getAppId()); //appID
                            if (videoCoin > 0)
                                options.put("video_coin", String.valueOf(videoCoin)); //奖励点的数量
                            options.put("user_id", LYAdManagerFactory.getLYAdManager().userId); //用户ID
                            WMRewardAdRequest request = new WMRewardAdRequest(tobidId, LYAdManagerFactory.getLYAdManager().userId, options);
                            windmillRewardAd = new WMRewardAd(activity, request);
                        }
                        // The listener is installed on both a reused and a fresh ad, so a reused
                        // ad's later events reach this instance's listener rather than the
                        // preload's logging listener.
                        windmillRewardAd.setRewardedAdListener(new WMRewardAdListener() {
                            @Override
                            public void onVideoAdLoadSuccess(String placementId) {
                                //激励视频加载成功回调
                                LYLog.d("LYRewardVideoView", "loadTobid onVideoAdLoadSuccess: " + placementId);
                                loaded = true;

                                LYAdManagerFactory.getLYAdManager().lastRequestTime = System.currentTimeMillis();
                                LYAdManagerFactory.getLYAdManager().lastErrorCode = 0;

                                // Dismissing before showVideo keeps the dialog from covering the
                                // ad; showVideo also runs before onAdLoadSucceed, so with
                                // auto-show the listener hears of the load after the show was
                                // requested.
                                dismissDialog();
                                if (showWhenLoaded) {
                                    showVideo();
                                }
                                if (listener != null) {
                                    listener.onAdLoadSucceed();
                                }
                            }

                            @Override
                            public void onVideoAdPlayStart(AdInfo adInfo) {
                                //激励视频播放开始回调，开始预加载下一个广告
                                LYLog.d("LYRewardVideoView", "loadTobid onVideoAdPlayStart: " + adInfo.toString());
                                // played gates the reward report in onVideoRewarded.
                                // preloadTobidAd starts now so that a ready ad can be waiting on
                                // the manager for the next loadRewardVideoAd.
                                played = true;
                                if (listener != null) {
                                    listener.onAdShow();
                                }
                                preloadTobidAd(tobidId);
                            }

                            @Override
                            public void onVideoAdPlayEnd(AdInfo adInfo) {
                                //激励视频播放完成回调
                                LYLog.d("LYRewardVideoView", "loadTobid onVideoAdPlayEnd");
                            }

                            @Override
                            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                                LYLog.d("LYRewardVideoView", "loadTobid onVideoRewarded: " + adInfo.toString() + "\n" + rewardInfo.toString());
                                // Values are captured here because the delayed runnable below
                                // reads them after this callback has returned.
                                final String eCPM = String.valueOf(adInfo.geteCPM());
                                String channelName = adInfo.getNetworkName();
                                String rid = adInfo.getPlacementId();
                                String chRitId = adInfo.getNetworkPlacementId();
                                final String chTransId = rewardInfo.getTrans_id();

                                int platformId;
                                String mediaAppId;
                                // Maps the network id reported by the ad to the platform id and
                                // media app id sent in the report; any unlisted id falls back to
                                // platform 1 with the toutiao app id, the same result as network
                                // 13.
                                switch (adInfo.getNetworkId()) {
                                    case 9:
                                        //Sigmob平台
                                        platformId = 8;
                                        mediaAppId = AdSlotConfigUtils.getSigmobAppId(activity);
                                        break;
                                    case 13:
                                        //穿山甲平台
                                        platformId = 1;
                                        mediaAppId = AdSlotConfigUtils.getTouTiaoAppId(activity);
                                        break;
                                    case 16:
                                        //广点通平台
                                        platformId = 3;
                                        mediaAppId = AdSlotConfigUtils.getGdtAppId(activity);
                                        break;
                                    case 19:
                                        //快手平台
                                        platformId = 7;
                                        mediaAppId = AdSlotConfigUtils.getKuaiShouAppId(activity);
                                        break;
                                    case 21:
                                        //百度平台
                                        platformId = 6;
                                        mediaAppId = AdSlotConfigUtils.getBaiDuAppId(activity);
                                        break;
                                    case 1:
                                        //Mobvista平台
                                        platformId = 4;
                                        mediaAppId = AdSlotConfigUtils.getMobvistaAppId(activity);
                                        break;
                                    case 20:
                                        //Klevin平台
                                        platformId = 9;
                                        mediaAppId = AdSlotConfigUtils.getKlevinAppId(activity);
                                        break;
                                    default:
                                        platformId = 1;
                                        mediaAppId = AdSlotConfigUtils.getTouTiaoAppId(activity);
                                        break;
                                }

                                LYLog.e("LYRewardVideoView", "loadTobid adNetworkPlatformName: " + channelName);
                                LYLog.e("LYRewardVideoView", "loadTobid adNetworkPlatformId: " + platformId);
                                LYLog.e("LYRewardVideoView", "loadTobid adNetworkRitId：" + chRitId);
                                LYLog.e("LYRewardVideoView", "loadTobid preEcpm: " + eCPM);
                                // The report goes out only when this instance both loaded and
                                // started playing the ad, while listener.onVideoComplete below
                                // fires whatever those flags say.
                                if (loaded && played) {
                                    AdReportUtils.reportAdResult(activity, 1, "gromore", "reward_video", eCPM);
                                    // Posted 500 ms later on the current thread's looper.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
                                                LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("tobid", "reward_video",
                                                        platformId, mediaAppId, chRitId, eCPM, chTransId, 1);
                                            }
                                        }
                                    }, 500);
                                }
                                if (listener != null) {
                                    listener.onVideoComplete();
                                }
                            }

                            @Override
                            public void onVideoAdClosed(AdInfo adInfo) {
                                //激励视频被关闭回调
                                LYLog.d("LYRewardVideoView", "loadTobid onVideoAdClosed");

                                // Only lastRequestTime is refreshed; lastErrorCode is left alone,
                                // so a close starts a wait only if an error code is already set.
                                LYAdManagerFactory.getLYAdManager().lastRequestTime = System.currentTimeMillis();

                                //延时500ms回调
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        //激励视频广告关闭
                                        if (listener != null) {
                                            listener.onAdClose();
                                        }
                                    }
                                }, 500);
                            }

                            @Override
                            public void onVideoAdClicked(AdInfo adInfo) {
                                //激励视频被点击回调
                                LYLog.d("LYRewardVideoView", "loadTobid onVideoAdClicked");
                                if (listener != null) {
                                    listener.onAdClick();
                                }
                                // The listener hears every click; the onAdReport call with 2 is
                                // sent only for the first click on this instance.
                                if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null && !clicked) {
                                    clicked = true;
                                    LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("tobid", "reward_video", 2);
                                }
                            }

                            @Override
                            public void onVideoAdPlayError(WindMillError windMillError, String placementId) {
                                //激励视频播放失败回调
                                LYLog.d("LYRewardVideoView", "loadTobid onVideoAdPlayError: " + windMillError.getErrorCode() + "_" + windMillError.getMessage());
                                // A play error clears played, so a later reward callback on this
                                // ad sends no report.
                                played = false;
                            }

                            @Override
                            public void onVideoAdLoadError(WindMillError windMillError, String placementId) {
                                //激励视频加载失败回调
                                LYLog.d("LYRewardVideoView", "loadTobid onVideoAdLoadError: " + windMillError.getErrorCode() + "_" + windMillError.getMessage());
                                // Clears loaded, records the time and the network's error code so
                                // the next loadRewardVideoAd waits, then calls loadFail with
                                // canLoadNext true, which runs the weighted draw over getAdSlots
                                // for this ad id.
                                loaded = false;

                                LYAdManagerFactory.getLYAdManager().lastRequestTime = System.currentTimeMillis();
                                LYAdManagerFactory.getLYAdManager().lastErrorCode = windMillError.getErrorCode();

                                loadFail("tobid", tobidId, windMillError.getErrorCode() + "_" + windMillError.getMessage(), true);

                                AdReportUtils.reportAdResult(activity, 0, "gromore", "reward_video", "");
                            }
                        });
                        // A reused preloaded ad is already ready, so success is reported at once,
                        // here with onAdLoadSucceed before showVideo, the reverse of
                        // onVideoAdLoadSuccess. Otherwise loadAd starts the request and the
                        // callbacks above take over.
                        if (windmillRewardAd.isReady()) {
                            if (listener != null) {
                                listener.onAdLoadSucceed();
                            }
                            if (showWhenLoaded) {
                                showVideo();
                            }
                        } else {
                            windmillRewardAd.loadAd();
                        }
                    } else {
                        // Neither a gromore nor a tobid slot exists, so a direct slot is picked by
                        // weight or by preferred platform; the empty failedSlotId is not used on
                        // this path.
                        loadNextPlatform("", true);
                    }
                }
            }
        });
    }

    /**
     * 预加载激励广告
     */
    public void preloadTobidRewardView() {
        //获取广告位
        AdSlotConfigUtils.getInstance(activity).requestAdSlots(adId, new AdSlotConfigUtils.OnAdSlotListener() {
            @Override
            public void onAdSlotResult(List<AdSlotInfo> slotList) {
                //tobid广告位
                final AdSlotInfo tobidSlot = AdSlotConfigUtils.getInstance(activity).getTobidSlot(adId);
                if (tobidSlot != null) {
                    preloadTobidAd(tobidSlot.id);
                }
            }
        });
    }

    /**
     * 是否必须播放完毕
     *
     * @param mustPlayEnd
     */
    public void setMustPlayEnd(boolean mustPlayEnd) {
        LYLog.d("LYRewardVideoView", "setMustPlayEnd: " + mustPlayEnd);
        // When true, the gromore reward callback also requires that the video was not skipped
        // before it calls onVideoComplete; other networks ignore this flag.
        this.mustPlayEnd = mustPlayEnd;
    }

    /**
     * 跳过广告回调
     */
    public void setOnVideoSkipListener(OnVideoSkipListener skipListener) {
        // The gromore skip callback checks for null, so passing null turns skip notifications off.
        this.skipListener = skipListener;
    }

    public void setWaitTime(long waitTime) {
        // Milliseconds; takes effect on the next loadRewardVideoAd of this instance. With 0, any
        // elapsed time passes the cooldown check as long as the clock has not gone backwards.
        this.waitTime = waitTime;
    }

    /**
     * 展示激励广告
     */
    public void showVideo() {
        // Reset for each show so the gromore close/reward pairing only considers callbacks from
        // this show.
        adClosed = false;
        rewardVerified = false;
        if (ttRewardVideoAd != null) {
            // The download listener is attached only when the manager has one; onDownloadFinished
            // and onInstalled forward to it, and the other states are only logged.
            if (LYAdManagerFactory.getLYAdManager() != null && LYAdManagerFactory.getLYAdManager().getDownloadListener() != null) {
                //设置APP下载监听
                ttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        LYLog.d("LYRewardVideoView", "onIdle");
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        //下载中
                        LYLog.d("LYRewardVideoView", "onDownloadActive: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        //下载暂停
                        LYLog.d("LYRewardVideoView", "onDownloadPaused: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        //下载失败
                        LYLog.d("LYRewardVideoView", "onDownloadFailed: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes + "_currBytes=" + currBytes);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        //下载完成
                        LYLog.d("LYRewardVideoView", "onDownloadFinished: appName=" + appName + "_fileName=" + fileName + "_totalBytes=" + totalBytes);
                        LYAdManagerFactory.getLYAdManager().getDownloadListener().onDownloadFinished(fileName, appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        //安装成功
                        LYLog.d("LYRewardVideoView", "onInstalled: appName=" + appName + "_fileName=" + fileName);
                        LYAdManagerFactory.getLYAdManager().getDownloadListener().onInstalled(fileName, appName);
                    }
                });
            }
            // The toutiao interaction listener was already set when the ad loaded in
            // loadTTRewardVideoAd, so only the download listener is added here.
            ttRewardVideoAd.showRewardVideoAd(activity);
        } else if (gromoreRewardAd != null) {
            // Unlike the other networks, the gromore listener is installed at show time, not load
            // time, so each showVideo call installs a fresh one on the same ad.
            gromoreRewardAd.setRewardAdListener(new GMRewardedAdListener() {

                @Override
                public void onRewardedAdShow() {
                    LYLog.d("LYRewardVideoView", "showGromoreRewardVideoAd onRewardedAdShow");
                    played = true;
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onRewardedAdShowFail(AdError adError) {
                    LYLog.d("LYRewardVideoView", "showGromoreRewardVideoAd onRewardedAdShowFail: " + adError.code + "_" + adError.message);
                    // Clearing played stops both the reward report and onVideoComplete for this
                    // show.
                    played = false;
                }

                @Override
                public void onRewardClick() {
                    LYLog.d("LYRewardVideoView", "showGromoreRewardVideoAd onRewardClick");
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    // Same once-per-instance click report as on the other paths, guarded by
                    // clicked.
                    if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null && !clicked) {
                        clicked = true;
                        LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("gromore", "reward_video", 2);
                    }
                }

                @Override
                public void onRewardVerify(RewardItem rewardItem) {
                    LYLog.d("LYRewardVideoView", "showGromoreRewardVideoAd onRewardVerify: " + rewardItem.getRewardName() + rewardItem.getAmount());
                    // transId stays "" unless the reward's custom data has a transId entry; that
                    // entry is cast to String.
                    String transId = "";
                    Map<String, Object> customData = rewardItem.getCustomData();
                    if (customData != null) {
                        LYLog.d("LYRewardVideoView", "showGromoreRewardVideoAd customData : " + customData.toString());
                        if (customData.containsKey("transId")) {
                            transId = (String) customData.get("transId");
                        }
                    }

                    // canReward is always true, so the condition below comes down to loaded &&
                    // played.
                    boolean canReward = true;
                    LYLog.d("LYRewardVideoView", "showGromoreRewardVideoAd canReward : " + canReward);
                    if (canReward && loaded && played) {
                        int platformId = 0;
                        String ritId = "";
                        String channelName = "";
                        String preEcpm = "-1";
                        // When getShowEcpm returns null, the report goes out with platform 0,
                        // empty ritId and channel name, and preEcpm "-1".
                        GMAdEcpmInfo showEcpm = gromoreRewardAd.getShowEcpm();
                        if (showEcpm != null) {
                            platformId = showEcpm.getAdNetworkPlatformId();
                            ritId = showEcpm.getAdNetworkRitId();
                            channelName = showEcpm.getAdNetworkPlatformName();
                            preEcpm = showEcpm.getPreEcpm();
                        }
                        String mediaAppId = "";
                        // Platform 0 or any id not listed below leaves mediaAppId empty, unlike
                        // the tobid switch, which falls back to the toutiao app id.
                        if (platformId == 8) {
                            //Sigmob平台
                            mediaAppId = AdSlotConfigUtils.getSigmobAppId(activity);
                        } else if (platformId == 1) {
                            //穿山甲平台
                            mediaAppId = AdSlotConfigUtils.getTouTiaoAppId(activity);
                        } else if (platformId == 3) {
                            //广点通平台
                            mediaAppId = AdSlotConfigUtils.getGdtAppId(activity);
                        } else if (platformId == 7) {
                            //快手平台
                            mediaAppId = AdSlotConfigUtils.getKuaiShouAppId(activity);
                        } else if (platformId == 6) {
                            //百度平台
                            mediaAppId = AdSlotConfigUtils.getBaiDuAppId(activity);
                        } else if (platformId == 4) {
                            //Mobvista平台
                            mediaAppId = AdSlotConfigUtils.getMobvistaAppId(activity);
                        } else if (platformId == 9) {
                            //Klevin平台
                            mediaAppId = AdSlotConfigUtils.getKlevinAppId(activity);
                        }
                        LYLog.e("LYRewardVideoView", "loadGromore 平台名称: " + channelName);
                        LYLog.e("LYRewardVideoView", "loadGromore 平台id: " + platformId);
                        LYLog.e("LYRewardVideoView", "loadGromore 平台媒体id: " + mediaAppId);
                        LYLog.e("LYRewardVideoView", "loadGromore 平台广告位id：" + ritId);
                        LYLog.e("LYRewardVideoView", "loadGromore 出价: " + preEcpm);

                        // Success and bid value are recorded right away; the onAdReport call is
                        // posted 500 ms later with copies of the locals made final for the
                        // anonymous Runnable.
                        AdReportUtils.reportAdResult(activity, 1, "gromore", "reward_video", preEcpm);

                        final int finalPlatformId = platformId;
                        final String finalMediaAppId = mediaAppId;
                        final String finalRitId = ritId;
                        final String finalPreEcpm = preEcpm;
                        final String finalTransId = transId;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
                                    LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("gromore", "reward_video",
                                            finalPlatformId, finalMediaAppId, finalRitId, finalPreEcpm, finalTransId, 1);
                                }
                            }
                        }, 500);
                    }
                    LYLog.d("LYRewardVideoView", "mustPlayEnd=" + mustPlayEnd + "|isLoad=" + loaded + "|isPlay=" + played + "|isSkip=" + skipped);
                    // Example: loaded, played and skipped all true gives onVideoComplete when
                    // mustPlayEnd is false, but none when it is true; if played is false, neither
                    // branch fires.
                    if (!mustPlayEnd) {//如果不是必须播放结束
                        if (loaded && played) {
                            if (listener != null) {
                                listener.onVideoComplete();
                            }
                        }
                    } else {
                        if (loaded && played && !skipped) {
                            if (listener != null) {
                                listener.onVideoComplete();
                            }
                        }
                    }

                    // Marks the reward as seen; if the close already came, this callback is the
                    // second of the pair and posts onAdClose after 1000 ms, otherwise
                    // onRewardedAdClosed will post it.
                    rewardVerified = true;
                    if (adClosed) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (listener != null) {
                                    listener.onAdClose();
                                }
                            }
                        }, 1000);
                    }
                }

                @Override
                public void onVideoComplete() {
                    LYLog.d("LYRewardVideoView", "showGromoreRewardVideoAd onVideoComplete");
                }

                @Override
                public void onSkippedVideo() {
                    LYLog.d("LYRewardVideoView", "showGromoreRewardVideoAd onSkippedVideo");
                    skipped = true;
                    if (skipListener != null) {
                        skipListener.onVideoSkip();
                    }
                }

                @Override
                public void onRewardedAdClosed() {
                    LYLog.d("LYRewardVideoView", "showGromoreRewardVideoAd onRewardedAdClosed");
                    // Refreshes lastRequestTime, so any cooldown that applies is counted from this
                    // close.
                    LYAdManagerFactory.getLYAdManager().lastRequestTime = System.currentTimeMillis();

                    GMAdEcpmInfo showEcpm = gromoreRewardAd.getShowEcpm();
                    int platformId = showEcpm != null ? showEcpm.getAdNetworkPlatformId() : 0;
                    // If the reward already arrived, this close completes the pair and posts
                    // onAdClose after 500 ms; otherwise onRewardVerify posts it when it comes.
                    adClosed = true;
                    if (rewardVerified) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (listener != null) {
                                    listener.onAdClose();
                                }
                            }
                        }, 500);
                    }
                }

                @Override
                public void onVideoError() {
                    LYLog.d("LYRewardVideoView", "showGromoreRewardVideoAd onVideoError");
                    // A playback error is sent through onAdLoadFail with 500, so a listener sees
                    // load and playback failures on the same callback.
                    played = false;
                    if (listener != null) {
                        listener.onAdLoadFail(500, "播放失败");
                    }
                }
            });

            gromoreRewardAd.showRewardAd(activity);
        } else if (gdtRewardVideoAd != null) {
            // gdt, kuaishou and windmill ads had their listeners set at load time;
            // gdtRewardVideoAd is assigned as soon as its request is built, before onADLoad
            // arrives.
            gdtRewardVideoAd.showAD(activity);
        } else if (ksRewardVideoAd != null) {
            ksRewardVideoAd.showRewardVideoAd(activity, null);
        } else if (windmillRewardAd != null) {
            windmillRewardAd.show(activity, null);
        } else {
            // No handle is set on this instance, so nothing can be shown and the failure is
            // reported with 500.
            if (listener != null) {
                listener.onAdLoadFail(500, "播放失败");
            }
        }
    }

    /**
     * canLoadNext true means a weighted pick over all slots. False means slotId is added to
     * triedSlotIds and the pick is made from the rest.
     */
    private void loadFail(String platform, String slotId, String errorMsg, boolean canLoadNext) {
        // Stops the fallback chain once the activity has finished, so no further network is
        // requested; in that case the listener gets no callback and the progress dialog is left as
        // it is.
        LYLog.d("LYRewardVideoView", "loadFail: adId=" + adId + "|platform=" + platform + "|id=" + slotId + "|error=" + errorMsg);
        if (!LYDeviceUtils.isActivityFinished(activity)) {
            loadNextPlatform(slotId, canLoadNext);
        } else {
            LYLog.v("LYRewardVideoView", "activity distroy");
        }
    }

    private void loadGromore(String id) {
        // Without the mediation config this goes straight to loadFail with canLoadNext true, which
        // means a weighted draw among the direct slots.
        if (!GMMediationAdSdk.configLoadSuccess()) {
            LYLog.d("LYRewardVideoView", "loadGromore onError:广告插件加载失败");
            loadFail("gromore", id, "广告插件加载失败", true);
            return;
        }

        // One JSON string (app_id, user_id, and video_coin when positive) is stored under
        // gromoreExtra and under five per-network keys; if the JSON step throws, the map may stay
        // empty.
        Map<String, String> extra = new HashMap<>();
        try {
            JSONObject gromoreExtra = new JSONObject();
            gromoreExtra.put("app_id", LYAdManagerFactory.getLYAdManager().getAppId());
            if (videoCoin > 0) {
                gromoreExtra.put("video_coin", String.valueOf(videoCoin));
            }
            gromoreExtra.put("user_id", LYAdManagerFactory.getLYAdManager().userId);
            extra.put("gromoreExtra", gromoreExtra.toString());
            extra.put("ks", gromoreExtra.toString());
            extra.put("gdt", gromoreExtra.toString());
            extra.put("baidu", gromoreExtra.toString());
            extra.put("sigmob", gromoreExtra.toString());
            extra.put("pangle", gromoreExtra.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        /* 创建GMRewardAd */
        final GMRewardAd ad = new GMRewardAd(activity, id);
        // Reward name and amount follow videoCoin: videoCoin 50 gives "video_coin" with 50,
        // videoCoin 0 gives "金币" with 10.
        GMAdSlotRewardVideo gmAdSlotRewardVideo = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()) //自定义优量汇平台的Adslot参数
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setRewardName(videoCoin > 0 ? "video_coin" : "金币") //奖励的名称
                .setRewardAmount(videoCoin > 0 ? videoCoin : 10)  //奖励的数量
                .setUserID(LYAdManagerFactory.getLYAdManager().userId)//用户id
                .setCustomData(extra)
                .setExtraObject("app_id", LYAdManagerFactory.getLYAdManager().getAppId())
                .setExtraObject("user_id", LYAdManagerFactory.getLYAdManager().userId)
                .setOrientation(1) //视频播放方向
                .setBidNotify(true)
                .build();
        /* 请求广告，调用激励视频加载接口 */
        ad.loadAd(gmAdSlotRewardVideo, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                LYLog.d("LYRewardVideoView", "loadGromore onRewardVideoAdLoad");
                // Marks loaded and resets the manager's cooldown state first, so the next
                // loadRewardVideoAd is not held back by an older failure.
                loaded = true;

                LYAdManagerFactory.getLYAdManager().lastRequestTime = System.currentTimeMillis();
                LYAdManagerFactory.getLYAdManager().lastErrorCode = 0;

                List<AdLoadInfo> adLoadInfoList = ad.getAdLoadInfoList();
                for (AdLoadInfo adLoadInfo : adLoadInfoList) {
                    LYLog.d("LYRewardVideoView", "adLoadInfo : " + adLoadInfo.toString());
                }
                Map<String, Object> mediaExtraInfo = ad.getMediaExtraInfo();
                for (String key : mediaExtraInfo.keySet()) {
                    LYLog.d("LYRewardVideoView", "mediaExtraInfo : " + key + "=" + mediaExtraInfo.get(key));
                }
                dismissDialog();
                // Assigned before showVideo because showVideo picks the ad by whichever handle
                // field is non-null.
                gromoreRewardAd = ad;
                if (showWhenLoaded) {
                    showVideo();
                }
                if (listener != null) {
                    listener.onAdLoadSucceed();
                }
            }

            @Override
            public void onRewardVideoCached() {
                LYLog.d("LYRewardVideoView", "loadGromore onRewardVideoCached");
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                // Clears loaded, records the gromore error code for the cooldown, then falls back
                // through loadFail with canLoadNext true.
                loaded = false;

                LYAdManagerFactory.getLYAdManager().lastRequestTime = System.currentTimeMillis();
                LYAdManagerFactory.getLYAdManager().lastErrorCode = adError.code;

                LYLog.d("LYRewardVideoView", "loadGromore onRewardVideoLoadFail: " + adError.code + "_" + adError.message);
                loadFail("gromore", id, adError.code + "_" + adError.message, true);

                AdReportUtils.reportAdResult(activity, 0, "gromore", "reward_video", "");
            }
        });
    }

    /**
     * Builds and loads a separate tobid ad whose listener mostly logs; on success it becomes the
     * manager's preloadRewardAd. A load error is logged and recorded as a failed result, without
     * touching lastErrorCode or the listener.
     */
    private void preloadTobidAd(final String id) {
        Map<String, Object> options = new HashMap<>();
        options.put("app_id", LYAdManagerFactory.getLYAdManager().getAppId()); //appID
        if (videoCoin > 0)
            options.put("video_coin", String.valueOf(videoCoin)); //奖励点的数量
        options.put("user_id", LYAdManagerFactory.getLYAdManager().userId); //用户ID
        WMRewardAdRequest request = new WMRewardAdRequest(id, LYAdManagerFactory.getLYAdManager().userId, options);
        final WMRewardAd rewardAd = new WMRewardAd(activity, request);
        rewardAd.setRewardedAdListener(new WMRewardAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                LYLog.d("LYRewardVideoView", "preLoadTobid onVideoAdLoadSuccess: " + placementId);
                // Only a successful load replaces the stored ad, so a failed preload leaves the
                // previous one in place.
                LYAdManagerFactory.getLYAdManager().preloadRewardAd = rewardAd;
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                LYLog.d("LYRewardVideoView", "preLoadTobid onVideoAdPlayStart");
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                LYLog.d("LYRewardVideoView", "preLoadTobid onVideoAdPlayEnd");
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                LYLog.d("LYRewardVideoView", "preLoadTobid onVideoRewarded: " + adInfo.toString() + "\n" + rewardInfo.toString());
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                LYLog.d("LYRewardVideoView", "preLoadTobid onVideoAdClosed");
            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                LYLog.d("LYRewardVideoView", "preLoadTobid onVideoAdClicked");
            }

            @Override
            public void onVideoAdPlayError(WindMillError windMillError, String placementId) {
                LYLog.d("LYRewardVideoView", "preLoadTobid onVideoAdPlayError: " + windMillError.getErrorCode() + "_" + windMillError.getMessage());
            }

            @Override
            public void onVideoAdLoadError(WindMillError windMillError, String placementId) {
                LYLog.d("LYRewardVideoView", "preLoadTobid onVideoAdLoadError: " + windMillError.getErrorCode() + "_" + windMillError.getMessage());
                AdReportUtils.reportAdResult(activity, 0, "gromore", "reward_video", "");
            }
        });
        rewardAd.loadAd();
    }

    /**
     * Direct toutiao load. Its failures use loadFail with canLoadNext false, so this slot id is
     * excluded and another direct slot is drawn from the rest.
     */
    private void loadTTRewardVideoAd(final String id) {
        LYLog.d("LYRewardVideoView", "loadTTRewardVideoAd id: " + id);
        TTAdManager ttAdManager = LYAdManagerFactory.getLYAdManager().getTTAdManager();
        if (ttAdManager == null) {
            LYLog.d("LYRewardVideoView", "loadTTRewardVideoAd onError:广告插件加载失败");
            loadFail("toutiao", id, "广告插件加载失败", false);
            return;
        }
        // 创建TTAdNative对象，用于调用广告请求接口
        TTAdNative ttAdNative = ttAdManager.createAdNative(activity);
        // The request carries the slot id, a fixed user id string, deep-link support and a 500 by
        // 500 express size; the instance's videoCoin is not passed on this path.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id) //广告位id
                .setUserID("123")//用户id
                .setOrientation(1) //视频播放方向
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500) //模板广告期望的大小
                .build();
        //请求广告
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LYLog.d("LYRewardVideoView", "loadTTRewardVideoAd onError: " + code + "_" + message);
                loadFail("toutiao", id, code + "_" + message, false);

                AdReportUtils.reportAdResult(activity, 0, "toutiao", "reward_video", "");
            }

            //视频广告加载后，视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
                LYLog.d("LYRewardVideoView", "loadTTRewardVideoAd onRewardVideoCached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {

            }

            //视频广告的material元素加载完成的回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LYLog.d("LYRewardVideoView", "loadTTRewardVideoAd onRewardVideoAdLoad");
                // A null ad counts as a failure and goes through the same report and loadFail
                // steps as onError.
                if (ad == null) {
                    AdReportUtils.reportAdResult(activity, 0, "toutiao", "reward_video", "");

                    loadFail("toutiao", id, "没有获取到广告", false);
                    return;
                }
                dismissDialog();
                // Stored before showVideo, which looks for this handle first among all networks.
                ttRewardVideoAd = ad;
                ttRewardVideoAd.setShowDownLoadBar(true);
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LYLog.d("LYRewardVideoView", "showTTRewardVideoAd onAdShow");
                        if (listener != null) {
                            listener.onAdShow();
                        }

                        // Every show is reported with 1; there is no once-flag here, unlike
                        // clicks.
                        if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
                            LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("toutiao", "reward_video", 1);
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LYLog.d("LYRewardVideoView", "showTTRewardVideoAd onAdVideoBarClick");
                        if (listener != null) {
                            listener.onAdClick();
                        }
                        if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null && !clicked) {
                            clicked = true;
                            LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("toutiao", "reward_video", 2);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LYLog.d("LYRewardVideoView", "showTTRewardVideoAd onAdClose");
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LYLog.d("LYRewardVideoView", "showTTRewardVideoAd onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        LYLog.d("LYRewardVideoView", "showTTRewardVideoAd onVideoError");
                        if (listener != null) {
                            listener.onAdLoadFail(500, "播放失败");
                        }
                    }

                    /**
                     * 奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                     */
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        LYLog.d("LYRewardVideoView", "showTTRewardVideoAd onRewardVerify: " + rewardVerify + "_" + rewardAmount + "_" + rewardName);
                        // Fires onVideoComplete only when the reward is verified.
                        if (rewardVerify && listener != null) {
                            listener.onVideoComplete();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        LYLog.d("LYRewardVideoView", "showTTRewardVideoAd onSkippedVideo");
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        LYLog.d("LYRewardVideoView", "showTTRewardVideoAd onRewardArrived: " + isRewardValid + "_" + rewardType);
                    }
                });

                if (showWhenLoaded) {
                    showVideo();
                }
                if (listener != null) {
                    listener.onAdLoadSucceed();
                }

                // The toutiao path never touches loaded, played, lastRequestTime or lastErrorCode,
                // so its success or failure does not affect the cooldown.
                AdReportUtils.reportAdResult(activity, 1, "toutiao", "reward_video", "");
            }
        });
    }

    private void loadKuaiShouAd(final String id) {
        // A null load manager counts as a failure of this slot, which is then excluded from the
        // next pick.
        KsLoadManager adManager = KsAdSDK.getLoadManager();
        if (adManager == null) {
            loadFail("kuaishou", id, "SDK初始化失败", false);
            return;
        }
        // The slot id must be a decimal long; Long.parseLong throws NumberFormatException
        // otherwise, and nothing in this method catches it.
        KsScene scene = new KsScene.Builder(Long.parseLong(id))
                .build();
        adManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LYLog.d("LYRewardVideoView", "loadKuaiShouAd onError: " + errorMsg);
                loadFail("kuaishou", id, errorCode + "_" + errorMsg, false);

                AdReportUtils.reportAdResult(activity, 0, "kuaishou", "reward_video", "");
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                // A null or empty list counts as a failure. Otherwise one ad is chosen at random:
                // with 3 ads, nextInt(3) gives index 0, 1 or 2.
                if (adList != null && adList.size() > 0) {
                    LYLog.d("LYRewardVideoView", "loadKuaiShouAd onRewardVideoAdLoad adList size: " + adList.size());

                    dismissDialog();
                    // Stored before showVideo so the kuaishou branch there can find it.
                    ksRewardVideoAd = adList.get(new Random().nextInt(adList.size()));
                    ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            LYLog.d("LYRewardVideoView", "loadKuaiShouAd onAdClicked");
                            if (listener != null) {
                                listener.onAdClick();
                            }
                            if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null && !clicked) {
                                clicked = true;
                                LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("kuaishou", "reward_video", 2);
                            }
                        }

                        @Override
                        public void onPageDismiss() {
                            LYLog.d("LYRewardVideoView", "loadKuaiShouAd onPageDismiss");
                            if (listener != null) {
                                listener.onAdClose();
                            }
                        }

                        @Override
                        public void onVideoPlayError(int errorCode, int extra) {
                            LYLog.d("LYRewardVideoView", "loadKuaiShouAd onVideoPlayError: " + errorCode + "_" + extra);
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            LYLog.d("LYRewardVideoView", "loadKuaiShouAd onVideoPlayEnd");
                        }

                        @Override
                        public void onVideoPlayStart() {
                            LYLog.d("LYRewardVideoView", "loadKuaiShouAd onVideoPlayStart");
                            if (listener != null) {
                                listener.onAdShow();
                            }
                            // Every start of playback is reported with 1; only clicks are limited
                            // to once.
                            if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
                                LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("kuaishou", "reward_video", 1);
                            }
                        }

                        @Override
                        public void onVideoSkipToEnd(long playDuration) {
                        }

                        @Override
                        public void onRewardVerify() {
                            LYLog.d("LYRewardVideoView", "loadKuaiShouAd onRewardVerify");
                            // On this path the reward callback, not onVideoPlayEnd, drives
                            // onVideoComplete.
                            if (listener != null) {
                                listener.onVideoComplete();
                            }
                        }

                        @Override
                        public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                        }

                        @Override
                        public void onExtraRewardVerify(int rewardType) {
                        }
                    });
                    if (showWhenLoaded) {
                        showVideo();
                    }

                    if (listener != null) {
                        listener.onAdLoadSucceed();
                    }

                    AdReportUtils.reportAdResult(activity, 1, "kuaishou", "reward_video", "");
                } else {
                    loadFail("kuaishou", id, "未请求到广告", false);

                    AdReportUtils.reportAdResult(activity, 0, "kuaishou", "reward_video", "");
                }
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {
                LYLog.d("LYRewardVideoView", "loadKuaiShouAd onRewardVideoResult");
            }
        });
    }

    /**
     * Direct gdt load. The handle is stored when the request object is built, and loadAD then
     * starts the request; errors exclude this slot id from the next pick.
     */
    private void loadGdtRewardVideoAd(final String id) {
        gdtRewardVideoAd = new RewardVideoAD(activity, id, new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                LYLog.d("LYRewardVideoView", "loadGdt onADLoad");
                dismissDialog();
                // As on the other direct paths, the ad is shown before the listener gets
                // onAdLoadSucceed, then success is recorded.
                if (showWhenLoaded) {
                    showVideo();
                }
                if (listener != null) {
                    listener.onAdLoadSucceed();
                }

                AdReportUtils.reportAdResult(activity, 1, "gdt", "reward_video", "");
            }

            @Override
            public void onVideoCached() {
                LYLog.d("LYRewardVideoView", "loadGdt onVideoCached");
            }

            @Override
            public void onADShow() {
                LYLog.d("LYRewardVideoView", "loadGdt onADShow");
                if (listener != null) {
                    listener.onAdShow();
                }
                //广告展示上报
                if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null) {
                    LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("gdt", "reward_video", 1);
                }
            }

            @Override
            public void onADExpose() {
                LYLog.d("LYRewardVideoView", "loadGdt onADExpose");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                LYLog.d("LYRewardVideoView", "loadGdt onReward");
                // onReward drives onVideoComplete here; the network's own onVideoComplete callback
                // only logs.
                if (listener != null) {
                    listener.onVideoComplete();
                }

            }

            @Override
            public void onADClick() {
                LYLog.d("LYRewardVideoView", "loadGdt onADClick");
                if (listener != null) {
                    listener.onAdClick();
                }

                if (LYAdManagerFactory.getLYAdManager().getAdReportListener() != null && !clicked) {
                    clicked = true;
                    LYAdManagerFactory.getLYAdManager().getAdReportListener().onAdReport("gdt", "reward_video", 2);
                }
            }

            @Override
            public void onVideoComplete() {
                LYLog.d("LYRewardVideoView", "loadGdt onVideoComplete");
            }

            @Override
            public void onADClose() {
                LYLog.d("LYRewardVideoView", "loadGdt onADClose");
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onError(com.qq.e.comm.util.AdError adError) {
                LYLog.d("LYRewardVideoView", "loadGdt onError: " + adError.getErrorCode() + "_" + adError.getErrorMsg());
                // Failure excludes this slot id and draws another from the remaining direct slots.
                loadFail("gdt", id, adError.getErrorCode() + "_" + adError.getErrorMsg(), false);

                AdReportUtils.reportAdResult(activity, 0, "gdt", "reward_video", "");
            }

        });
        gdtRewardVideoAd.loadAD();
    }

    private void dismissDialog() {
        // Does nothing when no dialog was created; the reference is kept, so later calls dismiss
        // the same dialog again.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 选择下一个平台加载：失败后排除已尝试的平台随机选取，否则按偏好平台或随机权重选取
     */
    private void loadNextPlatform(String failedSlotId, boolean autoLoadNext) {
        // With autoLoadNext false, failedSlotId is added to triedSlotIds and a slot is picked
        // at random from getAdSlotsExcluding. With a preferred platform set, that path has no
        // candidate list, so the request fails.
        AdSlotInfo adInfo = null;
        if (!autoLoadNext) {
            triedSlotIds.add(failedSlotId);
            List<AdSlotInfo> adList = null;
            if (TextUtils.isEmpty(preferredPlatform)) {
                adList = AdSlotConfigUtils.getInstance(activity).getAdSlotsExcluding(adId, triedSlotIds);
            }
            if (adList != null && adList.size() > 0) {
                Random random = new Random();
                // The pick among the remaining slots is uniform and ignores weights: with 4 left,
                // nextInt(4) picks index 0 to 3.
                adInfo = adList.get(random.nextInt(adList.size()));
            }
        } else {
            List<AdSlotInfo> adList = AdSlotConfigUtils.getInstance(activity).getAdSlots(adId);
            if (adList != null && adList.size() > 0) {
                Random random = new Random();
                // Each slot's weight is compared on its own against one draw from 0 to 99, in list
                // order, not as a running total. Example: weights 30, 60, 100 and draw 45 gives
                // 45<30 false, then 45<60 picks the second slot; a draw of 95 picks the third; if
                // every weight is at most the draw, nothing is picked.
                int randomInt = random.nextInt(100);
                LYLog.d("LYRewardVideoView", "random: " + randomInt);
                for (AdSlotInfo slotInfo : adList) {
                    boolean exists = false;
                    // A preferred platform replaces the draw: the first slot whose platform equals
                    // it is taken, and randomInt is drawn and logged but not used.
                    if (!TextUtils.isEmpty(preferredPlatform)) {
                        exists = preferredPlatform.equals(slotInfo.platform);
                    } else {
                        exists = randomInt < slotInfo.weight;
                    }
                    if (exists) {
                        adInfo = slotInfo;
                        break;
                    }
                }
            }
        }
        if (adInfo != null) {
            LYLog.d("LYRewardVideoView", "platform=" + adInfo.platform + "|id=" + adInfo.id);
        }

        // No slot found ends the chain: the listener gets 500 and the progress dialog is closed.
        if (adInfo == null) {
            LYLog.v("LYRewardVideoView", "onAdFailed");
            if (listener != null) {
                listener.onAdLoadFail(500, "没有合适的广告位了");
            }
            dismissDialog();
        } else if ("toutiao".equals(adInfo.platform)) {
            loadTTRewardVideoAd(adInfo.id);
        } else if ("gdt".equals(adInfo.platform)) {
            loadGdtRewardVideoAd(adInfo.id);
        } else if ("kuaishou".equals(adInfo.platform)) {
            loadKuaiShouAd(adInfo.id);
        } else {
            loadFail(adInfo.platform, adInfo.id, "未支持的广告位", false);
        }
    }
}
