/*
 * Shows HotStyleBean items in a RecyclerView as rounded images with names, and outlines the
 * checked item with a selected background. A tap only passes the row's position to the
 * OnItemClickListener. setCheckedPosition rewrites every item's isChecked flag and rebinds all
 * rows. The context field is filled when a holder is created and read during binding.
 * setOnItemClickListener must be called before any row is tapped, because the lateinit listener
 * throws when it is read while unset.
 */
package com.jallalix.qnscan.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.jallalix.qnscan.R
import com.jallalix.qnscan.library.utils.GlideUtils
import com.jallalix.qnscan.mvp.model.HotStyleBean

class PeopleImgAdapter(var dataList: List<HotStyleBean>) : RecyclerView.Adapter<PeopleImgAdapter.ShopHolder>() {
    lateinit var context: Context
    lateinit var mOnItemClickListener:OnItemClickListener

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener){
        mOnItemClickListener = onItemClickListener
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopHolder {
        context = parent.context
        return ShopHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_people, parent, false))
    }

    override fun onBindViewHolder(holder: ShopHolder, position: Int) {
        // A null imageUrl falls back to the bg_list_none placeholder, so each row always loads
        // some image.
        if (dataList[position].imageUrl != null) {
            GlideUtils.loadRoundImageView(context, dataList[position].imageUrl!!, holder.item_iv)
        } else {
            GlideUtils.loadRoundImageView(context, R.mipmap.bg_list_none, holder.item_iv)
        }
        holder.item_tv_title.text = dataList[position].name
        // The background comes only from the item's isChecked flag, so this row's look follows the
        // last setCheckedPosition call.
        if (dataList[position].isChecked){
            holder.ll_people_root.background = ContextCompat.getDrawable(context,R.drawable.shape_grid_selected)
        }else{
            holder.ll_people_root.background = ContextCompat.getDrawable(context,R.drawable.shape_grid_unselected)
        }
        // The position is captured when the row is bound, so the listener gets the index this row
        // held at that time.
        holder.itemView.setOnClickListener {
            mOnItemClickListener.onItemClick(position)
        }
    }
    override fun getItemCount(): Int {
        return dataList.size
    }
    /**
     * Only the matching index ends up checked. For example, position 2 in a list of four gives
     * false, false, true, false. An index outside 0 until size, such as -1, clears every item.
     * notifyDataSetChanged then redraws all rows.
     */
    fun setCheckedPosition(position: Int) {
        for (size in 0 until dataList.size) {
            dataList[size].isChecked = position == size
        }
        notifyDataSetChanged()
    }


    /**
     * The views are found once, when the holder is created, and reused on every rebind.
     */
    inner class ShopHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item_iv: RoundedImageView = itemView.findViewById(R.id.iv_avatar)
        val item_tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val ll_people_root: LinearLayout = itemView.findViewById(R.id.ll_people_root)
    }
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
