/*
 * Image view that can make its measured height follow a fixed height-to-width ratio. The
 * constructor reads the ratio from layout attributes, setRatio can replace it, and onMeasure
 * applies whatever value is current; with no ratio the given sizes are kept.
 */
package com.jalbero.viplibs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.viplibs.R;

public class RatioImageView extends AppCompatImageView {

    /**
     * Height divided by width; 0 means no ratio, which is what remains when either attribute is
     * missing or not positive.
     */
    private float ratio;
    private String desc;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built from code without attributes, the ratio stays 0 until setRatio is called.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
            int width_ratio = typedArray.getInteger(R.styleable.RatioImageView_width_ratio, 0);
            int height_ratio = typedArray.getInteger(R.styleable.RatioImageView_height_ratio, 0);
            desc = typedArray.getString(R.styleable.RatioImageView_desc);
            if (width_ratio > 0 && height_ratio > 0) {
                // Multiplying by 1.0f first keeps the division in float, so 9 over 16 gives 0.5625
                // rather than 0.
                ratio = 1.0f * height_ratio / width_ratio;
            }
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //原始设置的宽高
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (width == 0) {
            // No width given: use screen width minus 32dp of margins
            width = LYDeviceUtils.getDeviceWidth(getContext()) - LYDeviceUtils.dip2px(getContext(), 32.0F);
        }

        if (ratio != 0) {
            // Rounds to the nearest pixel: width 1080 with ratio 0.5625 gives 607.5 + 0.5,
            // truncated to 608.
            height = (int) (width * ratio + 0.5f);
            setMeasuredDimension(width, height);
        } else {
            setMeasuredDimension(width, height);
        }
    }

    /**
     * Takes effect at the next measure pass; 0 switches the ratio off.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
