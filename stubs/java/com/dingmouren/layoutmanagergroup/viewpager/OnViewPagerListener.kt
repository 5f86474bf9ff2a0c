// Stand-in for LayoutManagerGroup's OnViewPagerListener: told when the first page is laid out, when a
// page is left and when a page settles (isBottom: it is the last one).
package com.dingmouren.layoutmanagergroup.viewpager

interface OnViewPagerListener {
    fun onInitComplete()
    fun onPageRelease(isNext: Boolean, position: Int)
    fun onPageSelected(position: Int, isBottom: Boolean)
}
