// Stand-in for Shumeng's device id SDK (cn.shuzilm.core.Main). The real one gets a device id from
// Shumeng's service; there is none here, so the ids are empty and callers treat them as missing.
package cn.shuzilm.core;

import android.content.Context;

public class Main {
    public static void init(Context context, String apiKey) {
    }

    public static void getOpenAnmsID(Context context, Listener listener) {
        listener.handler("");
    }

    public static String getQueryID(Context context, String channel, String message) {
        return "";
    }
}
