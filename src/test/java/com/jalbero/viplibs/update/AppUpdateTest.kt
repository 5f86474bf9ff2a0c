/*
 * Checks how AppUpdateUtils reacts to the installed version code, which each test sets through the
 * package manager shadow. With version 1 installed, a manual check shows UpdataDialog with the
 * server's notes; with version 2 it shows a toast and no dialog. A start check run twice on one
 * activity shows the dialog only once. The last test points AppUpdateDownloadUtils at a leftover
 * file of the same name and expects a full download.
 */
package com.jalbero.viplibs.update

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.jalbero.viplibs.R
import com.jalbero.viplibs.latestDialog
import com.jalbero.viplibs.waitToast
import com.jalbero.viplibs.waitUntil
import com.jallalix.qnscan.AppRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** App update (AppUpdateUtils): the server's version against the installed one decides the update dialog. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    private val runner = AppRunner()
    /**
     * A getter, so each read starts a new activity; the once-only test reads it a single time and
     * reuses that activity for both checks.
     */
    private val host get() = runner.start(Intent(runner.app, FragmentActivity::class.java))

    private fun installedVersion(code: Int) {
        // Writes longVersionCode into the package info the app reads back for its own package.
        shadowOf(runner.app.packageManager).getInternalMutablePackageInfo(runner.app.packageName).longVersionCode = code.toLong()
    }

    @Test
    fun newerVersionOffersTheUpdate() {
        installedVersion(1)
        AppUpdateUtils(host).checkUpdate(true)
        runner.settle(20.0) { latestDialog() is UpdataDialog }
        val dialog = latestDialog()!!
        assertTrue(dialog is UpdataDialog)
        assertTrue(dialog.findViewById<TextView>(R.id.updata_tv_content).text.contains("修复已知问题"))
    }

    @Test
    fun sameVersionIsUpToDate() {
        installedVersion(2)
        AppUpdateUtils(host).checkUpdate(true)
        assertTrue(runner.waitToast("已经是最新版"))
        assertNull(latestDialog())
    }

    @Test
    fun theStartCheckOffersAVersionOnlyOnce() {
        installedVersion(1)
        val activity = host
        AppUpdateUtils(activity).checkUpdate(false)
        runner.settle(20.0) { latestDialog() is UpdataDialog }
        latestDialog()!!.dismiss()
        AppUpdateUtils(activity).checkUpdate(false)
        runner.settle(3.0)
        // getShownDialogs counts every dialog shown during the test, dismissed ones included, so a
        // second dialog from the second check would make the count 2.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is UpdataDialog })
    }

    /** A file of the same name left from an earlier download is dropped and the download starts again. */
    @Test
    fun aStaleDownloadIsFetchedAgain() {
        val apk = File(runner.app.filesDir, "update.apk").apply { writeText("stale") }
        var result: String? = null
        AppUpdateDownloadUtils(runner.app).apply {
            isOpenInstaller = false
            setFileName(apk.name)
            setDownloadurl("https://sdk.update-service.example/one-wave-news/download/app-2.apk")
            setUpdateDownloadListener(object : AppUpdateDownloadUtils.UpdateDownloadListener {
                override fun progress(progress: Int) {}
                override fun onDownloaded() { result = "downloaded" }
                override fun onError() { result = "error" }
            })
        }.startDownloadApp()
        waitUntil { result != null }
        assertEquals("downloaded", result)
        // More than 256 KiB, far beyond the five bytes of the leftover text, shows the old file
        // was replaced by downloaded content.
        assertTrue(apk.length() > 256 * 1024)
    }
}
