/*
 * Logs in and buys an order that ends up paid, then opens the orders screen and waits until the
 * first row is bound. It checks that there is exactly one row, that the row shows the order number
 * and the paid state, and that the row's copy button puts the bare order id, without the label
 * prefix shown in the row, on the system clipboard.
 */
package com.jalbero.viplibs.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalbero.viplibs.R
import com.jalbero.viplibs.buyPaidOrder
import com.jalbero.viplibs.loginNewDevice
import com.jallalix.qnscan.AppRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Orders (OrderActivity): the paid orders from the server; a row's copy button copies its order number. */
@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    private val runner = AppRunner()

    @Test
    fun listsPaidOrdersAndCopiesTheOrderNumber() {
        runner.loginNewDevice()
        val orderId = runner.buyPaidOrder()
        val screen = runner.start(Intent(runner.app, OrderActivity::class.java))
        val list = screen.findViewById<RecyclerView>(R.id.recy_drawcash)
        // The wait looks for the order-number view in the row at adapter position 0, which only
        // exists once the list has loaded and bound its first row.
        runner.settle(20.0) { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_orderrecord_no) != null }

        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("订单编号:$orderId", row.findViewById<TextView>(R.id.tv_orderrecord_no).text.toString())
        assertEquals("付款成功", row.findViewById<TextView>(R.id.tv_orderrecord_state).text.toString())

        row.findViewById<TextView>(R.id.tv_orderrecord_copy).performClick()
        val clipboard = runner.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(orderId, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
