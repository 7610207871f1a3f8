/*
 * Runs the self-update with version 2.0 on offer at the standIn. The queue screen raises an update
 * alert, and its negative button downloads the APK to the download folder. That starts an
 * ACTION_VIEW install intent and sends a download_success report for 2.0. SharedPref.versionUpdate
 * meanwhile holds the running 1.0. Reopening the queue with the package's versionName set to 2.0
 * sends update_success and empties versionUpdate.
 */
package com.syvovik.queqstaff

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import com.syvovik.helper.SharedPref
import com.syvovik.queqstaff.activity.QueueActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** A new version at the stand-in is downloaded, reported and installed. */
@RunWith(StandInTestRunner::class)
class UpdateTest {

    @Test
    fun aNewVersionIsDownloadedReportedAndInstalledThenReportedAsUpdated() {
        val queueIntent = logIn()
        // The offered version lives on the server that all tests share, so the finally block puts
        // 1.0 back even when an assertion fails.
        standIn.version = "2.0"
        try {
            val queue = Robolectric.buildActivity(QueueActivity::class.java, queueIntent).setup().get()
            waitFor("the update alert") { latestDialogMessage() == "A new version is available. Please update." }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            // Peeking leaves the intent queued, so nextStartedActivity below still returns it.
            waitFor("the installer") { shadowOf(queue).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
            val installer = shadowOf(queue).nextStartedActivity
            val apk = File("/mnt/sdcard/Download/staff_app.apk")
            assertEquals(Uri.fromFile(apk), installer.data)
            assertEquals("application/vnd.android.package-archive", installer.type)
            assertTrue(apk.readText().startsWith("Stand-in"))
            val report = standIn.versionReports.last()
            assertTrue(report, report.contains("\"status\":\"download_success\"") && report.contains("\"version\":\"2.0\""))
            assertEquals("1.0", SharedPref.versionUpdate)

            // The installed app runs as 2.0: its queue screen reports the update and loads the board.
            shadowOf(queue.packageManager).getInternalMutablePackageInfo(queue.packageName).versionName = "2.0"
            openQueue(queueIntent)
            val success = standIn.versionReports.last()
            assertTrue(success, success.contains("\"status\":\"update_success\"") && success.contains("\"version\":\"2.0\""))
            // Once update_success has been reported, versionUpdate reads as an empty string.
            assertEquals("", SharedPref.versionUpdate)
        } finally {
            standIn.version = "1.0"
        }
    }
}
