/*
 * Callback reporting a click on a whole item at its position.
 */
package com.jallalix.qnscan.ui.adapter.base

import android.view.View

interface OnItemClickListener {
    fun onItemClick(view: View?, position: Int)
}
