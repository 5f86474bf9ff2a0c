// Stand-in for Pangle's TTSplashAd: a loaded splash ad and the view that shows it.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {
    View getSplashView();
}
