/*
 * Converts a Drawable to a Bitmap. A BitmapDrawable returns its own bitmap and ignores w and h;
 * any other drawable is drawn onto a new ARGB_8888 bitmap of w by h.
 */
package com.jallalix.qnscan.ext

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Drawable扩展
 */
fun Drawable.toBitmap(w: Int, h: Int): Bitmap {
    if (this is BitmapDrawable) {
        return this.bitmap
    }
    val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    this.setBounds(0, 0, canvas.width, canvas.height)
    this.draw(canvas)
    return bitmap
}
