package com.jallalix.qnscan.ui.widgets.countdowntimer

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Counts down millisInFuture on the main thread, ticking every countDownInterval; stop() cancels
 * it without calling onFinish, and start() restarts it from the full time.
 */
class CountDownTimerSupport(private val millisInFuture: Long, private val countDownInterval: Long) {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: OnCountDownTimerListener? = null
    private var stopTime = 0L

    private val tick = object : Runnable {
        override fun run() {
            val left = stopTime - SystemClock.elapsedRealtime()
            if (left <= 0) {
                listener?.onFinish()
            } else {
                listener?.onTick(left)
                handler.postDelayed(this, minOf(left, countDownInterval))
            }
        }
    }

    fun setOnCountDownTimerListener(listener: OnCountDownTimerListener?) {
        this.listener = listener
    }

    fun start() {
        stop()
        stopTime = SystemClock.elapsedRealtime() + millisInFuture
        handler.post(tick)
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }
}
