/*
 * Default test payment settings: disabled, fee "0.01" as a string, time 60 and pay_type 2.
 */
package com.jalbero.viplibs.bean;

public class TestPayInfo {
    public boolean test_pay = false;
    public String test_pay_fee ="0.01";
    public int test_pay_time = 60;
    public int pay_type = 2;
}
