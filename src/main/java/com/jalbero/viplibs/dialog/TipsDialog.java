/*
 * Generic two-button prompt whose title, message, button texts and button styles are set by the
 * caller. customPanel inflates the layout and caches the four TextViews, and each setter writes
 * straight to them, so the setters work only after customPanel has assigned them. A button click
 * stores the view and dismisses the dialog; onDismissed then calls the matching
 * OnButtonClickListener method and clears the stored view.
 */
package com.jalbero.viplibs.dialog;

import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbero.viplibs.R;
import com.jalbero.viplibs.base.BaseDialog;
import com.jalbero.viplibs.impl.OnButtonClickListener;

/**
 * 提示弹框
 */

public class TipsDialog extends BaseDialog implements View.OnClickListener {


    /**
     * Assigned in customPanel and null until then.
     */
    private TextView tv_title;
    private TextView tv_message;
    private TextView btn_left;
    private TextView btn_right;
    /**
     * Must be non-null when a button is clicked, because onDismissed calls it without a check.
     */
    private OnButtonClickListener onButtonClickListener;

    /**
     * 提示信息
     *
     * @param context             context
     * @param cancelable          cancelable
     * @param stateBar            stateBar
     * @param onButtonClickListener onButtonClickListener
     */
    public TipsDialog(Context context, boolean cancelable, boolean stateBar, OnButtonClickListener onButtonClickListener) {
        // cancelable picks both the flag passed to BaseDialog and the backdrop color: true uses
        // transparent, false uses translucent.
        super(context, android.R.style.Theme_Light_NoTitleBar,
                Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                MIDDLE, cancelable, cancelable ? R.color.cip_color_transparent : R.color.cip_color_translucent);
        this.onButtonClickListener = onButtonClickListener;
        // stateBar lets the caller skip the status-bar restyling; when it is true on Lollipop and
        // later, the status bar color follows the same cancelable choice.
        if (stateBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(cancelable ? R.color.cip_color_transparent : R.color.cip_color_translucent));
            // This layout's root id is root_layout; if it is not found, only the padding change is
            // skipped.
            View decorChild = findViewById(R.id.root_layout);
            if (decorChild != null) {
                decorChild.setFitsSystemWindows(false);
            }
        }
    }

    /**
     * Shorthand for a non-cancelable dialog with a translucent backdrop, whose status bar is
     * always restyled on Lollipop and later.
     */
    public TipsDialog(Context context, OnButtonClickListener onButtonClickListener) {
        super(context, android.R.style.Theme_Light_NoTitleBar,
                Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                MIDDLE, false, R.color.cip_color_translucent);
        this.onButtonClickListener = onButtonClickListener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.cip_color_translucent));
            View decorChild = findViewById(R.id.root_layout);
            if (decorChild != null) {
                decorChild.setFitsSystemWindows(false);
            }
        }
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        tv_title.setText(resId);
    }

    public void setMessage(String message) {
        tv_message.setText(message);
    }

    /**
     * Accepts styled spans, so parts of the message can be formatted differently.
     */
    public void setMessage(SpannableString message) {
        tv_message.setText(message);
    }

    /**
     * The int is a string resource id, not a number to display.
     */
    public void setMessage(int message) {
        tv_message.setText(message);
    }

    public void setLeftButtonName(String name) {
        btn_left.setText(name);
    }

    public void setLeftButtonName(int resId) {
        btn_left.setText(resId);
    }

    public void setRightButtonName(String name) {
        btn_right.setText(name);
    }

    public void setRightButtonName(int resId) {
        btn_right.setText(resId);
    }

    /**
     * 左侧按钮风格
     *
     * @param color         颜色
     * @param backgroundRes 按钮背景
     */
    public void setLeftButtonStyle(int color, int backgroundRes) {
        btn_left.setTextColor(color);
        btn_left.setBackgroundResource(backgroundRes);
    }

    /**
     * 右侧按钮风格
     *
     * @param color         颜色
     * @param backgroundRes 按钮背景
     */
    public void setRightButtonStyle(int color, int backgroundRes) {
        btn_right.setTextColor(color);
        btn_right.setBackgroundResource(backgroundRes);
    }

    @Override
    protected View customPanel() {
        // The root is cast to LinearLayout, so the layout's root element must be one.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.vip_dialog_tips1, null);
        //获取控件
        tv_title = layout.findViewById(R.id.tv_title);
        tv_message = layout.findViewById(R.id.tv_message);
        btn_left = layout.findViewById(R.id.btn_left);
        btn_right = layout.findViewById(R.id.btn_right);
        //监听控件
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        return layout;
    }

    /**
     * Clicked button, read and then cleared in onDismissed.
     */
    private View clickView;
    @Override
    public void onClick(View v) {
        // The callback is deferred to onDismissed, so the listener runs as the dialog closes, not
        // directly in the click.
        clickView = v;
        dismiss();
    }

    @Override
    protected void onDismissed() {
        super.onDismissed();
        // A dismissal with no prior button click leaves clickView null and calls neither method.
        if (clickView!=null) {
            if (R.id.btn_left == clickView.getId()) {
                onButtonClickListener.onLeftButtonClick();
            } else if (R.id.btn_right == clickView.getId()) {
                onButtonClickListener.onRightButtonClick();
            }
        }
        // Cleared so a later dismissal of the same dialog does not repeat the previous callback.
        clickView = null;
    }
}
