package com.jallalix.qnscan.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.jallalix.qnscan.R

/**
 * An image the user moves with one finger and scales (between the min and max scale factors) and
 * rotates with two. The view itself is transformed, around its centre, and draws a border while
 * the border is open.
 */
class TransformativeImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private var mMaxScaleFactor = 4f
    private var mMinScaleFactor = 0.5f
    private var openTranslate = true
    private var openScale = true
    private var openRotate = true
    private var openBorder = true
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }
    private val borderWidth = 2 * resources.displayMetrics.density

    /** Last positions, in parent coordinates, of the first two pointers. */
    private val last = arrayOf(PointF(), PointF())
    private var lastCount = 0

    init {
        context.obtainStyledAttributes(attrs, R.styleable.TransformativeImageView).apply {
            mMaxScaleFactor = getFloat(R.styleable.TransformativeImageView_max_scale, mMaxScaleFactor)
            mMinScaleFactor = getFloat(R.styleable.TransformativeImageView_min_scale, mMinScaleFactor)
            openTranslate = getBoolean(R.styleable.TransformativeImageView_open_translate, openTranslate)
            openScale = getBoolean(R.styleable.TransformativeImageView_open_scale, openScale)
            openRotate = getBoolean(R.styleable.TransformativeImageView_open_rotate, openRotate)
            recycle()
        }
    }

    fun setmMaxScaleFactor(factor: Float) {
        mMaxScaleFactor = factor
    }

    fun setOpenBorder(open: Boolean) {
        openBorder = open
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> remember(event, -1)
            MotionEvent.ACTION_POINTER_UP -> remember(event, event.actionIndex)
            MotionEvent.ACTION_MOVE -> {
                val p0 = toParent(event, 0)
                if (event.pointerCount >= 2 && lastCount >= 2) {
                    val p1 = toParent(event, 1)
                    val lastDistance = distance(last[0], last[1])
                    if (openScale && lastDistance > 0) {
                        val scale = (scaleX * distance(p0, p1) / lastDistance).coerceIn(mMinScaleFactor, mMaxScaleFactor)
                        scaleX = scale
                        scaleY = scale
                    }
                    if (openRotate) rotation += angle(p0, p1) - angle(last[0], last[1])
                    if (openTranslate) {
                        translationX += (p0.x + p1.x - last[0].x - last[1].x) / 2
                        translationY += (p0.y + p1.y - last[0].y - last[1].y) / 2
                    }
                } else if (openTranslate) {
                    translationX += p0.x - last[0].x
                    translationY += p0.y - last[0].y
                }
                remember(event, -1)
            }
        }
        return true
    }

    /**
     * Records the pointers' positions after this event, leaving out the one being lifted.
     */
    private fun remember(event: MotionEvent, skip: Int) {
        lastCount = 0
        for (i in 0 until event.pointerCount) {
            if (i == skip || lastCount == 2) continue
            last[lastCount++].set(toParent(event, i))
        }
    }

    /**
     * Events arrive in this view's own (transformed) coordinates; the parent's stay put while the
     * view moves.
     */
    private fun toParent(event: MotionEvent, index: Int): PointF {
        val point = floatArrayOf(event.getX(index), event.getY(index))
        matrix.mapPoints(point)
        return PointF(point[0] + left, point[1] + top)
    }

    private fun distance(a: PointF, b: PointF) = Math.hypot((a.x - b.x).toDouble(), (a.y - b.y).toDouble()).toFloat()

    private fun angle(a: PointF, b: PointF) = Math.toDegrees(Math.atan2((b.y - a.y).toDouble(), (b.x - a.x).toDouble())).toFloat()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (openBorder) {
            borderPaint.strokeWidth = borderWidth / scaleX
            val half = borderPaint.strokeWidth / 2
            canvas.drawRect(half, half, width - half, height - half, borderPaint)
        }
    }
}
