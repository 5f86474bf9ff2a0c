/*
 * Base fragment over BaseAppFragment that gives subclasses BaseView-style helpers. It holds a
 * single LoadingDialog that showLoading creates and hideLoading dismisses and clears, shows toasts
 * through ToastUtil, and offers an alert that sends the user to the app's system settings page
 * when a permission is missing. showLoading, getBaseApplication and the permission alert reach the
 * host through getActivity, so they are meant for use while the fragment is attached.
 */
package com.jallalix.qnscan.ui.fragment.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.jallalix.qnscan.App;
import com.jallalix.qnscan.R;
import com.jallalix.qnscan.library.base.BaseAppFragment;
import com.jallalix.qnscan.ui.widgets.LoadingDialog;
import com.jalbero.viplibs.utils.ToastUtil;

public abstract class BaseFragment extends BaseAppFragment {
    private LoadingDialog progressDialog;

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public App getBaseApplication() {
        return (App) getActivity().getApplication();
    }


    /**
     * Returns the host activity, so it is null whenever the fragment is not attached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }


    public void showLoading(String loadText) {
        // Needs an attached fragment, since getActivity() is dereferenced directly; a missing
        // window or a finishing activity skips showing. The text is set only when the dialog is
        // first created, and later calls reuse that dialog.
        if (getActivity().getWindow() != null && !getActivity().isFinishing()) {
            if (null == progressDialog) {
                progressDialog = new LoadingDialog(getActivity());
                progressDialog.setLoadText(loadText);
            }
            progressDialog.show();
            setProgressOnTouchOutside(false);
            setProgressNoDismiss();
        }
    }


    /**
     * 设置点击进度对话框外部取消对话框。
     *
     * @param cancel
     */
    public void setProgressOnTouchOutside(boolean cancel) {
        if (progressDialog != null) {
            progressDialog.setCanceledOnTouchOutside(cancel);
        }
    }

    /**
     * 不能够使用返回键取消进度对话框。
     */
    public final void setProgressNoDismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Consuming the back key keeps the progress dialog open. The listener is attached only
            // if the dialog is already showing, which is why showLoading calls this after show().
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }

            });
        }
    }

    public final void hideLoading() {
        try {
            // The dialog is dismissed even when the fragment is detached or its activity is
            // finishing, so that it never stays on screen or leaks its window.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Nulled in finally as well, so even a failed dismiss makes the next showLoading build
            // a new dialog.
            progressDialog = null;
        }
    }

    @Override
    public void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.show(App.Companion.getInstance(),text);
        }
    }

    protected void showMissingPermissionDialog(String permission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.notifyTitle);
        // The message is two fixed strings with the permission name placed between them.
        builder.setMessage(getString(R.string.dialog_pos_text1) + permission + getString(R.string.dialog_pos_text2));

        // 拒绝
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    // An empty handler: pressing the button just closes the dialog.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.setPositiveButton(R.string.setting,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: URI points the app details settings screen at this app.
                        Uri uri = Uri.parse("package:" + getContext().getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }).setCancelable(false);

        // The dialog was made not cancelable, so back and outside taps leave it open until a
        // button is pressed.
        builder.show();
    }
}
