/*
 * Runs the app's one-time start-up of third-party SDKs and tells an InitListener once when
 * start-up may continue. initThirdSDK resolves the channel from manifest metadata, which a
 * non-empty HumeSDK channel overrides. It then requests the OAID and starts the shumeng SDK,
 * AppLog (only with a jlid), Umeng and the ad manager, all reading their settings from
 * Config.INSTANCE. The OAID callback and a 3-second fallback both send message 0 to mHandler,
 * whose handler calls done() only on its first run.
 */
package com.jalbero.viplibs.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import com.blankj.utilcode.util.AppUtils;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.viplibs.Config;
import com.jalbero.viplibs.comm.DLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * 第三方sdk集合工具类
 */
public class ThirdSdkUtils {

    private String TAG = this.getClass().getSimpleName();
    private Context mContext;
    /**
     * Set before any work, so a second initThirdSDK call returns at once even if the first one
     * failed part-way.
     */
    private boolean thirdSDKInit;
    /**
     * Set on the first handled message, so done() fires once whether the OAID path or the 3-second
     * fallback arrives first.
     */
    private boolean initDone;
    private InitListener listener;

    public ThirdSdkUtils(Context context, InitListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * 初始化第三方sdk
     */
    public void initThirdSDK() {
        if (thirdSDKInit) {
            return;
        }
        thirdSDKInit = true;
        try {
            PackageManager pm = mContext.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // CHANNEL_NAME is only the default; the HumeSDK value below replaces it when not
            // empty, and every SDK started later reads the resulting channel from Config.
            Config.INSTANCE.setChannel(appInfo.metaData.getString("CHANNEL_NAME"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String channel = HumeSDK.getChannel(mContext);
        if (!TextUtils.isEmpty(channel)) {
            Config.INSTANCE.setChannel(channel);
        }

        //oaid 收集
        OAIDHelper helper = new OAIDHelper(oaid -> {
            DLog.v(TAG, "OAID：" + oaid);
            // An OAID is kept only if it is longer than 4 characters, has no run of 12 zeros and
            // no OAID is stored yet, so whichever of this callback and the shumeng callback stores
            // one first wins.
            if (!TextUtils.isEmpty(oaid) && oaid.length() > 4 && !oaid.contains("000000000000") && TextUtils.isEmpty(Config.INSTANCE.getOaid())) {
                Config.INSTANCE.setOaid(oaid);
            }
            // With no OAID stored yet, done is delayed 300 ms; otherwise it is sent at once, which
            // also beats the 3-second fallback.
            if (TextUtils.isEmpty(Config.INSTANCE.getOaid())) {
                mHandler.sendEmptyMessageDelayed(0, 300);
            } else {
                mHandler.sendEmptyMessage(0);
            }
        });
        helper.getDeviceIds(mContext);
        //防止oaid回调失败，默认3s延迟
        mHandler.sendEmptyMessageDelayed(0, 3000);

        //数盟
        initShuMeng();

        // 字节跳动 AppLog
        if (!TextUtils.isEmpty(Config.INSTANCE.getJlid())) {
            // AppLog is started only when a jlid is configured, with the channel resolved above.
            InitConfig config = new InitConfig(Config.INSTANCE.getJlid(), Config.INSTANCE.getChannel());
            config.setUriConfig(0);
            config.setImeiEnable(false);
            config.setAutoTrackEnabled(true);
            config.setAutoStart(true);
            config.setLogEnable(false);

            AppLog.setEncryptAndCompress(true);
            AppLog.init(mContext, config);
        }

        //友盟
        initUmengSdk();

        //广告sdk
        LYAdManagerFactory.getInstance(mContext, Config.INSTANCE.getAppid(), Config.INSTANCE.getChannel(),
                AppUtils.isAppDebug()).init();

    }

    /**
     * A field initializer, so it runs in the constructor and binds to the Looper of the thread
     * that creates this object; handleMessage and done() run on that thread.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Removing every pending message 0 also cancels the other queued trigger, e.g. the
            // 3-second fallback after a quick OAID callback.
            removeMessages(0);
            if (initDone) return;
            initDone = true;
            // listener is used without a null check, so the constructor needs a non-null
            // InitListener.
            listener.done();
        }
    };

    private void initUmengSdk() {
        UMConfigure.init(mContext, Config.INSTANCE.getUmeng(), Config.INSTANCE.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void initShuMeng() {
        try {
            //初始化SDK 1：上下文
            Main.init(mContext, "YOUR_SHUMENG_API_KEY");
            // The shumeng id fills the same OAID slot under the same rules as the OAIDHelper
            // callback, but it never triggers done().
            Main.getOpenAnmsID(mContext, aoid -> {
                if (!TextUtils.isEmpty(aoid) && aoid.length() > 4 && !aoid.contains("000000000000") && TextUtils.isEmpty(Config.INSTANCE.getOaid())) {
                    Config.INSTANCE.setOaid(aoid);
                    DLog.d(TAG, "initThirdSDK: aoid " + aoid);
                }
            });
        } catch (Exception e) {
            // Exceptions from the shumeng SDK are only logged, so AppLog, Umeng and the ad SDK
            // still start.
            e.printStackTrace();
        }
    }

    public interface InitListener {
        void done();
    }
}
