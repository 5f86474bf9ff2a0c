// Stand-in for BRV's RecyclerView helpers: grid(spanCount) sets a vertical grid, dividerSpace(space,
// orientation) puts even gaps between rows or columns, setup { } builds and sets a BindingAdapter.
package com.drake.brv.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.annotaion.DividerOrientation

fun RecyclerView.grid(spanCount: Int): RecyclerView {
    layoutManager = GridLayoutManager(context, spanCount)
    return this
}

fun RecyclerView.dividerSpace(space: Int, orientation: DividerOrientation): RecyclerView {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            val span = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
            if (orientation == DividerOrientation.HORIZONTAL) {
                // below every row but the last
                if (position / span < (state.itemCount - 1) / span) outRect.bottom = space
            } else {
                // split so that each column gives up the same width
                val column = position % span
                outRect.left = column * space / span
                outRect.right = space - (column + 1) * space / span
            }
        }
    })
    return this
}

fun RecyclerView.setup(block: BindingAdapter.(RecyclerView) -> Unit): BindingAdapter {
    val bindingAdapter = BindingAdapter()
    bindingAdapter.block(this)
    adapter = bindingAdapter
    return bindingAdapter
}
