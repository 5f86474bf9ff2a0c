/*
 * Receives clicks on a view within a list row, with its position.
 */
package com.jalbero.viplibs.adapter

import android.view.View

interface OnItemClickListener {
    fun onItemClick(view: View, position: Int)
}
