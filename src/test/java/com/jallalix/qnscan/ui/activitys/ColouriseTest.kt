/*
 * Tests the colourise flow. A VIP user opens it from the home's horizontal list, picks a flat grey
 * photo, waits for the compare foreground in PreStyleActivity, and saves a result whose centre is
 * no longer grey. A user without VIP who picks a photo ends on LoadingActivity and then
 * VipActivity, and never reaches PreStyleActivity. A picked file that is not an image gives a
 * toast, and tapping save afterwards opens no save screen.
 */
package com.jallalix.qnscan.ui.activitys

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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
import java.io.File

/** Job 6, colourise: home "黑白照片上色" -> sample screen -> album -> VIP gate -> PreStyleActivity compare -> save. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class ColouriseTest {
    private val runner = AppRunner()

    @Test
    fun colourisesThePickedPhotoAndOpensTheResultToSave() {
        val home = runner.home(vip = true)
        // Row 2 of the horizontal list is the entry checked by the title assertion below.
        home.findViewById<RecyclerView>(R.id.horizontal_item).row(2).performClick()
        val sample = runner.settle(5.0) { runner.top is SampleStyleActivity }
        assertEquals("黑白照片上色", sample.findViewById<TextView>(R.id.tv_title).text.toString())

        // A mid-grey photo has red equal to blue, so any colour the effect adds shows up as a
        // red-blue gap.
        val grey = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(128, 128, 128)) }
        val photo = File(runner.app.cacheDir, "grey.jpg").apply { outputStream().use { grey.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        sample.findViewById<View>(R.id.btnSample1).performClick()
        runner.pickPhoto(photo)
        // fg is a lambda because the top activity changes during the wait; it yields null until
        // PreStyleActivity is on top and its views are found.
        val fg = { (runner.top as? PreStyleActivity)?.findViewById<PicCompareView>(R.id.iv_pre_view)?.findViewById<ImageView>(R.id.fg) }
        runner.settle(20.0) { fg()?.visibility == View.VISIBLE }
        assertEquals("before/after compare shown", View.VISIBLE, fg()!!.visibility)

        runner.top.findViewById<View>(R.id.iv_right_text).performClick()
        val save = runner.settle(5.0) { runner.top is SaveStyleActivity }
        assertTrue(save is SaveStyleActivity)
        val result = BitmapFactory.decodeFile(save.intent.getStringExtra("IMG_URL"))
        val c = result.getPixel(result.width / 2, result.height / 2)
        // Red must now exceed blue by more than 20, where the source had a gap of 0.
        assertTrue("the grey photo came back coloured", Color.red(c) - Color.blue(c) > 20)
    }

    @Test
    fun aUserWithoutVipIsSentToThePaywallNotTheEffect() {
        val home = runner.home(vip = false)
        home.findViewById<RecyclerView>(R.id.horizontal_item).row(2).performClick()
        val sample = runner.settle(5.0) { runner.top is SampleStyleActivity }
        sample.findViewById<View>(R.id.btnSample1).performClick()
        runner.pickPhoto(runner.photo())
        runner.settle(10.0) { runner.top is VipActivity }
        val screens = runner.shown.map { it.get().javaClass.simpleName }
        // The last two screens shown must be the loading screen and then the paywall, in that
        // order.
        assertEquals(listOf("LoadingActivity", "VipActivity"), screens.takeLast(2))
        assertFalse(screens.contains("PreStyleActivity"))
    }

    @Test
    fun aPhotoThatIsNoImageEndsInAMessageAndNoResult() {
        runner.home(vip = true)
        val sample = runner.start(Intent(runner.app, SampleStyleActivity::class.java).putExtra("STYLE_TYPE", "image_color"))
        // A text file with a .jpg name gets past the picker but cannot be decoded.
        val broken = File(runner.app.cacheDir, "broken.jpg").apply { writeText("not a picture") }
        sample.findViewById<View>(R.id.btnSample1).performClick()
        runner.pickPhoto(broken)
        runner.settle(5.0) { runner.top is PreStyleActivity }
        assertTrue(runner.waitToast("图片不存在或无法读取"))

        // Save is tapped on whatever screen is on top after the failure; no save screen may
        // follow.
        runner.top.findViewById<View>(R.id.iv_right_text).performClick()
        runner.settle(2.0)
        assertFalse("no result to save", runner.shown.any { it.get() is SaveStyleActivity })
    }
}
