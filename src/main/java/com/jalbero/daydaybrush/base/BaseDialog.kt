/*
 * Builds a full-screen popup whose content is a view binding inflated by reflection from the
 * subclass's type argument, placed at a chosen gravity. onCreate runs initView then observeData;
 * the shared main-thread coroutine scope is cancelled on dismiss.
 */
package com.jalbero.daydaybrush.base

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.GravityInt
import androidx.viewbinding.ViewBinding
import com.jalbero.minigamek.impl.IDialog
import com.lxj.xpopup.impl.FullScreenPopupView
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

open class BaseDialog<VB : ViewBinding> : FullScreenPopupView, IDialog {

    protected val TAG = this::class.java.simpleName

    protected val main = MainScope()

    protected lateinit var mBinding: VB

    private var gravity: Int = Gravity.CENTER

    constructor (context: Context) : super(context)

    /**
     * A call with only a context resolves to the one-argument constructor, so this one runs only
     * when a gravity is given.
     */
    constructor (context: Context,@GravityInt gravity:Int = Gravity.CENTER) : this(context) {
        this.gravity = gravity
    }

    override fun onCreate() {
        super.onCreate()
        initView()
        observeData()
    }

    /**
     * Requires the subclass to extend BaseDialog directly with a concrete binding class as its
     * type argument; otherwise the reflective casts fail.
     */
    override fun addInnerContent() {
        //使用反射获取ViewBinding类型的 inflate 方法，然后调用它来创建绑定对象。
        val type = javaClass.genericSuperclass as ParameterizedType
        val aClass = type.actualTypeArguments[0] as Class<*>
        val method = aClass.getDeclaredMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.java
        )

        // Inflating against fullPopupContainer without attaching yields layout params from that
        // container; the view itself is added below.
        mBinding = method.invoke(null, LayoutInflater.from(context), fullPopupContainer, false) as VB

        //获得根view  设置它的布局参数
        contentView = mBinding.root
        val params = contentView.layoutParams as FrameLayout.LayoutParams
        params.gravity = gravity
        fullPopupContainer.addView(contentView, params)
    }

    /**
     * Returns 0 because the content comes from addInnerContent, not from a layout resource.
     */
    @Deprecated("I'm not happy", ReplaceWith("ViewBinding"))
    override fun getImplLayoutId() = 0

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
        main.cancel()
    }

    override fun initView() {

    }

    override fun observeData() {
    }
}
