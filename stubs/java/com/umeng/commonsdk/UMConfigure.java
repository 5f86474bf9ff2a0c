// Stand-in for Umeng's UMConfigure (com.umeng.commonsdk): SDK set-up. It keeps the application
// context in UMSLEnvelopeBuild.mContext, where VipView reads it.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMSLEnvelopeBuild.mContext = context.getApplicationContext();
    }
}
