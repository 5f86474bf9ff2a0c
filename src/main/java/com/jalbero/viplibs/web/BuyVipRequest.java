/*
 * POST request that starts a VIP purchase with a token, a vip id and a pay type. The nested
 * Builder writes the protected fields, build copies them into a new BuyVipRequest, and fillParams
 * turns them into the string body before the base class adds its own parameters.
 */
package com.jalbero.viplibs.web;

import android.content.Context;

import com.jalbero.viplibs.base.BaseRequest;

import java.util.HashMap;

public class BuyVipRequest extends BaseRequest<BuyVipResponse> {
    protected Context mContext;
    protected String token;
    /**
     * Sent to the server under the key test_pay.
     */
    protected String first;
    protected int payType;
    protected int vipId;

    public BuyVipRequest(Context context) {
        this.TAG = "BuyVipRequest";
        this.mContext = context;
    }

    public BuyVipRequest(Context context, BuyVipRequest builder) {
        this.TAG = "BuyVipRequest";
        this.mContext = context;
        this.token = builder.token;
        this.first = builder.first;
        this.payType = builder.payType;
        this.vipId = builder.vipId;
    }

    @Override
    protected Class<BuyVipResponse> getResponseType() {
        return BuyVipResponse.class;
    }

    @Override
    protected void fillParams(HashMap<String, String> body) {
        body.put("token", token);
        body.put("test_pay", first);
        // The ints are turned into strings, so a vip id or pay type that was never set goes out as
        // "0".
        body.put("vip_id", String.valueOf(vipId));
        body.put("payType", String.valueOf(payType));
        super.fillParams(body);
    }

    @Override
    protected int getMethod() {
        return 2;
    }

    @Override
    protected String getUrl() {
        return "https://sdk.vipservice.example/ai-material/buy-vip";
    }

    public static class Builder extends BuyVipRequest {

        public Builder(Context context) {
            super(context);
            this.mContext = context;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setFirst(String first) {
            this.first = first;
            return this;
        }

        public Builder setPayType(int payType) {
            this.payType = payType;
            return this;
        }

        public Builder setVipId(int vipId) {
            this.vipId = vipId;
            return this;
        }

        /**
         * The new request holds the values the builder's fields have at this moment.
         */
        public BuyVipRequest build() {
            return new BuyVipRequest(mContext,this);
        }
    }
}
