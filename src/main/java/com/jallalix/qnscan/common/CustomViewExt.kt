/*
 * Adds a RecyclerView extension that sets the layout manager, fixed size, adapter and nested
 * scrolling in one call, then returns the same view for chaining.
 */
package com.jallalix.qnscan.common

import androidx.recyclerview.widget.RecyclerView

/**
 * 初始化recyclerView
 */
fun RecyclerView.init(
    layoutManger: RecyclerView.LayoutManager,
    bindAdapter: RecyclerView.Adapter<*>, isScroll: Boolean=true
): RecyclerView {
    this.layoutManager = layoutManger
    this.setHasFixedSize(true)
    this.adapter=bindAdapter
    this.isNestedScrollingEnabled=isScroll
    return this
}
