// Stand-in for ByteDance AppLog (com.bytedance.applog.AppLog): the real SDK reports installs and
// events to ByteDance; here set-up does nothing.
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig config) {
    }
}
