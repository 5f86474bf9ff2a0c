package com.jallalix.qnscan.ads

import android.content.Context
import com.jalbero.viplibs.Config

/**
 * Ad ids of this app's ad positions. The maker's ad server keys slots by app and position, so the
 * id of a position is "<app id>_<position>", e.g. "<app id>_splash".
 */
object AdSlotConfig {

    fun getAdId(context: Context, key: String): String = Config.appid + "_" + key
}
