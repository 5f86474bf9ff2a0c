/*
 * Shows two bitmaps stacked in one FrameLayout, with the foreground cut off at a vertical divider
 * so the background shows to its right. setImageUrl loads the background and then the foreground
 * with Glide, fits each bitmap into this view's box with resetImgMatrix, and then, after a post,
 * sizes the line and the view itself to the background's laid-out size and puts the divider at
 * half width. trans is the one place that moves the divider, and both onTouchEvent (drags) and
 * onAnimationUpdate (autoPlay's reversing sweep) call it. mAutoPlay, set by autoPlay and cleared
 * by stop, decides whether the text label follows the divider.
 */
package com.jallalix.qnscan.ui.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.jallalix.qnscan.R

/**
 * 图片比较控件
 */
class PicCompareView : FrameLayout, ValueAnimator.AnimatorUpdateListener {

    /**
     * Length of one sweep in milliseconds; with REVERSE mode a full left, right and back cycle
     * takes 3000 ms.
     */
    private val duration = 1500
    private lateinit var mBg: ImageView
    private lateinit var mFg: ImageView
    private lateinit var mLine: View
    private lateinit var mIcon: View
    private lateinit var mTv: TextView
    /**
     * True only between autoPlay and stop; trans moves mTv only while it is set.
     */
    private var mAutoPlay = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // In View.onTouchEvent a clickable view returns true for ACTION_DOWN, so it goes on
        // receiving the ACTION_MOVE events that drag the divider.
        isClickable = true

        // With this as root, the layout's children are attached here and the root is returned, so
        // the lookups below search those children.
        val view = inflate(context, R.layout.view_pic_compare, this)
        mBg = view.findViewById(R.id.bg)
        mFg = view.findViewById(R.id.fg)
        mLine = view.findViewById(R.id.line)
        mIcon = view.findViewById(R.id.iv_icon)
        mTv = view.findViewById(R.id.tv)

    }

    /**
     * Shows only the background; the divider parts and foreground are hidden, and mTv is left as
     * it is.
     */
    fun setSimpleImage(bgUrl: Any) {
        mLine.visibility = View.GONE  //直接显示原图
        mIcon.visibility = View.GONE
        mFg.visibility = View.GONE
        Glide.with(context)
            .asBitmap()
            .load(bgUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    mBg.setImageBitmap(resource)
                    // 根据长宽选择合适的显示方式
                    resetImgMatrix(resource, mBg)
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }

            })
    }


    /**
     * startAnim reads measuredWidth when it is called, so this should run after the view has been
     * measured.
     */
    fun autoPlay() {
        mTv.visibility = View.VISIBLE
        mAutoPlay = true
        startAnim()
    }


    /**
     * The divider stays wherever the animation was paused, and the reference is dropped so a later
     * autoPlay builds a new animator.
     */
    fun stop() {
        mAutoPlay = false
        mTv.visibility = View.GONE
        animatorLine?.pause()
        animatorLine = null
    }


    /**
     * Kept so stop can pause it; it is null when nothing is playing.
     */
    private var animatorLine: ValueAnimator? = null
    private fun startAnim() {
        // The range is the content width. For example, measuredWidth 1080 with 20 px padding on
        // each side gives 0 to 1040.
        animatorLine = ValueAnimator.ofFloat(
            0f,
            (measuredWidth - paddingStart - paddingEnd).toFloat()
        ).setDuration(duration.toLong())
        animatorLine?.apply {
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            // This view is the listener, so every frame reaches onAnimationUpdate and then trans.
            addUpdateListener(this@PicCompareView)
            start()
        }
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast holds because the animator was built with ofFloat.
        trans(animation.animatedValue as Float)
    }


    /**
     * The foreground request starts only once the background is ready, so both bitmaps are set
     * together in the inner callback.
     */
    fun setImageUrl(bgUrl: Any, fgUrl: Any) {
        Glide.with(context)
            .asBitmap()
            .load(bgUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    bgResource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {

                    //加载完背景图, 加载前景图
                    Glide.with(context)
                        .asBitmap()
                        .load(fgUrl)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                fgResource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                mBg.setImageBitmap(bgResource)
                                mFg.setImageBitmap(fgResource)

                                // 根据长宽选择合适的显示方式
                                resetImgMatrix(bgResource, mBg)
                                resetImgMatrix(fgResource, mFg)

                                // Posting runs the block after the layout requested by
                                // setImageBitmap, so mBg's width and height are laid-out sizes.
                                mBg.post {
                                    mLine.visibility = View.VISIBLE
                                    mIcon.visibility = View.VISIBLE
                                    mFg.visibility = View.VISIBLE

                                    //线的高度和图一样高
                                    val lineParams =
                                        mLine.layoutParams
                                    lineParams.height = mBg.height
                                    mLine.layoutParams = lineParams

                                    // 图片控件和图片同样大
                                    val viewParams =
                                        layoutParams
                                    // The whole view takes exactly the background ImageView's
                                    // size.
                                    viewParams.width = mBg.width
                                    viewParams.height = mBg.height
                                    this@PicCompareView.layoutParams = viewParams
                                }
                                // toHalf posts to the same queue after the block above, so the
                                // divider is placed after the view has been resized.
                                toHalf()
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {

                            }
                        })
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }

            })

    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only MOVE moves the divider, so a tap without dragging leaves it where it is; event.x is
        // relative to this view.
        if (event.action == MotionEvent.ACTION_MOVE) {
            trans(event.x)
        }
        return super.onTouchEvent(event)
    }


    /**
     * The foreground is cut to transX pixels wide (none left of the view), so it covers the
     * background only left of the divider.
     */
    private fun trans(transX: Float) {
        //前景图宽度
        val fgParams =
            mFg.layoutParams
        // The floor also keeps the width off -1 and -2, which layout params read as MATCH_PARENT
        // and WRAP_CONTENT.
        fgParams.width = transX.toInt().coerceAtLeast(0)
        mFg.layoutParams = fgParams

        //线
        val lineParams =
            mLine.layoutParams as LayoutParams
        // The line, text and icon margins are changed in place and take effect in the layout pass
        // that setting mFg's params requests. Example: at density 3, transX 300 gives a margin of
        // 294.
        lineParams.leftMargin = transX.toInt() - dp2px(2f)


        //文本
        if (mAutoPlay) {
            val tvParams =
                mTv.layoutParams as LayoutParams
            // The label's left edge sits 20 dp before the divider.
            tvParams.leftMargin = transX.toInt() - dp2px(20f)
        }

        //线的icon
        val iconParams =
            mIcon.layoutParams as LayoutParams

        // For example, at density 2, transX 300 gives an icon margin of 270.
        iconParams.leftMargin = transX.toInt() - dp2px(15f)
    }

    private fun toHalf() {
        // For example, a background 1000 px wide puts the divider at 500.
        mBg.post { trans((mBg.width / 2).toFloat()) }
    }


    /**
     * Uses the system display metrics and truncates, so 2 dp at density 2.75 gives 5.5, which
     * becomes 5.
     */
    private fun dp2px(dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp,
            Resources.getSystem().displayMetrics
        ).toInt()
    }


    // 重新设置图片为全图
    private fun resetImgMatrix(bitmap: Bitmap, imageView: ImageView) {
        // Both ImageViews are fitted to this view's size, not their own; before layout the size is
        // 0 and so is the scale.
        val viewHeight = this.height
        val viewWidth = this.width
        val bitmapHeight = bitmap.height
        val bitmapWidth = bitmap.width

        val maxScale: Float //图片缩放比例

        // Square bitmaps take the else branch and are fitted by width first.
        if (bitmapHeight > bitmapWidth) {//长图，等比缩放>高度
            val scaleHeight = viewHeight * 1.0f / bitmapHeight

            //if 图片超宽，等比缩小
            if (bitmapWidth * scaleHeight > viewWidth) {
                // For a tall bitmap whose height-fitted width overflows, the width is fitted
                // instead. Example: view 100x200 and bitmap 300x400 give scaleHeight 0.5 and
                // width 150, so maxScale = 100 / 300 = 0.333, drawn as 100x133.
                maxScale = viewWidth * 1.0f / bitmapWidth
            } else {
                maxScale = scaleHeight
            }
        } else {
            // Example: view 100x200 and bitmap 400x100 give scalewidth 0.25 and height 25, which
            // fits, so the bitmap is drawn at 100x25.
            val scalewidth = viewWidth * 1.0f / bitmapWidth
            if (bitmapHeight * scalewidth > viewHeight) {
                maxScale = viewHeight * 1.0f / bitmapHeight
            } else {
                maxScale = scalewidth
            }
        }
        val mMatrix = Matrix()
        mMatrix.postScale(maxScale, maxScale)
        imageView.imageMatrix = mMatrix

        // Only left and top padding are set, which centres the scaled bitmap. In the example
        // above, (100 - 100) / 2 gives 0, and (200 - 133.3) / 2 gives 33 after truncation.
        imageView.setPadding(((viewWidth - bitmapWidth * maxScale) / 2).toInt(), ((viewHeight - bitmapHeight * maxScale) / 2).toInt(), 0, 0)
    }
}
