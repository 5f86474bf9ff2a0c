package com.jallalix.qnscan.utils

import android.content.Context

object UIUtils {

    @JvmStatic
    fun dip2px(context: Context, dip: Float): Int = (dip * context.resources.displayMetrics.density + 0.5f).toInt()
}
