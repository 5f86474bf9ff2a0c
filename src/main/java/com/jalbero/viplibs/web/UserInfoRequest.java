/*
 * Describes the user-info call for BaseRequest: a POST to a fixed URL whose body carries the token
 * plus whatever BaseRequest's fillParams adds, parsed into UserInfoResponse. Callers set the token
 * on the nested Builder and call build(), which copies it into a new UserInfoRequest.
 */
package com.jalbero.viplibs.web;

import android.content.Context;

import com.jalbero.viplibs.base.BaseRequest;

import java.util.HashMap;

/**
 * The user's profile and VIP state for a token.
 */
public class UserInfoRequest extends BaseRequest<UserInfoResponse> {
    protected Context mContext;
    protected String token;

    public UserInfoRequest(Context context) {
        this.TAG = "UserInfoRequest";
        this.mContext = context;
    }

    /**
     * The copy constructor used by Builder.build takes only the token from the builder.
     */
    public UserInfoRequest(Context context, UserInfoRequest builder) {
        this.TAG = "UserInfoRequest";
        this.mContext = context;
        this.token = builder.token;
    }

    @Override
    protected Class<UserInfoResponse> getResponseType() {
        return UserInfoResponse.class;
    }

    @Override
    protected void fillParams(HashMap<String, String> body) {
        // The token goes in first, then super.fillParams adds its own fields to the same map. The
        // token stays null if setToken was never called.
        body.put("token", token);
        super.fillParams(body);
    }

    @Override
    protected int getMethod() {
        return METHOD_POST;
    }

    @Override
    protected String getUrl() {
        return "https://sdk.vipservice.example/ai-material/get-user-info";
    }

    /**
     * Builder extends the request so it can write the protected token field, while build returns a
     * separate plain UserInfoRequest.
     */
    public static class Builder extends UserInfoRequest {
        public Builder(Context context) {
            super(context);
            this.mContext = context;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public UserInfoRequest build() {
            return new UserInfoRequest(mContext, this);
        }
    }
}
