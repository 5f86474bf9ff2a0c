package com.jallalix.qnscan;

/** Build settings that viplibs' Config reads by reflection (the class named by R.string.namespace). */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.jallalix.qnscan";
    public static final String appid = "qnscan";
    public static final String jlid = "";
    public static final String umeng_key = "";
    public static final String wxAppId = "wxqnscan";
    public static final String wxSecretId = "";
    public static final String agreementUrl = "http://pages.example/agreement.html";
    public static final String privacyUrl = "http://pages.example/privacy.html";
    public static final String payUrl = "http://pages.example/pay.html";
}
