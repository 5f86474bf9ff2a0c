/*
 * Fills one page of a grid from a shared list of GridBean items: currentIndex picks the page and
 * pageSize sets its length, so grid position p maps to list index p + currentIndex * pageSize.
 * Each cell shows a rounded image and a title, styled by the item's isChecked flag.
 * setCheckedPosition rewrites those flags across the whole list and then redraws the grid.
 */
package com.jallalix.qnscan.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import com.jallalix.qnscan.R
import com.jallalix.qnscan.library.utils.GlideUtils
import com.jallalix.qnscan.mvp.model.GridBean

class GvStyleAdapter(val context: Context, val data: List<GridBean>, val currentIndex: Int, val pageSize: Int) :
    BaseAdapter() {
    inner class ViewHolder {
        var ic_my_icon: ImageView? = null
        var ll_container: LinearLayoutCompat? = null
        var tv_my_title: TextView? = null
    }

    override fun getCount(): Int {
        // A page is full while items remain past it; otherwise it holds the remainder. With 10
        // items and pageSize 8, page 0 gives 8 because 10 > 8, and page 1 gives 10 - 8 = 2.
        return if (data.size > (currentIndex + 1) * pageSize) pageSize else data.size - currentIndex * pageSize
    }

    override fun getItem(position: Int): Any {
        return data[position + currentIndex * pageSize]
    }

    override fun getItemId(position: Int): Long {
        return (position + currentIndex * pageSize).toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        var viewHolder: ViewHolder
        // Cells are reused: a new view keeps its looked-up children in a ViewHolder stored as its
        // tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_grid, null)
            viewHolder = ViewHolder()

            viewHolder.ll_container = convertView!!.findViewById(R.id.item_grid_container)
            viewHolder.ic_my_icon = convertView.findViewById(R.id.ic_my_icon)
            viewHolder.tv_my_title = convertView.findViewById(R.id.tv_my_title)
            convertView.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ViewHolder
        }
        //根据position获取分类的信息
        val mGridBean = data[position + currentIndex * pageSize]
        if (mGridBean.isChecked) {
            viewHolder.tv_my_title!!.setTextColor(ContextCompat.getColor(context, R.color.main_color))
            viewHolder.ic_my_icon!!.background=ContextCompat.getDrawable(context,R.drawable.shape_grid_selected)
        } else {
            viewHolder.tv_my_title!!.setTextColor(ContextCompat.getColor(context, R.color.black))
            viewHolder.ic_my_icon!!.background=ContextCompat.getDrawable(context,R.drawable.shape_grid_unselected)
        }
        GlideUtils.loadImageViewRound(context,mGridBean.imgSrc,viewHolder.ic_my_icon)
        // A title of 0 shows the fixed label 原图; any other number is shown followed by 岁.
        if (mGridBean.title == 0) {
            viewHolder.tv_my_title!!.text = "原图"
        } else {
            viewHolder.tv_my_title!!.text = mGridBean.title.toString() + "岁"
        }

        return convertView
    }

    /**
     * Takes an index into the full list, not a page position. Each flag becomes true only where
     * the index equals position, so passing 3 checks data[3] and clears every other item before
     * all visible cells redraw.
     */
    fun setCheckedPosition(position: Int) {
        var i = 0
        val size: Int = data.size
        while (i < size) {
            data[i].isChecked = position == i++
        }
        notifyDataSetChanged()
    }


}
