/*
 * Reads device identifiers and display metrics for a context. The telephony and MAC getters turn
 * both a null from the platform and any thrown exception, such as a missing permission, into an
 * empty string, so callers only need to check for "". The size helpers read the current display
 * metrics in pixels.
 */
package com.jalbero.base.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;

/**
 * Device ids and screen sizes. An id the app may not read (no permission, no radio) comes back
 * as "".
 */
public class LYDeviceUtils {

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // tm is null when there is no telephony service, and the id itself can also come back
            // null; both give "".
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** MAC of wlan0 as "aa:bb:cc:dd:ee:ff". */
    public static String getMac(Context context) {
        try {
            NetworkInterface nif = NetworkInterface.getByName("wlan0");
            // getByName gives null when there is no wlan0 interface, and getHardwareAddress gives
            // null when no address can be read; either way the result is "".
            byte[] mac = nif == null ? null : nif.getHardwareAddress();
            if (mac == null) return "";
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) sb.append(':');
                // Masking with 0xff makes a byte of -1 print as "ff" instead of a sign-extended
                // value, and %02x pads 0x0a to "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5, where a plain cast would give 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isActivityFinished(Activity activity) {
        // A null activity counts as finished, so callers can skip work for a screen that is gone
        // without checking for null first.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
