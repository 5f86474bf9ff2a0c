/*
 * Tests old-photo repair in PreStyleActivity's PicCompareView, which holds the original (bg) and
 * the result (fg) with a divider line. One test walks from the home table through the sample
 * screen and the album. The others start PreStyleActivity directly with the image_clarity style
 * and a generated photo, then use shown() to measure how large the original is drawn. @Config
 * qualifiers fix the screen size, so those sizes are compared against a known portrait screen, or
 * a landscape one for the wide photo.
 */
package com.jallalix.qnscan.ui.activitys

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.Matrix
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalbero.viplibs.row
import com.jallalix.qnscan.AppRunner
import com.jallalix.qnscan.drag
import com.jallalix.qnscan.home
import com.jallalix.qnscan.photo
import com.jallalix.qnscan.pickPhoto
import com.jallalix.qnscan.R
import com.jallalix.qnscan.ui.widgets.PicCompareView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Job 7, old-photo repair: home table "老照片修复" -> sample screen -> album -> PreStyleActivity before/after. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class OldPhotoRepairTest {
    private val runner = AppRunner()

    @Test
    fun repairsThePickedPhotoSideBySide() {
        val home = runner.home(vip = true)
        // Row 1 of table_item is the repair entry, as the title check on the sample screen
        // confirms.
        home.findViewById<RecyclerView>(R.id.table_item).row(1).performClick()
        val sample = runner.settle(5.0) { runner.top is SampleStyleActivity }
        assertEquals("老照片修复", sample.findViewById<TextView>(R.id.tv_title).text.toString())

        sample.findViewById<View>(R.id.btnSample1).performClick()
        runner.pickPhoto(runner.photo())
        // A lambda rather than a value: it looks up the view on whatever is on top at each call,
        // and gives null until PreStyleActivity is there.
        val compare = { (runner.top as? PreStyleActivity)?.findViewById<PicCompareView>(R.id.iv_pre_view) }
        // fg becoming visible marks the repaired result as ready.
        runner.settle(20.0) { compare()?.findViewById<View>(R.id.fg)?.visibility == View.VISIBLE }
        assertEquals("老照片修复", runner.top.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.VISIBLE, compare()!!.findViewById<View>(R.id.line).visibility)
        assertEquals(true, compare()!!.findViewById<ImageView>(R.id.fg).drawable != null)
    }

    @Test
    fun aTallPhotoFillsTheWidthAndADragPastTheLeftEdgeHidesTheResult() {
        // A 300 x 320 photo is taller than wide, so on the 360 x 800 dp portrait screen the
        // original should be scaled to fill the width.
        val compare = repaired(300, 320)
        // Dragging left by the full width plus 40 px pushes the divider past the left edge; the
        // result's width is expected to stop at 0.
        compare.drag(-compare.width - 40f, 0f)
        runner.settle(0.5)
        assertEquals(0, compare.findViewById<View>(R.id.fg).width)
        // The 1 px tolerance allows for float rounding in the scale.
        assertEquals(compare.width.toFloat(), shown(compare)[0], 1f)
    }

    @Test
    @Config(qualifiers = "w800dp-h360dp")
    fun aWidePhotoFillsTheHeight() {
        val compare = repaired(320, 300)
        assertEquals(compare.height.toFloat(), shown(compare)[1], 1f)
    }

    /** The before/after view of a repair of a [w] x [h] photo. */
    private fun repaired(w: Int, h: Int): PicCompareView {
        runner.home(vip = true)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 150, 120)) }
        // The file name includes the width, so the two photo sizes are written to different files.
        val photo = File(runner.app.cacheDir, "old-$w.jpg").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        val pre = runner.start(Intent(runner.app, PreStyleActivity::class.java)
            .putExtra("STYLE_TYPE", "image_clarity").putExtra("PHOTO_PATH", photo.path))
        val compare = pre.findViewById<PicCompareView>(R.id.iv_pre_view)
        runner.settle(20.0) { compare.findViewById<View>(R.id.fg).visibility == View.VISIBLE }
        // The extra half second lets layout finish after fg shows, so sizes and the image matrix
        // are final when measured.
        runner.settle(0.5)
        return compare
    }

    /** Width and height the original photo is drawn at. */
    private fun shown(compare: PicCompareView): List<Float> {
        val bg = compare.findViewById<ImageView>(R.id.bg)
        val bitmap = (bg.drawable as BitmapDrawable).bitmap
        val m = FloatArray(9).also { bg.imageMatrix.getValues(it) }
        // Drawn size is bitmap size times the matrix scale; a 300-wide bitmap at scale 1.2, for
        // example, is drawn 360 px wide.
        return listOf(bitmap.width * m[Matrix.MSCALE_X], bitmap.height * m[Matrix.MSCALE_Y])
    }
}
