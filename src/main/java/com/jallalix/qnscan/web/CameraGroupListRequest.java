/*
 * Builds the POST request for the camera group list. It has no fields of its own, so only the
 * common signed parameters from BaseRequest are sent, and CameraGroupListResponse parses the
 * reply.
 */
package com.jallalix.qnscan.web;

import android.content.Context;

import java.util.HashMap;

public class CameraGroupListRequest extends BaseRequest<CameraGroupListResponse> {
    public static class Builder extends CameraGroupListRequest {
        public Builder(Context context) {
            super(context);
            mContext = context;
        }

        public CameraGroupListRequest build() {
            return new CameraGroupListRequest(mContext, this);
        }
    }

    protected Context mContext;

    public CameraGroupListRequest(Context context) {
        TAG = "CameraGroupListRequest";
        mContext = context;
    }

    /**
     * Copy constructor used by build; apart from the context there is nothing to copy.
     */
    public CameraGroupListRequest(Context context, CameraGroupListRequest request) {
        TAG = "CameraGroupListRequest";
        mContext = context;

    }

    @Override
    protected Class<CameraGroupListResponse> getResponseType() {
        return CameraGroupListResponse.class;
    }

    @Override
    protected int getMethod() {
        return METHOD_POST;
    }

    @Override
    protected String getUrl() {
        return RequestConstants.URL_CAMERA_GROUP_LIST;
    }

    /**
     * Adds nothing before delegating, so the signature covers an empty key set.
     */
    protected void fillParams(HashMap<String, String> params) {

        super.fillParams(params);
    }
}
