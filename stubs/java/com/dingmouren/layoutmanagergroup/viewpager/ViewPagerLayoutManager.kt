// Stand-in for LayoutManagerGroup's ViewPagerLayoutManager: a LinearLayoutManager that snaps one page at
// a time and reports to an OnViewPagerListener which page settled after a scroll.
package com.dingmouren.layoutmanagergroup.viewpager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

class ViewPagerLayoutManager(context: Context, orientation: Int) :
    LinearLayoutManager(context, orientation, false) {

    private val snapHelper = PagerSnapHelper()
    private var listener: OnViewPagerListener? = null
    private var selected = RecyclerView.NO_POSITION
    private var initDone = false

    fun setOnViewPagerListener(listener: OnViewPagerListener?) {
        this.listener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper.attachToRecyclerView(view)
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        if (!initDone && childCount > 0) {
            initDone = true
            listener?.onInitComplete()
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != RecyclerView.SCROLL_STATE_IDLE) return
        val position = getPosition(snapHelper.findSnapView(this) ?: return)
        if (position == selected) return
        // Here the previous page is released only when a new page settles, unlike the library,
        // which releases it as its view detaches.
        if (selected != RecyclerView.NO_POSITION) listener?.onPageRelease(position > selected, selected)
        selected = position
        listener?.onPageSelected(position, position == itemCount - 1)
    }
}
