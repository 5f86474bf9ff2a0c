package com.jalbero.viplibs

import android.app.Dialog
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalbero.viplibs.base.BaseRequest
import com.jalbero.viplibs.base.BaseResponse
import com.jalbero.viplibs.bean.OrderInfo
import com.jalbero.viplibs.bean.UserInfo
import com.jalbero.viplibs.web.BuyVipRequest
import stubs.server.StubServers
import com.jalbero.viplibs.impl.WebListener
import com.jalbero.viplibs.utils.UserUtils
import com.jallalix.qnscan.AppRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.UUID

/** A new device (so a new user on the stand-in server), logged in as the app does at start. */
fun AppRunner.loginNewDevice(): UserInfo {
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, UUID.randomUUID().toString())
    Config.userInfo = null // Config outlives a test; a user left from another would lend its token
    return refreshUser()
}

/** The user as the server has it now (UserUtils.getUser, forced). */
fun AppRunner.refreshUser(): UserInfo {
    var done = false
    var error: String? = null
    UserUtils.getUser(app, object : WebListener {
        override fun onPretreatment() {}
        override fun onError(msg: String) { error = msg; done = true }
        override fun onResponse() { done = true }
    }, true)
    waitUntil { done }
    check(done && error == null) { "user load failed: $error" }
    return Config.userInfo!!
}

/** Texts of the toasts shown so far: custom-view toasts and the latest plain one. */
fun AppRunner.toasts(): List<String> =
    shadowOf(app).shownToasts.mapNotNull { t -> t.view?.let { texts(it).joinToString(" ") } } +
        listOfNotNull(ShadowToast.getTextOfLatestToast())

fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

fun AppRunner.waitToast(text: String, seconds: Double = 20.0): Boolean {
    waitUntil(seconds) { toasts().any { it.contains(text) } || ShadowToast.showedToast(text) }
    return toasts().any { it.contains(text) } || ShadowToast.showedToast(text)
}

fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

/** The row view at [position] of a list that has been laid out. */
fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

/** An order bought by the logged-in user and paid (a test hook of the stand-in billing); its id. */
fun AppRunner.buyPaidOrder(vipId: Int = 1): String {
    var orderId: String? = null
    BuyVipRequest.Builder(app).setToken(Config.userInfo!!.token).setFirst("0").setVipId(vipId).setPayType(2)
        .build().request(object : BaseRequest.RequestListener {
            override fun onError(exception: Exception) {}
            override fun onPretreatment(response: BaseResponse<*>) {}
            override fun onResponse(response: BaseResponse<*>) {
                orderId = (response.data as OrderInfo).order_id
            }
        })
    waitUntil { orderId != null }
    StubServers.markPaid(orderId!!)
    return orderId!!
}

/** Runs the main looper (the workers run on their own) until [until] holds or [seconds] pass. */
fun waitUntil(seconds: Double = 20.0, until: () -> Boolean) {
    val end = System.currentTimeMillis() + (seconds * 1000).toLong()
    while (System.currentTimeMillis() < end && !until()) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}
