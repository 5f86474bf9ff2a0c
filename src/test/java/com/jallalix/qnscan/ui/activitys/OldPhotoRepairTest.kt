package com.jallalix.qnscan.ui.activitys

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalbero.viplibs.row
import com.jallalix.qnscan.AppRunner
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

/** Job 7, old-photo repair: home table "老照片修复" -> sample screen -> album -> PreStyleActivity before/after. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class OldPhotoRepairTest {
    private val runner = AppRunner()

    @Test
    fun repairsThePickedPhotoSideBySide() {
        val home = runner.home(vip = true)
        home.findViewById<RecyclerView>(R.id.table_item).row(1).performClick()
        val sample = runner.settle(5.0) { runner.top is SampleStyleActivity }
        assertEquals("老照片修复", sample.findViewById<TextView>(R.id.tv_title).text.toString())

        sample.findViewById<View>(R.id.btnSample1).performClick()
        runner.pickPhoto(runner.photo())
        val compare = { (runner.top as? PreStyleActivity)?.findViewById<PicCompareView>(R.id.iv_pre_view) }
        runner.settle(20.0) { compare()?.findViewById<View>(R.id.fg)?.visibility == View.VISIBLE }
        assertEquals("老照片修复", runner.top.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.VISIBLE, compare()!!.findViewById<View>(R.id.line).visibility)
        assertEquals(true, compare()!!.findViewById<ImageView>(R.id.fg).drawable != null)
    }
}
