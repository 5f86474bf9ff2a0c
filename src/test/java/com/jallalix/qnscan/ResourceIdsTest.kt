/*
 * Checks under Robolectric that ids from the app's R and the viplibs R resolve at run time, and
 * that Config.init copies values from the app's BuildConfig. Both tests use the application from
 * RuntimeEnvironment directly.
 */
package com.jallalix.qnscan

import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import com.jalbero.viplibs.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.jalbero.viplibs.R as VR

/** The ids of the first commit's R classes hold at run time, and Config reads the BuildConfig the namespace names. */
@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {
    @Test
    fun givenIdsResolve() {
        val ctx = RuntimeEnvironment.getApplication()
        // The theme is set before inflating, so any theme attributes the splash layout uses can
        // resolve.
        ctx.setTheme(R.style.AppTheme_Base)
        assertEquals("com.jallalix.qnscan", ctx.getString(R.string.namespace))
        val root = LayoutInflater.from(ctx).inflate(R.layout.activity_splash, null)
        assertNotNull(root.findViewById(R.id.splash_container))
        assertTrue(AnimationUtils.loadAnimation(ctx, VR.anim.vip_scale) is ScaleAnimation)
        // Only checks that the styleable array can be read; the TypedArray is recycled at once.
        ctx.obtainStyledAttributes(null, VR.styleable.VipView, 0, 0).recycle()
    }

    @Test
    fun configReadsBuildConfig() {
        // init must run before the fields are read; each field is compared with BuildConfig
        // itself.
        Config.init()
        assertEquals(BuildConfig.appid, Config.appid)
        assertEquals(BuildConfig.agreementUrl, Config.agreementUrl)
    }
}
