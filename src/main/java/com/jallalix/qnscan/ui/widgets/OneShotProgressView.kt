package com.jallalix.qnscan.ui.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * The progress (0..100) of CycleProgress and LoadingProgress: one run from 0 to 99, ended by setCompleteNoAnim.
 * Subclasses draw it.
 */
abstract class OneShotProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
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
     * Stops any animation and shows 100 %.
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

    companion object {
        private const val ANIM_DURATION = 3000L
    }
}
