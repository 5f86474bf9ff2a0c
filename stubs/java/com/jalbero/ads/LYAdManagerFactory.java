// Stand-in for the maker's ad library entry point (com.jalbero.ads.LYAdManagerFactory): holds the
// one LYAdManager that ThirdSdkUtils creates at start-up and the ad views read.
package com.jalbero.ads;

import android.content.Context;

public class LYAdManagerFactory {
    private static LYAdManager manager = new LYAdManager("", "", false);

    public static LYAdManager getInstance(Context context, String appId, String channel, boolean debug) {
        manager = new LYAdManager(appId, channel, debug);
        return manager;
    }

    public static LYAdManager getLYAdManager() {
        return manager;
    }
}
