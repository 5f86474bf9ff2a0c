/*
 * Describes one VIP plan: ids and durations as ints, prices and tips as strings, plus an isSelect
 * flag.
 */
package com.jalbero.viplibs.bean;

public class VipInfo {

    public boolean isSelect;
    public int vip_id;
    public String name;
    public int vip_duration;
    public int give_duration;
    public String original_price;
    public String current_price;
    public String tips;
}
