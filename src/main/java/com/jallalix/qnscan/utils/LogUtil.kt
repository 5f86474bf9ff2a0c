package com.jallalix.qnscan.utils

import android.util.Log

object LogUtil {

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun printError(e: Throwable) {
        Log.e("LogUtil", e.message, e)
    }
}
