package com.jallalix.qnscan.ui.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * A rounded horizontal bar that fills from the left with the progress (0..100).
 */
class LoadingProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E6E6E6") }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF5A5F") }
    private val rect = RectF()
    private var animator: ValueAnimator? = null

    var progress = 0
        private set(value) {
            field = value
            invalidate()
        }

    /**
     * Runs the progress once from 0 to 99 over [ANIM_DURATION] ms; setCompleteNoAnim ends it.
     */
    fun startOneAnim() {
        animator?.cancel()
        animator = ValueAnimator.ofInt(0, 99).setDuration(ANIM_DURATION).apply {
            interpolator = DecelerateInterpolator()
            addUpdateListener { progress = it.animatedValue as Int }
            start()
        }
    }

    /**
     * Stops any animation and shows a full bar.
     */
    fun setCompleteNoAnim() {
        animator?.cancel()
        animator = null
        progress = 100
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        rect.right = width * progress / 100f
        canvas.drawRoundRect(rect, radius, radius, barPaint)
    }

    companion object {
        private const val ANIM_DURATION = 3000L
    }
}
