/*
 * POST request that files a refund for an order, sending token, phone, amount, real name, order
 * id, reason and suggestion. Builder sets the token on its own and the other six in one setMsg
 * call; build copies every field into a new OrderRefundRequest, and fillParams writes them into
 * the body before the base class adds its parameters.
 */
package com.jalbero.viplibs.web;

import android.content.Context;

import com.jalbero.viplibs.base.BaseRequest;

import java.util.HashMap;

public class OrderRefundRequest extends BaseRequest<OrderRefundResponse> {
    protected Context mContext;
    protected String token;
    protected String phone; //	是	string	手机号
    protected String reation; //是	string	退款原因
    protected String suggest; //是	string	建议
    protected String real_name; //	是	string	真实姓名
    /**
     * Kept as text and sent exactly as given, with no formatting or check.
     */
    protected String money; //是	string	当前支付金额
    protected String orderId;

    public OrderRefundRequest(Context context) {
        this.TAG = "RechargeRecordListRequest";
        this.mContext = context;
    }

    public OrderRefundRequest(Context context, OrderRefundRequest builder) {
        this.TAG = "RechargeRecordListRequest";
        this.mContext = context;
        this.token = builder.token;
        this.phone = builder.phone;
        this.reation = builder.reation;
        this.suggest = builder.suggest;
        this.real_name = builder.real_name;
        this.money = builder.money;
        this.orderId = builder.orderId;
    }

    @Override
    protected Class<OrderRefundResponse> getResponseType() {
        return OrderRefundResponse.class;
    }

    @Override
    protected void fillParams(HashMap<String, String> body) {
        body.put("token", token);
        body.put("phone", phone);
        body.put("money", money);
        body.put("real_name", real_name);
        body.put("order_id", orderId);
        // The reason goes out under the key reation, matching the field name.
        body.put("reation", reation);
        body.put("suggest", suggest);
        super.fillParams(body);
    }

    @Override
    protected int getMethod() {
        return METHOD_POST;
    }

    @Override
    protected String getUrl() {
        return "https://sdk.vipservice.example/ai-material/order-refund";
    }

    public static class Builder extends OrderRefundRequest {
        public Builder(Context context) {
            super(context);
            this.mContext = context;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        /**
         * Argument order differs from field order: order id, phone, money, real name, reason,
         * suggest. All six are replaced together, so a null argument clears an earlier value.
         */
        public Builder setMsg(String orderId, String phone, String money, String real_name, String reation, String suggest) {
            this.phone = phone;
            this.reation = reation;
            this.suggest = suggest;
            this.real_name = real_name;
            this.money = money;
            this.orderId = orderId;
            return this;
        }

        public OrderRefundRequest build() {
            return new OrderRefundRequest(mContext, this);
        }
    }
}
