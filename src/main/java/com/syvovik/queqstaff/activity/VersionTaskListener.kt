/*
 * Handles the version check for the queue screen as a task callback. It first labels the shared
 * progress listener, then fetches the current version with the stored user token. When the reply
 * succeeds, it either offers a forced update or, on the first matching check, loads the board
 * data. If the token has expired, it returns to the login.
 */
package com.syvovik.queqstaff.activity

import android.content.DialogInterface
import android.support.v7.app.AlertDialog

import com.connect.service.CheckResult
import com.syvovik.helper.MyServiceListener as ServiceListener
import com.connect.service.TokenException
import com.syvovik.datapackage.P_CurrentVersion
import com.syvovik.helper.ProgressDialogDownload
import com.syvovik.helper.Service
import com.syvovik.helper.SharedPref
import com.syvovik.queqstaff.R

class VersionTaskListener(private val activity: QueueActivity, private val versionServiceListener: ServiceListener<*>) : ServiceListener.OnTaskExecute<P_CurrentVersion> {


    override fun onTaskStart() {
        versionServiceListener.setMessage("Check Version...")
    }

    /**
     * The request sends the user token and the app_name_update string so that the server can
     * identify the app.
     */
    override fun onTaskProcess(): P_CurrentVersion? {
        return Service.reqCurrentVersion(activity, SharedPref.userToken,activity.resources.getString(R.string.app_name_update))
    }

    override fun onTaskComplete(p_currentVersion: P_CurrentVersion?) {
        activity.gc()
        try {
            // A null reply or a non-success return code does nothing at all, and no board data is
            // requested.
            if (null != p_currentVersion && CheckResult.checkSusscess(p_currentVersion.return_code)) {
                // Both sides are trimmed before comparing, so "2.1 " matches "2.1" and takes the
                // board-data branch.
                if (!p_currentVersion.version_info.version.trim().equals(activity.versionNow.trim())) {
                    // isShow stops a second check from stacking another dialog, and nothing here
                    // clears it.
                    if (!activity.isShow) {
                        activity.isShow = true
                        val alert = AlertDialog.Builder(activity)
                        // The dialog cannot be dismissed, so its only way out is the update
                        // button.
                        alert.setCancelable(false)
                        alert.setMessage(activity.resources.getString(R.string.txt_update_version))
                        alert.setNegativeButton(activity.resources.getString(R.string.txt_update), object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {

                                val mProgressDialogDownload = ProgressDialogDownload(activity, "https://downloads.example/staff/staff_app.apk", object : ProgressDialogDownload.CallBackDownloadListener {
                                    override fun onDownloadSuccess(file_path: String) {
                                        // The new version string and the downloaded file path are
                                        // handed back to the activity.
                                        activity.updateVersionInfo(p_currentVersion.version_info.version, file_path, activity.resources.getString(R.string.download_success))
                                    }

                                    override fun onDownloadError() {

                                    }
                                })
                                mProgressDialogDownload.start()
                            }

                        })
                        alert.show()
                    }


                } else {

                    // isFirst limits the board data request to the first successful check with a
                    // matching version.
                    if (activity.isFirst) {
                        activity.isFirst = false
                        activity.reqBoardData()
                    }
                }
            }

        } catch(e: TokenException) {
            // An expired session goes back to the login, as the queue screen's own calls do.
            activity.backToLogin()
            e.printStackTrace()
        }

    }


}
