package com.jallalix.qnscan.ui.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import androidx.appcompat.widget.AppCompatTextView
import com.jallalix.qnscan.R

class AlphaTextView : AppCompatTextView {
    private var animationSet: AnimationSet? = null

    constructor(context: Context) : super(context) {
        setTextColor(Color.WHITE)
        setPadding(20, 4, 20, 4)
        background = resources.getDrawable(R.drawable.shape_tv_alpha)

        animationSet = AnimationSet(true)
        val alphaIn = AlphaAnimation(0.05f, 1.0f)
        val alphaOut = AlphaAnimation(1.0f, 0.05f)
        alphaIn.duration = 1500
        alphaIn.repeatCount = Animation.INFINITE
        alphaOut.duration = 1500
        alphaOut.repeatCount = Animation.INFINITE
        animationSet?.addAnimation(alphaIn)
        animationSet?.addAnimation(alphaOut)
        startAlpha()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setTextColor(Color.WHITE)
        setPadding(20, 4, 20, 4)
        background = resources.getDrawable(R.drawable.shape_tv_alpha)

        // Both fades sit in one set and run at the same time, each over 1500 ms and repeating
        // without end. Each fade keeps alpha at 0.05 or above, so the view never goes fully
        // invisible.
        animationSet = AnimationSet(true)
        val alphaIn = AlphaAnimation(0.05f, 1.0f)
        val alphaOut = AlphaAnimation(1.0f, 0.05f)
        alphaIn.duration = 1500
        alphaIn.repeatCount = Animation.INFINITE
        alphaOut.duration = 1500
        alphaOut.repeatCount = Animation.INFINITE
        animationSet?.addAnimation(alphaIn)
        animationSet?.addAnimation(alphaOut)
        startAlpha()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        setTextColor(Color.WHITE)
        setPadding(20, 4, 20, 4)
        background = resources.getDrawable(R.drawable.shape_tv_alpha)

        animationSet = AnimationSet(true)
        val alphaIn = AlphaAnimation(0.05f, 1.0f)
        val alphaOut = AlphaAnimation(1.0f, 0.05f)
        alphaIn.duration = 1500
        alphaIn.repeatCount = Animation.INFINITE
        alphaOut.duration = 1500
        alphaOut.repeatCount = Animation.INFINITE
        animationSet?.addAnimation(alphaIn)
        animationSet?.addAnimation(alphaOut)
        startAlpha()
    }

    /**
     * Runs on every constructor, so the fade starts as soon as the view is created, without a
     * caller asking for it.
     */
    fun startAlpha() {
        this.startAnimation(animationSet)
    }

    /**
     * Cancels the set; the fade only resumes through startAlpha().
     */
    fun stopAlpha() {
        animationSet?.cancel()
    }
}
