/*
 * Lists PreStyleBean styles, and every row is inflated from the same item_pre_style layout. Only
 * items of type 1 get content: their image, remark text, a hidden lock label and a fixed button
 * label. Taps on the change-style text and on the unlock button both go to one
 * OnItemChildClickListener, together with the tapped view and the position. The listener can tell
 * the two controls apart by that view.
 */
package com.jallalix.qnscan.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.jallalix.qnscan.R
import com.jallalix.qnscan.library.utils.GlideUtils
import com.jallalix.qnscan.mvp.model.PreStyleBean
import com.jallalix.qnscan.ui.adapter.base.OnItemChildClickListener

class UnlockStyleAdapter(val dataList: List<PreStyleBean>, val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mOnItemChildClickListener: OnItemChildClickListener? = null

    /**
     * viewType is ignored here, so every type gets the same layout and holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CommonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pre_style, parent, false))
    }
    /**
     * The bean's type becomes the view type, so RecyclerView keeps a separate recycle pool for
     * each type. type must be non-null, or the !! throws NullPointerException.
     */
    override fun getItemViewType(position: Int): Int {
        return dataList[position].type!!
    }


    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val mData = dataList[position]
        val type = mData.type
        // Rows of any other type are never filled here. Their holders come only from their own
        // type's pool, so they show the layout as it was inflated.
        if (type == 1) {
            val commonViewHolder = viewHolder as CommonViewHolder
            // The image is loaded through GlideUtils into the rounded image view, and the remark
            // is shown as the use-count text.
            GlideUtils.loadImageView(context, mData.imageUrl, commonViewHolder.ivImg)
            commonViewHolder.tvUseCount.text = mData.remark
            commonViewHolder.tvLock.visibility = View.GONE
            commonViewHolder.btnUnlock.text = "立即使用"
            // Only ACTION_UP is forwarded, so one tap calls the listener once. Returning true
            // consumes every event, so other actions reach no handler.
            commonViewHolder.tvChangeStyle.setOnTouchListener { view, motionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_UP -> {
                        mOnItemChildClickListener?.onItemChildClick(view, position)
                    }
                }
                true
            }
            // The button passes itself as the view, which separates it from the change-style text
            // in the shared callback.
            commonViewHolder.btnUnlock.setOnClickListener{mOnItemChildClickListener?.onItemChildClick(it,position)}
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    inner class CommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImg = itemView.findViewById<RoundedImageView>(R.id.iv_img)
        val tvUseCount: TextView = itemView.findViewById(R.id.tv_use_count)
        val tvLock: TextView = itemView.findViewById(R.id.tv_1)
        val tvChangeStyle: TextView = itemView.findViewById(R.id.tv_change_style)
        val btnUnlock: Button = itemView.findViewById(R.id.btn_unlock)
    }

    /**
     * Until this is called, both controls ignore taps because of the safe calls.
     */
    fun setOnItemChildClickListener(onItemChildClickListener: OnItemChildClickListener) {
        mOnItemChildClickListener = onItemChildClickListener
    }
}
