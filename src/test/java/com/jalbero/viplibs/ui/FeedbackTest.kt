/*
 * Fills the feedback form three times on one screen: first the content is too short, then the
 * contact is too short, then both are long enough. Each refusal is checked through the toast built
 * from its string resource, and the screen must still be open after both. Only the last send
 * finishes the screen and shows the success toast.
 */
package com.jalbero.viplibs.ui

import android.content.Intent
import android.widget.EditText
import com.jalbero.viplibs.R
import com.jalbero.viplibs.waitToast
import com.jalbero.viplibs.waitUntil
import com.jallalix.qnscan.AppRunner
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Feedback (SuggestActivity): both fields need 5 characters; then it is sent and the screen closes. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private val runner = AppRunner()

    @Test
    fun shortFieldsAreRefusedAndAFullFormIsSent() {
        val screen = runner.start(Intent(runner.app, SuggestActivity::class.java))
        val content = screen.findViewById<EditText>(R.id.suggest_content)
        val contact = screen.findViewById<EditText>(R.id.suggest_number)
        val send = screen.findViewById<android.view.View>(R.id.suggest_tv)

        // Three characters, below the five the content needs, while the contact is long enough, so
        // only the content rule can fire.
        content.setText("太卡了")
        contact.setText("13800138000")
        send.performClick()
        assertTrue(runner.waitToast(screen.getString(R.string.vip_suggest_size_min_error), 2.0))

        content.setText("保存图片时有点慢")
        // Four characters, one short of the contact minimum, with the content now long enough.
        contact.setText("1380")
        send.performClick()
        assertTrue(runner.waitToast(screen.getString(R.string.vip_suggest_connect_size_min_error), 2.0))
        assertFalse(screen.isFinishing)

        contact.setText("13800138000")
        send.performClick()
        waitUntil { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertTrue(runner.waitToast("提交成功，感谢您的反馈", 2.0))
    }
}
