/*
 * Collects request endpoint URLs as constant expressions. The compiler inlines these into any code
 * that reads them, so a change here also needs that code rebuilt.
 */
package com.jalbero.viplibs.bean;

public class RequestConstants {

    /**
     * Most endpoints are this host plus a path suffix; for example, URL_LOGIN is URL_HOST followed
     * by "/login". Changing URL_HOST moves all of them at once.
     */
    private static final String URL_HOST = "https://sdk.vendor.example/ai-material";

    public static final String URL_SEND_SMS = URL_HOST+"/send-sms";
    public static final String URL_LOGIN = URL_HOST+"/login";
    public static final String URL_LOGOUT = URL_HOST+"/log-out";
    public static final String URL_GET_USERINFO = URL_HOST+"/get-user-info";
    public static final String URL_VIP_INFO_LIST = URL_HOST+"/vip-info-list";
    public static final String URL_MAIN_VIDEO_LIST = URL_HOST+"/main-video-list";
    public static final String URL_GET_TEMPLATE_GROUP_LIST = URL_HOST+"/get-template-group";
    public static final String URL_GET_VIDEO_LIST = URL_HOST+"/get-video-list";
    public static final String URL_CHECK_ORDER = URL_HOST+"/check-order";
    public static final String URL_ORDER_REFUND = URL_HOST+"/order-refund";
    public static final String URL_RECHARGE_RECORD = URL_HOST+"/recharge-record";
    public static final String URL_BUY_VIP = URL_HOST+"/buy-vip";
    /**
     * Not built from URL_HOST: it sits under a different path on the same server, so it stays put
     * if URL_HOST changes.
     */
    public static final String URL_APP_UPDATE = "https://sdk.vendor.example/one-wave-news/app-update";
    public static final String URL_FEEDBACK = URL_HOST+"/feedback";
    public static final String URL_BIND_WECHAT = URL_HOST+"/wechat-bind";


    /**
     * These three point to an outside host unrelated to URL_HOST.
     */
    public static final String URL_BAIDU_TOKEN = "https://aip.baidubce.com/oauth/2.0/token";
    public static final String URL_BAIDU_WORD = "https://aip.baidubce.com/rpc/2.0/nlp/v1/lexer";
    public static final String URL_BAIDU_IMAGE = "https://image.baidu.com/search/acjson";
}
