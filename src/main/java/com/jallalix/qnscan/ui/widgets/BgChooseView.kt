/*
 * A round colour swatch for picking a background. It draws a gray disc, then a smaller inner disc
 * in the chosen colour or a blue-to-white gradient, and, when checked, a check mark. setColor and
 * setChecked only store state and call invalidate, and onDraw reads that state. onDraw also uses
 * the size that onMeasure saved, so nothing is visible until a measure pass has run.
 */
package com.jallalix.qnscan.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.jallalix.qnscan.R

class BgChooseView : View {
    companion object {
        /**
         * Each constant except BG_COLOR_BLUE_GRADUAL is a colour string for Color.parseColor.
         * BG_COLOR_BLUE_GRADUAL is a marker that onDraw handles in its own branch.
         */
        const val BG_COLOR_BLUE = "#00BFF3"
        const val BG_COLOR_BLUE_GRADUAL = "BLUE_GRADUAL"
        const val BG_COLOR_RED = "#FF0000"
        const val BG_COLOR_WHITE = "#FFFFFF"
    }

    private var mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Holds either a string Color.parseColor accepts or BG_COLOR_BLUE_GRADUAL. Any other string
     * makes parseColor throw IllegalArgumentException inside onDraw.
     */
    private var mColor: String = BG_COLOR_BLUE
    /**
     * Stays 0 until onMeasure runs, and both circles then get radius 0 or less.
     */
    private var mWidth: Float = 0f
    private var mHeight: Float = 0f
    private var mIsChecked: Boolean = false
    /**
     * Used for the outer ring, and for the check mark when the swatch is white.
     */
    private val mGray: Int

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        mGray = context.resources.getColor(R.color.id_photo_gray)
        // The width only affects the stroked check mark, because both discs are filled.
        mPaint.strokeWidth = 6f
    }

    /**
     * The string is not checked here. A bad value only fails when the view is next drawn.
     */
    fun setColor(color: String) {
        mColor = color
        invalidate()
    }

    fun setChecked(isChecked: Boolean) {
        mIsChecked = isChecked
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The paint is reused between draws, so a gradient left over from the last frame must be
        // cleared, or it would paint over the gray.
        mPaint.shader = null
        mPaint.color = mGray
        mPaint.style = Paint.Style.FILL
        // The radius comes from the width alone. In a 100x80 view the radius is 50, which goes
        // past the top and bottom edges, which are only 40 from the centre.
        canvas.drawCircle(mWidth / 2f, mHeight / 2f, mWidth / 2f, mPaint)

        if (mColor == BG_COLOR_BLUE_GRADUAL) {
            val colors = intArrayOf(
                Color.parseColor(BG_COLOR_BLUE),
                Color.WHITE
            )
            val positions = floatArrayOf(0.0f, 1.0f)
            // The gradient runs vertically: blue at y=0 and white at y=mHeight. MIRROR only
            // matters outside that span.
            val mGradient = LinearGradient(0f, 0f, 0f, mHeight, colors, positions, Shader.TileMode.MIRROR)
            mPaint.shader = mGradient
        } else {
            mPaint.shader = null
            mPaint.color = Color.parseColor(mColor)
            mPaint.style = Paint.Style.FILL
        }
        // The inner disc is 12 px smaller, which leaves a gray ring. For example, width 100 gives
        // an outer radius of 50 and an inner radius of 38.
        canvas.drawCircle(mWidth / 2f, mHeight / 2f, mWidth / 2f - 12, mPaint)

        // 画对钩
        if (mIsChecked) {
            mPaint.style = Paint.Style.STROKE
            mPaint.color = Color.WHITE
            // A white mark would not show on a white swatch, so it is drawn gray instead.
            if (mColor == BG_COLOR_WHITE) {
                mPaint.color = mGray
            }
            val marginX = 25
            val marginY = 20
            // The origin moves 25 px left of the centre. The path starts there, goes down-right to
            // (centre, centre+20), then up to (centre+25, centre-20), because y grows downward.
            canvas.translate(mWidth / 2f - marginX, mHeight / 2f)
            val mPath = Path()
            mPath.lineTo(marginX.toFloat(), marginY.toFloat())
            mPath.lineTo((marginX * 2).toFloat(), -marginY.toFloat())
            canvas.drawPath(mPath, mPaint)
        }
    }

    /**
     * The measured sizes are stored for onDraw before they are reported.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val defaultWidth = suggestedMinimumWidth
        val defaultHeight = suggestedMinimumHeight
        val width = measureWidth(defaultWidth, widthMeasureSpec)
        val height = measureHeight(defaultHeight, heightMeasureSpec)
        mWidth = width.toFloat()
        mHeight = height.toFloat()
        setMeasuredDimension(width, height)
    }

    private fun measureWidth(defaultWidth: Int, measureSpec: Int): Int {
        var result = defaultWidth
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)

        when (specMode) {
            MeasureSpec.UNSPECIFIED -> result = defaultWidth.coerceAtLeast(specSize)
            // AT_MOST takes the full available size, the same as EXACTLY, so wrap_content fills
            // whatever space the parent allows.
            MeasureSpec.AT_MOST -> result = specSize
            MeasureSpec.EXACTLY -> result = specSize
        }
        return result
    }

    private fun measureHeight(defaultHeight: Int, measureSpec: Int): Int {
        var result = defaultHeight
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)

        when (specMode) {
            MeasureSpec.UNSPECIFIED -> result = defaultHeight.coerceAtLeast(specSize)
            MeasureSpec.AT_MOST -> result = specSize
            MeasureSpec.EXACTLY -> result = specSize
        }
        return result
    }
}
