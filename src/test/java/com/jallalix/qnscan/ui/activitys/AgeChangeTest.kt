/*
 * Walks the age-change flow under Robolectric with native graphics on a 360x800 dp screen. A VIP
 * user opens it from the home table, picks a photo through the album, taps an age in
 * PreStyleActivity's paged grid and saves. The second test starts PreStyleActivity directly,
 * checks the result's colour, checks that the original cell saves the untouched photo, and checks
 * that an age already done reuses its file under cacheDir/bdai. The helpers find a grid page by
 * its adapter index, tap a cell, and read the path SaveStyleActivity received.
 */
package com.jallalix.qnscan.ui.activitys

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jalbero.viplibs.row
import com.jallalix.qnscan.AppRunner
import com.jallalix.qnscan.home
import com.jallalix.qnscan.photo
import com.jallalix.qnscan.pickPhoto
import com.jallalix.qnscan.R
import com.jallalix.qnscan.ui.adapter.GvStyleAdapter
import com.jallalix.qnscan.ui.widgets.PicCompareView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Job 8, older/younger: home table "变老变年轻" -> sample screen -> album -> PreStyleActivity age grid -> save. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class AgeChangeTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own runner, and the runner starts
     * the stub servers.
     */
    private val runner = AppRunner()

    @Test
    fun anAgeTappedInTheGridIsShownAndSaved() {
        val home = runner.home(vip = true)
        home.findViewById<RecyclerView>(R.id.table_item).row(2).performClick()
        val sample = runner.settle(5.0) { runner.top is SampleStyleActivity }
        val photo = runner.photo()
        sample.findViewById<View>(R.id.btnSample1).performClick()
        runner.pickPhoto(photo)
        val pre = runner.settle(5.0) { runner.top is PreStyleActivity }
        assertTrue(pre is PreStyleActivity)
        // Cell 0 of the first page is the original, so the first age sits at index 1.
        assertEquals("10岁", texts(grid(pre, 0))[1])

        tapAge(pre, 0, 1)
        // The foreground of the compare view turning visible is taken as the sign that the
        // effect's result has arrived.
        runner.settle(20.0) { compared(pre) }
        assertTrue("before/after compare shown", compared(pre))
        pre.findViewById<View>(R.id.iv_right_text).performClick()
        val save = runner.settle(5.0) { runner.top is SaveStyleActivity }
        val url = save.intent.getStringExtra("IMG_URL")!!
        // A path other than the picked photo's shows that an edited image, not the original,
        // reached the save screen.
        assertNotEquals(photo.path, url)
        assertTrue(File(url).isFile)
    }

    @Test
    fun pageTwoIsAge80TheOriginalSavesAsItIsAndADoneAgeIsNotAskedAgain() {
        runner.home(vip = true)
        val photo = runner.photo() // rgb(200, 150, 120)
        val pre = runner.start(Intent(runner.app, PreStyleActivity::class.java)
            .putExtra("STYLE_TYPE", "changeToYoung").putExtra("PHOTO_PATH", photo.path))
        runner.settle(1.0)
        val results = File(runner.app.cacheDir, "bdai")

        tapAge(pre, 1, 1) // second page, second cell: 80
        runner.settle(20.0) { compared(pre) }
        val age80 = saved(pre)
        // The photo's red minus blue is 200 - 120 = 80, so a centre pixel under 40 means the
        // colour moved well towards grey.
        val c = BitmapFactory.decodeFile(age80).let { it.getPixel(it.width / 2, it.height / 2) }
        assertTrue("80 is much greyer than the photo", Color.red(c) - Color.blue(c) < 40)

        tapAge(pre, 0, 0) // "原图"
        assertEquals(photo.path, saved(pre))

        tapAge(pre, 1, 1)
        assertEquals(age80, saved(pre))
        // Two age-80 taps leave one file, so the second tap reused the first result.
        assertEquals("one request only", 1, results.list()!!.size)
    }

    private fun grid(pre: Activity, page: Int): GridView {
        val pager = pre.findViewById<ViewPager>(R.id.vp_grid)
        // The pager holds only some pages as children, and not in page order, so the grid is
        // picked by its adapter's currentIndex.
        return (0 until pager.childCount).map { pager.getChildAt(it) as GridView }
            .first { (it.adapter as GvStyleAdapter).currentIndex == page }
    }

    /**
     * Each label comes from a view built by the adapter, so cells need not be laid out.
     */
    private fun texts(grid: GridView) = (0 until grid.adapter.count).map {
        grid.adapter.getView(it, null, grid).findViewById<TextView>(R.id.tv_my_title).text.toString()
    }

    private fun tapAge(pre: Activity, page: Int, position: Int) {
        // The page switch skips the scroll animation, and the short settle lets the pager lay that
        // page out before it is looked up.
        pre.findViewById<ViewPager>(R.id.vp_grid).setCurrentItem(page, false)
        runner.settle(0.3)
        val grid = grid(pre, page)
        // getChildAt(position) assumes the grid's first visible child is cell 0.
        grid.performItemClick(grid.getChildAt(position), position, grid.adapter.getItemId(position))
    }

    private fun compared(pre: Activity) =
        pre.findViewById<PicCompareView>(R.id.iv_pre_view).findViewById<View>(R.id.fg).visibility == View.VISIBLE

    /** Taps save and reads the image the result screen got; back to [pre] after. */
    private fun saved(pre: Activity): String {
        pre.findViewById<View>(R.id.iv_right_text).performClick()
        val save = runner.settle(5.0) { runner.top is SaveStyleActivity }
        val url = save.intent.getStringExtra("IMG_URL")!!
        // Finishing the save screen and settling puts PreStyleActivity back on top for the next
        // tap.
        save.finish()
        runner.settle(0.2)
        return url
    }
}
