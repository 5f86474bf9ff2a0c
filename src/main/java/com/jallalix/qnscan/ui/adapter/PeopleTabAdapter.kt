/*
 * Shows HotStyleTypesBean titles as a horizontal set of tabs. The checked tab shows its line image
 * and black text, and the others hide the line and use gray text. A tap only forwards the position
 * to an optional OnTabItemClickListener. setCheckedPosition moves the check mark and redraws the
 * tabs.
 */
package com.jallalix.qnscan.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallalix.qnscan.R
import com.jallalix.qnscan.mvp.model.HotStyleTypesBean

class PeopleTabAdapter(val context: Context,var dataList: List<HotStyleTypesBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This stays null until setOnTabItemClickListener is called. Until then, taps are ignored
     * through the safe call.
     */
    private var mOnTabItemClickListener: OnTabItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TabHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_tab, parent, false))
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TabHolder).item_tv_title.text = dataList[position].title
        // Tab styling depends only on isChecked, which setCheckedPosition sets.
        if (dataList[position].isChecked){
            holder.line.visibility = View.VISIBLE
            holder.item_tv_title.setTextColor(context.resources.getColor(R.color.black))
        }else{
            // GONE rather than INVISIBLE, so an unchecked tab's layout keeps no space for the
            // line.
            holder.line.visibility = View.GONE
            holder.item_tv_title.setTextColor(context.resources.getColor(R.color.graya))

        }
        holder.itemView.setOnClickListener {
            mOnTabItemClickListener?.onTabItemClick(position)
        }
    }
    override fun getItemCount(): Int {
        return dataList.size
    }
    /**
     * Exactly the given index becomes checked, so calling it with 0 on three tabs marks only the
     * first tab. An index out of range unchecks every tab before all rows are rebound.
     */
    fun setCheckedPosition(position: Int) {
        for (size in 0 until dataList.size) {
            dataList[size].isChecked = position == size
        }
        notifyDataSetChanged()
    }
    fun setOnTabItemClickListener(onTabItemClickListener: OnTabItemClickListener){
        mOnTabItemClickListener = onTabItemClickListener
    }
    inner class TabHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item_tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val line: ImageView = itemView.findViewById(R.id.line)
    }
    interface OnTabItemClickListener {
        fun onTabItemClick(position: Int)
    }
}
