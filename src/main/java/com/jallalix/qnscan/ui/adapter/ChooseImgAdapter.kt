/*
 * Lays out dataList as a header cell at position 0, then content cells. While there are fewer than
 * 10 entries, an add cell follows at position dataList.size. Positions index straight into
 * dataList, so the header shows dataList[0]. Taps are reported to the listener, and changeStatus
 * toggles the selection, which reveals the close button and mask on that cell.
 */
package com.jallalix.qnscan.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jallalix.qnscan.R
import com.jallalix.qnscan.library.utils.GlideUtils

class ChooseImgAdapter(private val dataList: List<Any?>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The add cell appears only while dataList holds fewer entries than this, and the header entry
     * counts toward that.
     */
    private val MAX_SIZE = 10

    companion object {
        /**
         * These values only need to differ from each other: getItemViewType returns them and
         * onCreateViewHolder maps them back to holders.
         */
        const val ITEM_TYPE_ADD = 9997
        const val ITEM_TYPE_CONTENT = 9998
        const val ITEM_TYPE_HEADER = 9999
    }

    val selectIndex: Int
        get() = mSelectIndex
    /**
     * -1 means no cell is selected.
     */
    private var mSelectIndex = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_ADD -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_choose_add, parent, false)
                AddViewHolder(itemView)
            }
            ITEM_TYPE_CONTENT -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_choose_img, parent, false)
                ChooseImgViewHolder(itemView)
            }
            ITEM_TYPE_HEADER -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_choose_img, parent, false)
                HeaderViewHolder(itemView)
            }
            else -> {
                // Any other type falls back to a content cell.
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_choose_img, parent, false)
                ChooseImgViewHolder(itemView)
            }
        }

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mContext = holder.itemView.context

        // The header inflates item_choose_img too but binds only its image and label, so its close
        // button and mask are left as the layout sets them.
        when (holder) {
            is ChooseImgViewHolder -> {
                holder.tv.text = "人物"
                GlideUtils.loadImageViewNoAnim2(mContext, dataList[position], holder.img)
                if (mSelectIndex == position) {
                    holder.imgClose.visibility = View.VISIBLE
                    holder.itemMask.visibility = View.VISIBLE
                } else {
                    holder.imgClose.visibility = View.GONE
                    holder.itemMask.visibility = View.GONE
                }
                holder.img.setOnClickListener {
                    mOnItemClickListener.onItemClickSelect(position)
                }
                holder.imgClose.setOnClickListener {
                    mOnItemClickListener.onItemClickDelete(position)
                }
            }
            is AddViewHolder -> {
                holder.itemView.setOnClickListener {
                    mOnItemClickListener.onItemClickAdd(position)
                }
                holder.tv.text = "添加人物"
            }
            is HeaderViewHolder -> {
                GlideUtils.loadImageViewNoAnim2(mContext, dataList[position], holder.img)
                holder.tv.text = "背景"
            }
        }
    }

    fun changeStatus(position:Int){
        // Choosing the selected cell again clears it. With index 2 selected, changeStatus(2) gives
        // -1, while changeStatus(3) gives 3.
        mSelectIndex = if (mSelectIndex == position) -1 else position
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // For example, 3 entries give 4 items (header, two content cells and an add cell at 3),
        // while 10 entries give 10 items and no add cell.
        return if (dataList.size >= MAX_SIZE) dataList.size else dataList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // This is checked first, so position 0 is the header whatever the list size.
        if (position == 0) {
            //第一个item是头布局
            return ITEM_TYPE_HEADER
        }
        // With 9 entries, position 9 is the add cell. With 10 entries no position reaches 10, so
        // no add cell appears.
        return if (position < MAX_SIZE && position == dataList.size) {
            //最后一个item是添加图
            ITEM_TYPE_ADD
        } else ITEM_TYPE_CONTENT
        //中间是图片
    }


    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img: ImageView = itemView.findViewById(R.id.item_img)
        val tv: TextView = itemView.findViewById(R.id.tv)
    }

    inner class ChooseImgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img: ImageView = itemView.findViewById(R.id.item_img)
        val imgClose: ImageView = itemView.findViewById(R.id.item_close)
        val itemMask: View = itemView.findViewById(R.id.item_mask)
        val tv: TextView = itemView.findViewById(R.id.tv)
    }

    inner class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img: ImageView = itemView.findViewById(R.id.item_img)
        val tv: TextView = itemView.findViewById(R.id.tv)
    }

    interface OnItemClickListener {
        fun onItemClickDelete(position: Int)
        fun onItemClickAdd(position: Int)
        fun onItemClickSelect(position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    /**
     * Must be set before any click, since reading an unset lateinit throws.
     */
    lateinit var mOnItemClickListener: OnItemClickListener
}
