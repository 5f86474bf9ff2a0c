package com.jallalix.qnscan

import android.content.Intent
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.jalbero.viplibs.buyPaidOrder
import com.jalbero.viplibs.loginNewDevice
import com.jalbero.viplibs.refreshUser
import com.jallalix.qnscan.ui.activitys.MainActivity
import java.io.File

/** A new user (VIP when [vip]: an order paid on the stand-in) who allows camera and storage, on the main screen. */
fun AppRunner.home(vip: Boolean = true): Activity {
    loginNewDevice()
    if (vip) {
        buyPaidOrder()
        refreshUser()
    }
    grantAlbumPermissions()
    start(Intent(app, MainActivity::class.java))
    return settle(1.0)
}

/** A JPEG photo of a person: a dark figure on a plain light backdrop (what segmentation cuts away). */
fun AppRunner.personPhoto(figure: Int = Color.rgb(90, 60, 50)): File {
    val bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(Color.rgb(230, 235, 240))
    val paint = Paint().apply { color = figure }
    canvas.drawCircle(150f, 130f, 60f, paint)
    canvas.drawRect(80f, 200f, 220f, 370f, paint)
    return File(app.cacheDir, "person-${System.nanoTime()}.jpg").apply {
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }
}
