/*
 * Drives the app from the home grid to the person editor and checks that a background is swapped.
 * It opens the second style of the first tab, picks a person photo from the album and expects
 * PeopleImgActivity to carry that style's ids. The style must be checked in the background list
 * and drawn behind the cut-out sticker. Tapping another row must then move both the check and the
 * drawn picture. Backgrounds are told apart by the colour of the centre pixel of the shown bitmap.
 * Reading real pixels needs Robolectric's native graphics, as set on the class.
 */
package com.jallalix.qnscan.ui.fragment

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.jalbero.viplibs.row
import com.jallalix.qnscan.AppRunner
import com.jallalix.qnscan.R
import com.jallalix.qnscan.home
import com.jallalix.qnscan.personPhoto
import com.jallalix.qnscan.pickPhoto
import com.jallalix.qnscan.ui.activitys.PeopleImgActivity
import com.jallalix.qnscan.ui.adapter.HomeVideoPageAdapter
import com.jallalix.qnscan.ui.adapter.PeopleImgAdapter
import com.jallalix.qnscan.ui.widgets.StickerContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 12, background replace: a home category style (not tab 0's first) -> album -> PeopleImgActivity on that style; another is chosen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BackgroundReplaceTest {
    private val runner = AppRunner()

    @Test
    fun aCategoryStyleReplacesTheBackgroundBehindTheCutOutPerson() {
        val main = runner.home()
        val pager = main.findViewById<ViewPager2>(R.id.vp2)
        // A function rather than a value, so each call looks the fragment and its view up again.
        // It gives null until fragment 0 has a view.
        fun grid() = (pager.adapter as HomeVideoPageAdapter).fragments[0]?.view?.findViewById<RecyclerView>(R.id.rv_pic_list)
        // Waiting for a holder at position 1 means the grid has laid out at least two styles, so
        // the click below has a row to hit.
        runner.settle(20.0) { grid()?.findViewHolderForAdapterPosition(1) != null }
        grid()!!.row(1).performClick()
        runner.pickPhoto(runner.personPhoto())
        val people = runner.settle(20.0) { runner.top is PeopleImgActivity }
        assertTrue(people is PeopleImgActivity)
        assertEquals(5102, people.intent.getIntExtra("PICID", 0)) // tab 0 (group 51), its second style
        assertEquals(51, people.intent.getIntExtra("TYPE_ID", 0))

        val sticker = people.findViewById<FrameLayout>(R.id.hot_container).getChildAt(0) as StickerContainer
        val background = people.findViewById<ImageView>(R.id.iv_bg)
        val list = people.findViewById<RecyclerView>(R.id.rv_people)
        val backgrounds = { (list.adapter as PeopleImgAdapter).dataList }
        // The colour at (width/2, height/2) of the background bitmap, or null while the ImageView
        // holds no BitmapDrawable.
        fun shown() = (background.drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) }
        // Three separate things must be ready: the person image in the sticker, a background
        // bitmap, and a list with a second row to tap later.
        runner.settle(20.0) { sticker.stickerImageView.drawable != null && shown() != null && backgrounds().size > 1 }
        assertEquals(5102, backgrounds().single { it.isChecked }.imageid)
        assertEquals(Color.parseColor("#F48FB1"), shown()) // that style's background picture

        // After the tap the wait is on the colour, not on the checked flag, so the asserts run
        // only once the new picture is actually in the view.
        list.row(1).performClick()
        runner.settle(10.0) { shown() == Color.parseColor("#3949AB") }
        assertEquals(5101, backgrounds().single { it.isChecked }.imageid)
        assertEquals(Color.parseColor("#3949AB"), shown())
    }
}
