/*
 * Confirms and carries out account deregistration. Cancel goes back, and confirm sends a
 * LogoutRequest. When the response reports success, logout clears the stored token, broadcasts a
 * LOGIN_SUCCEED action and shows a success dialog. Dismissing that dialog sets RESULT_OK and
 * finishes, so a caller that started this screen for a result learns the deregistration completed.
 * A failed response or an exception only shows a toast and leaves the screen open.
 */
package com.jalbero.viplibs.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalbero.viplibs.R;
import com.jalbero.viplibs.base.BaseActivity;
import com.jalbero.viplibs.base.BaseRequest;
import com.jalbero.viplibs.base.BaseResponse;
import com.jalbero.viplibs.dialog.LogoutSuccessDialog;
import com.jalbero.viplibs.utils.ToastUtil;
import com.jalbero.viplibs.utils.UserCacheUtils;
import com.jalbero.viplibs.web.LogoutRequest;

/**
 * @Desc 注销账号页面
 */
public class LogoutActivity extends BaseActivity {

    /**
     * Created on first use and reused. logout attaches its dismiss listener before showing it.
     */
    private LogoutSuccessDialog successDialog;
    private TextView tv_cancel;
    private TextView tv_confirm;

    @Override
    protected boolean isWhiteColorSystemText() {
        return false;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_logout;
    }

    @Override
    protected void initView() {
        tv_cancel = findViewById(R.id.logout_tv_cancel);
        tv_confirm = findViewById(R.id.logout_tv_confirm);
        initTitle(getString(R.string.vip_confirm_logout_hint), true);
        initData();
    }

    private void initData() {
        initClick();
    }

    private void initClick() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel behaves like the system back action, with no request sent.
                onBackPressed();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestLogout();
            }
        });
    }

    private void showSuccessDialog() {
        if (null == successDialog) {
            successDialog = new LogoutSuccessDialog(mContext);
        }
        successDialog.show();
    }

    private void requestLogout() {
        // No token or fields are set here; the builder is given only the activity.
        new LogoutRequest.Builder(mActivity)
                .build()
                .request(new BaseRequest.RequestListener() {
                    @Override
                    public void onPretreatment(BaseResponse response) {

                    }

                    @Override
                    public void onResponse(BaseResponse response) {
                        if (response.isSuccess()) {
                            logout();
                        } else {
                            ToastUtil.show(mContext, response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtil.show(mContext, e.getMessage());
                    }
                });
    }

    private void logout() {
        UserCacheUtils.clearToken(mContext);
        // Sent only after clearToken returns, so any receiver of this action runs after the token
        // is cleared.
        Intent intent = new Intent("LOGIN_SUCCEED");
        mContext.sendBroadcast(intent);
        if (null == successDialog) {
            successDialog = new LogoutSuccessDialog(mContext);
        }
        // The result and finish wait until the user dismisses the dialog, not until the request
        // succeeds.
        successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                setResult(RESULT_OK);
                finish();
            }
        });
        successDialog.show();
    }

}
