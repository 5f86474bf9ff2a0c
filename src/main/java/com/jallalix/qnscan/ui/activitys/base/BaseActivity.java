/*
 * Base activity that styles the status and navigation bars by the concrete class's simple name
 * during onCreate. It hides the soft keyboard when a tap ends outside the focused EditText. It
 * owns a single LoadingDialog that showLoading creates and hideLoading dismisses and clears, and
 * it shows toasts through ToastUtil with the application instance. Subclasses decide the KitKat
 * tint through isApplyKitKatTranslucency.
 */
package com.jallalix.qnscan.ui.activitys.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.jallalix.qnscan.App;
import com.jallalix.qnscan.R;
import com.jallalix.qnscan.library.base.BaseAppCompatActivity;
import com.jallalix.qnscan.mvp.views.BaseView;
import com.jallalix.qnscan.ui.widgets.LoadingDialog;
import com.jallalix.qnscan.utils.StatusBarUtil;
import com.jalbero.viplibs.utils.ToastUtil;

public abstract class BaseActivity extends BaseAppCompatActivity implements BaseView {
    protected LoadingDialog progressDialog;

    /**
     * Finishes this activity when an intent with the package.exit action is delivered to it.
     */
    private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("package.exit")) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The window style is picked by the simple class name. Splash and guide screens go
            // fullscreen. The cut-out screen gets a transparent status bar and, from Android 10, a
            // black navigation bar. Every other screen gets a transparent, light-mode status bar
            // and, from Android 10, a transparent navigation bar.
            if (TextUtils.equals(getClass().getSimpleName(), "SplashActivity") || TextUtils.equals(getClass().getSimpleName(), "GuideActivity")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (TextUtils.equals(getClass().getSimpleName(), "CutOutActivity")) {
                StatusBarUtil.transparencyBar(this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    getWindow().setNavigationBarColor(Color.BLACK);
                }
            } else {
                StatusBarUtil.transparencyBar(this);
                StatusBarUtil.StatusBarLightMode(this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    getWindow().setNavigationBarColor(Color.TRANSPARENT);
                }
            }
        } catch (Exception e) {
            // Any failure in styling is only logged, so onCreate still goes on to the tint and the
            // rest of its setup.
            e.printStackTrace();
        }

        if (isApplyKitKatTranslucency()) setSystemBarTintDrawable(ContextCompat.getDrawable(getContext(), R.drawable.sr_primary));
        registerExitApp();
    }

    @Override
    public App getBaseApplication() {
        return (App) getApplication();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获得当前得到焦点的View
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Only the end of a tap is checked. super.dispatchTouchEvent below always runs, so the
            // event still reaches its target after the keyboard is hidden.
            View v = getCurrentFocus();
            if (HideKeyboard(v, ev)) {
                //根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
     *
     * @param v
     * @param event
     * @return
     */
    private boolean HideKeyboard(View v, MotionEvent event) {
        // Bounds are the view's window location plus its size, and the comparisons are strict, so
        // a tap exactly on the edge counts as outside. Example: an EditText at (100, 200) that is
        // 300 wide and 50 high spans x 100 to 400 and y 200 to 250, so a tap at (50, 220) returns
        // true and the keyboard is hidden. A null or non-EditText focus returns false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;

    }

    @Override
    protected void onDestroy() {
        unRegisterExitApp();
        super.onDestroy();
    }

    @Override
    protected void onNetworkDisConnected() {
        showToast(getString(R.string.netfail));
    }

    /**
     * 显示加载提示
     */
    @Override
    public void showLoading(String loadText) {
        if (getWindow() != null && !isFinishing()) {
            // The load text is set only when the dialog is created. While the dialog exists, later
            // calls reuse it with its first text; because hideLoading clears the field, the next
            // call builds a new dialog with the new text.
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(this);
                progressDialog.setLoadText(loadText);
            }
            progressDialog.show();
            // Must follow show(), because setProgressNoDismiss attaches its key listener only to a
            // dialog that is already showing.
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
        // Returning true consumes the back key so the dialog stays up; other keys are passed on.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 隐藏加载提示
     */
    @Override
    public void hideLoading() {
        try {
            // Dismissed even while the activity is finishing, so the dialog's window is not leaked.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally too, so a dismiss that throws still leaves the field null and the
            // next showLoading creates a fresh dialog.
            progressDialog = null;
        }


    }

    /**
     * 展示提示信息
     */
    @Override
    public void showToast(String text) {
        // Null or empty text is ignored. The application instance, rather than this activity, is
        // passed to ToastUtil as the context.
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.show(App.Companion.getInstance(), text);
        }
    }

    private void registerExitApp() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("package.exit");
        localIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
    }

    private void unRegisterExitApp() {
        try {
            IntentFilter localIntentFilter = new IntentFilter();
            localIntentFilter.addAction("package.exit");
            localIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        } catch (Exception ex) {

        }
    }


    @Override
    protected void getBundleExtras(Bundle bundle) {
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    protected abstract boolean isApplyKitKatTranslucency();

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }


    @Override
    protected boolean toggleIsBack2Left() {
        return false;
    }


    public Context getContext() {
        return BaseActivity.this;
    }


    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
