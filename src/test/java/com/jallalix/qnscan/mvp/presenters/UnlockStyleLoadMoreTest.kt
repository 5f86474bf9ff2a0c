/*
 * Drives UnlockStylePresenter directly against the stub servers, fetching two pages of five images
 * and checking that the second page shares no image id with the first. load attaches a view that
 * only records the success callback, pumps the main looper until the callback fires or 20 s pass,
 * then detaches. StubServers.start and Config.context must be set before the first load.
 */
package com.jallalix.qnscan.mvp.presenters

import android.os.Looper
import com.jalbero.viplibs.Config
import com.jallalix.qnscan.App
import com.jallalix.qnscan.mvp.model.HotStyleListBean
import com.jallalix.qnscan.mvp.views.UnlockStyleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServers

/** Job 13 (UnlockStyleActivity load more): each page asked for is the page fetched. */
@RunWith(RobolectricTestRunner::class)
class UnlockStyleLoadMoreTest {

    private fun load(page: Int, size: Int): HotStyleListBean {
        var result: HotStyleListBean? = null
        val presenter = UnlockStylePresenter()
        presenter.attachView(object : UnlockStyleView {
            override fun getHomePageImageListSuc(data: HotStyleListBean) { result = data }
            // A failure callback throws straight out of the looper idle, ending the test at once
            // instead of waiting out the 20 s.
            override fun getHomePageImageListFail() = throw AssertionError("request failed")
            override fun showLoading(msg: String?) {}
            override fun hideLoading() {}
            override fun showToast(msg: String?) {}
            override fun getBaseApplication() = App.instance
        })
        presenter.getHomePageImageList(page, size)
        val end = System.currentTimeMillis() + 20000
        // The callback arrives on the main looper, so it is idled each round, and the sleep gives
        // the request's thread time to answer; if 20 s pass, result!! fails.
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        presenter.detachView()
        return result!!
    }

    @Test
    fun secondPageFollowsTheFirst() {
        StubServers.start()
        Config.context = RuntimeEnvironment.getApplication()
        val first = load(1, 5).images.map { it.imageid }
        val second = load(2, 5).images.map { it.imageid }
        assertEquals(5, first.size)
        assertEquals(5, second.size)
        // Disjoint ids show that page 2 really was fetched: pages like 1..5 and 6..10 pass, while
        // a repeat of page 1 fails.
        assertTrue("pages overlap: $first $second", first.intersect(second.toSet()).isEmpty())
    }
}
