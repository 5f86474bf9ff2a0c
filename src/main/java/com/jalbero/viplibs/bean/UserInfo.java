/*
 * Serializable holder for a user's account, VIP, coin and sign-in state, plus a Config of counts
 * and limits that all start at 0.
 */
package com.jalbero.viplibs.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * These status codes are static but not final, so they can be reassigned. status starts at 1,
     * which matches user_status_normal.
     */
    public static int user_status_normal = 1;
    public static int user_status_freeze = 2;

    public int status = 1;
    public String token ="";
    public String user_name ="";
    public String user_id ="";
    public String avatar ="";
    public String openid;
    public String unionid;


    public String phone="";

    public int signDay=0;
    public int signStatus=0;



    public boolean isVip;
    public String vipDueTime;
    public int coin=0;
    public int todayCoin=0;
    public boolean isLogin=false;

    public boolean isLogout=false;

    public String create_time;



    /**
     * Created along with the object, so config is non-null unless something assigns null to it.
     */
    public Config config =new Config();


    public static class Config {
        public int uploadCount=0;
        public int uploadMaxCount=0;
        public int downloadCount=0;
        public int downloadMaxCount=0;
        public int saveCount=0;
        public int saveMaxCount=0;
    }
}
