/*
 * Builds a paged POST request for the all-camera-data endpoint, whose reply is parsed by
 * AllCameraDataResponse. A Builder collects the fields and build copies them into a new request.
 * BaseRequest.request later calls fillParams to turn those fields into form fields.
 */
package com.jallalix.qnscan.web;

import android.content.Context;

import java.util.HashMap;

public class AllCameraDataRequest extends BaseRequest<AllCameraDataResponse> {
    /**
     * Extends the request itself, so the setters write the inherited fields directly and can be
     * chained because each returns this.
     */
    public static class Builder extends AllCameraDataRequest {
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

        public Builder setImageId(int value) {
            imageid = value;
            return this;
        }

        public AllCameraDataRequest build() {
            return new AllCameraDataRequest(mContext, this);
        }
    }

    protected Context mContext;

    protected int page = 1;
    protected int size = 100;
    protected int group_id = 0;
    protected int imageid = 0;

    public AllCameraDataRequest(Context context) {
        TAG = "AllCameraDataRequest";
        mContext = context;
    }

    /**
     * Copy constructor used by build; it copies only the four query fields.
     */
    public AllCameraDataRequest(Context context, AllCameraDataRequest request) {
        TAG = "AllCameraDataRequest";
        mContext = context;

        page = request.page;
        size = request.size;
        group_id = request.group_id;
        imageid = request.imageid;
    }

    @Override
    protected Class<AllCameraDataResponse> getResponseType() {
        return AllCameraDataResponse.class;
    }

    @Override
    protected int getMethod() {
        return METHOD_POST;
    }

    @Override
    protected String getUrl() {
        return RequestConstants.URL_ALL_CAMERA_DATA;
    }

    protected void fillParams(HashMap<String, String> params) {
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        // Ids of zero or below are left out, so the defaults send just page=1 and size=100. These
        // puts must come before super.fillParams, which signs only the keys already in the map.
        if (group_id > 0) {
            params.put("group_id", String.valueOf(group_id));
        }
        if (imageid > 0) {
            params.put("imageid", String.valueOf(imageid));
        }

        super.fillParams(params);
    }
}
