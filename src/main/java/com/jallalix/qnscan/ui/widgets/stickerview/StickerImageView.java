package com.jallalix.qnscan.ui.widgets.stickerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A sticker image. While it can be touched, one finger drags it, the handle at its bottom-right
 * corner scales and rotates it about its centre, and the handle at its top-left corner deletes it
 * (the view hides and onDelete is called). A tap without dragging is a click. The border (hint
 * items) and the two handles (control items) are drawn over the image and can be hidden.
 */
public class StickerImageView extends AppCompatImageView {
    private static final float MIN_SCALE = 0.3f;
    private static final float MAX_SCALE = 4f;
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_ZOOM = 2;

    private final float handleRadius;
    private final float borderWidth;
    private final int touchSlop;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean canTouch = true;
    private boolean hintItemsHidden = false;
    private boolean controlItemsHidden = false;
    private IStickerOperation onSelectListener;

    private int mode = MODE_NONE;
    private boolean moved;
    private float downRawX, downRawY, lastRawX, lastRawY;
    private float centerX, centerY, startDistance, startAngle, startScale, startRotation;

    public StickerImageView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        borderWidth = 1.5f * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The image sits inside a margin wide enough for the handles on its corners.
        int pad = (int) handleRadius;
        setPadding(pad, pad, pad, pad);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.WHITE);
        markPaint.setColor(Color.DKGRAY);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public boolean getCanTouch() {
        return canTouch;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    /**
     * Hides or shows the border.
     */
    public void setHintItemsHidder(boolean hidden) {
        hintItemsHidden = hidden;
        invalidate();
    }

    /**
     * Hides or shows the delete and scale handles.
     */
    public void setControlItemsHidden(boolean hidden) {
        controlItemsHidden = hidden;
        invalidate();
    }

    public IStickerOperation getOnSelectListener() {
        return onSelectListener;
    }

    public void setOnSelectListener(IStickerOperation onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Sizes this view to the image's width/height ratio, as large as fits in the parent, centred.
     */
    public void changeSelfLp(float ratio) {
        View parent = (View) getParent();
        int maxWidth = parent != null && parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
        int maxHeight = parent != null && parent.getHeight() > 0 ? parent.getHeight() : getResources().getDisplayMetrics().heightPixels;
        int pad = getPaddingLeft() + getPaddingRight();
        int width = maxWidth;
        int height = (int) ((maxWidth - pad) / ratio) + pad;
        if (height > maxHeight) {
            height = maxHeight;
            width = (int) ((maxHeight - pad) * ratio) + pad;
        }
        setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch) {
            return super.onTouchEvent(event);
        }
        // x and y are in this view's own coordinates, whatever its translation, scale and
        // rotation; the raw ones are on the screen and do not move with the view.
        float x = event.getX(), y = event.getY();
        float rawX = event.getRawX(), rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onSelectListener != null) {
                    onSelectListener.onSelect(getTag() == null ? "" : getTag().toString());
                }
                if (!controlItemsHidden && onHandle(x, y, getPaddingLeft(), getPaddingTop())) {
                    mode = MODE_NONE;
                    setVisibility(GONE);
                    if (onSelectListener != null) onSelectListener.onDelete();
                    return true;
                }
                moved = false;
                downRawX = lastRawX = rawX;
                downRawY = lastRawY = rawY;
                if (!controlItemsHidden && onHandle(x, y, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom())) {
                    mode = MODE_ZOOM;
                    int[] location = new int[2];
                    ((View) getParent()).getLocationOnScreen(location);
                    centerX = location[0] + getLeft() + getWidth() / 2f + getTranslationX();
                    centerY = location[1] + getTop() + getHeight() / 2f + getTranslationY();
                    startDistance = (float) Math.hypot(rawX - centerX, rawY - centerY);
                    startAngle = angle(rawX, rawY);
                    startScale = getScaleX();
                    startRotation = getRotation();
                } else {
                    mode = MODE_DRAG;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(rawX - downRawX, rawY - downRawY) > touchSlop) {
                    moved = true;
                }
                if (mode == MODE_DRAG) {
                    setTranslationX(getTranslationX() + rawX - lastRawX);
                    setTranslationY(getTranslationY() + rawY - lastRawY);
                } else if (mode == MODE_ZOOM && startDistance > 0) {
                    float scale = startScale * (float) Math.hypot(rawX - centerX, rawY - centerY) / startDistance;
                    scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                    setScaleX(scale);
                    setScaleY(scale);
                    setRotation(startRotation + angle(rawX, rawY) - startAngle);
                }
                lastRawX = rawX;
                lastRawY = rawY;
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == MODE_DRAG && !moved) {
                    performClick();
                }
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
        }
        return true;
    }

    private boolean onHandle(float x, float y, float handleX, float handleY) {
        return Math.hypot(x - handleX, y - handleY) <= handleRadius * 1.5f;
    }

    private float angle(float rawX, float rawY) {
        return (float) Math.toDegrees(Math.atan2(rawY - centerY, rawX - centerX));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft(), top = getPaddingTop();
        float right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        if (!hintItemsHidden) {
            // Divided by the scale so the line keeps its width on screen.
            borderPaint.setStrokeWidth(borderWidth / getScaleX());
            canvas.drawRect(left, top, right, bottom, borderPaint);
        }
        if (!controlItemsHidden) {
            float r = handleRadius, m = handleRadius / 2.5f;
            // Delete handle: a cross.
            canvas.drawCircle(left, top, r, handlePaint);
            canvas.drawLine(left - m, top - m, left + m, top + m, markPaint);
            canvas.drawLine(left - m, top + m, left + m, top - m, markPaint);
            // Scale/rotate handle: a diagonal double arrow.
            canvas.drawCircle(right, bottom, r, handlePaint);
            canvas.drawLine(right - m, bottom - m, right + m, bottom + m, markPaint);
            canvas.drawLine(right - m, bottom - m, right - m, bottom, markPaint);
            canvas.drawLine(right - m, bottom - m, right, bottom - m, markPaint);
            canvas.drawLine(right + m, bottom + m, right + m, bottom, markPaint);
            canvas.drawLine(right + m, bottom + m, right, bottom + m, markPaint);
        }
    }
}
