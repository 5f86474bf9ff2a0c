package com.jalbero.viplibs.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.jalbero.viplibs.R;

/**
 * Full-window dialog: a coloured background (dialog_root_layout) with the subclass's
 * customPanel placed on it by gravity and size. Touching the background dismisses it unless
 * setCancelableOnTouchMenuOutside(false); every dismiss ends in onDismissed.
 */
public abstract class BaseDialog extends Dialog {

    /** animat: the panel grows from the bottom or from the middle when shown. */
    public static final int BOTTOM = 0;
    public static final int MIDDLE = 1;

    protected Context mContext;
    protected String TAG;
    private View mPanel;
    private int animat;
    private boolean mCancelableOnTouchOutside;

    public BaseDialog(Context context, int themeResId, int gravity, int width, int height,
                      int animat, boolean cancelable, int colorRes) {
        super(context, themeResId);
        this.mContext = context;
        this.TAG = getClass().getSimpleName();
        this.animat = animat;
        this.mCancelableOnTouchOutside = cancelable;
        setCancelable(cancelable);

        FrameLayout root = new FrameLayout(context);
        root.setId(R.id.dialog_root_layout);
        root.setBackgroundResource(colorRes);
        root.setOnClickListener(v -> {
            if (mCancelableOnTouchOutside) dismiss();
        });
        mPanel = customPanel();
        if (mPanel != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = gravity;
            mPanel.setClickable(true);
            root.addView(mPanel, params);
        }
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The content view; called from the constructor, so views it creates are ready right after
     * super(...).
     */
    protected abstract View customPanel();

    @Override
    public void show() {
        super.show();
        if (mPanel != null) {
            mPanel.startAnimation(AnimationUtils.loadAnimation(mContext,
                    animat == MIDDLE ? R.anim.vip_grow_from_middle : R.anim.vip_grow_from_bottom));
        }
    }

    @Override
    public void dismiss() {
        boolean wasShowing = isShowing();
        super.dismiss();
        if (wasShowing) onDismissed();
    }

    /**
     * Whether a touch on the background outside the panel dismisses the dialog.
     */
    public BaseDialog setCancelableOnTouchMenuOutside(boolean cancelable) {
        mCancelableOnTouchOutside = cancelable;
        return this;
    }

    /**
     * Called once each time the dialog goes away.
     */
    protected void onDismissed() {
    }
}
