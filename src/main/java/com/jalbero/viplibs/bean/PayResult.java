/*
 * Copies the three known entries of a raw payment result map into read-only fields, logging every
 * entry through DLog along the way.
 */
package com.jalbero.viplibs.bean;

import android.text.TextUtils;

import com.jalbero.viplibs.comm.DLog;

import java.util.Map;

public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map leaves all three fields null. Keys other than resultStatus, result and memo are
     * logged and then ignored, so a map {resultStatus=A, extra=x} sets only resultStatus.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            DLog.d("PayResult", key+"="+rawResult.get(key));
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
