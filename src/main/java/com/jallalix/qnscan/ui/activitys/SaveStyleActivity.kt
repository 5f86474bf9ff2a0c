/*
 * Shows one result image from the IMG_URL extra and lets the user save it to the gallery or share
 * it. The share dialog is built once in initViewsAndEvents from the same URL, the IMG_BOTTOM flag
 * and the current user's name, id and avatar, so sharePhoto only has to show it. Saving decodes
 * the image through ImageUtils and writes it with ImageUtil.saveBitmap under a time-based file
 * name.
 */
package com.jallalix.qnscan.ui.activitys

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.ImageUtils
import com.jallalix.qnscan.R
import com.jallalix.qnscan.library.utils.GlideUtils
import com.jallalix.qnscan.manager.UserManager
import com.jallalix.qnscan.ui.activitys.base.BaseActivity
import com.jallalix.qnscan.ui.widgets.ShareSingleDialog
import com.jallalix.qnscan.utils.ImageUtil
import com.jallalix.qnscan.utils.TimeRender
import kotlinx.android.synthetic.main.activity_savestyle.*

import java.util.Date

class SaveStyleActivity : BaseActivity() {

    private var mOssImgUrl: String? = null
    private var shareDialog: ShareSingleDialog? = null
    private var imgBottom= false

    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        extras?.let {
            // A Bundle without IMG_URL yields "" rather than null, so the image load and the share
            // dialog are still set up with that value; only a missing Bundle leaves mOssImgUrl
            // null.
            mOssImgUrl = it.getString("IMG_URL", "")
            imgBottom = it.getBoolean(IMG_BOTTOM, false)
        }
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_savestyle
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    override fun initViewsAndEvents() {
        iv_left_icon.visibility = View.VISIBLE
        iv_left_icon.setImageResource(R.mipmap.ic_arrow_back)
        iv_left_icon.setOnClickListener { finish() }
        tv_title.text = "保存图片"
        mOssImgUrl?.let {
            GlideUtils.loadImageView(this@SaveStyleActivity, it, iv_img)
        }
        // Builds the dialog up front; when mOssImgUrl is null the dialog stays null, and a tap on
        // tvSaveRight then does nothing.
        preInitShare()
        tvSaveLeft.setOnClickListener {
            savePhoto()
        }
        tvSaveRight.setOnClickListener {
            sharePhoto()
        }
    }

    fun preInitShare(){
        mOssImgUrl?.let {
            shareImgDialog(it)
        }
    }


    companion object{
        /**
         * Extra key under which callers pass the boolean that is handed on to ShareSingleDialog.
         */
        const val IMG_BOTTOM = "IMG_BOTTOM"

    }

    fun savePhoto(){
        // The file name is the formatted current time plus .jpeg; ImageUtils.getBitmap reads
        // mOssImgUrl as a local file path to decode.
        val fileName = TimeRender.formatTime(Date())
        // saveBitmap gives "" when the image could not be read or written.
        if (ImageUtil.saveBitmap(context, ImageUtils.getBitmap(mOssImgUrl), "$fileName.jpeg").isEmpty()) {
            showToast("图片保存失败，请重试")
            return
        }
        showToast("图片保存到相册成功！")
    }

    fun sharePhoto(){
        shareDialog?.show()
    }

    private fun shareImgDialog(imgUrl:String) {

        shareDialog = ShareSingleDialog(this, imgUrl, imgBottom)
        shareDialog?.setOnShareOKListener(object : ShareSingleDialog.OnShareOKListener {
            override fun onShareOk() {

            }
        })

        // Uses the user's name when set and falls back to codeId when the name is null or empty.
        val shareTitle  = if (TextUtils.isEmpty(UserManager.getInstance().name)) "Hi,我是${UserManager.getInstance().codeId}" else "Hi,我是${UserManager.getInstance().name}"

        shareDialog?.setShareAvatar(
            UserManager.getInstance().head
        )
        shareDialog?.setShareTitle(shareTitle)
        shareDialog?.setShareContent("这里有超多好玩的特效玩法，你也来试试吧！")

    }

}
