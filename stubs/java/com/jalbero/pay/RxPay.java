// Stand-in for the maker's pay library entry (com.jalbero.pay.RxPay). Billing stand-in: no
// WeChat Pay is here, so a payment ends unpaid, with cancel() on the main thread as when the
// user leaves WeChat Pay. Only when test code has set WXPay.paid does it end with success().
package com.jalbero.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.jalbero.pay.base.IPayCallback;
import com.jalbero.pay.wx.WXPay;
import com.jalbero.pay.wx.WXPayInfoImpl;

public class RxPay {
    public static void pay(WXPay strategy, Activity activity, WXPayInfoImpl payInfo, final IPayCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (WXPay.paid) {
                    callback.success();
                } else {
                    callback.cancel();
                }
            }
        });
    }
}
