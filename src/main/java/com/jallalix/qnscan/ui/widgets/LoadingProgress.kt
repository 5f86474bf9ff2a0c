package com.jallalix.qnscan.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

/**
 * A rounded horizontal bar that fills from the left with the progress (0..100).
 */
class LoadingProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : OneShotProgressView(context, attrs) {
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E6E6E6") }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF5A5F") }
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        rect.right = width * progress / 100f
        canvas.drawRoundRect(rect, radius, radius, barPaint)
    }
}
