/*
 * Describes the VIP plan list call for BaseRequest: a POST to a fixed URL whose body carries only
 * what BaseRequest's fillParams adds, parsed into VipInfoListResponse. The nested Builder follows
 * the same build-then-send pattern as the other requests.
 */
package com.jalbero.viplibs.web;

import android.content.Context;

import com.jalbero.viplibs.base.BaseRequest;

/**
 * The VIP plans on sale and the trial offer. Only the common fields are sent.
 */
public class VipInfoListRequest extends BaseRequest<VipInfoListResponse> {
    protected Context mContext;

    public VipInfoListRequest(Context context) {
        this.TAG = "VipInfoListRequest";
        this.mContext = context;
    }

    public VipInfoListRequest(Context context, VipInfoListRequest builder) {
        this.TAG = "VipInfoListRequest";
        this.mContext = context;
    }

    @Override
    protected Class<VipInfoListResponse> getResponseType() {
        return VipInfoListResponse.class;
    }

    @Override
    protected int getMethod() {
        return METHOD_POST;
    }

    @Override
    protected String getUrl() {
        return "https://sdk.vipservice.example/ai-material/vip-info-list";
    }

    /**
     * The request has no fields of its own, so build() only creates a new request with the
     * builder's context.
     */
    public static class Builder extends VipInfoListRequest {
        public Builder(Context context) {
            super(context);
            this.mContext = context;
        }

        public VipInfoListRequest build() {
            return new VipInfoListRequest(mContext, this);
        }
    }
}
