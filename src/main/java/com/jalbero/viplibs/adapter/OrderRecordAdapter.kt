/*
 * Shows recharge order records in a RecyclerView, or a single placeholder row when the list is
 * empty. Assigning mOrderData refreshes the whole list. getItemCount and getItemViewType choose
 * between placeholder and record rows, which onCreateViewHolder and onBindViewHolder then inflate
 * and fill. Clicks on a row's copy view go to the listener registered through
 * setOnItemClickListener.
 */
package com.jalbero.viplibs.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalbero.viplibs.R
import com.jalbero.viplibs.bean.RechargeRecord

class OrderRecordAdapter(context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val HOLDER_TYPE_DRAWCASH = 1
        const val HOLDER_TYPE_EMPTY = 0
    }
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Each assignment calls notifyDataSetChanged, so every row is recreated or rebound.
     */
    var mOrderData: List<RechargeRecord> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private var mContext: Context = context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType comes from getItemViewType: 0 inflates the placeholder, and any other value
        // inflates the record row.
        return if (viewType == HOLDER_TYPE_EMPTY) {
            val emptyView: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.vip_item_empty_cash, parent, false)
            EmptyHolder(emptyView)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.vip_item_list_orderrecord, parent, false)
            ViewHolder(view)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The placeholder only appears when mOrderData is empty, so returning here keeps
        // mOrderData[position] from being read out of range.
        if (viewHolder is EmptyHolder) {
            return
        }
        val holder: ViewHolder = viewHolder as ViewHolder
        val orderData = mOrderData[position]
        // The listener gets the copy view and the position captured at bind time; each bind
        // replaces the previous lambda.
        holder.tv_orderrecord_copy.setOnClickListener {
            mOnItemClickListener?.onItemClick(holder.tv_orderrecord_copy, position)
        }
        holder.tv_orderrecord_name.text = orderData.title
        // Labels prefix the payment time, the yuan sign for the amount, and the order number.
        holder.tv_orderrecord_date.text = "付款时间:" + orderData.time
        holder.tv_orderrecord_money.text = "￥" + orderData.money
        holder.tv_orderrecord_no.text = "订单编号:" + orderData.order_id
        // An order_status of 1 shows payment success in the first color; any other value, such as
        // 0 or 2, shows refund success in the second color.
        holder.tv_orderrecord_state.text =
            if (orderData.order_status == 1) "付款成功" else "退款成功"
        holder.tv_orderrecord_state.setTextColor(if (orderData.order_status == 1) Color.parseColor("#11C325") else Color.parseColor(
            "#F25A47"
        ))
    }

    override fun getItemCount(): Int {
        // For example, an empty list gives 1 (the placeholder row), and a list of 3 records gives
        // 3.
        return if (mOrderData.isEmpty()) 1 else mOrderData.size
    }

    override fun getItemViewType(position: Int): Int {
        if (mOrderData.isEmpty()) {
            return HOLDER_TYPE_EMPTY
        }
        return HOLDER_TYPE_DRAWCASH
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_orderrecord_name: TextView = view.findViewById(R.id.tv_orderrecord_name)
        val tv_orderrecord_date: TextView = view.findViewById(R.id.tv_orderrecord_date)
        val tv_orderrecord_money: TextView = view.findViewById(R.id.tv_orderrecord_money)
        val tv_orderrecord_no: TextView = view.findViewById(R.id.tv_orderrecord_no)
        val tv_orderrecord_copy: TextView = view.findViewById(R.id.tv_orderrecord_copy)
        val tv_orderrecord_state: TextView = view.findViewById(R.id.tv_orderrecord_state)
    }

    inner class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
