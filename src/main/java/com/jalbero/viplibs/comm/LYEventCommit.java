/*
 * Reports analytics events to MobclickAgent and holds page and event name strings for callers. The
 * overloads funnel into two calls: one sends just an event id, the other sends an event id with a
 * string map. Both first check by name that the MobclickAgent class exists and silently drop the
 * event if it does not.
 */
package com.jalbero.viplibs.comm;

import android.content.Context;

import com.jalbero.viplibs.utils.ClassReflectUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 上报相应事件
 */
public class LYEventCommit {

    /**
     * These names are public static but not final, so any caller can reassign them.
     */
    public static String DDI_NULL ="ddi_null";
    public static String DDI_OK="ddi_ok";

    public static String PAGE_MAIN ="主界面";
    public static String PAGE_MAIN_TASK ="主线任务";
    public static String PAGE_DAILY ="日常任务";
    public static String PAGE_NEW_USER_TASK ="新人限时任务";
    public static String PAGE_MONEY="现金任务";
    public static String PAGE_ACHIEVEMENT="成就任务";
    public static String PAGE_LOTTERY="大转盘";
    public static String PAGE_SIGN="签到页面";
    public static String PAGE_WITHDRAWALS="提现";
    public static String PAGE_REDPACKET_LEVEL="关卡红包";
    public static String PAGE_REDPACKET_POP="气泡红包";
    public static String PAGE_REDPACKET_CLEAR="消除红包";

    /**
     * 激励视频
     */
    public static String event_reward_video_click="reward_video_click";
    public static String event_reward_video_play="reward_video_play";
    public static String event_reward_video_complete="reward_video_complete";


    public static String event_main_task="main_task";
    public static String event_xianshifuli="xianshifuli";
    public static String event_qiandao="qiandao";
    public static String event_tixian="tixian";


    public static void commitEvent(Context context,String eventId){
        if(ClassReflectUtils.isExist("com.umeng.analytics.MobclickAgent")){
            MobclickAgent.onEvent(context,eventId);
        }

    }

    /**
     * Wraps value under the key "_event_"; for example, commitEvent(c, "x", "v") sends event x
     * with the map {_event_=v}.
     */
    public static void commitEvent(Context context,String eventId,String value){
        HashMap<String,String> map=new HashMap<>();
        map.put("_event_",value);
        commitEvent(context,eventId,map);
    }

    /**
     * Sends event_show with page set to value, first through the key/value overload and then
     * through the map overload.
     */
    public static void commitShowEvent(Context context,String value){
        commitEvent(context,"event_show","page",value);

    }

    public static void commitClickEvent(Context context,String value){
        commitEvent(context,"event_click","page",value);

    }

    public static void commitActiveTaskEvent(Context context,String value){
        commitEvent(context,"active_task","page",value);

    }

    public static void commitWithdrawalsEvent(Context context,String value){
        commitEvent(context,"withdrawals","page",value);

    }

    /**
     * Uses the key "name" instead of the "page" key that the other wrappers use.
     */
    public static void commitWakeUpEvent(Context context,String value){
        commitEvent(context,"lahuo","name",value);

    }


    /**
     * Every named wrapper above passes through here with a fixed event id and key.
     */
    public static void commitEvent(Context context,String eventId,String key,String value){
        HashMap<String,String> map=new HashMap<>();
        map.put(key,value);
        commitEvent(context,eventId,map);
    }


    /**
     * Makes the same existence check as the single-argument overload; a map with no entries is
     * passed on unchanged.
     */
    public static void commitEvent(Context context,String eventId,HashMap<String,String> map){
        if(ClassReflectUtils.isExist("com.umeng.analytics.MobclickAgent")){
            MobclickAgent.onEvent(context,eventId,map);
        }

    }



}
