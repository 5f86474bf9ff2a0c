/*
 * Runs the VIP purchase screen. It requests the plan list and gives the VipView both the plans and
 * this activity, whose show() opens the success dialog. Close, close2 and back all run one close
 * handler. For a user who is not VIP, once plans have loaded, that handler offers the first plan
 * in a dialog instead of finishing. On market channels, eight quick taps on the benefits image
 * open a code dialog, and the code is checked in a scope that is cancelled in onDestroy.
 */
package com.jallalix.qnscan.ui.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.ImmersionBar
import com.jalbero.base.utils.LYConfigUtils
import com.jalbero.viplibs.Config
import com.jalbero.viplibs.impl.IvipPaySuccessful
import com.jalbero.viplibs.impl.WebListener
import com.jalbero.viplibs.utils.ToastUtil
import com.jalbero.viplibs.utils.UserUtils
import com.jalbero.viplibs.view.RatioImageView
import com.jalbero.viplibs.view.VipView
import com.jallalix.qnscan.App
import com.jallalix.qnscan.R
import com.jallalix.qnscan.ui.dialog.InputVipCodeDialog
import com.jallalix.qnscan.ui.dialog.VipInterceptSrcDialog2
import com.jallalix.qnscan.ui.dialog.VipSuccessDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class VipActivity : AppCompatActivity(), IvipPaySuccessful {
    companion object {
        const val IS_GUIDE = "IS_GUIDE"
        const val GUIDE_TYPE = "GUIDE_TYPE"

        fun start(context: Context) {
            context.startActivity(Intent(context, VipActivity::class.java))
        }
    }

    /**
     * Cancelling this scope in onDestroy stops a code check that is still running when the screen
     * closes.
     */
    val main: CoroutineScope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip2)
        // The lookup is nullable, so the immersive status bar is set up only when the layout has a
        // toolbar.
        findViewById<View?>(R.id.public_toolbar)?.let {
            ImmersionBar.with(this).titleBar(it).statusBarDarkFont(true, 0.2f)
                .navigationBarColor(android.R.color.transparent)
                .statusBarColor(android.R.color.transparent)
                .init()
        }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            var isJump = false
            // vipList stays empty until the plan request answers, so closing before then finishes
            // at once.
            if (findViewById<VipView>(R.id.container).vipList.isNotEmpty()) {
                // A null userInfo also fails this test, so it counts as not VIP.
                if (Config.userInfo?.isVip != true) {
                    isJump = true
                    VipInterceptSrcDialog2.show(this,
                        findViewById<VipView>(R.id.container).vipList[0]) {
                            // false from the dialog closes the screen, and true starts payment
                            // through the VipView.
                            if (!it) {
                                finish()
                            } else {
                                findViewById<VipView>(R.id.container).payfor()
                            }
                    }
                }
            }
            if (!isJump) finish()
        }
        findViewById<ImageView>(R.id.close2).setOnClickListener {
            findViewById<ImageView>(R.id.close).callOnClick()
        }

        // onResponse copies the shared Config.vipList into the view. An error only shows a toast
        // and leaves the list empty.
        UserUtils.getVipList(this, object :WebListener{
            override fun onResponse() {
                findViewById<VipView>(R.id.container).vipList = Config.vipList
                findViewById<VipView>(R.id.container).vipPay = this@VipActivity
            }

            override fun onError(err: String?) {
                ToastUtil.show(this@VipActivity, err);
            }

            override fun onPretreatment() {
            }
        })
        // Eight quick taps on the benefits image open the VIP code input on market channels
        findViewById<RatioImageView>(R.id.iv_vip_benefits).setOnClickListener {
            // A gap of more than 2000 ms restarts the count at 1. For example, taps 1.5 s apart
            // count 1, 2, 3, while a single 3 s pause drops back to 1.
            if (System.currentTimeMillis() - clickTime > 2000) {
                count = 1
            } else {
                count++
            }
            clickTime = System.currentTimeMillis()
            // Off market channels the count passes 8 and keeps rising until a pause resets it, so
            // the dialog never opens.
            if (count == 8 && App.instance.isMarketChannel()) {
                count = 0
                InputVipCodeDialog.show(this) {code->
                    main.launch(Dispatchers.IO) {
                        if ("5381" == code){
                            // The token is saved before getUser runs. Only a successful user
                            // refresh finishes the screen, and errors are ignored.
                            LYConfigUtils.setString(this@VipActivity, "token", "YOUR_TOKEN")
                            UserUtils.getUser(this@VipActivity, object : WebListener{
                                override fun onResponse() {
                                    finish()
                                }

                                override fun onError(err: String?) {
                                }

                                override fun onPretreatment() {
                                }

                            }, true)
                        }else{
                            ToastUtil.show(this@VipActivity, "编码错误")
                        }
                    }
                }
            }
        }
    }

    private var clickTime = 0L
    private var count = 0

    /**
     * Back runs the close handler, so it can show the same dialog instead of leaving.
     */
    override fun onBackPressed() {
        findViewById<ImageView>(R.id.close).callOnClick()
    }

    override fun onDestroy() {
        main.cancel()
        super.onDestroy()
    }

    override fun show() {
        VipSuccessDialog.show(this)
    }
}
