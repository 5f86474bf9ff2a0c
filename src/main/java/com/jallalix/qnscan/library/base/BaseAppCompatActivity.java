package com.jallalix.qnscan.library.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.jallalix.qnscan.R;

/**
 * Base of every activity: reads the extras, sets the layout, then lets the subclass set up its
 * views. It also plays the chosen enter/exit transition and reports a lost network.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * The simple class name of the running activity, for log tags.
     */
    protected static String TAG_LOG = null;

    protected Context mContext = null;

    private ConnectivityManager.NetworkCallback mNetworkCallback;

    /**
     * Each mode pairs an enter and an exit animation of R.anim.
     */
    public enum TransitionMode {
        LEFT, RIGHT, TOP, BOTTOM, SCALE, FADE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (toggleOverridePendingTransition()) {
            overrideTransition(true);
        }
        super.onCreate(savedInstanceState);
        mContext = this;
        TAG_LOG = getClass().getSimpleName();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        if (isApplyStatusBarTranslucency()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (getContentViewLayoutID() == 0) {
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }
        setContentView(getContentViewLayoutID());
        registerNetworkCallback();
        initViewsAndEvents();
    }

    @Override
    public void finish() {
        super.finish();
        if (toggleIsBack2Left()) {
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else if (toggleOverridePendingTransition()) {
            overrideTransition(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (mNetworkCallback != null) {
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback = null;
        }
        super.onDestroy();
    }

    private void overrideTransition(boolean enter) {
        TransitionMode mode = getOverridePendingTransitionMode();
        if (mode == null) return;
        switch (mode) {
            case LEFT:
                overridePendingTransition(enter ? R.anim.left_in : R.anim.right_in, enter ? R.anim.left_out : R.anim.right_out);
                break;
            case RIGHT:
                overridePendingTransition(enter ? R.anim.right_in : R.anim.left_in, enter ? R.anim.right_out : R.anim.left_out);
                break;
            case TOP:
                overridePendingTransition(enter ? R.anim.top_in : R.anim.push_bottom_in, enter ? R.anim.top_out : R.anim.push_bottom_out);
                break;
            case BOTTOM:
                overridePendingTransition(enter ? R.anim.push_bottom_in : R.anim.top_in, enter ? R.anim.push_bottom_out : R.anim.top_out);
                break;
            case SCALE:
                overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                break;
            case FADE:
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }

    private void registerNetworkCallback() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return;
        mNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onLost(Network network) {
                runOnUiThread(() -> onNetworkDisConnected());
            }
        };
        ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).registerDefaultNetworkCallback(mNetworkCallback);
    }

    /**
     * Tints the status bar with a colour drawable; other drawables leave it as it is.
     */
    protected void setSystemBarTintDrawable(Drawable tintDrawable) {
        if (tintDrawable instanceof ColorDrawable) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(((ColorDrawable) tintDrawable).getColor());
        }
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoThenKill(Class<?> clazz, Bundle bundle) {
        readyGo(clazz, bundle);
        finish();
    }

    /**
     * Explains that a permission is missing and offers the app's settings page.
     */
    protected void showMissingPermissionDialog(String permission) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.notifyTitle)
                .setMessage(getString(R.string.dialog_pos_text1) + permission + getString(R.string.dialog_pos_text2))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.setting, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Called with the intent's extras, when there are any, before the layout is set.
     */
    protected abstract void getBundleExtras(Bundle extras);

    protected abstract int getContentViewLayoutID();

    /**
     * Called once the layout is set.
     */
    protected abstract void initViewsAndEvents();

    protected abstract boolean isApplyStatusBarTranslucency();

    protected abstract boolean toggleOverridePendingTransition();

    protected abstract TransitionMode getOverridePendingTransitionMode();

    /**
     * True makes finish() leave with the left_in/left_out slide.
     */
    protected abstract boolean toggleIsBack2Left();

    /**
     * The view a loading or error state would cover; may be null.
     */
    protected abstract View getLoadingTargetView();

    /**
     * Called on the main thread when the default network is lost.
     */
    protected abstract void onNetworkDisConnected();
}
