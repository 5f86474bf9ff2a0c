/*
 * Shows a looping loading GIF and a progress animation for a fixed three-second countdown while
 * blocking the back key, then opens VipActivity with a guide flag set. The optional "type" extra
 * decides whether a guide type is added. The timer is created in startTimer and stopped in
 * onDestroy, so the countdown cannot fire after the screen is torn down.
 */
package com.jallalix.qnscan.ui.activitys

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.ImageView

import com.jallalix.qnscan.R
import com.jallalix.qnscan.library.base.BaseAppCompatActivity
import com.jallalix.qnscan.library.utils.GlideUtils
import com.jallalix.qnscan.ui.activitys.base.BaseActivity
import com.jallalix.qnscan.ui.widgets.LoadingProgress
import com.jallalix.qnscan.ui.widgets.countdowntimer.CountDownTimerSupport
import com.jallalix.qnscan.ui.widgets.countdowntimer.OnCountDownTimerListener

class LoadingActivity : BaseActivity() {

    var timer: CountDownTimerSupport? = null
    /**
     * Stays empty when there are no extras and becomes "-1" when the key is missing; only the
     * value "0" changes what is sent on.
     */
    var loadType: String = ""

    override fun getContentViewLayoutID(): Int = R.layout.activity_loading

    override fun isApplyKitKatTranslucency(): Boolean = false
    override fun toggleOverridePendingTransition(): Boolean = true

    override fun getOverridePendingTransitionMode(): BaseAppCompatActivity.TransitionMode =
        BaseAppCompatActivity.TransitionMode.SCALE

    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        if (extras != null) {
            loadType = extras.getString(LOADING_TYPE, "-1")
        }
    }

    override fun initViewsAndEvents() {
        GlideUtils.loadImageViewGif(
            context, R.drawable.camera_loading,
            findViewById<ImageView>(R.id.ivLoading)
        )
        startTimer()
    }

    /**
     * Every finish, including the automatic one after the countdown, plays the scale-out exit
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.scale_out)
    }

    /**
     * Stopping and clearing the timer here keeps onFinish from navigating after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.also {
            it.stop()
            timer = null
        }
    }

    // The back key is swallowed while loading
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) return true
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Any running timer is stopped first, so a second call restarts the countdown instead of
     * running two at once.
     */
    fun startTimer() {
        val mProgressBar = findViewById<LoadingProgress>(R.id.mProgressBar)
        mProgressBar.startOneAnim()

        timer?.also {
            it.stop()
            timer = null
        }

        // 3000 ms total with 1000 ms ticks gives three ticks before onFinish; the tick callback
        // does nothing.
        timer = CountDownTimerSupport(3000, 1000)
        timer?.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                // Skips navigation when the activity is already closing, such as after a system
                // finish during the countdown.
                if (!isFinishing) {
                    findViewById<LoadingProgress>(R.id.mProgressBar)?.setCompleteNoAnim()
                    val bundle = Bundle()
                    bundle.putBoolean("IS_GUIDE", true)
                    // GUIDE_TYPE 1 is added only when the launch type was "0"; every other value
                    // sends IS_GUIDE alone.
                    if (TextUtils.equals(loadType, "0")) {
                        bundle.putInt("GUIDE_TYPE", 1)
                    }
                    readyGoThenKill(VipActivity::class.java, bundle)
                }
            }
        })

        timer!!.start()
    }

    companion object {
        const val LOADING_TYPE = "type"
    }
}
