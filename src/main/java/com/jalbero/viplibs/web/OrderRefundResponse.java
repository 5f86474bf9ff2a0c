/*
 * Parses the refund reply into msg and code only; the RechargeRecord type parameter is not filled
 * here. If the text does not parse into an object, both stay as they were.
 */
package com.jalbero.viplibs.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalbero.viplibs.base.BaseResponse;
import com.jalbero.viplibs.bean.RechargeRecord;

public class OrderRefundResponse extends BaseResponse<RechargeRecord> {

    public OrderRefundResponse() {
    }

    @Override
    public void parseData(String response) {
        setResponse(response);
        JSONObject jsonObject = JSON.parseObject(response);
        if (jsonObject != null) {
            setMsg(jsonObject.getString("msg"));
            setResultCode(jsonObject.getIntValue("code"));
        }
    }
}
