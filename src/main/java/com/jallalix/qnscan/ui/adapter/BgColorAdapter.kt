/*
 * Shows color strings as BgChooseView cells, with one checked position that starts at 0. A click
 * only reports its position to the listener, and the check moves when the caller then calls
 * setCheckPosition.
 */
package com.jallalix.qnscan.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jallalix.qnscan.R
import com.jallalix.qnscan.ui.widgets.BgChooseView

class BgColorAdapter(private val dataList: List<String>) : RecyclerView.Adapter<BgColorAdapter.BGViewHolder>() {
    private var mIsCheckPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BGViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_bg_color, parent, false)
        return BGViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BGViewHolder, position: Int) {
        holder.bcv.setColor(dataList[position])
        // Every row sets its checked state explicitly, so a reused holder drops an old mark.
        if (position == mIsCheckPosition) {
            holder.bcv.setChecked(true)
        } else {
            holder.bcv.setChecked(false)
        }
        holder.itemView.setOnClickListener {
            mOnItemClickListener.onItemClick(position)
        }
    }

    fun setCheckPosition(position: Int) {
        mIsCheckPosition = position
        // Redraws every row, because both the old and the new checked row change.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    inner class BGViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bcv: BgChooseView = itemView.findViewById(R.id.bcv)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Must be set before the first click, since reading an unset lateinit throws.
     */
    lateinit var mOnItemClickListener: OnItemClickListener

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }
}
