/*
 * POST request for one page of recharge records by token. Builder can change page and size, build
 * copies them with the token into a new request, and fillParams sends all three as strings ahead
 * of the base class parameters.
 */
package com.jalbero.viplibs.web;

import android.content.Context;

import com.jalbero.viplibs.base.BaseRequest;

import java.util.HashMap;

public class RechargeRecordListRequest extends BaseRequest<RechargeRecordListResponse> {
    protected Context mContext;
    protected String token;
    /**
     * Pages start at 1; with no setter calls the first page of 20 records is requested.
     */
    protected int page = 1;
    protected int size = 20;

    public RechargeRecordListRequest(Context context) {
        this.TAG = "RechargeRecordListRequest";
        this.mContext = context;
    }

    public RechargeRecordListRequest(Context context, RechargeRecordListRequest builder) {
        this.TAG = "RechargeRecordListRequest";
        this.mContext = context;
        this.token = builder.token;
        // The builder runs the same field initializers, so page and size keep 1 and 20 when never
        // set.
        this.page = builder.page;
        this.size = builder.size;
    }

    @Override
    protected Class<RechargeRecordListResponse> getResponseType() {
        return RechargeRecordListResponse.class;
    }

    @Override
    protected void fillParams(HashMap<String, String> body) {
        body.put("token", token);
        body.put("page", String.valueOf(page));
        body.put("size", String.valueOf(size));
        super.fillParams(body);
    }

    @Override
    protected int getMethod() {
        return METHOD_POST;
    }

    @Override
    protected String getUrl() {
        return "https://sdk.vipservice.example/ai-material/recharge-record";
    }

    public static class Builder extends RechargeRecordListRequest {
        public Builder(Context context) {
            super(context);
            this.mContext = context;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        /**
         * No range check: 0 or negative values are sent as given.
         */
        public Builder setPage(int page) {
            this.page = page;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public RechargeRecordListRequest build() {
            return new RechargeRecordListRequest(mContext, this);
        }
    }
}
