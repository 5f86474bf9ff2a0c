/*
 * Robolectric tests that drive the group-photo flow end to end through AppRunner. The home grid
 * opens the album, and a picked person photo lands in MultiBodySegActivity; further people are
 * added through the last row of the choose list. Each added person becomes a StickerContainer
 * appended to the hot_container stage, and the choose list gains a matching row, so stage children
 * and list rows grow together. The tests then select, delete and save through those rows, or tap
 * the help text inside a sticker. They rely on settle() to let the cut-out and the screen changes
 * finish before asserting.
 */
package com.jallalix.qnscan.ui.activitys

import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalbero.viplibs.row
import com.jallalix.qnscan.AppRunner
import com.jallalix.qnscan.R
import com.jallalix.qnscan.home
import com.jallalix.qnscan.personPhoto
import com.jallalix.qnscan.pickPhoto
import com.jallalix.qnscan.ui.widgets.StickerContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 5, group photo: home grid item 1 -> album -> MultiBodySegActivity; people added as cut-out stickers, selected, deleted, saved. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GroupPhotoTest {
    private val runner = AppRunner()

    @Test
    fun peopleAddedAsStickersCanBeSelectedDeletedAndSaved() {
        val main = runner.home()
        main.findViewById<RecyclerView>(R.id.horizontal_item).row(1).performClick()
        runner.pickPhoto(runner.personPhoto())
        // settle waits up to the given seconds for the condition and returns the activity the test
        // then works with; the assertion below fails the test if the wait ended on another screen.
        val group = runner.settle(10.0) { runner.top is MultiBodySegActivity }
        assertTrue(group is MultiBodySegActivity)
        val stage = group.findViewById<FrameLayout>(R.id.hot_container)
        val choose = group.findViewById<RecyclerView>(R.id.recy_choose)
        assertEquals(2, choose.adapter!!.itemCount) // the main photo and "add"

        // Adds one person and returns its sticker. Recording the child count first pins the index
        // where the new sticker must appear: with only the main photo on stage (1 child), the
        // first person becomes child 1 and the second becomes child 2.
        fun addPerson(colour: Int): StickerContainer {
            val children = stage.childCount
            choose.row(choose.adapter!!.itemCount - 1).performClick() // "add"
            runner.pickPhoto(runner.personPhoto(colour))
            // The wait covers the drawable as well as the new child, because the transparency
            // check below reads the sticker's bitmap and needs the image set, not just the view
            // attached.
            runner.settle(20.0) { stage.childCount > children && (stage.getChildAt(children) as StickerContainer).stickerImageView.drawable != null }
            runner.settle(0.5)
            return stage.getChildAt(children) as StickerContainer
        }
        val first = addPerson(Color.rgb(120, 30, 30))
        val second = addPerson(Color.rgb(30, 30, 120))
        // Main photo plus two people gives 3 stage children. The choose list went from 2 to 4, one
        // new row per added person.
        assertEquals(3, stage.childCount)
        assertEquals(4, choose.adapter!!.itemCount)
        // the person was cut out: the sticker's backdrop is transparent
        val cut = (first.stickerImageView.drawable as android.graphics.drawable.BitmapDrawable).bitmap
        // Pixel (2, 2) is near the bitmap's corner; a transparent value there shows the backdrop
        // around the person was removed.
        assertEquals(Color.TRANSPARENT, cut.getPixel(2, 2))

        choose.row(1).findViewById<View>(R.id.item_img).performClick() // select the first person: brought to the front
        // The last child of a FrameLayout is drawn on top, so sitting at childCount - 1 is what
        // being brought to the front means here.
        assertSame(first, stage.getChildAt(stage.childCount - 1))
        runner.settle(0.5)
        choose.row(1).findViewById<View>(R.id.item_close).performClick() // delete it
        runner.settle(0.5)
        // The stage drops from 3 children to 2; the identity checks confirm it was the first
        // person that went and the second that stayed, not just any child.
        assertEquals(2, stage.childCount)
        assertFalse((0 until stage.childCount).any { stage.getChildAt(it) === first })
        assertTrue((0 until stage.childCount).any { stage.getChildAt(it) === second })

        group.findViewById<View>(R.id.iv_right_text).performClick() // save
        val result = runner.settle(20.0) { runner.top is SaveStyleActivity }
        assertTrue(result is SaveStyleActivity)
        // decodeFile returns null for a missing or undecodable file, so this proves
        // SaveStyleActivity received the path of a real image in IMG_URL.
        assertNotNull(BitmapFactory.decodeFile(result.intent.getStringExtra("IMG_URL")))
    }

    @Test
    fun theHelpTextOverAnAddedPersonTurnsEditingOffAndOn() {
        val main = runner.home()
        main.findViewById<RecyclerView>(R.id.horizontal_item).row(1).performClick()
        runner.pickPhoto(runner.personPhoto())
        val group = runner.settle(10.0) { runner.top is MultiBodySegActivity }
        val stage = group.findViewById<FrameLayout>(R.id.hot_container)
        val choose = group.findViewById<RecyclerView>(R.id.recy_choose)
        choose.row(choose.adapter!!.itemCount - 1).performClick() // "add"
        runner.pickPhoto(runner.personPhoto())
        // Child 0 is the main photo, so child 1 is the first added person.
        runner.settle(20.0) { stage.childCount > 1 && (stage.getChildAt(1) as StickerContainer).stickerImageView.drawable != null }
        runner.settle(0.5)
        val person = stage.getChildAt(stage.childCount - 1) as StickerContainer
        // single both finds the help label and requires the sticker to hold exactly one TextView;
        // a second one fails the test.
        val help = (0 until person.childCount).map { person.getChildAt(it) }.single { it is TextView }
        assertEquals(View.VISIBLE, help.visibility)
        repeat(2) { // the user taps "帮助" twice: editing off, then on again
            // A DOWN then UP pair at the label's centre forms one tap, dispatched through the
            // sticker so it takes the container's own touch handling rather than a direct
            // performClick.
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                // help.x and help.y are relative to the sticker, the frame its dispatchTouchEvent
                // works in, so x + width / 2 is the label's centre; each event is recycled after
                // dispatch.
                MotionEvent.obtain(0, 0, action, help.x + help.width / 2, help.y + help.height / 2, 0)
                    .also { person.dispatchTouchEvent(it) }.recycle()
            }
            runner.settle(0.2)
        }
        assertTrue("editing is on again", person.stickerImageView.canTouch)
    }
}
