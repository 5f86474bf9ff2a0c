/*
 * Fetches a device id by calling getQueryID on the cn.shuzilm Main class through reflection. It
 * then reports through LYEventCommit whether the id came back empty.
 */
package com.jalbero.viplibs.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.viplibs.comm.LYEventCommit;

import java.lang.reflect.Method;

/**
 * 数盟工具类
 */
public class SMDeviceUtils {

    /**
     * 获取数盟ddi
     */
    public static String getDeviceId(Context context, String orgId) {
        String deviceId = "";
        String did = "";
        try {
            Class<?> mainClass = Class.forName("cn.shuzilm.core.Main");
            Method method = mainClass.getDeclaredMethod("getQueryID", Context.class, String.class, String.class);
            did = (String) method.invoke(mainClass, context, orgId, "");
            // A result starting with nine zeros is rejected and deviceId stays empty, so
            // "000000000abc" gives "" while "a1b2" is kept; a null result is copied through.
            if (did == null || !did.startsWith("000000000")) {
                deviceId = did;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // did is only assigned after the call and cast succeed, so on any exception it is
            // still empty and so is the returned id.
            deviceId = did;
        }

        // TextUtils.isEmpty treats null as empty, so a null id is also reported as DDI_NULL.
        if (TextUtils.isEmpty(deviceId)) {
            LYEventCommit.commitEvent(context, LYEventCommit.DDI_NULL);
        } else {
            LYEventCommit.commitEvent(context, LYEventCommit.DDI_OK);
        }

        return deviceId;
    }

}
