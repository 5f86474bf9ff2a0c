/*
 * Callback reporting a click on a child view inside an item at a position.
 */
package com.jallalix.qnscan.ui.adapter.base

import android.view.View

interface OnItemChildClickListener {
    fun onItemChildClick(view: View?, position: Int)
}
