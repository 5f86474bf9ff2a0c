package com.jallalix.qnscan.utils

import android.content.res.Resources

/**
 * dp/px conversion at the screen density, for code that has no Context.
 */
object BubbleUtils {

    @JvmStatic
    fun dp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun px2dp(px: Float): Int = (px / Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
