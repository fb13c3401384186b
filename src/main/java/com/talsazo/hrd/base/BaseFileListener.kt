/*
 * Handles the results of a file download for an activity or fragment. It observes lifecycle and
 * reports through FileUploadView callbacks. On success it shows a toast and opens the file with
 * any app that can view its MIME type, granting that app read access to the content URI. On
 * failure it logs and toasts the error, then passes it to ServiceResult. The lateinit fields must
 * be set before either callback fires.
 */
package com.talsazo.hrd.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.FilePathUtils
import con.conicle.aia.betogether.R
import java.io.File
import logging.Logger

open class BaseFileListener(val mDataManager: DataManager?) : LifecycleObserver, FileUploadView {
    /**
     * Reading activity, context or lifecycle before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity
    lateinit var context: Context
    lateinit var lifecycle: Lifecycle
    var fragment: Fragment? = null

    /**
     * The content, progress and hide callbacks do nothing here, because display is left to the
     * caller.
     */
    override fun showContent() {
    }

    /** Progress is shown by the download dialog, not by the listener. */
    override fun showProgress(stringResource: Int) {
    }

    override fun hideProgress() {
    }

    /** Subclasses that ask for storage permission continue here. */
    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }

    /** Subclasses registered as lifecycle observers release their presenter here. */
    open fun onDestroy() {
    }

    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        Toast.makeText(
            activity,
            activity.getString(R.string.download_file_open_fail),
            Toast.LENGTH_SHORT
        ).show()
        ServiceResult.onThrowableException(activity, error)
    }

    override fun onFileReady(file: File) {
        Toast.makeText(
            activity,
            activity.getString(R.string.download_file_completed),
            Toast.LENGTH_SHORT
        ).show()
        val intent = Intent(Intent.ACTION_VIEW)

        // The URI comes from FilePathUtils, and the read-permission flag lets the receiving app
        // open it.
        val uri = FilePathUtils.getUriForFile2(activity, file)

        intent.setDataAndType(uri, FilePathUtils.getMimeType(context, uri))
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // resolveActivity returns null when no installed app handles this type, so a toast is
        // shown instead of calling startActivity, which would throw ActivityNotFoundException.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        } else {
            Toast.makeText(
                activity,
                activity.getString(R.string.download_file_open_fail),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
