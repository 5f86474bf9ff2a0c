/*
 * Tests the person cut-out screen, reached from the home's centre tab or from table item 0. The
 * screen either captures with the back camera or picks from the album, and on success it finishes
 * and opens PeopleImgActivity with a cut whose backdrop is transparent. A non-image pick and a
 * capture taken before the camera binds both give toasts and leave no further screen and no
 * dialog. The last test samples the tip's fade animation for its full alpha range. The
 * choreographer is paused before each test so that frames follow the test clock.
 */
package com.jallalix.qnscan.ui.activitys

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.animation.Transformation
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalbero.viplibs.row
import com.jalbero.viplibs.waitToast
import com.jallalix.qnscan.AppRunner
import com.jallalix.qnscan.R
import com.jallalix.qnscan.home
import com.jallalix.qnscan.personPhoto
import com.jallalix.qnscan.pickPhoto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import com.jalbero.viplibs.latestDialog
import org.junit.Assert.assertNull

/** Job 11, person cut-out: CutOutActivity (centre tab or home table item 0), camera or album, segmentation, PeopleImgActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CutOutTest {
    /**
     * Each test gets a new runner and so starts the stub servers again.
     */
    private val runner = AppRunner()

    // the screen's AlphaTextView fades for ever: frames follow the clock, or one idle never ends
    @Before
    fun framesFollowTheClock() = ShadowChoreographer.setPaused(true)

    /** The centre tab of the home screen opens the cut-out screen. */
    private fun openCutOut(): Activity {
        // home() defaults to a VIP user who has granted camera and storage.
        runner.home().findViewById<View>(R.id.tab_rl_center).performClick()
        return runner.settle(5.0) { runner.top is CutOutActivity }
    }

    @Test
    fun centreTabTakesAPhotoWithTheBackCameraAndCutsThePersonOut() {
        val cutOut = openCutOut()
        assertTrue(cutOut is CutOutActivity)
        cutOut.findViewById<View>(R.id.tv_switch_camera).performClick()
        runner.settle(0.5) // the camera binds again, to the back lens
        cutOut.findViewById<View>(R.id.tv_take_photo).performClick()
        val people = runner.settle(20.0) { runner.top is PeopleImgActivity }
        assertTrue(people is PeopleImgActivity)
        // The cut-out screen finishes itself once the result screen opens.
        assertTrue(cutOut.isFinishing)
        val cut = BitmapFactory.decodeFile(people.intent.getStringExtra("suc_image_path"))
        assertEquals(Color.TRANSPARENT, cut.getPixel(2, 2)) // the backdrop is gone
        assertEquals(255, Color.alpha(cut.getPixel(cut.width / 2, cut.height / 2))) // the person stays
    }

    @Test
    fun homeTableItemPicksFromTheAlbum() {
        val main = runner.home()
        main.findViewById<RecyclerView>(R.id.table_item).row(0).performClick()
        val cutOut = runner.settle(5.0) { runner.top is CutOutActivity }
        assertTrue(cutOut is CutOutActivity)
        cutOut.findViewById<View>(R.id.tv_album).performClick()
        runner.pickPhoto(runner.personPhoto())
        val people = runner.settle(20.0) { runner.top is PeopleImgActivity }
        assertTrue(people is PeopleImgActivity)
        val cut = BitmapFactory.decodeFile(people.intent.getStringExtra("suc_image_path"))
        // Point (2, 2) lies outside the figure's circle and rectangle drawn by personPhoto, so it
        // must be cut away.
        assertEquals(Color.TRANSPARENT, cut.getPixel(2, 2))
    }

    @Test
    fun anAlbumPickThatIsNoPhotoIsToldAndStays() {
        val cutOut = openCutOut()
        cutOut.findViewById<View>(R.id.tv_album).performClick()
        runner.pickPhoto(File(runner.app.cacheDir, "notes.jpg").apply { writeText("not a photo") })
        assertTrue(runner.waitToast("图片不存在或无法读取"))
        // The pick failure keeps the cut-out screen on top.
        assertTrue(runner.top === cutOut)
        assertTrue(runner.shown.none { it.get() is PeopleImgActivity })
    }

    @Test
    fun aCaptureThatFailsIsToldAndLeavesNoLoading() {
        val cutOut = openCutOut()
        cutOut.findViewById<View>(R.id.tv_switch_camera).performClick()
        cutOut.findViewById<View>(R.id.tv_take_photo).performClick() // before the camera has bound again
        // Up to 5 s are allowed for the failure toast.
        assertTrue(runner.waitToast("拍照失败", 5.0))
        // No dialog left open means the loading shown for the capture was dismissed.
        assertNull(latestDialog())
    }

    @Test
    fun theTipFadesFullyInAndOut() {
        val cutOut = openCutOut()
        val fade = cutOut.findViewById<View>(R.id.atv).animation
        // With the start at 0, the samples below cover 0 to 3000 ms in 100 ms steps from the
        // animation's own start.
        fade.startTime = 0
        val t = Transformation()
        val alphas = (0..30).map { fade.getTransformation(it * 100L, t); t.alpha } // two fades of 1.5 s
        assertEquals(1f, alphas.maxOrNull()!!, 0.01f)
        // The alpha must reach 1 and drop to 0.05, each within 0.01.
        assertEquals(0.05f, alphas.minOrNull()!!, 0.01f)
    }
}
