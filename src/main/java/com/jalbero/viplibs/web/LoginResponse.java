/*
 * Parses the login reply and takes the token as data only when code is 200; for other codes, or
 * text that does not parse into an object, data is not assigned here. code and msg are set
 * whenever an object parses.
 */
package com.jalbero.viplibs.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalbero.viplibs.base.BaseResponse;

public class LoginResponse extends BaseResponse<String> {

    public LoginResponse() {
    }

    @Override
    public void parseData(String response) {
        setResponse(response);
        JSONObject jsonObject = JSON.parseObject(response);
        if (jsonObject != null) {
            setResultCode(jsonObject.getIntValue("code"));
            setMsg(jsonObject.getString("msg"));
            if(getResultCode() == 200){
                data = jsonObject.getString("token");
            }
        }

    }
}
