/*
 * Full-screen offer shown when a VIP-only action is blocked. It reports the user's choice through
 * result after the popup has been dismissed. Back press and outside touches are turned off in
 * show, so only cancel (false) or pay (true) can close it. initView fills the prices from bean and
 * picks trial or annual wording depending on whether Config.testPayInfo is set. It also shows a
 * countdown to the next local midnight.
 */
package com.jallalix.qnscan.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.jalbero.daydaybrush.base.BaseDialogBuilder
import com.jalbero.viplibs.Config
import com.jalbero.viplibs.view.VipBean
import com.lxj.xpopup.impl.FullScreenPopupView
import com.jallalix.qnscan.R
import java.util.Calendar

class VipInterceptSrcDialog(
    context: Context,
    val bean: VipBean,
    val result: (Boolean) -> Unit
) : FullScreenPopupView(context) {

    companion object {
        fun show(context: Context, bean: VipBean, result: (Boolean) -> Unit) {
            BaseDialogBuilder
                .Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(VipInterceptSrcDialog(context, bean, result))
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
        findViewById<TextView>(R.id.pricee).text = bean.tips
        //重新判断是【年会员】还是【试用】
        val testPayInfo = Config.testPayInfo
        // A non-null trial config gives a pay label built from its fee and shows the renewal tip.
        // Otherwise the tip view keeps the visibility set in its layout.
        if (testPayInfo != null) { //试用
            findViewById<TextView>(R.id.price).text = bean.current_price
            findViewById<TextView>(R.id.priceee).text = "￥" + bean.original_price
            findViewById<TextView>(R.id.pay).text = testPayInfo.test_pay_fee + "试用"

            findViewById<TextView>(R.id.tips).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tips).text =
                "试用到期后按年会员${bean.original_price}元自动续费，可随时取消"
        } else { //年会员
            findViewById<TextView>(R.id.price).text = bean.current_price
            findViewById<TextView>(R.id.priceee).text = "￥" + bean.original_price
            findViewById<TextView>(R.id.pay).text = "立即开通"
        }

        // 距离次日零点的剩余时间
        val current = Calendar.getInstance()
        val target = Calendar.getInstance()
        target.timeInMillis = System.currentTimeMillis()
        target[Calendar.HOUR_OF_DAY] = 0
        target[Calendar.MINUTE] = 0
        target[Calendar.SECOND] = 0
        target[Calendar.MILLISECOND] = 0
        // Clearing the time fields gives today's midnight, and adding one day moves it to
        // tomorrow's midnight. For example, at 22:30:15 the difference is 5385 seconds.
        target.add(Calendar.DATE, 1)

        // The text is worked out once when the view is built and does not tick. For example, 5385
        // seconds splits into 1 hour, 29 minutes and 45 seconds.
        val diff = (target.timeInMillis - current.timeInMillis) / 1000
        val hours = diff / 3600
        val minutes = diff % 3600 / 60
        val seconds = diff % 60

        val timeStr = "$hours 小时 $minutes 分钟 $seconds 秒"
        findViewById<TextView>(R.id.timer).text = timeStr
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_vip_intercept
    }
}
