package com.jallalix.qnscan.ui.widgets.countdowntimer

interface OnCountDownTimerListener {
    /**
     * Called on the main thread at start and then every interval while time is left.
     */
    fun onTick(millisUntilFinished: Long)

    fun onFinish()
}
