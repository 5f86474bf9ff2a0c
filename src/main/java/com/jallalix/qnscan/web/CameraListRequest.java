/*
 * Builds a paged POST request for the cameras of one group, and CameraListResponse parses the
 * reply. The Builder setters fill page, size and group_id, and build copies them into a new
 * request. fillParams then turns them into form fields before BaseRequest signs them.
 */
package com.jallalix.qnscan.web;

import android.content.Context;

import java.util.HashMap;

public class CameraListRequest extends BaseRequest<CameraListResponse> {
    public static class Builder extends CameraListRequest {
        public Builder(Context context) {
            super(context);
            mContext = context;
        }

        public Builder setPage(int value) {
            page = value;
            return this;
        }

        public Builder setSize(int value) {
            size = value;
            return this;
        }

        /**
         * The type id is stored as group_id, the key the server receives.
         */
        public Builder setTypeId(int value) {
            group_id = value;
            return this;
        }

        public CameraListRequest build() {
            return new CameraListRequest(mContext, this);
        }
    }

    protected Context mContext;

    protected int page = 1;
    protected int size = 100;
    protected int group_id = 0;

    public CameraListRequest(Context context) {
        TAG = "CameraListRequest";
        mContext = context;
    }

    /**
     * Copy constructor used by build; it copies the three query fields.
     */
    public CameraListRequest(Context context, CameraListRequest request) {
        TAG = "CameraListRequest";
        mContext = context;

        page = request.page;
        size = request.size;
        group_id = request.group_id;
    }

    @Override
    protected Class<CameraListResponse> getResponseType() {
        return CameraListResponse.class;
    }

    @Override
    protected int getMethod() {
        return METHOD_POST;
    }

    @Override
    protected String getUrl() {
        return RequestConstants.URL_CAMERA_LIST;
    }

    protected void fillParams(HashMap<String, String> params) {
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));

        // group_id is sent even when it is zero, unlike in AllCameraDataRequest. All three puts
        // must come before super.fillParams so that they are included in the signature.
        params.put("group_id", String.valueOf(group_id));

        super.fillParams(params);
    }
}
