/*
 * Builds a membership purchase panel in code: a three-column grid of plans, Alipay and WeChat
 * payment options, a subscribe button, an agreement link and a renewal note, stacked top to bottom
 * with constraints. Setting vipList fills the grid and selects its first plan, and both that and
 * any grid tap run specialItem, which adjusts texts and the payment choice for trial plans.
 * Tapping subscribe runs pay(), which asks the server for an order and launches the WeChat or
 * Alipay SDK from the returned order data. On SDK success checkOrderInfo confirms the order with
 * the server, refreshes the user and then either shows vipPay or finishes the hosting Activity.
 */
package com.jalbero.viplibs.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.SizeUtils
import com.jalbero.base.utils.LYRxJavaUtil
import com.jalbero.pay.RxPay
import com.jalbero.pay.base.IPayCallback
import com.jalbero.pay.wx.WXPay
import com.jalbero.pay.wx.WXPayInfoImpl
import com.jalbero.viplibs.Config
import com.jalbero.viplibs.R
import com.jalbero.viplibs.base.BaseRequest
import com.jalbero.viplibs.base.BaseResponse
import com.jalbero.viplibs.bean.OrderInfo
import com.jalbero.viplibs.bean.PayResult
import com.jalbero.viplibs.impl.IvipPaySuccessful
import com.jalbero.viplibs.impl.WebListener
import com.jalbero.viplibs.ui.WebViewActivity
import com.jalbero.viplibs.utils.ToastUtil
import com.jalbero.viplibs.utils.UserUtils
import com.jalbero.viplibs.web.BuyVipRequest
import com.jalbero.viplibs.web.BuyVipResponse
import com.jalbero.viplibs.web.CheckOrderRequest
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild
import kotlin.properties.Delegates

/**
 * The context must be an Activity, because both payment SDK calls and the no-callback success path
 * cast it to one.
 */
class VipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context,attrs,defStyleAttr) {


    /**
     * Currently selected plan. It is set from the first list entry or from a grid tap, and
     * specialItem and pay dereference it with !!, so a non-empty vipList must be assigned before
     * the button is used.
     */
    var vipBean: VipBean? = null
    /**
     * Optional success hook; when it is null, a confirmed payment shows a toast and finishes the
     * Activity instead.
     */
    var vipPay: IvipPaySuccessful? = null
    /**
     * Order id returned by the buy request; checkOrderInfo sends it, so it only has meaning after
     * pay() has received an order.
     */
    var order_id = ""
    /**
     * Drawable resource for the subscribe button background, read from the btn_color attribute;
     * the notNull delegate throws if it is read before init assigns it.
     */
    var btnColor: Int by Delegates.notNull()
    /**
     * Indicator drawable placed on both payment options and on the agreement; it is expected to
     * change with the view's selected state.
     */
    var selectorIcon: Int by Delegates.notNull()

    var vipList: ArrayList<VipBean> = ArrayList()
        set(value) {
            // Copies into the existing list instead of replacing it, and that same instance is
            // handed to adapter.data.
            field.clear()
            field.addAll(value)
            adapter.data = field
            // An empty list leaves the previous selection and texts untouched.
            if (field.size > 0) {
                vipBean = field[0]
                specialItem()
            }
        }

    val adapter by lazy {
        VipAdapter(context)
    }
    /**
     * Grid of plans, three per row, with zero width plus start and end constraints so it spans the
     * parent; the payment row is constrained below it.
     */
    val recyclerView by lazy {
        RecyclerView(context).apply {
            id = View.generateViewId()
            layoutManager = GridLayoutManager(context, 3)
            adapter = this@VipView.adapter
            this@VipView.addView(this)
            layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                startToStart = this@VipView.id
                endToEnd = this@VipView.id
                topToTop = this@VipView.id
            }
        }
    }

    val alipay: TextView by lazy {
        TextView(context).apply {
            id = View.generateViewId()
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#FF333333"))
            textSize = 14F
            text = "支付宝支付"
            // Payment logo on the left and selection indicator on the right; this view's layout
            // params are assigned in init.
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.vip_ic_pay_zfb, 0, selectorIcon, 0)
            compoundDrawablePadding = SizeUtils.dp2px(20F)
            this@VipView.addView(this)
            // Manual radio behaviour: selecting one option clears the other, and pay() reads only
            // alipay.isSelected, so WeChat is used whenever Alipay is not selected.
            setOnClickListener {
                isSelected = true
                wxpay.isSelected = false
            }
        }
    }
    val wxpay by lazy {
        TextView(context).apply {
            id = View.generateViewId()
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#FF333333"))
            textSize = 14F
            text = "微信支付"
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.vip_ic_pay_wechat, 0, selectorIcon, 0)
            compoundDrawablePadding = SizeUtils.dp2px(20F)
            this@VipView.addView(this)
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                SizeUtils.dp2px(60F)
            )
                .apply {
                    startToEnd = alipay.id
                    endToEnd = this@VipView.id
                    topToTop = alipay.id
                    bottomToBottom = alipay.id
                }
            setOnClickListener {
                isSelected = true
                alipay.isSelected = false
            }
        }
    }

    val subscription by lazy {
        TextView(context).apply {
            id = View.generateViewId()
            gravity = Gravity.CENTER
            text = "立即订阅"
            setTextColor(ContextCompat.getColor(context, R.color.vip_white))
            textSize = 18F
            background = ContextCompat.getDrawable(context, btnColor)
            this@VipView.addView(this)
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                SizeUtils.dp2px(50F)
            )
                .apply {
                    topToBottom = this@VipView.alipay.id
                    startToStart = this@VipView.id
                    endToEnd = this@VipView.id
                }
            setOnClickListener {
                pay()
            }
            // The scale animation starts as soon as the button is built; onDetachedFromWindow
            // clears it.
            startAnimation(AnimationUtils.loadAnimation(context, R.anim.vip_scale))
        }
    }

    val agreement by lazy {
        TextView(context).apply {
            id = View.generateViewId()
            setCompoundDrawablesWithIntrinsicBounds(selectorIcon, 0, 0, 0)
            compoundDrawablePadding = SizeUtils.dp2px(5F)
            text = "点击购买即表示您同意《会员付费协议》"
            setTextColor(Color.parseColor("#929297"))
            textSize = 10F
            gravity = Gravity.CENTER
            setPadding(SizeUtils.dp2px(5F), SizeUtils.dp2px(30F), 0, 0)
            // Kept selected so the indicator shows its selected state; the click only opens the
            // agreement page and never changes this flag.
            isSelected = true
            this@VipView.addView(this)
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
                .apply {
                    topToBottom = this@VipView.subscription.id
                    startToStart = this@VipView.id
                    endToEnd = this@VipView.id
                }
            setOnClickListener {
                context.startActivity(Intent(context,WebViewActivity::class.java).apply {
                    putExtra("url",Config.payUrl)
                    putExtra("title","会员付费协议")
                })
            }
        }
    }

    val tips by lazy {
        TextView(context).apply {
            id = View.generateViewId()
            // Placeholder text that specialItem overwrites as soon as a plan is selected.
            text = "试用到期后将按终身xx元自动续费，可随时关闭"
            setTextColor(Color.parseColor("#DDDDDD"))
            textSize = 10F
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(0, SizeUtils.dp2px(12F), 0, 0)
            this@VipView.addView(this)
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
                .apply {
                    topToBottom = this@VipView.agreement.id
                    startToStart = this@VipView.id
                    endToEnd = this@VipView.id
                }
        }
    }

    init {
        // Attributes are read before any lazy view is touched, because those views read btnColor
        // and selectorIcon while being built.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VipView)
        btnColor = typedArray.getResourceId(R.styleable.VipView_btn_color, R.drawable.vip_shape_blue)
        selectorIcon = typedArray.getResourceId(R.styleable.VipView_selector_icon, R.drawable.vip_pay_selector)

        typedArray.recycle()

        // Touching each lazy property creates and adds its child now, top to bottom, so every id a
        // later constraint refers to already exists.
        recyclerView
        // alipay and wxpay reference each other's ids, so alipay's constraints are set once it exists
        alipay.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            SizeUtils.dp2px(60F)
        )
            .apply {
                startToStart = this@VipView.id
                endToStart = wxpay.id
                topToBottom = recyclerView.id
            }
        wxpay
        subscription
        agreement
        tips

        // A grid tap moves the selection and reapplies the trial rules, the same path the vipList
        // setter takes for the first plan.
        adapter.listener = object : VipAdapter.ItemClickListener {
            override fun onItemSelected(bean: VipBean) {
                this@VipView.vipBean = bean
                specialItem()
            }
        }
    }

    /**
     * Trial plans (name containing 试用) get the renewal note with the plan's original price and
     * their own button text, hide WeChat and select Alipay. For other plans the note is cleared,
     * and when Config.testPayInfo is present its pay_type picks the option: 2 selects Alipay, 1
     * selects WeChat, and any other value leaves both unselected, so pay() then sends 1; otherwise
     * Alipay is the default.
     */
    private fun specialItem() {
        if (this.vipBean!!.name.contains("试用")) {
            tips.text = "试用到期后按年会员${vipBean!!.original_price}元自动续费，可随时取消"
            subscription.text = vipBean!!.buttonText
            wxpay.visibility = View.GONE
            alipay.isSelected =true
        } else {
            tips.text = ""
            subscription.text = "立即开通"
            wxpay.visibility = View.VISIBLE
            if (Config.testPayInfo != null){
                alipay.isSelected = Config.testPayInfo!!.pay_type == 2
                wxpay.isSelected = Config.testPayInfo!!.pay_type == 1
            }else{
                alipay.isSelected = true
                wxpay.isSelected = false
            }
        }

    }

    /**
     *请求支付
     */
    private fun pay() {
        // Payment code sent to the server: 2 for Alipay, 1 for WeChat, the same codes that the SDK
        // callbacks later pass to checkOrderInfo.
        var pay_type = if (alipay.isSelected) 2 else 1
        // Both a loaded plan list and a logged-in user are required; otherwise only the
        // not-configured toast is shown and nothing is sent.
        if (vipList.size > 0 && Config.userInfo != null) {
            // The first flag is "1" for trial plans and "0" for all others.
            BuyVipRequest.Builder(UMSLEnvelopeBuild.mContext)
                .setToken(Config.userInfo!!.token)
                .setFirst(if (vipBean!!.name.contains("试用")) "1" else "0")
                .setVipId(vipBean!!.id)
                .setPayType(pay_type)
                .build().request(object : BaseRequest.RequestListener {
                    override fun onPretreatment(response: BaseResponse<*>) {

                    }

                    override fun onResponse(response: BaseResponse<*>) {
                        if (response.isSuccess()) {
                            val buyVipResponse = response as BuyVipResponse
                            (buyVipResponse.data as OrderInfo).run {
                                this@VipView.order_id = this.order_id
                                // Inside run, wxpay and alipay resolve to the OrderInfo fields,
                                // not this view's TextViews, as the argument types of weChatPay
                                // and aliPay show: WeChat parameters win when the server returned
                                // them, and the Alipay order string is used only otherwise.
                                if (wxpay != null) {
                                    weChatPay(wxpay!!)
                                } else if (alipay != null) {
                                    aliPay(alipay!!)
                                }
                            }
                        } else ToastUtil.show(context, response.getMsg())
                    }

                    // A failed request shows the same message as a missing configuration.
                    override fun onError(error: java.lang.Exception) {
                        ToastUtil.show(context, "产品未配置")
                    }
                })
        } else {
            ToastUtil.show(context, "产品未配置")
        }
    }

    /**
     *微信支付
     */
    fun weChatPay(payInfo: OrderInfo.WXPayInfo) {
        // Copies the server-signed WeChat fields into the SDK request; the app id comes from
        // Config instead of the order.
        val iPayStrategy = WXPay.getInstance()
        val weChatPay = WXPayInfoImpl()
        weChatPay.sign = payInfo.sign
        weChatPay.timestamp = payInfo.timestamp
        weChatPay.prepayId = payInfo.prepayid
        weChatPay.partnerid = payInfo.partnerid
        weChatPay.appid = Config.wxAppId
        weChatPay.nonceStr = payInfo.noncestr
        // Fixed package value that WeChat's app payment API expects.
        weChatPay.packageValue = "Sign=WXPay"
        RxPay.pay(iPayStrategy, context as Activity, weChatPay, object : IPayCallback {
            override fun success() {
                // 1 is the WeChat code, matching the pay type pay() sent.
                checkOrderInfo(1)
            }

            override fun failed(code: Int, message: String?) {
                ToastUtil.show(context, message)
            }

            override fun cancel() {
                ToastUtil.show(context, "支付关闭!")
            }

        })
    }

    /**
     *支付宝支付
     */
    fun aliPay(alipay: String) {
        // payV2 blocks while the Alipay flow runs, so it goes on a background thread and the
        // result comes back in onFinish.
        LYRxJavaUtil.run(object :LYRxJavaUtil.OnRxAndroidListener<PayResult>{
            override fun doInBackground(): PayResult {
                val payTask = PayTask(context as Activity)
                // true asks the SDK to show its own loading indicator.
                val result = payTask.payV2(alipay, true)
                return  PayResult(result)
            }

            override fun onFinish(data: PayResult?) {
                data?.run {
                    // 9000 is Alipay's success status; any other status, a null result or an error
                    // counts as an unfinished payment, and the order is not queried.
                    if (this.resultStatus.equals("9000")) {
                        checkOrderInfo(2)
                    } else {
                        ToastUtil.show(context,"支付未完成")
                    }
                }?:let {
                    ToastUtil.show(context,"支付未完成")
                }
            }

            override fun onError(err: Throwable) {
                ToastUtil.show(context,"支付未完成")
            }

        })

    }

    /**
     *订单查询,是否支付成功
     */
    fun checkOrderInfo(type: Int) {
        // Relies on Config.userInfo, which pay() already required, and on order_id from that same
        // buy request.
        CheckOrderRequest.Builder(UMSLEnvelopeBuild.mContext)
            .setToken(Config.userInfo!!.token)
            .setOrderId(order_id)
            .setPayType(type)
            .build().request(object : BaseRequest.RequestListener {
                override fun onPretreatment(response: BaseResponse<*>) {

                }

                override fun onResponse(response: BaseResponse<*>) {
                    // Only a successful response whose data equals 1 counts as paid; the user
                    // profile is reloaded before success is signalled.
                    if (response.isSuccess() && response.data == 1) {
                        UserUtils.getUser(context,object :WebListener{
                            override fun onPretreatment() {

                            }
                            override fun onResponse() {
                                // With no vipPay hook set, the panel shows its own success toast
                                // and closes the Activity.
                                this@VipView.vipPay.run {
                                    if (this != null) {
                                        this.show()
                                    }else{
                                        ToastUtil.show(context,"开通成功")
                                        (context as Activity).finish()
                                    }
                                }
                            }
                            override fun onError(err: String?) {
                                ToastUtil.show(context,err)
                            }

                        },true)
                    } else {
                        ToastUtil.show(context,"支付失败")
                    }
                }

                override fun onError(error: java.lang.Exception) {
                    ToastUtil.show(context,"订单查询失败")
                }
            })
    }

    /**
     *主动支付
     */
    fun payfor() {
        // Forces Alipay as the requested pay type, whatever the user picked, then runs the same
        // flow as the subscribe button.
        alipay.isSelected = true
        wxpay.isSelected = false
        pay()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the scale animation started when the subscribe button was built.
        subscription.clearAnimation()
    }


}
