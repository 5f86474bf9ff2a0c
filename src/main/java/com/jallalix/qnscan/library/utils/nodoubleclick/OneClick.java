package com.jallalix.qnscan.library.utils.nodoubleclick;

import android.os.SystemClock;

/**
 * The last accepted click of one key (a method name or an object's text).
 */
public class OneClick {
    private static final long CLICK_DELAY_TIME = 1000;

    private final String methodName;
    private boolean clicked = false;
    private long lastClickTime;

    public OneClick(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }

    /**
     * True for a repeated click, within CLICK_DELAY_TIME ms of the last accepted one; otherwise
     * records this click as accepted and returns false.
     */
    public boolean check() {
        long now = SystemClock.elapsedRealtime();
        if (clicked && now - lastClickTime < CLICK_DELAY_TIME) {
            return true;
        }
        clicked = true;
        lastClickTime = now;
        return false;
    }
}
