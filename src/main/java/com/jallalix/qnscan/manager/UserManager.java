/*
 * Keeps the current user's profile in AppPreferences under fixed keys, through one lazily built
 * instance over App.instance. saveUserInfo copies fields from a UserBean into the store, and the
 * getters read them back with defaults of empty string, false or 0. userLogout removes the profile
 * keys and clears the instance, so the next getInstance builds a new manager over the same
 * preferences. getVipFlag does not read the stored flag but asks Config.INSTANCE instead.
 */
package com.jallalix.qnscan.manager;

import android.text.TextUtils;

import com.jalbero.viplibs.Config;
import com.jallalix.qnscan.App;
import com.jallalix.qnscan.mvp.model.UserBean;

import net.grandcentrix.tray.AppPreferences;

public class UserManager {

    /**
     * These strings are the stored keys; renaming one leaves values saved under the old key
     * unread.
     */
    private static final String USER_ID = "userId";
    private static final String MOBILE = "mobile";
    private static final String TOKEN_ID = "tokenId";
    private static final String REAL_NAME = "realName";
    private static final String HEAD = "head";
    /**
     * Holds the user id only for users with a mobile or openid; userIsLogin treats a non-empty
     * value as logged in.
     */
    private static final String IS_TEMP_USER = "is_temp_user";
    private static final String VIP_FLAG = "vipFlag";
    private static final String IS_ACTIVE = "IS_ACTIVE";

    private static final String VIP_FOREVER = "VIP_FOREVER";
    private static final String WX_OPENID = "wx_openid";
    private static final String CODE_ID = "codeId";
    private static final String VIP_DATE = "VIP_DATE";

    private AppPreferences ps;
    private static UserManager _inst;

    /**
     * Builds the instance on first use, and again after userLogout sets it to null.
     */
    public static UserManager getInstance() {
        if (_inst != null) {
            return _inst;
        }
        _inst = new UserManager();
        return _inst;
    }

    private UserManager() {
        init();
    }

    private void init() {
        ps = new AppPreferences(App.instance);
    }

    public void saveUserInfo(UserBean info) {
        if (ps == null || info == null) {
            return;
        }

        // Token is written only when present, so a bean without a token keeps the one already
        // stored.
        String token = info.getToken();
        if (token != null) {
            ps.put(TOKEN_ID, token);
        }

        if (info != null) {
            String pkId = String.valueOf(info.getPk_id());
            String mobile = info.getMobile();
            String openid = info.getOpenid();

            // Example: mobile "" and openid null remove the key, so userIsLogin returns false; a
            // mobile of "138" with pk id 42 stores "42".
            if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(openid)) {
                ps.remove(IS_TEMP_USER);
            } else {
                ps.put(IS_TEMP_USER, pkId);
            }

            // Any expireTime above 0 stores true; 0 or a negative value stores false.
            long vipValidTime = info.getExpireTime();
            if (vipValidTime > 0) {
                ps.put(VIP_FLAG, true);
            } else {
                ps.put(VIP_FLAG, false);
            }

            ps.put(VIP_FOREVER, info.isForever());
            ps.put(REAL_NAME, info.getNickName());
            ps.put(HEAD, info.getHead());
            ps.put(USER_ID, pkId);

            // Only an activiteFlag of exactly 1 stores true; 0, 2 or any other value stores false.
            ps.put(IS_ACTIVE, info.getActiviteFlag() == 1 ? true : false);

            ps.put(MOBILE, info.getMobile());

            // The raw expireTime is stored as a long and read back by getVipDate, which defaults
            // to 0.
            ps.put(VIP_DATE, info.getExpireTime());

            ps.put(WX_OPENID, openid);

            ps.put(CODE_ID, info.getIdcode());
        }
    }

    public String getMobile() {
        if (ps == null) {
            return null;
        }

        return ps.getString(MOBILE, "");
    }

    public String getName() {
        if (ps == null) {
            return null;
        }

        return ps.getString(REAL_NAME, "");
    }

    public long getVipDate() {
        return ps.getLong(VIP_DATE, 0);
    }

    public boolean userIsLogin() {
        if (ps == null) {
            return false;
        }

        // Login is decided by the IS_TEMP_USER key alone, not by USER_ID or the token.
        String uid = ps.getString(IS_TEMP_USER, "");
        return !TextUtils.isEmpty(uid);
    }

    public String getUserID() {
        if (ps == null) {
            return "";
        }

        return ps.getString(USER_ID, "");
    }

    /**
     * Ignores the VIP_FLAG written by saveUserInfo and setVipFlag; returns false when Config holds
     * no user info.
     */
    public boolean getVipFlag() {
        if (Config.INSTANCE.getUserInfo() == null) {
            return false;
        } else {
            return Config.INSTANCE.getUserInfo().isVip;
        }
    }

    public boolean isActive() {
        if (ps == null) {
            return false;
        }

        return ps.getBoolean(IS_ACTIVE, false);
    }

    public String getTokenID() {
        if (ps == null) {
            return null;
        }

        return ps.getString(TOKEN_ID, "");
    }

    public String getHead() {
        if (ps == null) {
            return null;
        }

        return ps.getString(HEAD, "");
    }

    public String getWxOpenid() {
        if (ps == null) {
            return null;
        }

        return ps.getString(WX_OPENID, "");
    }

    public String getCodeId() {
        if (ps == null) {
            return null;
        }

        return ps.getString(CODE_ID, "");
    }

    public boolean getVipForever() {
        if (ps == null) {
            return false;
        }

        return ps.getBoolean(VIP_FOREVER, false);
    }

    public void setVipFlag(boolean flag) {
        if (ps == null) {
            return;
        }

        ps.put(VIP_FLAG, flag);
    }

    /**
     * Removes each profile key written by saveUserInfo except IS_ACTIVE.
     */
    public void userLogout() {
        if (ps != null) {
            ps.remove(USER_ID);
            ps.remove(MOBILE);
            ps.remove(TOKEN_ID);
            ps.remove(REAL_NAME);
            ps.remove(HEAD);
            ps.remove(IS_TEMP_USER);
            ps.remove(VIP_FLAG);
            ps.remove(VIP_FOREVER);
            ps.remove(WX_OPENID);
            ps.remove(CODE_ID);
            ps.remove(VIP_DATE);
        }

        // Dropping the instance makes the next getInstance create a new manager.
        _inst = null;
    }
}
