/*
 * Parses the bind reply, keeping the raw text, the code and the msg; no data payload is read. If
 * parsing gives null, code and msg are left as they were.
 */
package com.jalbero.viplibs.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalbero.viplibs.base.BaseResponse;

public class BindWeChatResponse extends BaseResponse<String> {

    public BindWeChatResponse() {
    }

    @Override
    public void parseData(String response) {
        setResponse(response);
        JSONObject jsonObject = JSON.parseObject(response);
        if (jsonObject != null) {
            setResultCode(jsonObject.getIntValue("code"));
            setMsg(jsonObject.getString("msg"));

        }
    }
}
