// Stand-in for the maker's pay library WeChat order (com.jalbero.pay.wx.WXPayInfoImpl).
package com.jalbero.pay.wx;

public class WXPayInfoImpl {
    public String sign;
    public String timestamp;
    public String prepayId;
    public String partnerid;
    public String appid;
    public String nonceStr;
    public String packageValue;
}
