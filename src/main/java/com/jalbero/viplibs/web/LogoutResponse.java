/*
 * Parses the logout reply into code and msg only; though typed for UserInfo, no data is assigned.
 * Text that does not parse into an object leaves both untouched.
 */
package com.jalbero.viplibs.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalbero.viplibs.base.BaseResponse;
import com.jalbero.viplibs.bean.UserInfo;

public class LogoutResponse extends BaseResponse<UserInfo> {

    public LogoutResponse() {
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
