package com.jallalix.qnscan

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.StubServers
import java.io.File
import java.time.Duration

/** Runs the app as Android does under Robolectric: starts what it asks for and lets the main looper and the workers run. */
class AppRunner {
    val app: App get() = RuntimeEnvironment.getApplication() as App
    val shown = mutableListOf<ActivityController<out Activity>>()
    val top: Activity get() = shown.last { !it.get().isFinishing }.get()

    init {
        StubServers.start()
    }

    /** The activity of the MAIN/LAUNCHER filter, as the launcher starts it. */
    fun launch(): Activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    fun start(intent: Intent): Activity {
        val cls = if (intent.component != null) intent.component!!.className
        else app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(cls) as Class<Activity>, intent).setup()
        shown += controller
        return controller.get()
    }

    /** Lets the app run for up to [seconds] (or until [until] holds), starting each activity it asks for. */
    fun settle(seconds: Double = 3.0, until: () -> Boolean = { false }): Activity {
        val end = System.currentTimeMillis() + (seconds * 1000).toLong()
        while (System.currentTimeMillis() < end && !until()) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            startRequested()
        }
        return top
    }

    private fun startRequested() {
        // the shadow hands back the latest first: start them in the order the app asked
        generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed().forEach { start(it) }
    }

    /** A PNG of the activity's window under target/screens/. */
    fun screenshot(activity: Activity, name: String): File {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
