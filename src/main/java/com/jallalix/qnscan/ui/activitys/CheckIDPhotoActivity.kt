/*
 * Shows a checked photo next to the reasons it failed the check. The image path and the list of
 * error messages come from the launching intent's extras. Pressing the back button closes the
 * screen.
 */
package com.jallalix.qnscan.ui.activitys

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.jallalix.qnscan.R
import com.jallalix.qnscan.ui.activitys.base.BaseActivity
import java.util.ArrayList

class CheckIDPhotoActivity : BaseActivity() {
    private var errorList: ArrayList<String>? = null
    private var imgPath: String? = null

    companion object {
        const val ERROR_LIST = "error_list"
        const val IMAGE_PATH = "image_path"
        const val SUC_IMAGE_PATH = "suc_image_path"
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_check_id_photo
    }

    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        // Without extras, both fields stay null, so neither the image nor the text is filled in.
        errorList = extras?.getStringArrayList(ERROR_LIST)
        imgPath = extras?.getString(IMAGE_PATH)
    }

    override fun initViewsAndEvents() {
        findViewById<TextView>(R.id.btn_back).setOnClickListener { finish() }
        imgPath?.let {
            Glide.with(this)
                .load(it)
                .into(findViewById<ImageView>(R.id.img_check))
        }
        errorList?.let {
            val stringBuilder = StringBuilder()
            for (error in it) {
                // Each message is followed by CR LF, which puts one message on each line,
                // including a trailing line break after the last one.
                stringBuilder.append("$error\r\n")
            }
            findViewById<TextView>(R.id.tv_result_info).text = stringBuilder
        }
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }
}
