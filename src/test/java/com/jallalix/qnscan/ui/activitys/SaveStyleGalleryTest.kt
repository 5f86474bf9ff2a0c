/*
 * Tests SaveStyleActivity opened with a local image path in IMG_URL. The left button saves into
 * MediaStore. The right button opens a ShareSingleDialog whose share row starts an ACTION_SEND
 * intent. The saved entry is read back through the content resolver and decoded, so the test
 * checks the stored image, not just the toast. A second test passes a remote URL and expects the
 * failure toast instead of the success one.
 */
package com.jallalix.qnscan.ui.activitys

import android.content.ContentUris
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.jalbero.viplibs.latestDialog
import com.jalbero.viplibs.waitToast
import com.jallalix.qnscan.AppRunner
import com.jallalix.qnscan.photo
import com.jallalix.qnscan.R
import com.jallalix.qnscan.ui.widgets.ShareSingleDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 14, SaveStyleActivity as the effect screens open it (IMG_URL): save to the gallery, share to WeChat. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class SaveStyleGalleryTest {
    private val runner = AppRunner()

    @Test
    fun saveGoesToTheGalleryAndShareHandsTheImageToWeChat() {
        val image = runner.photo()
        val save = runner.start(Intent(runner.app, SaveStyleActivity::class.java).putExtra("IMG_URL", image.path))

        save.findViewById<View>(R.id.tvSaveLeft).performClick()
        assertTrue(runner.waitToast("图片保存到相册成功"))
        val gallery = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val columns = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.RELATIVE_PATH)
        // A query over the whole external images table must find exactly one row, the image just
        // saved.
        runner.app.contentResolver.query(gallery, columns, null, null, null)!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals("image/jpeg", it.getString(1))
            // RELATIVE_PATH is the MediaStore column holding the folder within shared storage.
            assertEquals("Pictures", it.getString(2))
            val saved = runner.app.contentResolver.openInputStream(ContentUris.withAppendedId(gallery, it.getLong(0)))!!.use(BitmapFactory::decodeStream)
            // The stored bytes must decode to a 120 x 160 image; comparing a width-height pair
            // reports both sizes if it fails.
            assertEquals(120 to 160, saved.width to saved.height)
        }

        save.findViewById<View>(R.id.tvSaveRight).performClick()
        val dialog = latestDialog()
        assertTrue(dialog is ShareSingleDialog)
        dialog!!.findViewById<View>(R.id.llDialogShareWx).performClick()
        // nextStartedActivity gives the intent the app started, taken from Robolectric's record of
        // started activities.
        val send = shadowOf(runner.app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("com.tencent.mm", send.component!!.packageName)
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Matching byte counts tie the shared URI to the contents of the original file.
        assertEquals(image.readBytes().size, runner.app.contentResolver.openInputStream(stream)!!.use { it.readBytes() }.size)

        // Tapping tvDialogShareNext must dismiss the dialog.
        dialog.findViewById<View>(R.id.tvDialogShareNext).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun anImageThatCannotBeReadIsNotToldAsSaved() {
        val save = runner.start(Intent(runner.app, SaveStyleActivity::class.java)
            .putExtra("IMG_URL", "https://sdk.materials.example/ai-material/image/5101/effect.png"))
        save.findViewById<View>(R.id.tvSaveLeft).performClick()
        // Two-second waits keep the negative check short: no success toast may appear, and the
        // failure toast must.
        assertFalse(runner.waitToast("图片保存到相册成功", 2.0))
        assertTrue(runner.waitToast("图片保存失败", 2.0))
    }
}
