package com.jallalix.qnscan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.luck.picture.lib.PictureSelectorActivity
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Grants the camera and storage permissions that the album buttons ask for. */
fun AppRunner.grantAlbumPermissions() =
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/** A small JPEG photo in the app's cache dir. */
fun AppRunner.photo(): File {
    val bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 150, 120)) }
    return File(app.cacheDir, "photo-${System.nanoTime()}.jpg").apply {
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }
}

/**
 * Picks [file] in the album the app has just opened (the stand-in PictureSelectorActivity, which asks the system
 * picker) and hands the album's result back to the screen that opened it, as Android does.
 */
fun AppRunner.pickPhoto(file: File = photo()) {
    settle(10.0) { shown.last().get() is PictureSelectorActivity }
    val album = shown.last().get()
    check(album is PictureSelectorActivity) { "no album opened" }
    val caller = shown.map { it.get() }.last { it !== album && !it.isFinishing }
    val systemPicker = shadowOf(app).nextStartedActivity
    shadowOf(album).receiveResult(systemPicker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    settle(10.0) { album.isFinishing }
    shadowOf(caller).receiveResult(album.intent, shadowOf(album).resultCode, shadowOf(album).resultIntent)
}

/** A finger drag of ([dx], [dy]) pixels across the middle of the view. */
fun View.drag(dx: Float, dy: Float) {
    val x = width / 2f - dx / 2
    val y = height / 2f - dy / 2
    val start = SystemClock.uptimeMillis()
    fun send(action: Int, step: Int) = MotionEvent.obtain(
        start, start + step * 16L, action, x + dx * minOf(step, 10) / 10, y + dy * minOf(step, 10) / 10, 0
    ).also {
        dispatchTouchEvent(it)
        it.recycle()
    }
    send(MotionEvent.ACTION_DOWN, 0)
    for (step in 1..10) send(MotionEvent.ACTION_MOVE, step)
    send(MotionEvent.ACTION_UP, 11)
}

/** The style groups of the materials stand-in's catalogue. */
fun catalogueGroups(): List<JSONObject> =
    JSON.parseObject(File("stubs/server/data/catalogue.json").readText()).getJSONArray("groups").map { it as JSONObject }
