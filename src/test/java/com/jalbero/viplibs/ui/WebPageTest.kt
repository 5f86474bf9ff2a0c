/*
 * Opens WebViewActivity through its own getIntent factory with a title and the privacy URL. It
 * then checks the title bar text and, through the WebView shadow, that the same URL was the last
 * one loaded.
 */
package com.jalbero.viplibs.ui

import android.webkit.WebView
import android.widget.TextView
import com.jalbero.viplibs.Config
import com.jalbero.viplibs.R
import com.jallalix.qnscan.AppRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A web page screen as the start-up tips dialog opens it: its title and its URL. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    private val runner = AppRunner()

    @Test
    fun showsTheTitleAndLoadsTheUrl() {
        val page = runner.start(WebViewActivity.getIntent(runner.app, "隐私政策", Config.privacyUrl))
        assertEquals("隐私政策", page.findViewById<TextView>(R.id.base_tv_title).text.toString())
        assertEquals(Config.privacyUrl, shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }
}
