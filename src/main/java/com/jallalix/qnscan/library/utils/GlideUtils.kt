/*
 * Wraps Glide image loading in one object. Each method starts a request bound to the given Context
 * and loads a path, URL, resource or other model. It applies options such as crop-and-round
 * transforms, placeholders, cache rules or GIF decoding, then hands the result to an ImageView or
 * a caller's target. In the methods with nullable parameters, the Context is forced with !!, so a
 * null Context throws when the call is made.
 */
package com.jallalix.qnscan.library.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.jallalix.qnscan.utils.BubbleUtils

object GlideUtils {

    /**
     * Loads the model with Glide's default options; path may be any model Glide accepts.
     */
    fun loadImageView(mContext: Context?, path: Any?, mImageView: ImageView?) {
        Glide.with(mContext!!).load(path).into(mImageView!!)
    }
    fun loadImageViewRound(mContext: Context?, path: Any?, mImageView: ImageView?) {


        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped,
        // view-filling image; the radius is 6 dp converted to pixels.
        Glide.with(mContext!!).load(path).apply(RequestOptions().
            transform(CenterCrop(),
                RoundedCorners(BubbleUtils.dp2px(6)))).dontAnimate().into(mImageView!!)
    }
    fun loadImageViewFake(mContext: Context?, path: Any?, mImageView: ImageView?) {

        // Loads into an anonymous target rather than the view and bypasses the memory cache; the
        // drawable is set only when ready, and a null view is simply skipped. The radius is
        // BubbleUtils.px2dp(10F).
        Glide.with(mContext!!)
            .load(path)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(
                BubbleUtils.px2dp(10F))
            ))
            .skipMemoryCache(true).dontAnimate().into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    mImageView?.setImageDrawable(resource)

                }
            })
    }

    fun loadImageViewNoAnim(mContext: Context?, path: Any?, mImageView: ImageView?) {
        // Skipping the memory cache means every call decodes again from disk or from the source.
        Glide.with(mContext!!).load(path).dontAnimate().skipMemoryCache(true).into(mImageView!!)
    }
    fun loadImageViewNoAnim2(mContext: Context?, path: Any?, mImageView: ImageView?) {
        // Uses the same crop-then-round chain as loadImageViewRound, with a 20 dp radius.
        Glide.with(mContext!!).load(path).apply(RequestOptions()
            .transform(CenterCrop(), RoundedCorners(BubbleUtils.dp2px(20)))
        ).dontAnimate().into(mImageView!!)
    }

    fun loadImageViewLoding(mContext: Context?, path: String?, mImageView: ImageView?, loadingImage: Int) {
        val options = RequestOptions()
        // placeholder changes options in place, so ignoring its return value still keeps the
        // setting.
        options.placeholder(loadingImage)
        Glide.with(mContext!!).load(path).apply(options).into(mImageView!!)
    }


    /**
     * Takes any model and also sets an error drawable, which is shown when the load fails.
     */
    fun loadImageViewLoding(mContext: Context?, path: Any?, mImageView: ImageView?, loadingImage: Int, errorImageView: Int) {
        val options = RequestOptions()
        options.placeholder(loadingImage)
        options.error(errorImageView)
        Glide.with(mContext!!).load(path).apply(options).into(mImageView!!)
    }

    fun loadCircleImageView(mContext: Context?, path: Any?, mImageView: ImageView?, loadingImage: Int, errorImageView: Int) {
        val options = RequestOptions()
        options.placeholder(loadingImage)
        options.error(errorImageView)
        // circleCrop shapes only the loaded image; the placeholder and error resources are shown
        // as given.
        options.circleCrop()
        Glide.with(mContext!!).load(path).apply(options).into(mImageView!!)
    }

    fun loadImageViewGif(mContext: Context?, drawable: Int, imageView: ImageView?) {
        // asGif decodes the resource as an animated GIF; a source that is not a GIF makes the
        // request fail.
        Glide.with(mContext!!).asGif().load(drawable).into(imageView!!)
    }

    fun loadImageViewGif(mContext: Context?, drawable: String?, imageView: ImageView?) {

        Glide.with(mContext!!).asGif().load(drawable).into(imageView!!)
    }

    fun loadRoundImageViewGif(mContext: Context, drawable: String, imageView: ImageView) {
        // DATA caches the original fetched bytes on disk rather than the decoded result; fitCenter
        // scales the image to fit inside the view.
        val options = RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.DATA)
        Glide.with(mContext).load(drawable).apply(options).into(imageView)
    }
    fun loadRoundImageView(mContext: Context, drawable: String, imageView: ImageView) {
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
        Glide.with(mContext).load(drawable).apply(options).into(imageView)
    }
    /**
     * Overload for a resource id, using the same DATA disk caching as the string version.
     */
    fun loadRoundImageView(mContext: Context, drawableRes: Int, imageView: ImageView) {
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
        Glide.with(mContext).load(drawableRes).apply(options).into(imageView)
    }
    fun loadRoundImageViewGif(mContext: Context, drawable: String, imageView: ImageView, loadingImage: Int) {
        val options = RequestOptions()
        // placeholder returns the same mutable options object, so the chained fitCenter and
        // diskCacheStrategy also apply to the options passed to apply.
        options.placeholder(loadingImage).fitCenter().diskCacheStrategy(DiskCacheStrategy.DATA)
        Glide.with(mContext).load(drawable).apply(options).into(imageView)
    }


    fun loadImageViewGifUrl(mContext: Context?, view: ImageView?, url: Any?) {
        val options = RequestOptions()
        // Keeps only the decoded resource on disk; the request also gets a 60000 ms timeout and
        // HIGH priority.
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        options.timeout(60 * 1000)
        // The timestamp key differs on every call, so nothing cached under an earlier key is
        // reused, and each call fetches again.
        options.signature(ObjectKey(System.currentTimeMillis())) //  每次请求通知glide刷新
        options.priority(Priority.HIGH)

        Glide.with(mContext!!).load(url).apply(options).into(view!!)
    }

    fun getDrawableGlide(mContext: Context,url: Any?, customTarget: CustomTarget<Drawable>) {
        // Sends the drawable to the caller's target, which handles the ready, failed and cleared
        // states itself.
        Glide.with(mContext).load(url).into(customTarget)
    }


    fun getBitmapGlide(mContext: Context,url: Any?,customTarget: CustomTarget<Bitmap>) {
        // asBitmap makes Glide decode to a Bitmap; a GIF source yields its first frame.
        Glide.with(mContext).asBitmap().load(url).into(customTarget)
    }

}
