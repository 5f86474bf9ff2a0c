/*
 * Drives login, profile refresh and the VIP product list against the server, passing results to a
 * WebListener. getUser returns early from the cached Config user when allowed, falls back to login
 * when no token is stored, and otherwise requests the profile. login saves the returned token and
 * then calls getUser with force set, so the new token is used at once. getVipList builds the
 * VipBean list, adding trial entries for non-VIP users, and stores it in Config with the first
 * entry selected. Every listener callback is null-checked.
 */
package com.jalbero.viplibs.utils;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.viplibs.Config;
import com.jalbero.viplibs.base.BaseRequest;
import com.jalbero.viplibs.base.BaseResponse;
import com.jalbero.viplibs.bean.TestPayInfo;
import com.jalbero.viplibs.bean.UserInfo;
import com.jalbero.viplibs.bean.VipInfo;
import com.jalbero.viplibs.impl.WebListener;
import com.jalbero.viplibs.view.VipBean;
import com.jalbero.viplibs.web.LoginRequest;
import com.jalbero.viplibs.web.UserInfoRequest;
import com.jalbero.viplibs.web.UserInfoResponse;
import com.jalbero.viplibs.web.VipInfoListRequest;
import com.jalbero.viplibs.web.VipInfoListResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class UserUtils {
    public static void login(Context context, WebListener listaner) {
        LoginRequest.Builder builder = new LoginRequest.Builder(context);
        LoginRequest request = builder.build();
        request.request(new BaseRequest.RequestListener() {
            @Override
            public void onPretreatment(BaseResponse data) {

            }

            @Override
            public void onResponse(BaseResponse response) {
                if (response.isSuccess()) {
                    // The response data is cast to the token string and saved under the "token"
                    // key that getUser and UserCacheUtils read.
                    String token = (String) response.getData();
                    LYConfigUtils.setString(context, "token", token);
                    // force=true skips the cache shortcut, so the profile is fetched with the
                    // token just saved.
                    getUser(context, listaner, true);
                } else {
                    if (null != listaner)
                        listaner.onError(response.getMsg());
                }
            }

            @Override
            public void onError(Exception exception) {
                if (null != listaner)
                    listaner.onError(exception.getMessage());
            }
        });
    }

    public static void getUser(Context context, WebListener listaner, boolean force) {
        // The cache shortcut is tried only when a user is cached and force is false.
        if (Config.INSTANCE.getUserInfo() != null && !force) {
            //用户信息不为空且不强制刷新时，解析会员到期时间后直接回调
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // isVip is true exactly when the cached vipDueTime is null; parsing is then skipped
            // and vipDueTime stays 0.
            boolean isVip = Config.INSTANCE.getUserInfo().vipDueTime == null;
            long vipDueTime = 0;
            try {
                if (!isVip) {
                    Date date = dateFormat.parse(Config.INSTANCE.getUserInfo().vipDueTime);
                    if (date != null) vipDueTime = date.getTime();
                }
                // With vipDueTime 0 or negative, vipOutTime is true; with any positive time,
                // isCanGetInfo is true. So the shortcut answers from the cache whenever parsing
                // succeeds, and only a ParseException falls through to the network request.
                boolean vipOutTime = vipDueTime < System.currentTimeMillis();
                boolean isCanGetInfo = vipDueTime > 0;
                if (vipOutTime || isCanGetInfo) {
                    if (listaner != null) listaner.onResponse();
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String token = LYConfigUtils.getString(context, "token");
        // With no token, login fetches one and then re-enters getUser with force, so the caller's
        // listener is answered at the end of that chain.
        if (token.isEmpty()) {
            //如果token为空 走登陆流程
            UserUtils.login(context, listaner);
            return;
        }
        UserInfoRequest.Builder builder = new UserInfoRequest.Builder(context);
        builder.setToken(token);
        UserInfoRequest request = builder.build();
        request.request(new BaseRequest.RequestListener() {
            @Override
            public void onPretreatment(BaseResponse data) {
                // The cast expects this request to deliver a UserInfoResponse. The user is marked
                // logged in and given the token used for the request, then cached in Config before
                // the listener's onPretreatment.
                UserInfoResponse response = (UserInfoResponse) data;
                UserInfo userInfo = response.getData();
                //登陆状态 用户token信息 更新
                userInfo.isLogin = true;
                userInfo.isLogout = false;
                userInfo.token = token;
                Config.INSTANCE.setUserInfo(userInfo);
                if (null != listaner)
                    listaner.onPretreatment();
            }

            @Override
            public void onResponse(BaseResponse response) {
                if (response.isSuccess()) {
                    if (null != listaner)
                        listaner.onResponse();
                } else {
                    if (null != listaner)
                        listaner.onError(response.getMsg());
                }
            }

            @Override
            public void onError(Exception exception) {
                // Transport failures are reported with a fixed message rather than the exception
                // text, unlike login and getVipList.
                if (null != listaner)
                    listaner.onError("网络异常");
            }
        });
    }

    /**
     * vip商品列表接口
     */
    public static void getVipList(Context context, WebListener listener) {
        //请求接口
        new VipInfoListRequest.Builder(context).build().request(new BaseRequest.RequestListener() {

            @Override
            public void onPretreatment(BaseResponse response) {
                // The test-pay info is stored in Config even when null, replacing any earlier
                // value.
                VipInfoListResponse lr = (VipInfoListResponse) response;
                TestPayInfo testPayInfo = lr.getTestPayInfo();
                AppUtils.isAppDebug();
                Config.INSTANCE.setTestPayInfo(testPayInfo);

                ArrayList<VipBean> vipList = new ArrayList<>();
                for (int i = 0; i < lr.getListData().size(); i++) {
                    VipInfo vipInfo = lr.getListData().get(i);
                    UserInfo userInfo = Config.INSTANCE.getUserInfo();
                    // Every item needs a cached user; without one, requireNonNull throws inside
                    // this callback before the list is stored.
                    Objects.requireNonNull(userInfo);
                    //首次开通用户
                    if (!userInfo.isVip && testPayInfo != null && testPayInfo.test_pay) {
                        //判断是否包含年
                        if (vipInfo.name.contains("年")) {
                            String testPlug;
                            String tipsPlug;
                            // Trial times of 60 minutes or more are divided by 60 and shown as
                            // hours; shorter ones are shown as minutes, in both the plan name and
                            // the tip text.
                            if (testPayInfo.test_pay_time >= 60) {
                                testPlug = testPayInfo.test_pay_time / 60 + "小时试用";
                                tipsPlug = testPayInfo.test_pay_fee + "元试用" + testPayInfo.test_pay_time / 60 + "小时会员";
                            } else {
                                testPlug = testPayInfo.test_pay_time + "分钟试用";
                                tipsPlug = testPayInfo.test_pay_fee + "元试用" + testPayInfo.test_pay_time + "分钟会员";
                            }
                            // The trial reuses the yearly plan's vip_id, is priced at
                            // test_pay_fee, and shows the plan's current price as its original
                            // price.
                            VipBean testVip = new VipBean(vipInfo.vip_id, "新用户专享", testPlug, testPayInfo.test_pay_fee, vipInfo.current_price, false, tipsPlug);
                            // Inserted at index 0, so trials precede all plans; with several
                            // yearly plans, the last one's trial ends up first.
                            vipList.add(0, testVip);
                        }
                    }
                    VipBean vipBean = new VipBean(vipInfo.vip_id, vipInfo.tips, vipInfo.name, vipInfo.current_price, vipInfo.original_price, false, "");
                    vipList.add(vipBean);
                }
                Config.INSTANCE.setVipList(vipList);
                // Selects the first entry, which is a trial whenever one was added.
                if (!vipList.isEmpty()) Config.INSTANCE.getVipList().get(0).setSelected(true);
                if (listener != null) listener.onPretreatment();
            }

            @Override
            public void onResponse(BaseResponse response) {
                // Unlike getUser, onResponse is passed on without checking response.isSuccess().
                if (listener != null) listener.onResponse();
            }

            @Override
            public void onError(Exception exception) {
                if (listener != null) listener.onError(exception.getMessage());
            }
        });
    }

}
