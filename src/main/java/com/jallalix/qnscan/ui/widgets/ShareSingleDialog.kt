/*
 * Builds a bottom-anchored, full-width dialog that shows an image, a QR code and optional avatar,
 * title, content and tips, with two rows that share imgUrl through ShareFileUtils. All views are
 * looked up and wired in init, and the setters fill optional parts after construction. The back
 * key and outside touches do nothing, so tvDialogShareNext is the only control in the dialog that
 * closes it.
 */
package com.jallalix.qnscan.ui.widgets

import android.app.Dialog
import android.content.Context
import android.text.Spanned
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.jallalix.qnscan.R
import com.jallalix.qnscan.library.utils.GlideUtils
import com.jallalix.qnscan.utils.QRCodeUtil
import com.jallalix.qnscan.utils.ShareFileUtils

/**
 * 自定义分享Dialog
 */

class ShareSingleDialog(context: Context, val imgUrl: String, imgBottom: Boolean) :
        Dialog(context, R.style.dialog) {

    private var mOnShareOKListener: OnShareOKListener? = null
    private var mOnShareCompleteListener: OnShareCompleteListener? = null

    //微信
    private val llDialogShareWx: LinearLayout
    //微信收藏
    private val llDialogShareQq: LinearLayout

    //下一步
    private val tvDialogShareNext: TextView
    /**
     * Made visible only by setShareTips when it is given non-empty text.
     */
    private val tvDialogShareTips: TextView

    fun setOnShareOKListener(onShareOKListener: OnShareOKListener) {
        this.mOnShareOKListener = onShareOKListener
    }

    fun setOnShareCompleteListener(onShareCompleteListener: OnShareCompleteListener) {
        this.mOnShareCompleteListener = onShareCompleteListener
    }

    init {

        // This must come before the findViewById calls below, since the dialog looks views up in
        // its content view.
        setContentView(R.layout.dialog_single_share)

        // The attributes are edited and then assigned back so the window applies them.
        val window = window
        if (window != null) {
            val layoutParams = window.attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.windowAnimations = R.style.DialogAnimBottom

            window.attributes = layoutParams
        }

        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Returning true consumes BACK for both key down and key up; other keys return false and
        // are handled as usual.
        setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return@setOnKeyListener true
            }
            false
        }

        llDialogShareWx = findViewById(R.id.llDialogShareWx)
        llDialogShareQq = findViewById(R.id.llDialogShareQq)
        tvDialogShareNext = findViewById(R.id.tvDialogShareNext)
        tvDialogShareTips = findViewById(R.id.tvDialogShareTips)

        //图片
        val ivBg = findViewById<ImageView>(R.id.item_iv_bg)
        // Adds 300 px of bottom padding, in pixels rather than dp.
        if(imgBottom){
            ivBg.setPadding(0,0,0,300)
        }
        // imgUrl is the image source for Glide and for both share calls.
        Glide.with(context).load(imgUrl).into(ivBg)
        //二维码
        val qrcode = QRCodeUtil.createQRCode("http://www.baidu.com", 50)
        val ivQrcode = findViewById<ImageView>(R.id.item_iv_qrcode)
        ivQrcode.setImageBitmap(qrcode)


        // The Wx row calls shareImageToWeChat, and the Qq row calls shareImageToWeChatFriend; both
        // pass imgUrl.
        llDialogShareWx.setOnClickListener { shareWechat() }

        llDialogShareQq.setOnClickListener { shareWechatFavoite() }

        tvDialogShareNext.setOnClickListener { dismiss() }
    }

    /**
     * A null or empty source shows ic_avatar directly; otherwise GlideUtils loads the image and is
     * passed ic_avatar for both drawable arguments.
     */
    fun setShareAvatar(imgSrc: String?) {
        val ivAvatar = findViewById<ImageView>(R.id.item_iv_avatar)
        if (TextUtils.isEmpty(imgSrc)) {
            ivAvatar.setImageResource(R.mipmap.ic_avatar)
        } else {
            GlideUtils.loadImageViewLoding(context, imgSrc, ivAvatar, R.mipmap.ic_avatar, R.mipmap.ic_avatar)
        }
    }


    fun setShareTitle(title: String) {
        val itemTvName = findViewById<TextView>(R.id.item_tv_name)
        itemTvName.text = title
    }


    fun setShareContent(content: String) {
        val itemtvInfo = findViewById<TextView>(R.id.item_tv_info)
        itemtvInfo.text = content
    }

    /**
     * Keeps the spans of the styled text, unlike the String overload.
     */
    fun setShareContent(content: Spanned) {
        val itemtvInfo = findViewById<TextView>(R.id.item_tv_info)
        itemtvInfo.setText(content)
    }

    /**
     * true hides the row that calls shareWechat; false changes nothing, so a hidden row is never
     * shown again.
     */
    fun setShareWithNoWechatFavoiter(flag: Boolean) {
        if (flag) {
            llDialogShareWx.visibility = View.GONE
        }
    }

    /**
     * Empty text leaves the tips view as it already is.
     */
    fun setShareTips(tips: String) {
        if (!TextUtils.isEmpty(tips)) {
            tvDialogShareTips.visibility = View.VISIBLE
            tvDialogShareTips.text = tips
        }
    }

    private fun shareWechat() {
        ShareFileUtils.shareImageToWeChat(context, imgUrl)
    }


    private fun shareWechatFavoite() {
        ShareFileUtils.shareImageToWeChatFriend(context, imgUrl)
    }


    interface OnShareOKListener {
        fun onShareOk()
    }

    interface OnShareCompleteListener {
        fun onShareComplete()
    }
}
