/*
 * Collects app-wide helpers: assertions that throw only in debug builds, drawable-to-bitmap
 * rendering, activity launches that return false instead of throwing, display, permission and
 * lock-screen queries, version lookups and a percentage roll. Nearly every failure is caught and
 * turned into a fallback value, and the logging happens only when AppUtils reports a debug build.
 * The object holds a little state: the cached version code and name, one scratch Rect reused by
 * drawable2BitmapForced, one date formatter reused by isFirstDayInstall, and one time-seeded
 * Random used by checkRateInt.
 */
package com.jallalix.qnscan.utils.rxutil

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.AppUtils
import com.jallalix.qnscan.App
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import kotlin.jvm.JvmStatic

private const val TAG = "core.utils.common"

object CommonUtils {
    /**
     * Scratch Rect that holds a drawable's own bounds while drawable2BitmapForced draws it at
     * another size; it is reused on each call rather than allocated.
     */
    private val tempBounds = Rect()
    private const val FORMAT_DEFAULT = "yyyy-MM-dd"
    /**
     * Day-level pattern in the default locale and time zone, so two instants are on the same day
     * exactly when their formatted strings are equal.
     */
    private val formatter = SimpleDateFormat(FORMAT_DEFAULT, Locale.getDefault())
    private val random = Random(System.currentTimeMillis())

    /**
     * Every trueOrThrow overload passes through to the three-argument one, so a failed check
     * throws only in debug builds and is silently ignored in release.
     */
    fun trueOrThrow(expression: Boolean) {
        if (AppUtils.isAppDebug()) {
            trueOrThrow(expression, "Error!")
        }
    }

    /**
     * The check compares thread identity against the main Looper's thread, so it works wherever it
     * is called from.
     */
    fun mainThreadOrThrow() {
        if (AppUtils.isAppDebug()) {
            trueOrThrow(Looper.getMainLooper().thread === Thread.currentThread(), "Not on main thread. current = " + Thread.currentThread())
        }
    }

    fun workerThreadOrThrow() {
        if (AppUtils.isAppDebug()) {
            trueOrThrow(Looper.getMainLooper().thread !== Thread.currentThread(), "On main thread. current = " + Thread.currentThread())
        }
    }

    fun trueOrThrow(expression: Boolean, message: String?) {
        if (AppUtils.isAppDebug()) {
            trueOrThrow(expression, message, null)
        }
    }

    fun trueOrThrow(expression: Boolean, e: Exception?) {
        if (AppUtils.isAppDebug()) {
            trueOrThrow(expression, "Error!", e)
        }
    }

    fun trueOrThrow(expression: Boolean, message: String?, e: Exception?) {
        if (AppUtils.isAppDebug()) {
            if (!expression) {
                throw IllegalStateException(message, e)
            }
        }
    }

    /**
     * Renders into a new square ARGB_8888 bitmap of size by size. The drawable keeps the bounds
     * 0,0,size,size afterwards, and if setBounds throws it is drawn with whatever bounds it
     * already had.
     */
    fun drawable2Bitmap(icon: Drawable, size: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val drawable = icon.mutate()
        try {
            drawable.setBounds(0, 0, size, size)
        } catch (ex: Exception) {
            if (AppUtils.isAppDebug()) {
                Log.e(TAG, "drawable2Bitmap: ", ex)
            }
        }
        drawable.draw(canvas)
        return bitmap
    }

    @JvmStatic
    fun startActivitySafe(context: Context, intent: Intent): Boolean {
        if (AppUtils.isAppDebug()) {
            Log.d(TAG, "startActivitySafe() called " + " with: context = [" + context + "]" + ", intent = [" + intent + "]")
        }
        return try {
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            if (AppUtils.isAppDebug()) {
                Log.e(TAG, "ERROR", e)
            }
            false
        }
    }

    @JvmStatic
    fun startActivitiesSafe(context: Context, intents: Array<Intent>): Boolean {
        return try {
            if (context !is Activity) {
                for (intent in intents) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivities(intents)
            true
        } catch (e: Exception) {
            if (AppUtils.isAppDebug()) {
                Log.e(TAG, "ERROR", e)
            }
            false
        }
    }

    fun isViewContextStable(fragment: Fragment): Boolean {
        return isContextStable(fragment)
    }

    /**
     * False when the fragment is detached, has no activity, or its activity is finishing.
     */
    fun isContextStable(fragment: Fragment): Boolean {
        return !(fragment.isDetached || fragment.activity == null || fragment.activity!!.isFinishing)
    }

    fun isContextStable(context: Activity): Boolean {
        return !context.isFinishing
    }

    /**
     * A duration of zero or less never times out. A negative elapsed time, from a clock set back,
     * counts as timed out. Example: lastTimeStamp 1000, now 5000, duration 3000 gives passed 4000,
     * so the result is true.
     */
    fun isTimeout(lastTimeStamp: Long, duration: Long): Boolean {
        val now = System.currentTimeMillis()
        val passed = now - lastTimeStamp
        return duration > 0 && (passed < 0 || passed > duration)
    }

    fun isEmpty(string: String?): Boolean {
        return string == null || string.isEmpty()
    }

    /**
     * Unlike drawable2Bitmap, the caller's bounds are saved into tempBounds and restored after
     * drawing, so the drawable comes back unchanged.
     */
    fun drawable2BitmapForced(drawable: Drawable, sizePixel: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(sizePixel, sizePixel, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val copy = drawable.mutate()

        copy.copyBounds(tempBounds) // Save original bounds.
        copy.setBounds(0, 0, sizePixel, sizePixel)
        copy.draw(canvas)
        copy.bounds = tempBounds // Restore.

        return bitmap
    }

    /**
     * Null or empty input returns defaultValue without parsing. Unparsable text such as "12a"
     * throws NumberFormatException, which is caught, so defaultValue comes back there too.
     */
    fun stringToInt(string: String?, defaultValue: Int): Int {
        var result = defaultValue
        try {
            if (string != null && !string.isEmpty()) {
                result = string.toInt()
            }
        } catch (ex: Exception) {
            if (AppUtils.isAppDebug()) {
                Log.e(TAG, "ERROR", ex)
            }
        }
        return result
    }

    /**
     * Null means not loaded yet. A failed lookup leaves the cache null, so the next call tries
     * again.
     */
    private var versionCode: Int? = null
    private var versionName: String? = null
    /**
     * Returns 0 when the package lookup fails; only a successful value is cached.
     */
    fun getSelfVersionCode(): Int {
        if (null != versionCode) {
            return versionCode!!
        }
        var vc = 0
        try {
            val context = App.instance
            vc = context.applicationContext
                .packageManager.getPackageInfo(context.packageName, 0).versionCode
            versionCode = vc
            if (AppUtils.isAppDebug()) {
                Log.d("TAG", "Vc: $vc")
            }
        } catch (e: Throwable) {
            if (AppUtils.isAppDebug()) {
                Log.e(TAG, "ERROR", e)
            }
        }
        return vc
    }

    /**
     * Returns an empty string when the lookup fails, and that empty result is not cached.
     */
    fun getSelfVersionName(): String {
        if (null != versionName) {
            return versionName!!
        }
        var vn = ""
        try {
            val context = App.instance
            vn = context.applicationContext
                .packageManager.getPackageInfo(context.packageName, 0).versionName
            versionName = vn
            if (AppUtils.isAppDebug()) {
                Log.d("TAG", "Vn: $vn")
            }
        } catch (e: Throwable) {
            if (AppUtils.isAppDebug()) {
                Log.e(TAG, "ERROR", e)
            }
        }
        return vn
    }

    /**
     * getRealMetrics covers the whole display including system decorations. On any error the
     * result is a 100 by 100 placeholder.
     */
    fun getRealDisplayMetrics(context: Context): DisplayMetrics {
        val displayMetrics = DisplayMetrics()
        try {
            val windowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        } catch (e: java.lang.Exception) {
            if (AppUtils.isAppDebug()) {
                Log.e(TAG, "getRealDisplayMetrics: ERROR", e)
            }
            displayMetrics.widthPixels = 100
            displayMetrics.heightPixels = 100
        }
        return displayMetrics
    }

    /**
     * getMetrics reports the area available to the app, without system decorations, and uses the
     * same 100 by 100 fallback on error.
     */
    fun getContentDisplayMetrics(context: Context): DisplayMetrics {
        val displayMetrics = DisplayMetrics()
        try {
            val windowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(displayMetrics)
        } catch (e: java.lang.Exception) {
            if (AppUtils.isAppDebug()) {
                Log.e(TAG, "getRealDisplayMetrics: ERROR", e)
            }
            displayMetrics.widthPixels = 100
            displayMetrics.heightPixels = 100
        }
        return displayMetrics
    }

    /**
     * Reads the colour from the context's theme and falls back to the colour resource
     * defaultColorId. The TypedArray must be recycled once read.
     */
    fun getColorAttribution(context: Context, attrId: Int, defaultColorId: Int): Int {
        val value = context.obtainStyledAttributes(intArrayOf(attrId))
        val result = value.getColor(0, context.resources.getColor(defaultColorId))
        value.recycle()
        return result
    }

    /**
     * Treats the user as new when the package was never updated, which means lastUpdateTime is
     * zero or less or lies within 3000 ms of firstInstallTime. Example: install 10000 and update
     * 11500 differ by 1500, so the result is true. A lookup failure returns false.
     */
    fun isBrandNewUser(context: Context): Boolean {
        if (AppUtils.isAppDebug()) {
            Log.d(TAG, "isBrandNewUser() called with: context = [$context]")
        }
        try {
            val packageInfo = context.applicationContext.packageManager.getPackageInfo(
                context.packageName, 0
            )
            val firstInstallTime = packageInfo.firstInstallTime
            val lastUpdateTime = packageInfo.lastUpdateTime
            if (AppUtils.isAppDebug()) {
                Log.d(TAG, "isBrandNewUser() first install time : $firstInstallTime last update time :$lastUpdateTime")
            }
            return lastUpdateTime <= 0 || Math.abs(firstInstallTime - lastUpdateTime) < 3000
        } catch (ex: java.lang.Exception) {
            if (AppUtils.isAppDebug()) {
                Log.e(TAG, "isBrandNewUser: ERROR", ex)
            }
            return false
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so the result is always true there.
     */
    fun checkPermissionsGranted(context: Context, permission: String): Boolean {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
            context,
            permission
        ))
    }

    /**
     * True only if every permission is granted; an empty array gives true.
     */
    fun checkPermissionsGranted(context: Context, permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (!checkPermissionsGranted(context, permission)) {
                return false
            }
        }
        return true
    }

    /**
     * On API 23 and above, an empty array (a cancelled request) gives false, as does any
     * PERMISSION_DENIED entry.
     */
    fun checkPermissionsGranted(grantResults: IntArray): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }

        // If request is cancelled, the result arrays are empty.
        if (grantResults.size > 0) {
            for (grantResult in grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    return false
                }
            }
        }
        return grantResults.size > 0
    }

    @JvmStatic
    fun getActivity(view: View): Activity? {
        var context: Context = view.context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    /**
     * From API 23, isDeviceSecure also counts a locked SIM; earlier versions check only the
     * keyguard. Errors give false.
     */
    fun hasSystemLockScreen(context: Context): Boolean {
        return try {
            val keyguardManager =
                context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) keyguardManager.isDeviceSecure else keyguardManager.isKeyguardSecure
        } catch (ex: Exception) {
            if (AppUtils.isAppDebug()) {
                Log.e(TAG, "isScreenOff: ERROR", ex)
            }
            false
        }
    }

    /**
     * Returns the default locale's language code, or English's code on error; unlike the other
     * helpers it logs even outside debug builds.
     */
    fun getLang(): String {
        return try {
            Locale.getDefault().language
        } catch (e: Exception) {
            Log.e(TAG, "ERROR", e)
            Locale.ENGLISH.language
        }
    }

    /**
     * False for landscape, undefined orientation, or any error reading the application's
     * configuration.
     */
    fun isPortrait(): Boolean {
        var result = false
        try {
            result = (App.instance.resources.configuration.orientation
                    == Configuration.ORIENTATION_PORTRAIT)
        } catch (e: java.lang.Exception) {
            if (AppUtils.isAppDebug()) {
                Log.e(TAG, "isPortrait: ERROR", e)
            }
        }
        return result
    }

    /**
     * Compares calendar days, not elapsed time. Example: installed at 23:59 and checked at 00:01
     * the next day gives two different strings, so the result is false.
     */
    fun isFirstDayInstall(installTime: Long): Boolean {
        val now = System.currentTimeMillis()
        val nowS = formatter.format(Date(now))
        val installS = formatter.format(Date(installTime))
        val result = nowS == installS
        if (AppUtils.isAppDebug()) {
            Log.d(
                TAG,
                "isFirstDayInstall() returned: result = $result, install = $installS, now = $nowS"
            )
        }
        return result
    }

    /**
     * readInt is a percentage from 0 to 100, enforced only in debug builds. nextInt(101) yields 0
     * to 100, and a hit needs a value from 1 to readInt minus 1. Example: readInt 50 wins 49 of
     * 101 outcomes, and readInt 0 or 1 never wins.
     */
    fun checkRateInt(readInt: Int): Boolean {
        if (AppUtils.isAppDebug()) {
            if (readInt < 0 || readInt > 100) {
                throw RuntimeException("BUG!")
            }
        }
        val random = random.nextInt(101)
        return random in 1 until readInt
    }
}
