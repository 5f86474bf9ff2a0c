/*
 * Lists size label strings and gives the row at mIsCheckPosition a selected background. A click
 * only reports its position through the nested OnItemClickListener. The highlight moves only when
 * setCheckPosition is called, which redraws every row.
 */
package com.jallalix.qnscan.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jallalix.qnscan.R

class InchAdapter(private val dataList: List<String>) : RecyclerView.Adapter<InchAdapter.InchViewHolder>() {

    /**
     * Starts at 0, so the first row is highlighted before any call. A value outside the list
     * highlights no row.
     */
    private var mIsCheckPosition = 0

    lateinit var mOnItemClickListener: OnItemClickListener

    companion object {
        const val TYPE_INCH_ONE = "一寸"
        const val TYPE_INCH_BIG_ONE = "大一寸"
        const val TYPE_INCH_SMALL_TWO = "小二寸"
        const val TYPE_INCH_TWO = "二寸"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InchAdapter.InchViewHolder {
        val rootView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_inch, parent, false)
        return InchViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: InchAdapter.InchViewHolder, position: Int) {
        val inch: String = dataList[position]
        holder.tvInch.text = inch
        // Both branches set the background, because a reused holder keeps the background of the
        // row it last showed.
        if (position == mIsCheckPosition) {
            holder.itemView.setBackgroundResource(R.drawable.item_inch_selected)
        } else {
            holder.itemView.setBackgroundResource(R.drawable.item_inch_unselected)
        }
        // The listener is read without an isInitialized check, so setOnItemClickListener must run
        // before any row is clicked.
        holder.itemView.setOnClickListener { mOnItemClickListener.onItemClick2(position) }
    }

    fun setCheckPosition(position: Int) {
        mIsCheckPosition = position
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataList.size

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick2(position: Int)
    }

    inner class InchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvInch: TextView = itemView.findViewById(R.id.tv_inch)
    }
}
