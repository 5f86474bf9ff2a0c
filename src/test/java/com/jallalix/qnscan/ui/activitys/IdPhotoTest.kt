/*
 * Tests the ID-photo flow from home grid item 0. A pick of a real person photo is cut out and
 * opened in ChangeIDPhotoActivity; an unreadable pick ends on CheckIDPhotoActivity; a non-VIP pick
 * passes LoadingActivity on the way to VipActivity. The editor tests read the PhotoWrpView's
 * mBitmap, whose corner pixel shows the chosen background. They also read the view's drawn text,
 * caught by a Canvas subclass that records drawText calls. runner.shown lists every activity shown
 * so far, which lets the tests assert that a screen was never reached.
 */
package com.jallalix.qnscan.ui.activitys

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalbero.viplibs.row
import com.jalbero.viplibs.waitToast
import com.jallalix.qnscan.AppRunner
import com.jallalix.qnscan.R
import com.jallalix.qnscan.home
import com.jallalix.qnscan.personPhoto
import com.jallalix.qnscan.pickPhoto
import com.jallalix.qnscan.ui.widgets.PhotoWrpView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Job 4, ID photo: home grid item 0 -> album -> VIP gate -> segmentation -> ChangeIDPhotoActivity (or CheckIDPhotoActivity). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdPhotoTest {
    private val runner = AppRunner()

    @Test
    fun pickedPhotoBecomesAnIdPhotoInTheChosenColourAndSizeSavedToTheGallery() {
        val main = runner.home()
        main.findViewById<RecyclerView>(R.id.horizontal_item).row(0).performClick()
        runner.pickPhoto(runner.personPhoto())
        val editor = runner.settle(20.0) { runner.top is ChangeIDPhotoActivity }
        assertTrue(editor is ChangeIDPhotoActivity)
        val photo = editor.findViewById<PhotoWrpView>(R.id.photoWrpView)
        // The bitmap is filled in after the editor appears, so it is awaited before any pixel is
        // read.
        runner.settle(5.0) { photo.mBitmap != null }
        // the backdrop was cut away, so the chosen background (blue at first) shows at the corner
        assertEquals(Color.parseColor("#438EDB"), photo.mBitmap!!.getPixel(1, 1))

        editor.findViewById<RecyclerView>(R.id.bgColorRv).row(1).performClick() // red
        editor.findViewById<RecyclerView>(R.id.inchRv).row(1).performClick() // 2 inch
        // Waiting on the pixel itself, rather than a fixed delay, ends as soon as the redrawn
        // bitmap shows the new colour.
        runner.settle(5.0) { photo.mBitmap!!.getPixel(1, 1) == Color.parseColor("#D9001B") }
        assertEquals(Color.parseColor("#D9001B"), photo.mBitmap!!.getPixel(1, 1))
        // Height over width must be 1.45 within 0.01 for the size at inchRv row 1; a bitmap 100
        // pixels wide would need a height of 144 to 146.
        assertEquals(1.45, photo.mBitmap!!.height.toDouble() / photo.mBitmap!!.width, 0.01)

        editor.findViewById<View>(R.id.iv_next).performClick()
        // single requires exactly one MediaStore insert, so the save writes one gallery entry and
        // no more.
        val saved = shadowOf(runner.app.contentResolver).insertStatements.single().contentValues
        // The display name must begin with the prefix built from the chosen size and colour.
        assertTrue(saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("二寸_红_"))
        assertEquals("image/jpeg", saved.getAsString(MediaStore.Images.Media.MIME_TYPE))
        assertTrue(runner.waitToast("保存到相册成功"))
    }

    @Test
    fun aPickThatIsNoPhotoEndsOnTheCheckScreen() {
        val main = runner.home()
        main.findViewById<RecyclerView>(R.id.horizontal_item).row(0).performClick()
        // A text file under a .jpg name cannot be decoded, which should send the flow to the check
        // screen instead of the editor.
        runner.pickPhoto(File(runner.app.cacheDir, "notes.jpg").apply { writeText("not a photo") })
        val check = runner.settle(20.0) { runner.top is CheckIDPhotoActivity }
        assertTrue(check is CheckIDPhotoActivity)
        assertTrue(runner.waitToast("图片不存在或无法读取"))
        // shown records every activity shown so far, so this proves the editor never opened, not
        // just that it is not on top now.
        assertTrue(runner.shown.none { it.get() is ChangeIDPhotoActivity })
        check.findViewById<View>(R.id.btn_back).performClick()
        assertTrue(check.isFinishing)
    }

    @Test
    fun aNonVipPickGoesThroughTheLoadingScreenToThePaywall() {
        // vip = false sets up a user without VIP before the home screen opens.
        val main = runner.home(vip = false)
        main.findViewById<RecyclerView>(R.id.horizontal_item).row(0).performClick()
        runner.pickPhoto(runner.personPhoto())
        runner.settle(10.0) { runner.top is VipActivity }
        assertTrue(runner.top is VipActivity)
        // The loading screen must have appeared on the way to the paywall.
        assertTrue(runner.shown.any { it.get() is LoadingActivity })
        assertTrue(runner.shown.none { it.get() is ChangeIDPhotoActivity || it.get() is CheckIDPhotoActivity })
    }

    @Test
    fun theEditorShowsThePhotoWithoutTheWatermarkItTurnedOff() {
        val main = runner.home()
        main.findViewById<RecyclerView>(R.id.horizontal_item).row(0).performClick()
        runner.pickPhoto(runner.personPhoto())
        val editor = runner.settle(20.0) { runner.top is ChangeIDPhotoActivity }
        val photo = editor.findViewById<PhotoWrpView>(R.id.photoWrpView)
        runner.settle(5.0) { photo.mBitmap != null }
        val texts = mutableListOf<String>()
        // The anonymous Canvas draws into a throwaway bitmap of the view's size, but it records
        // each drawText string instead of rendering it, so the test sees exactly which labels the
        // view draws.
        photo.draw(object : Canvas(Bitmap.createBitmap(photo.width, photo.height, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { texts += text }
        })
        assertTrue(texts.contains("35mm")) // the size marks are drawn
        assertFalse(texts.contains(PhotoWrpView.WATER_MARK_STR))
    }
}
