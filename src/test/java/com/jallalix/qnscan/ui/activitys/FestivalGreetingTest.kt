/*
 * Tests the festival greeting flow. Home horizontal item 3 opens the album directly, and the
 * picked person is cut out onto PeopleImgActivity with background 5314 checked among six entries
 * in one tab. Saving finishes that screen and hands SaveStyleActivity a decodable image. The
 * second test starts PeopleImgActivity directly, deletes the sticker through its handle, taps the
 * add icon that appears, and checks that a second pick becomes a new sticker view with a
 * transparent corner.
 */
package com.jallalix.qnscan.ui.activitys

import android.graphics.BitmapFactory
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jalbero.viplibs.row
import com.jallalix.qnscan.AppRunner
import com.jallalix.qnscan.R
import com.jallalix.qnscan.home
import com.jallalix.qnscan.personPhoto
import com.jallalix.qnscan.pickPhoto
import com.jallalix.qnscan.ui.adapter.PeopleImgAdapter
import com.jallalix.qnscan.ui.widgets.StickerContainer
import com.jallalix.qnscan.ui.widgets.stickerview.StickerImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.MotionEvent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame

/** Job 10, festival greeting: home grid item 3 -> album -> PeopleImgActivity on the greeting backgrounds -> save -> SaveStyleActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FestivalGreetingTest {
    /**
     * A new runner per test restarts the stub servers.
     */
    private val runner = AppRunner()

    @Test
    fun personCutOutOverTheGreetingBackgroundIsSaved() {
        val main = runner.home()
        main.findViewById<RecyclerView>(R.id.horizontal_item).row(3).performClick()
        // No sample screen sits in between: the tap opens the album straight away.
        runner.pickPhoto(runner.personPhoto())
        val people = runner.settle(20.0) { runner.top is PeopleImgActivity }
        assertTrue(people is PeopleImgActivity)
        // The id passed in the intent must match the background asserted as checked below.
        assertEquals(5314, people.intent.getIntExtra("PICID", 0))
        val sticker = people.findViewById<FrameLayout>(R.id.hot_container).getChildAt(0) as StickerContainer
        val background = people.findViewById<ImageView>(R.id.iv_bg)
        val list = people.findViewById<RecyclerView>(R.id.rv_people)
        // The wait needs the sticker, the background and more than the list's single "no
        // background" entry to be loaded.
        runner.settle(20.0) { sticker.stickerImageView.drawable != null && background.drawable != null && list.adapter!!.itemCount > 1 }

        // the greeting group's one tab, "no background" and its five backgrounds, the New Year one (5314) chosen
        assertEquals(1, people.findViewById<RecyclerView>(R.id.rv_tab).adapter!!.itemCount)
        val backgrounds = (list.adapter as PeopleImgAdapter).dataList
        assertEquals(6, backgrounds.size)
        // Exactly one entry is checked, and it is the one named by PICID.
        assertEquals(5314, backgrounds.single { it.isChecked }.imageid)
        assertNotNull(sticker.stickerImageView.drawable)

        people.findViewById<View>(R.id.iv_right_text).performClick() // save
        val result = runner.settle(20.0) { runner.top is SaveStyleActivity }
        assertTrue(result is SaveStyleActivity)
        // Saving finishes the people screen as it opens the result.
        assertTrue(people.isFinishing)
        assertNotNull(BitmapFactory.decodeFile(result.intent.getStringExtra("IMG_URL")))
    }

    @Test
    fun aPhotoPickedAfterDeletingTheStickerIsCutOutIntoANewSticker() {
        runner.home()
        val people = runner.start(Intent(runner.app, PeopleImgActivity::class.java).putExtra("image_path", runner.personPhoto().path))
        val sticker = people.findViewById<FrameLayout>(R.id.hot_container).getChildAt(0) as StickerContainer
        val first = sticker.stickerImageView
        runner.settle(20.0) { first.drawable != null }
        // The event time uses uptimeMillis, the clock MotionEvent expects.
        val t = SystemClock.uptimeMillis()
        val pad = first.paddingLeft.toFloat()
        first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pad, pad, 0)) // the delete handle
        (0 until sticker.childCount).map { sticker.getChildAt(it) } // the add icon shown in its place
            .single { it is ImageView && it !is StickerImageView && it.visibility == View.VISIBLE }.performClick()
        runner.pickPhoto(runner.personPhoto())
        // The wait also stops if the screen finishes, so that case fails on the next assert
        // instead of waiting out 20 s.
        runner.settle(20.0) { sticker.stickerImageView !== first && sticker.stickerImageView.drawable != null || people.isFinishing }
        assertFalse(people.isFinishing)
        assertNotSame(first, sticker.stickerImageView)
        val cut = (sticker.stickerImageView.drawable as BitmapDrawable).bitmap
        // Corner (2, 2) is backdrop in personPhoto, so a transparent pixel there shows the new
        // sticker was cut out.
        assertEquals(Color.TRANSPARENT, cut.getPixel(2, 2))
    }
}
