/*
 * Parses the order check reply: code and msg, plus the integer status field as data. getIntValue
 * gives 0 when status is absent; a null parse returns early, leaving only the raw response set.
 */
package com.jalbero.viplibs.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalbero.viplibs.base.BaseResponse;

public class CheckOrderResponse extends BaseResponse<Integer> {

    public CheckOrderResponse() {
    }

    @Override
    public void parseData(String response) {
        setResponse(response);
        JSONObject jsonObject = JSON.parseObject(response);
        if(null == jsonObject){
            return;
        }
        setResultCode(jsonObject.getIntValue("code"));
        setMsg(jsonObject.getString("msg"));
        data = jsonObject.getIntValue("status");
    }
}
