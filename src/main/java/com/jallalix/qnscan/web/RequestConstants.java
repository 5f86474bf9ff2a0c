/*
 * Endpoint URLs, each built by appending a path to one shared host, which the request classes
 * return from getUrl.
 */
package com.jallalix.qnscan.web;

public class RequestConstants {

    private static final String URL_HOST = "https://sdk.materials.example/ai-material";
    /**
     * 分类列表
     */
    public static final String URL_CAMERA_GROUP_LIST = URL_HOST + "/camera-group-list";
    /**
     * 指定分类面具
     */
    public static final String URL_CAMERA_LIST = URL_HOST + "/camera-list";
    /**
     * 所有面具
     */
    public static final String URL_ALL_CAMERA_DATA = URL_HOST + "/camera-data";
}
