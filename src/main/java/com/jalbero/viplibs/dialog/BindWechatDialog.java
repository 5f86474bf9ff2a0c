/*
 * Binds the signed-in account to WeChat from a two-button dialog. The OK button checks that the
 * WeChat app is installed, lazily creates the SDK API and a receiver, and sends an authorization
 * request. A WX_ACCESS_TOKEN broadcast carrying a code starts getWechatUserInfo, which swaps the
 * code for a token and profile off the main thread. bindWechat then sends the profile to the
 * backend; after a first failure it logs in with WeChat, reloads the user info and binds once
 * more. The button pressed is kept in clickView, reported to the listener in onDismissed, and the
 * receiver is unregistered there.
 */
package com.jalbero.viplibs.dialog;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jalbero.base.http.LYHttpUtils;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.viplibs.Config;
import com.jalbero.viplibs.R;
import com.jalbero.viplibs.base.BaseDialog;
import com.jalbero.viplibs.base.BaseRequest;
import com.jalbero.viplibs.base.BaseResponse;
import com.jalbero.viplibs.bean.UserInfo;
import com.jalbero.viplibs.comm.DLog;
import com.jalbero.viplibs.impl.OnLeftRightListener;
import com.jalbero.viplibs.utils.ToastUtil;
import com.jalbero.viplibs.utils.UserCacheUtils;
import com.jalbero.viplibs.web.BindWeChatRequest;
import com.jalbero.viplibs.web.LoginRequest;
import com.jalbero.viplibs.web.UserInfoRequest;
import com.jalbero.viplibs.web.UserInfoResponse;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定微信
 */

public class BindWechatDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Profile fields filled by getWechatUserInfo on a background thread and read by bindWechat and
     * loginWechat; once parsed, optString leaves a missing key as an empty string rather than
     * null.
     */
    private String openid,unionid,avatar;
    private String nickName = "";
    private OnLeftRightListener listener;
    /**
     * Button that started the last dismissal; onDismissed maps dialog_cancel to OnLeft and
     * dialog_ok to OnRight.
     */
    private View clickView;
    /**
     * Created on the first OK click; the same null check guards receiver registration, so the
     * receiver is registered at most once per dialog.
     */
    private IWXAPI mIWXAPI;
    /**
     * Shared spinner: shown by whichever step finds it null, and dismissed and nulled on each end
     * path, so the retry through loginWechat and getUserInfo keeps the spinner bindWechat opened.
     */
    private ProgressDialog progressDialog;
    /**
     * Allows one login-and-retry per authorization; cleared in getWechatUserInfo and set just
     * before loginWechat.
     */
    private boolean relogged;

    public BindWechatDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar,
                Gravity.CENTER,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,
                BOTTOM,false,R.color.cip_color_translucent);

        // On Lollipop and later the content draws behind a transparent status bar: translucent
        // status is cleared, layout is made fullscreen and stable, and system bar backgrounds are
        // enabled so setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.cip_color_transparent));
            // Stops the root layout from adding status-bar padding, so the panel is not pushed
            // down.
            View decorChild = findViewById(R.id.dialog_root_layout);
            if (decorChild != null) {
                decorChild.setFitsSystemWindows(false);
            }
        }
    }

    @Override
    protected View customPanel() {
        // Inflated without a parent; both buttons share onClick, which tells them apart by id.
        View view = LayoutInflater.from(mContext).inflate(R.layout.vip_dialog_bind_wechat, null);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_ok).setOnClickListener(this);
        return view;
    }

    /**
     * 注册广播接收者，用作接收微信第三方登录，成功后的自定义的广播发送
     */
    private void registerBroadcastReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("WX_ACCESS_TOKEN");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mBroadcastReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mBroadcastReceiver, mIntentFilter);
        }
    }

    /**
     * 广播接收者，接收微信授权返回的code
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the WX_ACCESS_TOKEN action is handled; the code extra is passed on unchecked,
            // even if it is null.
            String action = intent.getAction();
            if ("WX_ACCESS_TOKEN".equals(action)) {
                String code = intent.getStringExtra("code");
                getWechatUserInfo(code);
            }
        }
    };

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.dialog_ok) {
            // If the WeChat package is not installed, a toast is shown and clickView is left as it
            // was.
            if (LYPackageUtils.isInstall(mContext, "com.tencent.mm")) {
                if (mIWXAPI == null) {
                    mIWXAPI = WXAPIFactory.createWXAPI(mContext, Config.INSTANCE.getWxAppId(),true);
                    mIWXAPI.registerApp(Config.INSTANCE.getWxAppId());
                    registerBroadcastReceiver();
                }
                // Recorded so that the later dismiss from bindSucceed reports OnRight.
                clickView = v;
                wechatAuthLogin();
            } else {
                ToastUtil.show(mContext, "微信未安装");
            }
        }else  if (id == R.id.dialog_cancel) {
            // Set before dismiss so onDismissed reports OnLeft.
            clickView = v;
            dismiss();
        }
    }

    /**
     * 微信登录
     */
    private void wechatAuthLogin() {
        // Requests the snsapi_userinfo scope; sendReq returns nothing useful here, and the code
        // comes back only through the WX_ACCESS_TOKEN receiver.
        SendAuth.Req req = new SendAuth.Req();
        //授权读取用户信息
        req.scope = "snsapi_userinfo";
        //自定义信息
        req.state = "ybkd_wechat_login";
        //向微信发送请求
        mIWXAPI.sendReq(req);
    }

    /**
     * 微信登录后拿到code,去获取OpenId和accessToken
     *
     * @param code 授权成功后,返回获取Token的关键code
     */
    public void getWechatUserInfo(final String code) {
        DLog.d(TAG, "getWechatUserInfo code: " + code);
        // Reset so each new authorization gets its own single retry in bindWechat.
        relogged = false;
        // A second broadcast while the spinner is open reuses it instead of stacking another.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(mContext,"","授权中",true,true);
        }
        LYRxJavaUtil.run(new LYRxJavaUtil.OnRxAndroidListener<Integer>() {
            @Override
            public Integer doInBackground() throws Throwable {
                // Runs in the background through LYRxJavaUtil: the first GET exchanges the code
                // for access_token and openid using the app id and secret from Config, and the
                // second fetches the profile with them.
                try {
                    String access_token_url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%1$s&secret=%2$s&code=%3$s&grant_type=authorization_code",
                            Config.INSTANCE.getWxAppId(), Config.INSTANCE.getWxSecretId(), code);
                    String access_token_response = LYHttpUtils.okHttpGet(access_token_url);
                    // An empty body at either step falls through to return 0, which onFinish
                    // reports as a failed authorization.
                    if (!TextUtils.isEmpty(access_token_response)) {
                        DLog.d(TAG, "access_token_response received");
                        //解析令牌
                        JSONObject access_obj = new JSONObject(access_token_response);
                        String access_token = access_obj.optString("access_token");

                        //保存wechat openid 与 unionid
                        openid = access_obj.optString("openid");
                        unionid = access_obj.optString("unionid");
                        //解析用户个人信息;
                        String userinfo_url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%1$s&openid=%2$s",
                                access_token, openid);
                        String userinfo_response = LYHttpUtils.okHttpGet(userinfo_url);
                        if (!TextUtils.isEmpty(userinfo_response)) {
                            DLog.d(TAG, "userinfo_response: " + userinfo_response);
                            JSONObject userinfo_obj = new JSONObject(userinfo_response);
                            // Values from the token response are overwritten here; for example, a
                            // profile without unionid leaves unionid as an empty string.
                            openid = userinfo_obj.optString("openid");//openid
                            unionid = userinfo_obj.optString("unionid");//公众号多平台用户唯一码
                            nickName = userinfo_obj.optString("nickname");//昵称
                            avatar = userinfo_obj.optString("headimgurl");//头像URL
                            // 200 is the success marker checked in onFinish, returned only after
                            // both bodies were non-empty and parsed.
                            return 200;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return 0;
            }

            @Override
            public void onFinish(Integer result) {
                // Both branches close the spinner first, so bindWechat opens a fresh one with its
                // own text.
                if (result == 200) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    bindWechat();
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    ToastUtil.show(mContext,"微信授权失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                ToastUtil.show(mContext,"微信授权失败");
            }
        });
    }

    /**
     * Sends the parsed profile with the token currently held in Config, so the profile fields must
     * already be filled by getWechatUserInfo.
     */
    private void bindWechat() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(mContext,"","绑定中",true,true);
        }
        new BindWeChatRequest.Builder(mContext).setToken(Config.INSTANCE.getUserInfo().token)
                .setAvatar(avatar).setOpenid(openid).setUnionid(unionid).setNickname(nickName)
                .build().request(new BaseRequest.RequestListener() {
            @Override
            public void onPretreatment(BaseResponse baseResponse) {

            }

            @Override
            public void onResponse(BaseResponse baseResponse) {
                // On success the cached UserInfo is updated in place and saved back, its update
                // time is stamped, and UPDATE_USER_UI is broadcast before the dialog closes.
                if (baseResponse.isSuccess()) {
                    UserInfo userInfo = Config.INSTANCE.getUserInfo();
                    userInfo.avatar = avatar;
                    userInfo.unionid = unionid;
                    userInfo.openid = openid;
                    userInfo.user_name = nickName;
                    Config.INSTANCE.setUserInfo(userInfo);
                    UserCacheUtils.setUpdateTime(mContext);
                    mContext.sendBroadcast(new Intent("UPDATE_USER_UI"));
                    bindSucceed();
                } else if (!relogged) {
                    relogged = true;
                    loginWechat();
                } else {
                    bindError(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                // The empty message makes bindError fall back to the generic failure toast.
                bindError("");
            }
        });
    }

    /**
     * Logs in with type 2 and the WeChat profile; the response data is cast to String and used as
     * the new token.
     */
    private void loginWechat() {
        new LoginRequest.Builder(mContext).setType(2)
                .setAvatar(avatar).setUnionid(unionid).setOpenid(openid).setUser_name(nickName)
                .build().request(new BaseRequest.RequestListener() {
            @Override
            public void onPretreatment(BaseResponse baseResponse) {

            }

            @Override
            public void onResponse(BaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    String token = (String) baseResponse.getData();
                    getUserInfo(token);
                }else {
                    bindError(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                bindError("");
            }
        });
    }


    /**
     * Loads the account for the new token and stores it as logged in; setUserInfo must come before
     * bindWechat, which reads the token back from Config.
     */
    private void getUserInfo(final String token) {
        new UserInfoRequest.Builder(mContext).setToken(token).build().request(new BaseRequest.RequestListener() {
            @Override
            public void onPretreatment(BaseResponse baseResponse) {

            }

            @Override
            public void onResponse(BaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    UserInfoResponse userInfoResponse = (UserInfoResponse) baseResponse;
                    UserInfo userInfo = userInfoResponse.getData();
                    userInfo.isLogin = true;
                    userInfo.isLogout = false;
                    userInfo.token = token;
                    Config.INSTANCE.setUserInfo(userInfo);
                    UserCacheUtils.setUpdateTime(mContext);
                    mContext.sendBroadcast(new Intent("UPDATE_USER_UI"));
                    bindWechat();
                }else {
                    bindError(baseResponse.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                bindError("");
            }
        });
    }

    /**
     * Closes the spinner and shows errMsg, or a generic text when it is null or empty; the dialog
     * stays open so OK can be pressed again.
     */
    private void bindError(String errMsg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtil.show(mContext,errMsg);
        } else {
            ToastUtil.show(mContext,"绑定失败");
        }
    }

    /**
     * Dismisses with clickView still holding the OK button, so the listener receives OnRight.
     */
    private void bindSucceed() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        ToastUtil.show(mContext,"绑定成功");
        dismiss();
    }

    /**
     * A dismissal with no recorded click, or with no listener set, reports nothing.
     */
    @Override
    protected void onDismissed() {
        super.onDismissed();
        if (clickView != null) {
            if (clickView.getId() == R.id.dialog_cancel){
                if (listener != null) {
                    listener.OnLeft();
                }
            }else if (clickView.getId() == R.id.dialog_ok) {
                if (listener != null) {
                    listener.OnRight();
                }
            }
        }

        // unregisterReceiver throws IllegalArgumentException if OK was never pressed and the
        // receiver was never registered, so the exception is caught.
        try {
            mContext.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Optional; both callbacks check for null.
     */
    public void setListener(OnLeftRightListener listener) {
        this.listener = listener;
    }


}
