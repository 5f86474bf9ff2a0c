/*
 * Full-width confirmation dialog for logging out. The sure button calls OnRight and the cancel
 * button calls OnLeft on the optional listener, and either click then dismisses the dialog. The
 * dialog does nothing else; what happens after a choice is up to the listener.
 */
package com.jalbero.viplibs.dialog;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jalbero.viplibs.R;
import com.jalbero.viplibs.base.BaseDialog;
import com.jalbero.viplibs.impl.OnLeftRightListener;

/**
 * 注销弹框
 */

public class LogoutDialog extends BaseDialog implements View.OnClickListener {

    /**
     * May stay null; clicks then only dismiss the dialog.
     */
    private OnLeftRightListener listener;

    public LogoutDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar,
                Gravity.CENTER,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,
                BOTTOM,false,R.color.cip_color_translucent);

        // On Lollipop and later the content lays out under a transparent status bar, and the root
        // layout adds no system-window padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.cip_color_transparent));
            View decorChild = findViewById(R.id.dialog_root_layout);
            if (decorChild != null) {
                decorChild.setFitsSystemWindows(false);
            }
        }
    }

    @Override
    protected View customPanel() {
        // Only the two text buttons get click listeners, so onClick sees just these ids.
        View view = LayoutInflater.from(mContext).inflate(R.layout.vip_dialog_logout, null);
        view.findViewById(R.id.dialog_logout_tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_logout_tv_sure).setOnClickListener(this);
        return view;
    }

    /**
     * Unlike BindWechatDialog, the callback runs straight from the click, before dismiss, rather
     * than from onDismissed.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_logout_tv_sure) {
            if (listener != null) {
                listener.OnRight();
            }
        }else if (id == R.id.dialog_logout_tv_cancel) {
            if (listener != null) {
                listener.OnLeft();
            }
        }
        // Runs after either callback, so the dialog closes whichever button was chosen.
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
