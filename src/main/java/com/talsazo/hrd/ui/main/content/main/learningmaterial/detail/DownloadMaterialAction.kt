/*
 * Callable that starts a download of the activity's material URL under the given file name,
 * passing the session id; any failure is caught, shown in a snackbar and logged.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import androidx.core.net.toUri
import app.util.showSnackbar
import download.FileDownloader
import logging.Logger

class DownloadMaterialAction(
    private val activity: LearningMaterialDetailActivity,
    private val fileName: String
) : () -> Unit {
    override fun invoke() {
        downloadFile()
    }

    private fun downloadFile() {
        try {
            // A null material or url skips the download silently, with no snackbar.
            activity.material?.url?.toUri()?.run {
                FileDownloader.downloadFile(
                    activity,
                    this,
                    fileName,
                    activity.mDataManager.sessionId
                )
            }
        } catch (exception: Throwable) {
            activity.showSnackbar("Download failed.", -1)
            Logger.logThrowable(exception)
        }
    }
}
