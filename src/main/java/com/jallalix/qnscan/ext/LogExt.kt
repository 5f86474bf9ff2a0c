package com.jallalix.qnscan.ext

import android.util.Log

private const val TAG = "qnscan"

/**
 * Logs at error level.
 */
fun loge(message: String, tag: String = TAG) {
    Log.e(tag, message)
}
