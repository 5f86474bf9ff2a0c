/*
 * Holds an order id, a string alipay payload and a nested WXPayInfo whose fields, timestamp
 * included, are all strings.
 */
package com.jalbero.viplibs.bean;

public class OrderInfo {

    public String order_id;
    public String alipay;
    public WXPayInfo wxpay;

    public static class WXPayInfo {
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
