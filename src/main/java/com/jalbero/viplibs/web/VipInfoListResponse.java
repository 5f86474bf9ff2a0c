/*
 * Parses the VIP plan list reply. It always reads the common code and msg, but fills the plan list
 * and trial offer only when code is 200, so any other code leaves listData and testPayInfo
 * untouched.
 */
package com.jalbero.viplibs.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalbero.viplibs.base.BaseResponse;
import com.jalbero.viplibs.bean.TestPayInfo;
import com.jalbero.viplibs.bean.VipInfo;

public class VipInfoListResponse extends BaseResponse<VipInfo> {

    private TestPayInfo testPayInfo;

    public VipInfoListResponse() {
    }

    /**
     * The trial offer, or null when the response has none.
     */
    public TestPayInfo getTestPayInfo() {
        return testPayInfo;
    }

    @Override
    public void parseData(String response) {
        setResponse(response);
        // JSON.parseObject gives null for null or empty text, and in that case only the raw
        // response is stored.
        JSONObject jsonObject = JSON.parseObject(response);
        if (jsonObject != null) {
            // getIntValue returns 0 when "code" is missing, which counts as a failure in the check
            // below.
            setResultCode(jsonObject.getIntValue("code"));
            setMsg(jsonObject.getString("msg"));
            if (getResultCode() == 200) {
                // Plans under "list", the trial offer under "test_pay_info".
                listData = JSON.parseArray(jsonObject.getString("list"), VipInfo.class);
                // A missing test_pay_info key makes this null, and getTestPayInfo returns it as it
                // is.
                testPayInfo = JSON.parseObject(jsonObject.getString("test_pay_info"), TestPayInfo.class);
            }
        }
    }
}
