/*
 * Full-screen popup confirming a successful VIP purchase, showing the due time from
 * Config.userInfo. One second after it is created, it dismisses itself and finishes the host
 * screen, so the context given to show must be an Activity.
 */
package com.jallalix.qnscan.ui.dialog

import android.app.Activity
import android.content.Context
import android.widget.TextView
import com.jalbero.daydaybrush.base.BaseDialogBuilder
import com.jalbero.viplibs.Config
import com.lxj.xpopup.impl.FullScreenPopupView
import com.jallalix.qnscan.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
    会员开通成功
 */
class VipSuccessDialog(context: Context) :
    FullScreenPopupView(context) {

    /**
     * Coroutine scope owned by this popup. onDismiss cancels it, so closing the popup early stops
     * the delayed close and the activity stays open.
     */
    val scope = MainScope()

    companion object {
        fun show(context: Context) {
            BaseDialogBuilder
                .Builder(context)
                .asCustom(VipSuccessDialog(context))
                .show()
        }
    }

    override fun onCreate() {
        super.onCreate()

        initView()
    }

    fun initView() {
        findViewById<TextView>(R.id.time).text = "有效期 ${Config.userInfo!!.vipDueTime}"
        // 一秒后关闭弹窗并结束所在页面
        scope.launch(Dispatchers.IO) {
            delay(1000L)
            // The delay runs on IO, but dismissing and finishing touch the UI, so they switch back
            // to Main.
            withContext(Dispatchers.Main) {
                dismiss()
                (context as Activity).finish()
            }
        }
    }

    override fun onDismiss() {
        scope.cancel()
        super.onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_vip_successful
    }
}
