/*
 * POST logout request whose only own parameter is the token stored under the key "token" through
 * LYConfigUtils. Builder has no setters; build just passes the context to a new LogoutRequest.
 */
package com.jalbero.viplibs.web;

import android.content.Context;

import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.viplibs.base.BaseRequest;

import java.util.HashMap;

public class LogoutRequest extends BaseRequest<LogoutResponse> {

    protected Context mContext;

    public LogoutRequest(Context context) {
        this.TAG = "LogoutRequest";
        this.mContext = context;
    }

    public LogoutRequest(Context context, LogoutRequest builder) {
        this.TAG = "LogoutRequest";
        this.mContext = context;
    }

    @Override
    protected Class<LogoutResponse> getResponseType() {
        return LogoutResponse.class;
    }

    @Override
    protected void fillParams(HashMap<String, String> body) {
        // The token is read when the body is filled, not when the request is built, so the value
        // stored at that moment is sent.
        body.put("token", LYConfigUtils.getString(mContext, "token"));
        super.fillParams(body);
    }

    @Override
    protected int getMethod() {
        return METHOD_POST;
    }

    @Override
    protected String getUrl() {
        return "https://sdk.vipservice.example/ai-material/log-out";
    }

    public static class Builder extends LogoutRequest {
        public Builder(Context context) {
            super(context);
            this.mContext = context;
        }

        public LogoutRequest build() {
            return new LogoutRequest(mContext, this);
        }
    }
}
