// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). Billing stand-in: no Alipay is
// here, so payV2 answers unpaid ("6001", the user left without paying). Only test code may set
// paid, which makes it answer "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Test switch: never set by app code. */
    public static boolean paid = false;

    public PayTask(Activity activity) {
    }

    /** Blocks like the real call; run it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }
}
