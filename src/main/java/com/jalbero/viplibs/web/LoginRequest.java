/*
 * POST login request that signs in either by phone and captcha or by openid with union id, name
 * and avatar. Builder collects those inputs and build copies them into a new LoginRequest.
 * fillParams puts device data into the body (a device query id, IMEI with OAID fallback, IMSI,
 * Android id, MAC, model, brand, screen size and OS version), then whichever credential groups are
 * present, then the base class parameters. Each run also writes the query id into the shared
 * Config singleton.
 */
package com.jalbero.viplibs.web;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import com.blankj.utilcode.util.LogUtils;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.viplibs.Config;
import com.jalbero.viplibs.base.BaseRequest;
import com.jalbero.viplibs.utils.SMDeviceUtils;

import java.util.HashMap;

public class LoginRequest extends BaseRequest<LoginResponse> {
    protected Context mContext;
    protected int type;
    protected String phone;
    protected String captcha;
    protected String openid;
    protected String unionid;
    protected String user_name;
    protected String avatar;

    public LoginRequest(Context context) {
        this.TAG = "LoginRequest";
        this.mContext = context;
    }

    public LoginRequest(Context context,LoginRequest builder) {
        this.TAG = "LoginRequest";
        this.mContext = context;
        this.type = builder.type;
        this.captcha = builder.captcha;
        this.phone = builder.phone;
        this.user_name = builder.user_name;
        this.avatar = builder.avatar;
        this.openid = builder.openid;
        this.unionid = builder.unionid;
    }

    @Override
    protected Class<LoginResponse> getResponseType() {
        return LoginResponse.class;
    }

    @Override
    protected void fillParams(HashMap<String, String> body) {
        // Refreshes the stored smdid on every call, so Config holds the latest value even when the
        // body ends up using the fallback id.
        Config.INSTANCE.setSmdid(Main.getQueryID(mContext, Config.INSTANCE.getChannel(), ""));
        LogUtils.d(TAG, "MintsApplication.smdid: " + Config.INSTANCE.getSmdid());
        // Falls back to SMDeviceUtils when the query id is empty; if that is empty too, ddi_id is
        // left out.
        if (!TextUtils.isEmpty(Config.INSTANCE.getSmdid())) {
            body.put("ddi_id", Config.INSTANCE.getSmdid());
        } else {
            String smid = SMDeviceUtils.getDeviceId(mContext, Config.INSTANCE.getChannel());
            if (!TextUtils.isEmpty(smid)) {
                body.put("ddi_id", smid);
            }
        }

        // With no IMEI the OAID is sent in its place, so device_imei and device_oaid can carry the
        // same value.
        body.put("device_imei", TextUtils.isEmpty(LYDeviceUtils.getImei(mContext)) ? Config.INSTANCE.getOaid() : LYDeviceUtils.getImei(mContext));
        // A null or empty IMSI is sent as the empty string.
        body.put("device_imsi", TextUtils.isEmpty(LYDeviceUtils.getImsi(mContext)) ? "" : LYDeviceUtils.getImsi(mContext));
        body.put("device_oaid", Config.INSTANCE.getOaid());
        body.put("device_id", LYDeviceUtils.getAndroidId(mContext));
        body.put("device_mac", LYDeviceUtils.getMac(mContext));
        body.put("device_model", Build.MODEL);
        body.put("device_brand", Build.BRAND);
        // Height comes first, so a screen 1080 wide and 2340 tall sends "2340x1080"; sizes are
        // read through Config's context, not mContext.
        body.put("screen_size", LYDeviceUtils.getDeviceHeight(Config.INSTANCE.getContext()) + "x" + LYDeviceUtils.getDeviceWidth(Config.INSTANCE.getContext()));
        body.put("os_version", Build.VERSION.RELEASE);
        body.put("os_version_code", String.valueOf(Build.VERSION.SDK_INT));

        // Union id, user name and avatar are sent only with a non-empty openid, even if set on the
        // builder.
        if (!TextUtils.isEmpty(openid)) {
            body.put("open_id", openid);
            body.put("union_id", unionid);
            body.put("user_name", user_name);
            body.put("avatar", avatar);
        }
        // The captcha travels only with a phone; a captcha set without a phone is dropped.
        if (!TextUtils.isEmpty(phone)) {
            body.put("phone", phone);
            body.put("captcha", captcha);
        }
        // type is optional; the default 0 leaves it out.
        if (type > 0) {
            body.put("type", String.valueOf(type));
        }
        super.fillParams(body);
    }

    @Override
    protected int getMethod() {
        return METHOD_POST;
    }

    @Override
    protected String getUrl() {
        return "https://sdk.vipservice.example/ai-material/login";
    }

    public static class Builder extends LoginRequest {

        public Builder(Context context) {
            super(context);
            this.mContext = context;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setCaptcha(String captcha) {
            this.captcha = captcha;
            return this;
        }

        public Builder setAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder setUser_name(String user_name) {
            this.user_name = user_name;
            return this;
        }

        public Builder setUnionid(String unionid) {
            this.unionid = unionid;
            return this;
        }

        public Builder setOpenid(String openid) {
            this.openid = openid;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public LoginRequest build() {
            return new LoginRequest(mContext,this);
        }
    }
}
