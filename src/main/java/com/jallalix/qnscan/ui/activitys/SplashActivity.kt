/*
 * Shows a splash screen that, until the user accepts a permission notice, waits on that dialog
 * before doing anything else. After acceptance it animates a progress bar and starts a one-second
 * countdown, and it loads one splash ad into the csj container. It also initialises third-party
 * SDKs and fetches the user, and after either the response or an error it loads a second splash ad
 * into splash_container. The canJump and adShow flags are changed by the ad callbacks and by
 * onPause/onResume, and they decide when next() really leaves for MainActivity: a first call only
 * arms canJump, and a later call jumps.
 */
package com.jallalix.qnscan.ui.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup

import com.jalbero.ads.view.LYSplashView
import com.jalbero.base.utils.LYConfigUtils
import com.jalbero.base.utils.LYLog
import com.jalbero.daydaybrush.base.BaseDialogBuilder
import com.jalbero.viplibs.Config
import com.jalbero.viplibs.comm.DLog
import com.jalbero.viplibs.impl.WebListener
import com.jalbero.viplibs.utils.ThirdSdkUtils
import com.jalbero.viplibs.utils.UserUtils
import com.jallalix.qnscan.R
import com.jallalix.qnscan.ads.AdSlotConfig
import com.jallalix.qnscan.ads.ToutiaoUtils
import com.jallalix.qnscan.ext.loge
import com.jallalix.qnscan.ui.dialog.PermissionTipsDialog2
import com.jallalix.qnscan.ui.widgets.CycleProgress
import com.jallalix.qnscan.ui.widgets.countdowntimer.CountDownTimerSupport
import com.jallalix.qnscan.ui.widgets.countdowntimer.OnCountDownTimerListener
import com.jalbero.viplibs.utils.ToastUtil

class SplashActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        loge("当前页面: " + javaClass.simpleName)
        mProgressBar = findViewById(R.id.progressBar)
        // The flag defaults to true, so the dialog appears until OK stores false; cancelling
        // leaves it true and closes the activity, so the dialog shows again on the next launch.
        val isShow = LYConfigUtils.getBoolean(this, "show_gran_permission_tips", true)
        if (isShow) {
            // Back presses and outside touches are disabled, so only one of the dialog's two
            // buttons can decide whether initData runs.
            BaseDialogBuilder.Builder(this@SplashActivity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(PermissionTipsDialog2(this, object : PermissionTipsDialog2.OnButtonClickListener {
                    override fun onOkClick() {
                        LYConfigUtils.setBoolean(this@SplashActivity, "show_gran_permission_tips", false)
                        initData()
                    }

                    override fun onCancelClick() {
                        ToastUtil.show(this@SplashActivity, "如您同意可再次打开应用")
                        finish()
                    }
                }))
                .show()
        } else {
            initData()
        }
    }

    protected val TAG = this.javaClass.simpleName
    private val AD_TIME_OUT = 1000
    private var mProgressBar: CycleProgress? = null

    private fun initData() {
        // mProgressBar is assigned in onCreate before either path can reach here, which is why the
        // !! holds.
        mProgressBar!!.startOneAnim()
        // If setting up the countdown throws, loadAd2 is still called, so the first ad load is
        // attempted either way.
        try {
            startTimer()
        } catch (e: Exception) {
            loadAd2()
        }
        ThirdSdkUtils(this@SplashActivity) {
            // onResponse and onError both call loadAd, so a failed user fetch still shows the ad
            // after a toast with the error.
            UserUtils.getUser(
                this@SplashActivity,
                object : WebListener {
                    override fun onResponse() {
                        DLog.d(TAG, "-------onResponse------")
                        loadAd()
                    }

                    override fun onError(err: String?) {
                        DLog.d(TAG, "-------onError------: $err")
                        ToastUtil.showCenter(this@SplashActivity, err)
                        loadAd()
                    }

                    override fun onPretreatment() {}
                }, true
            )
        }.initThirdSDK()
    }


    /**
     * canJump turns next() into a two-step gate, and adShow is set once an ad is displayed;
     * onResume and onBackPressed read it.
     */
    private var canJump = false
    private var adShow = false

    internal fun loadAd() {
        container = findViewById(R.id.splash_container)
        val view = LYSplashView(
            this@SplashActivity,
            AdSlotConfig.getAdId(this@SplashActivity, "splash"),
            object : LYSplashView.OnSplashListener {
                //广告加载失败
                override fun onAdFailed(msg: String) {
                    DLog.d(TAG, "onAdFailed: $msg")
                    // canJump is set before next() so that a failed ad leaves at once instead of
                    // waiting for a second call.
                    canJump = true
                    next()
                }

                //广告关闭
                override fun onAdDismissed() {
                    DLog.d(TAG, "onAdDismissed")
                    next()
                }

                //广告加载成功
                override fun onAdLoaded() {
                    DLog.d(TAG, "onAdLoaded")
                }

                //广告点击
                override fun onAdClick() {
                    DLog.d(TAG, "onAdClick")
                }

                override fun onAdTick(millisUntilFinished: Long) {
                    DLog.d(TAG, "onAdTick: $millisUntilFinished")
                    // A tick reporting zero remaining is handled like a dismissal, so that call to
                    // next() also counts toward the two-step gate.
                    if (millisUntilFinished == 0L) {
                        next()
                    }
                }

                //广告展示
                override fun onAdShow() {
                    DLog.d(TAG, "onAdShow")
                    adShow = true
                }
            })
        // Earlier views are cleared so the new ad view is not stacked on top of old content.
        if (container != null) {
            container!!.removeAllViews()
        }
        view.setClickEyeSupport(false)
        view.setNeedShowMiniWindow(false)
        view.loadAd(container)
    }


    fun loadAd2() {
        //广告加载
        ToutiaoUtils.loadCSJSplashAd(this, findViewById<ViewGroup>(R.id.csj_splash_container))
    }

    var timer: CountDownTimerSupport? = null
    fun startTimer() {
        // Stopping the previous timer before replacing it keeps a restart from leaving two
        // countdowns running.
        if (timer != null) {
            timer!!.stop()
            timer = null
        }
        // With 1000 ms total and a 1000 ms interval, the timer finishes after one interval;
        // onFinish then completes the progress bar unless the activity is finishing.
        timer = CountDownTimerSupport(AD_TIME_OUT.toLong(), 1000)
        timer!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {

            override fun onFinish() {
                if (isFinishing) return
                mProgressBar?.setCompleteNoAnim()
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        })
        timer!!.start()
        loadAd2()
    }

    private var container: ViewGroup? = null
    private fun next() {
        LYLog.d(TAG, "next")
        // For example, a first call with canJump false only sets it to true, and a second call
        // jumps and clears the ad container.
        if (canJump) {
            jump()
            if (container != null) {
                container!!.removeAllViews()
            }
        } else {
            canJump = true
        }
    }

    override fun onResume() {
        super.onResume()
        LYLog.d(TAG, "-------onResume------")
        // For example, an ad click pauses the activity (canJump false), and onAdDismissed then
        // arrives while away, so next() sets canJump true; on return this condition holds and
        // next() jumps.
        if (adShow && canJump) {
            next()
        }
        // Leaving canJump true means a single later next() call jumps while the activity is in the
        // foreground.
        canJump = true
    }

    override fun onPause() {
        super.onPause()
        LYLog.d(TAG, "-------onPause------")
        // While paused, a call to next() can only arm the flag and cannot start MainActivity.
        canJump = false
    }

    override fun onBackPressed() {
        // Back is ignored once an ad has been shown.
        if (adShow) return
        finish()
    }

    fun jump() {
        // A null userInfo counts as non-VIP, so MainActivity is followed by an implicit intent
        // with action "goVip".
        if (Config.userInfo?.isVip == true) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            val intent = Intent()
            intent.setAction("goVip")
            startActivity(intent)
        }
        // Finishing removes the splash screen, so pressing back from MainActivity does not return
        // to it.
        finish()
    }
}
