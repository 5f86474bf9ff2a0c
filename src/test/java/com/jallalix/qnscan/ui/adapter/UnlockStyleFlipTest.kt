/*
 * Builds a UnlockStyleAdapter holding one style, creates and binds the holder for its only row,
 * then sends the row's tv_change_style view a press and a release. The test passes only if the
 * adapter's child-click listener runs once for that tap: no call, or a second call through another
 * route, fails it.
 */
package com.jallalix.qnscan.ui.adapter

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.jallalix.qnscan.R
import com.jallalix.qnscan.mvp.model.PreStyleBean
import com.jallalix.qnscan.ui.adapter.base.OnItemChildClickListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 13 (UnlockStyleActivity): one tap on "change style" reports one child click, so the image flips once. */
@RunWith(RobolectricTestRunner::class)
class UnlockStyleFlipTest {

    @Test
    fun oneTapIsOneClick() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = UnlockStyleAdapter(listOf(PreStyleBean(type = 1, name = "a", remark = "1")), context)
        var clicks = 0
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(view: View?, position: Int) { clicks++ }
        })
        // createViewHolder and bindViewHolder are RecyclerView.Adapter's public entry points that
        // run onCreateViewHolder and onBindViewHolder, so the row is built and bound with no
        // RecyclerView or layout pass.
        val holder = adapter.createViewHolder(FrameLayout(context), adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        val button = holder.itemView.findViewById<View>(R.id.tv_change_style)
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Both events share one down time, so they form a single gesture. Dispatching straight
            // to the button skips the parent's hit-testing.
            button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1f, 1f, 0))
        }
        assertEquals(1, clicks)
    }
}
