// Stand-in for the maker's pay library WeChat strategy (com.jalbero.pay.wx.WXPay). Billing
// stand-in: RxPay answers unpaid with it. Only test code may set paid.
package com.jalbero.pay.wx;

public class WXPay {
    /** Test switch: never set by app code. */
    public static boolean paid = false;

    private static final WXPay instance = new WXPay();

    public static WXPay getInstance() {
        return instance;
    }
}
