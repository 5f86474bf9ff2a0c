package com.jallalix.qnscan.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

object ImageUtil {

    /**
     * The rotation, in degrees, that the photo's EXIF orientation asks for (0, 90, 180 or 270).
     */
    @JvmStatic
    fun getBitmapDegree(path: String): Int =
        when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }

    @JvmStatic
    fun rotateBitmapByDegree(bitmap: Bitmap, degree: Int): Bitmap {
        val matrix = Matrix().apply { postRotate(degree.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Decodes the file, halving its size until it is no larger than the screen in both directions.
     */
    @JvmStatic
    fun getBitmapFromFile(path: String, context: Context): Bitmap {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        val metrics = context.resources.displayMetrics
        val maxSide = maxOf(metrics.widthPixels, metrics.heightPixels)
        var sample = 1
        while (options.outWidth / (sample * 2) >= maxSide || options.outHeight / (sample * 2) >= maxSide) {
            sample *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sample
        return BitmapFactory.decodeFile(path, options)
    }

    /**
     * Saves the bitmap as a JPEG in the cache directory and returns its path.
     */
    @JvmStatic
    fun saveBitmap2Cache(context: Context, bitmap: Bitmap, fileName: String): String {
        val dir = FileUtils.getCacheDirectory(context)
        FileUtils.saveBitmapFile(dir.path, fileName, bitmap)
        return File(dir, fileName).path
    }

    /**
     * Saves the bitmap as a JPEG in the gallery (Pictures) through MediaStore. Returns where it
     * went: the file path, or on Android 10+ the content uri; "" when there is no bitmap.
     */
    @JvmStatic
    fun saveBitmap(context: Context, bitmap: Bitmap?, fileName: String): String {
        if (bitmap == null) return ""
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        val resolver = context.contentResolver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return ""
            resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            return uri.toString()
        }
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, fileName)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        @Suppress("DEPRECATION")
        values.put(MediaStore.Images.Media.DATA, file.path)
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        return file.path
    }
}
