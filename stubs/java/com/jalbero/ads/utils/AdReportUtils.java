// Stand-in for the maker's ad result reporting (com.jalbero.ads.utils.AdReportUtils). The real one
// reports each ad load or reward to the maker's server; no such server is here, so it only logs.
package com.jalbero.ads.utils;

import android.app.Activity;
import android.util.Log;

public class AdReportUtils {
    public static void reportAdResult(Activity activity, int ok, String platform, String adType, String ecpm) {
        Log.d("AdReportUtils", "ad result " + ok + " " + platform + " " + adType + " " + ecpm);
    }
}
