/*
 * Shows centred short or long toasts from any thread, reusing one static Toast whose TextView is
 * inflated from vip_toast_view on first use. Every public show method ends in the String overload
 * of showToast. That overload posts the toast work to the main looper and serialises it on
 * mSynObj. dismiss cancels the shared toast.
 */
package com.jalbero.viplibs.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbero.viplibs.R;

public class ToastUtil {

    /**
     * Bound to the main looper, so creating and updating the toast always happens on the UI
     * thread, whichever thread calls show.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Created once with the application context and reused for every later message, so a new
     * message replaces the text of the current one.
     */
    private static Toast mToast = null;
    private static Object mSynObj = new Object();

    //=======================================================public 方法
    public static void show(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void showLong(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG, Gravity.CENTER);
    }

    /**
     * Shows nothing when isShow is false.
     */
    public static void show(Context context, String msg, boolean isShow) {
        if (isShow) {
            showToast(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    public static void show(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void showCenter(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void showCenter(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * Cancels the shared toast but keeps the instance, so the next show reuses it.
     */
    public static void dismiss() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    //=======================================================private 方法
    private static void showToast(Context context, int resId, int duration, int gravity) {
        // Resolved on the caller's thread before any posting, so an unknown resId throws
        // Resources.NotFoundException here.
        String msg = context.getResources().getString(resId);
        showToast(context, msg, duration, gravity);
    }

    private static void showToast(final Context context, final String msg, final int duration, final int gravity) {
        // Null or empty text shows nothing; TextUtils.isEmpty already covers null.
        if (msg == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The new thread only posts to mHandler; all toast work happens later on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mSynObj) {
                            if (msg == null || TextUtils.isEmpty(msg)) return;
                            if (mToast != null) {
                                // Build.VERSION.SDK is the API level as text; below HONEYCOMB_MR1
                                // the old toast is cancelled before being reused.
                                if (Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB_MR1) {
                                    mToast.cancel();
                                }
                                // The text is replaced only when the view is a TextView, which is
                                // true for the view this class inflates from vip_toast_view.
                                View view = mToast.getView();
                                if (view != null) {
                                    if (view instanceof TextView) {
                                        ((TextView) view).setText(msg);
                                    }
                                }
                            } else {
                                mToast = new Toast(context.getApplicationContext());
                                TextView textView = (TextView) LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.vip_toast_view, null);
                                textView.setText(msg);
                                mToast.setView(textView);
                            }
                            mToast.setDuration(duration);
                            // Applied on every show, so the latest call's gravity and duration
                            // win; the y offset is 80 and the x offset 0.
                            mToast.setGravity(gravity, 0, 80);

                            mToast.show();
                        }
                    }
                });
            }
        }).start();
    }

}
