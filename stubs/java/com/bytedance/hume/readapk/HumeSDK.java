// Stand-in for ByteDance Hume (com.bytedance.hume.readapk.HumeSDK): the real one reads a channel
// written into the APK by ByteDance's packer. Nothing is written into this APK, so there is no
// channel and callers keep the manifest's.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
