package com.jalbero.viplibs.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of the library: sets the layout from initLayoutId, picks the status-bar icon
 * colour from isWhiteColorSystemText, then calls initView.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public Context mContext;
    public Activity mActivity;
    public String TAG;
    public BaseTitle baseTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        TAG = getClass().getSimpleName();
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Dark icons unless the subclass asks for white ones.
        window.getDecorView().setSystemUiVisibility(isWhiteColorSystemText() ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(initLayoutId());
        initView();
    }

    protected abstract int initLayoutId();

    protected abstract void initView();

    /**
     * true: white status-bar text and icons; false: dark ones.
     */
    protected abstract boolean isWhiteColorSystemText();

    /**
     * Binds the vip_base_title views of the layout; must run after setContentView, e.g. from initView.
     */
    protected void initTitle(String title, boolean isShow) {
        baseTitle = new BaseTitle(this, title);
        baseTitle.setBackIconVisible(isShow);
    }
}
