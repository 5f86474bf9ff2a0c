/*
 * POST request that binds a WeChat account to the user named by the token. Builder subclasses the
 * request, so its setters write the same protected fields, and build copies them into a new
 * BindWeChatRequest through the copying constructor. fillParams turns the fields into the body,
 * and getResponseType names BindWeChatResponse as the type to parse into.
 */
package com.jalbero.viplibs.web;

import android.content.Context;

import com.jalbero.viplibs.base.BaseRequest;

import java.util.HashMap;

public class BindWeChatRequest extends BaseRequest<BindWeChatResponse> {

    protected Context mContext;
    protected String token;
    protected String openid;
    protected String unionid;
    protected String nickname;
    protected String avatar;

    public BindWeChatRequest(Context context) {
        this.TAG = "BindWechatRequest";
        this.mContext = context;
    }

    /**
     * Copies each field, so setter calls made on the builder after build do not change the built
     * request.
     */
    public BindWeChatRequest(Context context, BindWeChatRequest builder) {
        this.TAG = "BindWechatRequest";
        this.mContext = context;
        this.token = builder.token;
        this.openid = builder.openid;
        this.unionid = builder.unionid;
        this.nickname = builder.nickname;
        this.avatar = builder.avatar;
    }

    @Override
    protected Class<BindWeChatResponse> getResponseType() {
        return BindWeChatResponse.class;
    }

    @Override
    protected void fillParams(HashMap<String, String> body) {
        // Each field is put even if never set, so unset ones go in as null values.
        body.put("token", token);
        body.put("openid", openid);
        body.put("unionid", unionid);
        // The nickname is sent under the key user_name.
        body.put("user_name", nickname);
        body.put("avatar", avatar);
        // Called last, so the base class adds its parameters after the ones put here.
        super.fillParams(body);
    }

    @Override
    protected int getMethod() {
        return METHOD_POST;
    }

    @Override
    protected String getUrl() {
        return "https://sdk.vipservice.example/ai-material/wechat-bind";
    }

    public static class Builder extends BindWeChatRequest {


        public Builder(Context context) {
            super(context);
            this.mContext = context;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setOpenid(String openid) {
            this.openid = openid;
            return this;
        }

        public Builder setUnionid(String unionid) {
            this.unionid = unionid;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        /**
         * Returns a separate request rather than the builder, although the builder is itself a
         * BindWeChatRequest.
         */
        public BindWeChatRequest build() {
            return new BindWeChatRequest(mContext, this);
        }
    }
}
