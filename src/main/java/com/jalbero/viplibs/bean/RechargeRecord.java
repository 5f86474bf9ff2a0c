/*
 * Holds one recharge record; money and time are strings, payType and order_status are ints.
 */
package com.jalbero.viplibs.bean;

public class RechargeRecord {


    public String title;
    public String order_id;
    public String info;
    public String money;
    public int payType;
    public String time;
    public int order_status;
}
