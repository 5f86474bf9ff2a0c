/*
 * Parses the purchase reply into an OrderInfo. The whole top-level object, code and msg included,
 * is mapped onto OrderInfo rather than a nested field, and this happens whatever the code is.
 */
package com.jalbero.viplibs.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalbero.viplibs.base.BaseResponse;
import com.jalbero.viplibs.bean.OrderInfo;

public class BuyVipResponse extends BaseResponse<OrderInfo> {

    public BuyVipResponse() {
    }

    @Override
    public void parseData(String response) {
        setResponse(response);
        JSONObject jsonObject = JSON.parseObject(response);
        if (jsonObject != null) {
            setResultCode(jsonObject.getIntValue("code"));
            setMsg(jsonObject.getString("msg"));
            // Serializes the parsed object back to text so fastjson can bind it to OrderInfo's
            // fields.
            data = JSON.parseObject(jsonObject.toString(),OrderInfo.class);
        }
    }
}
