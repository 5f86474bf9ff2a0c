/*
 * Lighter variant of the VIP intercept popup. It passes false on cancel and true on pay through
 * result once dismissed. It keeps the default back-press and outside-touch dismissal, and those
 * close it without calling result. Its pay label depends only on bean.current_price.
 */
package com.jallalix.qnscan.ui.dialog

import android.content.Context
import android.widget.TextView
import com.jalbero.daydaybrush.base.BaseDialogBuilder
import com.jalbero.viplibs.view.VipBean
import com.lxj.xpopup.impl.FullScreenPopupView
import com.jallalix.qnscan.R

class VipInterceptSrcDialog2(
    context: Context,
    val bean: VipBean,
    val result: (Boolean) -> Unit
) : FullScreenPopupView(context) {

    companion object {
        fun show(context: Context, bean: VipBean, result: (Boolean) -> Unit) {
            BaseDialogBuilder
                .Builder(context)
                .asCustom(VipInterceptSrcDialog2(context, bean, result))
                .show()
        }
    }

    override fun onCreate() {
        super.onCreate()

        initView()
    }

    fun initView() {
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismissWith { result.invoke(false) }
        }
        findViewById<TextView>(R.id.pay).setOnClickListener {
            dismissWith { result.invoke(true) }
        }

        // A price below 1, such as 0.5, counts as a trial and is shown with a trial suffix. A
        // price of 1 or more shows the plain open-now label.
        val price = bean.current_price

        //重新判断是【年会员】还是【试用】
        if (price.toFloat() < 1f) { //试用
            findViewById<TextView>(R.id.pay).text = "${price}元试用"
        } else {
            findViewById<TextView>(R.id.pay).text = "立即开通"
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_vip_intercept2
    }
}
