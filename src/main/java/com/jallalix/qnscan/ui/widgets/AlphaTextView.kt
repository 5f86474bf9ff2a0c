/*
 * A text view with white text, padding and a drawable background that pulses its opacity as soon
 * as it is built. Each of the three constructors repeats the same steps: style the view, put one
 * repeating alpha animation into an AnimationSet, then start it. The set is kept in a field, so
 * startAlpha and stopAlpha both act on that same instance, which is the one every constructor
 * builds.
 */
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
    /**
     * Assigned in every constructor before startAlpha runs, so the safe calls on it never see null
     * after construction.
     */
    private var animationSet: AnimationSet? = null

    constructor(context: Context) : super(context) {
        setTextColor(Color.WHITE)
        // setPadding takes raw pixels, so this spacing looks smaller on denser screens.
        setPadding(20, 4, 20, 4)
        background = resources.getDrawable(R.drawable.shape_tv_alpha)

        // Passing true makes the children share the set's interpolator. With a single child, this
        // only decides which interpolator the fade uses.
        animationSet = AnimationSet(true)
        val alphaIn = AlphaAnimation(0.05f, 1.0f)
        alphaIn.duration = 1500
        alphaIn.repeatCount = Animation.INFINITE
        alphaIn.repeatMode = Animation.REVERSE
        animationSet?.addAnimation(alphaIn)
        // The pulse starts inside the constructor, so an instance blinks without any caller
        // action.
        startAlpha()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setTextColor(Color.WHITE)
        setPadding(20, 4, 20, 4)
        background = resources.getDrawable(R.drawable.shape_tv_alpha)

        // The fade runs in over 1500 ms, then back out, without end. It keeps alpha at 0.05 or
        // above, so the view never goes fully invisible.
        animationSet = AnimationSet(true)
        val alphaIn = AlphaAnimation(0.05f, 1.0f)
        alphaIn.duration = 1500
        alphaIn.repeatCount = Animation.INFINITE
        alphaIn.repeatMode = Animation.REVERSE
        animationSet?.addAnimation(alphaIn)
        startAlpha()
    }

    /**
     * Same setup as the other two constructors. A change to the style or animation has to be made
     * in all three.
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        setTextColor(Color.WHITE)
        setPadding(20, 4, 20, 4)
        background = resources.getDrawable(R.drawable.shape_tv_alpha)

        animationSet = AnimationSet(true)
        val alphaIn = AlphaAnimation(0.05f, 1.0f)
        alphaIn.duration = 1500
        alphaIn.repeatCount = Animation.INFINITE
        alphaIn.repeatMode = Animation.REVERSE
        animationSet?.addAnimation(alphaIn)
        startAlpha()
    }

    fun startAlpha() {
        this.startAnimation(animationSet)
    }

    fun stopAlpha() {
        // Cancels the shared set. startAlpha later passes that same set to startAnimation again.
        animationSet?.cancel()
    }
}
