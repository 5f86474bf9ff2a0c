/*
 * Binds a list of PreStyleBean items into image rows. Row 0 always plays a looping animation from
 * an asset file, and every other row loads its item's imageUrl through GlideUtils. A click on an
 * image passes that image and its bound position to the OnItemClickListener given to
 * setOnItemClickListener.
 */
package com.jallalix.qnscan.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.jallalix.qnscan.R
import com.jallalix.qnscan.library.utils.GlideUtils
import com.jallalix.qnscan.mvp.model.PreStyleBean
import com.jallalix.qnscan.ui.adapter.base.OnItemClickListener

class HomeTintAdapter(val context: Context, private val data: List<PreStyleBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view){
        val item_iv:ImageView=view.findViewById(R.id.item_iv)
    }

    lateinit var mOnItemClickListener: OnItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root: View =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_home_tint, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates this ViewHolder, so this branch matches every holder.
        when(holder){
            is ViewHolder -> {
                if(position==0){
                    /**
                     * 设置动画
                     */
                    val drawable = LottieDrawable()
                    // The composition loads asynchronously. The empty drawable goes onto the view
                    // at once and starts looping only when this listener receives the composition.
                    LottieCompositionFactory.fromAsset(context, "guide_template_category.json").addListener { composition ->
                        drawable.setImagesAssetsFolder("guild_template_category/")
                        drawable.composition = composition
                        drawable.loop(true)
                        drawable.playAnimation()
                    }
                    holder.item_iv.setImageDrawable(drawable)
                }else{
                    // Row 0 never reads its item's imageUrl; only the later rows use their data
                    // here.
                    GlideUtils.loadImageViewNoAnim2(context,data[position].imageUrl,holder.item_iv)
                }
                holder.item_iv.setOnClickListener {
                    // Clicks made before a listener is set are ignored. The position passed is the
                    // one captured at this bind.
                    if (::mOnItemClickListener.isInitialized) {
                        mOnItemClickListener.onItemClick(holder.item_iv, position)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = data.size

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }
}
