/*
 * Runs a bottom-tab screen whose content frame switches between a home fragment and a
 * `MyFragment`, while the center tab opens `CutOutActivity`. `initViewsAndEvents` binds the tab
 * views, adds the home fragment and sets `currentFragment`. Later tab clicks go through
 * `addOrShowFragment`, which hides `currentFragment` and adds or shows the target fragment.
 * `AppConfig.fragmentClickFlag` records the active tab, with 0 for home and 2 for mine. The class
 * also handles the back and volume keys and reacts to image-processing results through the
 * `MainView` callbacks.
 */
package com.jallalix.qnscan.ui.activitys

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.blankj.utilcode.util.AppUtils
import com.jalbero.viplibs.ui.MyFragment
import com.jalbero.viplibs.update.AppUpdateUtils
import com.jallalix.qnscan.R
import com.jallalix.qnscan.common.AppConfig
import com.jallalix.qnscan.mvp.model.DealImageBean
import com.jallalix.qnscan.mvp.views.MainView
import com.jallalix.qnscan.ui.activitys.base.BaseActivity
import com.jallalix.qnscan.ui.fragment.MainFragment2

class MainActivity : BaseActivity(), View.OnClickListener, MainView {

    private var mainFragment: Fragment? = null
    private var currentFragment: Fragment? = null
    private var myFragment: Fragment? = null
    private var audioManager: AudioManager? = null

    private var contentLayout: FrameLayout? = null
    /**
     * Time in milliseconds of the last back press that showed the exit toast. At 0 the first press
     * always gives a large difference, so it only shows the toast.
     */
    var oldTime: Long = 0

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_main
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    var tabIvLoan: ImageView? = null
    var tabTvLoan: TextView? = null
    var tabIvMy: ImageView? = null
    var tabTvMy: TextView? = null
    var tabCutOut: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUpdateUtils(this).checkUpdate(false)
    }

    override fun initViewsAndEvents() {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        contentLayout = findViewById(R.id.content_layout)
        tabIvLoan = findViewById(R.id.tab_iv_loan)
        tabTvLoan = findViewById(R.id.tab_tv_loan)
        tabIvMy = findViewById(R.id.tab_iv_my)
        tabTvMy = findViewById(R.id.tab_tv_my)
        tabCutOut = findViewById(R.id.tab_rl_center)
        findViewById<View>(R.id.tab_rl_loan).setOnClickListener(this)
        findViewById<View>(R.id.tab_rl_center).setOnClickListener(this)
        findViewById<View>(R.id.tab_rl_my).setOnClickListener(this)
        // Marks the home tab as active at startup, matching the fragment added below.
        AppConfig.fragmentClickFlag = 0
        if (mainFragment == null) {
            mainFragment = MainFragment2()
        }
        // The home fragment is added only if it is not already attached. This is the only place
        // `currentFragment` gets its first value, and `addOrShowFragment` relies on it being
        // non-null.
        if (!mainFragment!!.isAdded) {
            supportFragmentManager.beginTransaction().add(R.id.content_layout, mainFragment!!).commitAllowingStateLoss()
            currentFragment = mainFragment
        }
        if (tabIvLoan != null) {
            tabIvLoan!!.isSelected = true
            tabTvLoan!!.isSelected = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        currentFragment = null
        audioManager = null
    }

    public override fun onSaveInstanceState(outState: Bundle) {}

    /**
     * Returns true for every key, so no key press reaches the default handling. Back exits only
     * when pressed twice within 2000 ms. Example: a press at 5000 shows the toast and sets
     * `oldTime` to 5000. A press at 6500 gives 1500, which is below 2000, so the app exits. A
     * press at 7500 instead gives 2500, which shows the toast again and resets `oldTime`.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val newTime = System.currentTimeMillis()
            if (newTime - oldTime < 2000) {
                AppUtils.exitApp()
            } else {
                showToast("再次点击退出" + getString(R.string.app_name))
                oldTime = newTime
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (audioManager != null) {
                // Adjusts the music stream whatever stream is playing, and shows the system volume
                // UI.
                audioManager!!.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
            }
            return true
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (audioManager != null) {
                audioManager!!.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
            }
            return true
        }
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tab_rl_loan -> clickTab1Layout()
            R.id.tab_rl_center -> clickTab2Layout()
            R.id.tab_rl_my -> clickTab3Layout()
        }
    }

    /**
     * Creates the home fragment lazily, shows it, then moves the selected state to the home tab's
     * icon and text.
     */
    private fun clickTab1Layout() {
        AppConfig.fragmentClickFlag = 0
        if (mainFragment == null) {
            mainFragment = MainFragment2()
        }
        val transaction = supportFragmentManager.beginTransaction()
        addOrShowFragment(transaction, mainFragment!!)
        tabIvLoan!!.isSelected = true
        tabTvLoan!!.isSelected = true
        tabIvMy!!.isSelected = false
        tabTvMy!!.isSelected = false
    }

    /**
     * Leaves `currentFragment` and the tab selection unchanged, because this tab opens a separate
     * screen.
     */
    private fun clickTab2Layout() {
        readyGo(CutOutActivity::class.java)
    }

    /**
     * Mirrors `clickTab1Layout` for the mine tab. It creates `MyFragment` on first use and sets
     * the flag to 2.
     */
    fun clickTab3Layout() {
        AppConfig.fragmentClickFlag = 2
        if (myFragment == null) {
            myFragment = MyFragment()
        }
        val transaction = supportFragmentManager.beginTransaction()
        addOrShowFragment(transaction, myFragment!!)
        tabIvLoan!!.isSelected = false
        tabTvLoan!!.isSelected = false
        tabIvMy!!.isSelected = true
        tabTvMy!!.isSelected = true
    }

    /**
     * Does nothing when the target is already current, so repeated taps commit nothing. Otherwise
     * the target is added on first use and only shown after that. Keeping fragments added this way
     * preserves their views between switches. `commitAllowingStateLoss` lets the switch proceed
     * even after the state has been saved.
     */
    private fun addOrShowFragment(transaction: FragmentTransaction, fragment: Fragment) {
        if (currentFragment === fragment)
            return

        if (!fragment.isAdded) {
            transaction.hide(currentFragment!!).add(R.id.content_layout, fragment).commitAllowingStateLoss()
        } else {
            transaction.hide(currentFragment!!).show(fragment).commitAllowingStateLoss()
        }
        currentFragment = fragment
    }

    /**
     * Opens `SaveStyleActivity` with the processed image's output URL, the style key `bodySeg` and
     * the `IMG_BOTTOM` flag.
     */
    override fun getdealImageSuc(data: DealImageBean) {
        hideLoading()
        val bundle = Bundle()
        bundle.putString("IMG_URL", data.outUrl)
        bundle.putString("STYLE_TYPE", "bodySeg")
        bundle.putBoolean("IMG_BOTTOM", true)
        readyGo(SaveStyleActivity::class.java, bundle)
    }

    /**
     * On failure, only the loading indicator is dismissed and the screen stays as it was.
     */
    override fun getdealImageFail() {
        hideLoading()
    }
}
