/*
 * Parses a user info reply: code and msg from the top level, and with code 200 the nested
 * user_info object mapped to UserInfo as data. Other codes, or text that is not an object, leave
 * data unset here.
 */
package com.jalbero.viplibs.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalbero.viplibs.base.BaseResponse;
import com.jalbero.viplibs.bean.UserInfo;

public class UserInfoResponse extends BaseResponse<UserInfo> {

    public UserInfoResponse() {
    }

    @Override
    public void parseData(String response) {
        setResponse(response);
        JSONObject jsonObject = JSON.parseObject(response);
        if (jsonObject != null) {
            setResultCode(jsonObject.getIntValue("code"));
            setMsg(jsonObject.getString("msg"));
            if (getResultCode() == 200) {
                // The nested object is taken as text and parsed again so fastjson binds it to
                // UserInfo.
                data = JSON.parseObject(jsonObject.getString("user_info"),UserInfo.class);
            }
        }

    }
}
