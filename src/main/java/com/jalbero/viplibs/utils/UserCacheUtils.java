/*
 * Keeps the user's profile, login token and avatar-update time in LYConfigUtils storage. The
 * profile is stored under "user_info" as JSON encrypted by AesUtils, so reading it back needs the
 * same AesUtils key used when saving. The token and time are stored as plain values.
 */
package com.jalbero.viplibs.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.viplibs.bean.UserInfo;

/**
 * 用于存储和获取用户数据
 */
public class UserCacheUtils {

    /**
     * 获取用户信息
     */
    public static UserInfo getUserInfo(Context context) {
        String data = LYConfigUtils.getString(context, "user_info");
        UserInfo userInfo = null;
        if (!TextUtils.isEmpty(data)) {
            // Stored text is first decrypted and then parsed into a UserInfo.
            userInfo = JSON.parseObject(AesUtils.decrypt(data), UserInfo.class);
        }
        // getUserInfo never returns null: with nothing stored, or when parsing yields null,
        // callers get a new empty UserInfo.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(Context context, UserInfo userInfo) {
        // A null userInfo leaves the stored copy unchanged; cleanUserInfo is the way to erase it.
        if (userInfo != null) {
            LYConfigUtils.setString(context, "user_info", AesUtils.encrypt(JSON.toJSONString(userInfo)));
        }
    }

    /**
     * 清空用户数据
     */
    public static void cleanUserInfo(Context context) {
        // An empty string counts as no data in getUserInfo, which then answers with a new
        // UserInfo.
        LYConfigUtils.setString(context, "user_info", "");
    }

    /**
     * 获取token登陆凭证
     */
    public static String getToken(Context context) {
        // The same "token" key that UserUtils.login writes after a successful login.
        return LYConfigUtils.getString(context, "token");
    }
    public static void setToken(Context context, String token) {
        LYConfigUtils.setString(context, "token",token);
    }
    public static void clearToken(Context context) {
        LYConfigUtils.setString(context, "token","");
    }

    public static String getUpdateTime(Context context){
        // The milliseconds stored by setUpdateTime come back as decimal text, e.g. 12345 becomes
        // "12345".
        return String.valueOf(LYConfigUtils.getLong(context,"update_avatar_time"));
    }

    public static void setUpdateTime(Context context){
        // Stores the current wall-clock time in milliseconds.
        LYConfigUtils.setLong(context,"update_avatar_time", System.currentTimeMillis());
    }

}
