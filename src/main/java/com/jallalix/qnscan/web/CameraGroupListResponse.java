/*
 * Parses the camera-group-list reply into the raw text, msg and code; a missing msg or malformed
 * JSON is rethrown unchecked.
 */
package com.jallalix.qnscan.web;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraGroupListResponse extends BaseResponse<String> {
    @Override
    public void parseData(String response) {
        setResponse(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            setMsg(jsonObject.getString("msg"));
            setResultCode(jsonObject.optInt("code"));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
