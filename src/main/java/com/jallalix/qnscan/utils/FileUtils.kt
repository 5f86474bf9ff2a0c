package com.jallalix.qnscan.utils

import android.content.Context
import android.graphics.Bitmap
import com.jallalix.qnscan.App
import java.io.File
import java.io.FileOutputStream

object FileUtils {

    /**
     * The app's external cache directory, or its internal one when there is no external storage.
     * A null context means the application.
     */
    @JvmStatic
    fun getCacheDirectory(context: Context?): File {
        val ctx = context ?: App.instance
        return ctx.externalCacheDir ?: ctx.cacheDir
    }

    /**
     * Writes the bitmap as a JPEG to dirPath/fileName; a null bitmap writes nothing.
     */
    @JvmStatic
    fun saveBitmapFile(dirPath: String, fileName: String, bitmap: Bitmap?) {
        if (bitmap == null) return
        val dir = File(dirPath)
        if (!dir.exists()) dir.mkdirs()
        FileOutputStream(File(dir, fileName)).use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
    }
}
