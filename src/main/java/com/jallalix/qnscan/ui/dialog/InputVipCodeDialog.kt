/*
 * Full-screen popup that asks for a test VIP code and hands it to the rename callback. The
 * companion show wraps a new instance in BaseDialogBuilder and displays it, and onCreate then
 * calls initView to wire the buttons. Both the confirm button and the keyboard's done action pass
 * only non-empty text on and then close the dialog.
 */
package com.jallalix.qnscan.ui.dialog

import android.content.Context
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.jalbero.daydaybrush.base.BaseDialogBuilder
import com.lxj.xpopup.impl.FullScreenPopupView
import com.vip.search.SearchLayout
import com.jallalix.qnscan.R

/**
 * 输入测试VIP编码
 */
class InputVipCodeDialog(context: Context, val rename: (String) -> Unit) :
    FullScreenPopupView(context) {

    companion object {
        fun show(context: Context, rename: (String) -> Unit) {
            BaseDialogBuilder.Builder(context)
                .asCustom(InputVipCodeDialog(context, rename))
                .show()
        }
    }

    override fun onCreate() {
        super.onCreate()

        initView()
    }

    fun initView() {
        findViewById<TextView>(R.id.cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            val value = findViewById<SearchLayout>(R.id.search).searchEdit.text.toString()
            // Empty input keeps the dialog open and shows a toast instead of calling rename.
            if (value.isNotEmpty()) {
                rename(findViewById<SearchLayout>(R.id.search).searchEdit.text.toString())
                dismiss()
            } else {
                ToastUtils.showShort("请输入测试VIP编码")
            }
        }
        findViewById<ImageView>(R.id.delete).setOnClickListener {
            findViewById<SearchLayout>(R.id.search).searchEdit.text.clear()
        }
        findViewById<SearchLayout>(R.id.search).searchEdit.imeOptions = EditorInfo.IME_ACTION_DONE
        // The listener returns true for every editor action, so the done key goes through the same
        // empty check as the confirm button.
        findViewById<SearchLayout>(R.id.search).searchEdit.setOnEditorActionListener { _, _, _ ->
            findViewById<TextView>(R.id.confirm).callOnClick()
            true
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_input_vip_code
    }
}
