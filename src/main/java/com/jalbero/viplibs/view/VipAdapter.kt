/*
 * Binds a list of VipBean plans into RecyclerView rows inflated from vip_item_vip, showing name,
 * current price, tip label and an original-price line. Tapping a row marks only that bean as
 * selected, redraws every row so each row's selected state matches, then passes the tapped bean to
 * the optional listener.
 */
package com.jalbero.viplibs.view

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.jalbero.viplibs.R

class VipAdapter(val context: Context) : RecyclerView.Adapter<VipAdapter.VH>() {

    /**
     * The setter copies the given items into this same ArrayList instance and then refreshes every
     * row.
     */
    var data = ArrayList<VipBean>()
        set(value) {
            data.clear()
            data.addAll(value)
            notifyDataSetChanged()
        }
    var listener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(context).inflate(R.layout.vip_item_vip, parent, false)

        return VH(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val bean: VipBean = data[position]
        holder.tvVipItemTitle.text = bean.name
        holder.tvVipItemCurMoney.text = bean.current_price
        holder.tvVipItemLable.text = bean.tips
        holder.layout.isSelected = bean.selected
        // INVISIBLE rather than GONE keeps the label's space, so the row layout stays the same
        // when tips is empty.
        holder.tvVipItemLable.visibility =
            if (bean.tips.isNotEmpty()) View.VISIBLE else View.INVISIBLE

        // Trial plans show a plain label; others show the original price struck through
        if (bean.name.contains("试用")) {
            // Setting the flags to anti-aliasing alone clears a strike-through left on a recycled
            // holder that last showed a non-trial plan.
            holder.tvVipItemMoney.paint.flags = Paint.ANTI_ALIAS_FLAG
            holder.tvVipItemMoney.text = "历史最低"
        } else {
            holder.tvVipItemMoney.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            holder.tvVipItemMoney.text = "原价：${bean.original_price}"
        }
        // The click handler keeps the position from bind time, and it marks the tapped bean as
        // selected and all others as not selected.
        holder.layout.setOnClickListener {
            data.forEachIndexed { index, vipBean ->
                vipBean.selected = position == index
            }
            notifyDataSetChanged()
            listener?.onItemSelected(data[position])
        }
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val layout: ConstraintLayout = view.findViewById(R.id.layout)
        val tvVipItemCurMoney: TextView = view.findViewById(R.id.tvVipItemCurMoney)
        val tvVipItemMoney: TextView = view.findViewById(R.id.tvVipItemMoney)
        val tvVipItemTitle: TextView = view.findViewById(R.id.tvVipItemTitle)
        val tvVipItemLable: TextView = view.findViewById(R.id.tvVipItemLable)
    }

    interface ItemClickListener {
        fun onItemSelected(bean: VipBean)
    }
}
