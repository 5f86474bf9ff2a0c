/*
 * Parses the all-camera-data JSON reply: it keeps the raw text, reads msg and code, and stores the
 * list field as an unparsed string in data.
 */
package com.jallalix.qnscan.web;

import org.json.JSONException;
import org.json.JSONObject;

public class AllCameraDataResponse extends BaseResponse<String> {
    @Override
    public void parseData(String response) {
        setResponse(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            setMsg(jsonObject.getString("msg"));
            setResultCode(jsonObject.optInt("code"));

            data = jsonObject.optString("list");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
