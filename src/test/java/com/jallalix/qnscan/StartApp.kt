package com.jallalix.qnscan

import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start (README): App, then the launcher activity, as a new user meets it. On the first run the user taps
 * OK on the permission tips dialog; the app then runs on by itself. Prints each activity shown and saves its screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val runner = AppRunner()
        val splash = runner.launch()
        runner.settle(1.0)
        println("shown: ${splash.javaClass.name}")
        println("screen: " + runner.screenshot(splash, "start-0-${splash.javaClass.simpleName}"))
        splash.window.decorView.findViewById<View>(R.id.btn_ok)?.performClick()
        var seen = 1
        runner.settle(20.0) {
            while (seen < runner.shown.size) {
                val activity = runner.shown[seen].get()
                println("shown: ${activity.javaClass.name}")
                runner.settle(1.0)
                println("screen: " + runner.screenshot(activity, "start-$seen-${activity.javaClass.simpleName}"))
                seen++
            }
            false
        }
    }
}
