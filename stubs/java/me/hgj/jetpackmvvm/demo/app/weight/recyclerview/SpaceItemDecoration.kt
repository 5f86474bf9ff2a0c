// Stand-in for the JetpackMVVM demo's SpaceItemDecoration: leftRight space on both sides of every item
// and topBottom space between the items of a vertical list.
package me.hgj.jetpackmvvm.demo.app.weight.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(private val leftRight: Int, private val topBottom: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = leftRight
        outRect.right = leftRight
        if (parent.getChildAdapterPosition(view) < state.itemCount - 1) outRect.bottom = topBottom
    }
}
