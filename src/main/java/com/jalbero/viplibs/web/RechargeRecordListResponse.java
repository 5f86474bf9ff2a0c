/*
 * Parses one page of recharge records. code and msg are read whenever the text parses into an
 * object; only with code 200 is the list field parsed as an array of RechargeRecord into listData,
 * and data is not used.
 */
package com.jalbero.viplibs.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalbero.viplibs.base.BaseResponse;
import com.jalbero.viplibs.bean.RechargeRecord;

public class RechargeRecordListResponse extends BaseResponse<RechargeRecord> {

    public RechargeRecordListResponse() {
    }

    @Override
    public void parseData(String response) {
        setResponse(response);
        JSONObject jsonObject = JSON.parseObject(response);
        if (jsonObject != null) {
            setMsg(jsonObject.getString("msg"));
            setResultCode(jsonObject.getIntValue("code"));
            if (getResultCode() == 200) {
                // getString hands the array back as text, which parseArray then binds element by
                // element.
                listData = JSON.parseArray(jsonObject.getString("list"), RechargeRecord.class);
            }
        }
    }
}
