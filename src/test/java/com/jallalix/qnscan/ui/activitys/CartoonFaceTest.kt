/*
 * Tests the cartoon-face flow: from the home table, through the album, to CartoonFaceActivity,
 * then a style is tapped until the compare foreground shows and saving yields a real file. Two
 * more tests start the activity directly with image_path. In the first, saving before any style
 * gives a toast and opens no save screen. In the second, tapping grid2 and then grid1 writes two
 * result files under cacheDir/bdai, one for each style.
 */
package com.jallalix.qnscan.ui.activitys

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jalbero.viplibs.row
import com.jalbero.viplibs.waitToast
import com.jallalix.qnscan.AppRunner
import com.jallalix.qnscan.home
import com.jallalix.qnscan.photo
import com.jallalix.qnscan.pickPhoto
import com.jallalix.qnscan.R
import com.jallalix.qnscan.ui.widgets.PicCompareView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

/** Job 9, cartoon face: home table "漫画脸" -> sample screen -> album -> CartoonFaceActivity -> style -> save. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class CartoonFaceTest {
    /**
     * A fresh runner per test instance starts the stub servers again.
     */
    private val runner = AppRunner()

    @Test
    fun aStyleTappedIsShownAndSaved() {
        val home = runner.home(vip = true)
        home.findViewById<RecyclerView>(R.id.table_item).row(3).performClick()
        val sample = runner.settle(5.0) { runner.top is SampleStyleActivity }
        sample.findViewById<View>(R.id.btnSample1).performClick()
        runner.pickPhoto(runner.photo())
        val cartoon = runner.settle(5.0) { runner.top is CartoonFaceActivity }
        assertTrue(cartoon is CartoonFaceActivity)

        cartoon.findViewById<View>(R.id.iv_cartoon_grid2).performClick()
        val fg = cartoon.findViewById<PicCompareView>(R.id.iv_bg).findViewById<ImageView>(R.id.fg)
        runner.settle(20.0) { fg.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, fg.visibility)
        cartoon.findViewById<View>(R.id.iv_right_text).performClick()
        val save = runner.settle(5.0) { runner.top is SaveStyleActivity }
        assertTrue(File(save.intent.getStringExtra("IMG_URL")!!).isFile)
    }

    @Test
    fun savingBeforeAStyleIsRefused() {
        runner.home(vip = true)
        val cartoon = runner.start(Intent(runner.app, CartoonFaceActivity::class.java)
            .putExtra("image_path", runner.photo().path))
        cartoon.findViewById<View>(R.id.iv_right_text).performClick()
        // The toast must show; the settle that follows gives any save screen time to start, so
        // that its absence means something.
        assertTrue(runner.waitToast("请选择漫画脸风格"))
        runner.settle(1.0)
        assertFalse(runner.shown.any { it.get() is SaveStyleActivity })
    }

    @Test
    fun the3dGridAsksForItsOwnResultAfterAnotherStyle() {
        runner.home(vip = true)
        val cartoon = runner.start(Intent(runner.app, CartoonFaceActivity::class.java)
            .putExtra("image_path", runner.photo().path))
        val results = File(runner.app.cacheDir, "bdai")
        // AntiShake's click records are static and outlive a test, while the test clock starts over
        ShadowSystemClock.advanceBy(Duration.ofHours(1))
        cartoon.findViewById<View>(R.id.iv_cartoon_grid2).performClick()
        // list() is null until the directory exists, so the safe call keeps the wait going instead
        // of throwing.
        runner.settle(20.0) { results.list()?.size == 1 }
        cartoon.findViewById<View>(R.id.iv_cartoon_grid1).performClick()
        // Each style request leaves one file, so a count of 2 shows that grid1 sent its own
        // request rather than reusing grid2's result.
        runner.settle(20.0) { results.list()?.size == 2 }
        assertEquals("a request of its own for 3d", 2, results.list()?.size)
    }
}
