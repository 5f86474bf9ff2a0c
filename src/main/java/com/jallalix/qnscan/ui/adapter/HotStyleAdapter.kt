/*
 * Binds HotStyleBean items into cards that each show a title and a picture. When showAnim is true,
 * row 0 replaces its picture with a looping asset animation and a pulsing button. Other rows, and
 * row 0 when showAnim is false, load a rounded GIF from imageUrl. Each ViewHolder keeps the pulse
 * it runs, and stopAnimations is called on every bind and on recycle, so animations started by an
 * earlier bind are stopped when the holder is reused.
 */
package com.jallalix.qnscan.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.makeramen.roundedimageview.RoundedImageView
import com.jallalix.qnscan.R
import com.jallalix.qnscan.library.utils.GlideUtils
import com.jallalix.qnscan.mvp.model.HotStyleBean
import com.jallalix.qnscan.ui.adapter.base.OnItemClickListener

class HotStyleAdapter(val context: Context, val dataList: ArrayList<HotStyleBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This flag is read only when row 0 is bound. setShowAnim does not redraw, so a change appears
     * on the next bind of row 0.
     */
    private var showAnim: Boolean = true

    /**
     * Click handlers check isInitialized, so clicks made before setOnItemClickListener are
     * ignored.
     */
    lateinit var mOnItemClickListener: OnItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root: View = LayoutInflater.from(context)
            .inflate(R.layout.item_hot_style, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates this ViewHolder.
        holder as ViewHolder
        // A rebound holder first stops the animations that its last bind started.
        holder.stopAnimations()
        if (dataList.size > 0) {
            val data: HotStyleBean = dataList[position]

            if (position == 0 && showAnim) {
                /**
                 * 设置动画
                 */
                val drawable = LottieDrawable()
                // The composition loads asynchronously. The drawable placed on the view below
                // stays empty until this listener gives it the composition and starts the loop.
                LottieCompositionFactory.fromAsset(this.context, "guide_template_category.json").addListener { composition ->
                    drawable.setImagesAssetsFolder("guild_template_category/")
                    drawable.composition = composition
                    drawable.loop(true)
                    drawable.playAnimation()
                }
                holder.ivXmlyPage.setImageDrawable(drawable)
                // Each branch sets the visibility of all three views, because a reused holder may
                // still show the layout of the other branch.
                holder.ivXmlyPage.visibility = View.VISIBLE
                holder.tvHotBtn.visibility = View.VISIBLE
                holder.rivXmlyPage.visibility = View.GONE
                // The pulse starts 300 ms after bind, and each run lasts 500 ms, repeating until
                // the holder is bound again or recycled.
                holder.tvHotBtn.postDelayed({
                    // Any pulse the holder still holds is stopped first, so the field keeps only
                    // the latest run.
                    holder.pulse?.stop()
                    holder.pulse = YoYo.with(Techniques.Pulse)
                        .duration(500)
                        .repeat(YoYo.INFINITE)
                        .playOn(holder.tvHotBtn);
                }, 300)
            } else {
                // imageUrl must be non-null for every row that reaches this branch, or the !!
                // throws.
                GlideUtils.loadRoundImageViewGif(holder.itemView.context, data.imageUrl!!, holder.rivXmlyPage)
                holder.ivXmlyPage.visibility = View.GONE
                holder.tvHotBtn.visibility = View.GONE
                holder.rivXmlyPage.visibility = View.VISIBLE
            }

            holder.tvTitle.text = data.name
            // The listener gets the position captured at this bind, not the holder's current
            // adapter position.
            holder.itemView.setOnClickListener {
                if (::mOnItemClickListener.isInitialized) {
                    mOnItemClickListener.onItemClick(holder.itemView, position)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * A recycled holder stops its animations; binding row 0 again starts new ones.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as ViewHolder).stopAnimations()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    fun setShowAnim(showAnim: Boolean) {
        this.showAnim = showAnim
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rivXmlyPage: RoundedImageView = view.findViewById(R.id.riv_img)
        val ivXmlyPage: ImageView = view.findViewById(R.id.iv_img)
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvHotBtn: TextView = view.findViewById(R.id.tv_hot_btn)
        /**
         * The pulse started by the last bind of row 0, stopped when the holder is bound again or
         * recycled.
         */
        var pulse: YoYo.YoYoString? = null

        /** Stops the pulse and the looping animation that the last bind of row 0 started. */
        fun stopAnimations() {
            pulse?.stop()
            (ivXmlyPage.drawable as? LottieDrawable)?.cancelAnimation()
        }
    }
}
