/*
 * Shows an app update prompt built on BaseDialog, with a message, a confirm button and a cancel
 * button. customPanel inflates the layout and assigns the views that the setters later use, so
 * those setters must run after it. Clicks are forwarded to the OnLeftRightListener, and every
 * click closes the dialog. On Lollipop and later, the constructor lets the window draw under a
 * transparent status bar.
 */
package com.jalbero.viplibs.update;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalbero.viplibs.R;
import com.jalbero.viplibs.base.BaseDialog;
import com.jalbero.viplibs.impl.OnLeftRightListener;

/**
 * des：升级弹窗
 */
public class UpdataDialog extends BaseDialog implements View.OnClickListener {
    //弹窗内容
    private TextView tv_content;
    //弹窗上方信息
    private TextView tv_version;
    //升级按钮
    private TextView tv_do;
    //事件
    private OnLeftRightListener listener;

    public UpdataDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, BOTTOM,
                false, R.color.cip_color_translucent);
        // The translucent status flag is cleared first, and system bar backgrounds are then
        // enabled, so the status bar color set afterwards is drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //允许绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(mContext.getResources().getColor(R.color.cip_color_transparent));
            //根布局不为系统栏预留空间
            View viewGroup = findViewById(R.id.dialog_root_layout);
            if (viewGroup != null) {
                viewGroup.setFitsSystemWindows(false);
            }
        }
    }

    @Override
    protected View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vip_dialog_updata, null);
        tv_version = view.findViewById(R.id.updata_tv_version);
        tv_content = view.findViewById(R.id.updata_tv_content);
        tv_do = view.findViewById(R.id.updata_tv_do);
        view.findViewById(R.id.updata_tv_cancel).setOnClickListener(this);
        tv_do.setOnClickListener(this);
        return view;
    }

    public void setButton(String title) {
        tv_do.setText(title);
    }

    public void setButtonEnable(boolean enable) {
        tv_do.setEnabled(enable);
    }

    public void setUpdateMessage(String message) {
        tv_content.setText(message);
    }


    /**
     * A forced update only blocks cancel actions such as the back key; the cancel button still
     * dismisses through onClick.
     */
    public void setForceUpdate(boolean isforce) {
        setCancelable(!isforce);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, only the callback is skipped and the dialog still closes. The
        // confirm button is also disabled after its callback fires.
        if (v.getId() == R.id.updata_tv_cancel) {
            if (listener != null) {
                listener.OnLeft();
            }
        } else if (v.getId() == R.id.updata_tv_do) {
            if (listener != null) {
                listener.OnRight();
            }
            tv_do.setEnabled(false);
        }
        dismiss();
    }

    @Override
    protected void onDismissed() {
        super.onDismissed();
    }

    public void setListener(OnLeftRightListener listener) {
        this.listener = listener;
    }
}
