/*
 * POST request that asks about an order by token and order id, optionally narrowed by pay type.
 * Builder sets the fields, build copies them into a new CheckOrderRequest, and fillParams writes
 * them into the body before calling the base class.
 */
package com.jalbero.viplibs.web;

import android.content.Context;

import com.jalbero.viplibs.base.BaseRequest;

import java.util.HashMap;

public class CheckOrderRequest extends BaseRequest<CheckOrderResponse> {
    protected Context mContext;
    protected String token;
    protected String order_id;
    protected int payType;

    public CheckOrderRequest(Context context) {
        this.TAG = "CheckOrderRequest";
        this.mContext = context;
    }

    public CheckOrderRequest(Context context, CheckOrderRequest builder) {
        this.TAG = "CheckOrderRequest";
        this.mContext = context;
        this.token = builder.token;
        this.order_id = builder.order_id;
        this.payType = builder.payType;
    }

    @Override
    protected Class<CheckOrderResponse> getResponseType() {
        return CheckOrderResponse.class;
    }

    @Override
    protected void fillParams(HashMap<String, String> body) {
        body.put("token", token);
        body.put("order_id", order_id);
        // payType is sent only when positive: the default 0 or a negative value leaves the key
        // out, while 1 sends "1".
        if (payType > 0) {
            body.put("payType", String.valueOf(payType));
        }
        super.fillParams(body);
    }

    @Override
    protected int getMethod() {
        return 2;
    }

    @Override
    protected String getUrl() {
        return "https://sdk.vipservice.example/ai-material/check-order";
    }

    public static class Builder extends CheckOrderRequest {
        public Builder(Context context) {
            super(context);
            this.mContext = context;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setOrderId(String orderId) {
            this.order_id = orderId;
            return this;
        }

        public Builder setPayType(int payType) {
            this.payType = payType;
            return this;
        }

        public CheckOrderRequest build() {
            return new CheckOrderRequest(mContext, this);
        }
    }

}
