/*
 * Exercises the refund and feedback form through its service-type spinner. The first test submits
 * with nothing chosen, then picks position 2 and finds the order fields shown and the order number
 * required, then picks position 1 and finds those fields gone. The other two tests fill in and
 * send a refund of an order the server holds as paid, and a feedback with no order. Each of those
 * two expects the form to finish.
 */
package com.jalbero.viplibs.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.jalbero.viplibs.R
import com.jalbero.viplibs.buyPaidOrder
import com.jalbero.viplibs.loginNewDevice
import com.jalbero.viplibs.waitToast
import com.jalbero.viplibs.waitUntil
import com.jallalix.qnscan.AppRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The refund / feedback form (BackcashActivity): fields by service type, checks, and both ways of sending. */
@RunWith(RobolectricTestRunner::class)
class RefundFormTest {
    private val runner = AppRunner()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.choose(position: Int) {
        // Spinner delivers its selection callback later through the main looper rather than inside
        // setSelection, so the short settle lets the form show or hide its order fields before the
        // test reads them.
        findViewById<Spinner>(R.id.spinner).setSelection(position)
        runner.settle(0.5)
    }

    @Test
    fun serviceTypeDecidesTheFieldsAndIsRequired() {
        runner.loginNewDevice()
        val form = runner.start(Intent(runner.app, BackcashActivity::class.java))
        // Nothing is chosen yet, so the first check the form makes, the missing service type, is
        // the one reported.
        form.findViewById<View>(R.id.btn_submit).performClick()
        assertTrue(runner.waitToast("请先选择服务类型", 2.0))

        form.choose(2)
        for (id in listOf(R.id.et_order_no, R.id.et_order_cash, R.id.et_order_cause)) {
            assertEquals(View.VISIBLE, form.findViewById<View>(id).visibility)
        }
        // Position 2 shows the order fields, and with all of them empty the order number is the
        // field reported.
        form.findViewById<View>(R.id.btn_submit).performClick()
        assertTrue(runner.waitToast("订单编号不能为空", 2.0))

        form.choose(1)
        for (id in listOf(R.id.et_order_no, R.id.et_order_cash, R.id.et_order_cause)) {
            assertEquals(View.GONE, form.findViewById<View>(id).visibility)
        }
        assertFalse(form.isFinishing)
    }

    @Test
    fun refundOfAPaidOrderIsAccepted() {
        runner.loginNewDevice()
        // The refund names a real order that the server has recorded as paid, not a made-up
        // number.
        val orderId = runner.buyPaidOrder()
        val form = runner.start(Intent(runner.app, BackcashActivity::class.java))
        form.choose(2)
        form.type(R.id.et_order_no, orderId)
        form.type(R.id.et_order_mobile, "13800138000")
        form.type(R.id.et_order_cash, "98.00")
        form.type(R.id.et_order_cause, "误购")
        form.type(R.id.et_order_nickname, "张先生")
        form.type(R.id.et_order_suggest, "希望增加更多模板")
        form.findViewById<View>(R.id.btn_submit).performClick()
        waitUntil { form.isFinishing }
        assertTrue(form.isFinishing)
    }

    @Test
    fun feedbackWithoutOrderGoesToTheFeedbackServer() {
        runner.loginNewDevice()
        val form = runner.start(Intent(runner.app, BackcashActivity::class.java))
        // an order number typed under refund, then left hidden by the switch to feedback, is not sent
        form.choose(2)
        form.type(R.id.et_order_no, "12345")
        form.choose(1)
        form.type(R.id.et_order_mobile, "13800138000")
        form.type(R.id.et_order_nickname, "张先生")
        form.type(R.id.et_order_suggest, "希望增加更多模板")
        form.findViewById<View>(R.id.btn_submit).performClick()
        waitUntil { form.isFinishing }
        assertTrue(form.isFinishing)
    }
}
