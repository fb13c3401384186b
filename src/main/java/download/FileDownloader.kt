/*
 * Queues a file download through the system DownloadManager and shows a snackbar before the
 * request is built.
 */
package download

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import app.util.getMimeType
import app.util.showSnackbar

object FileDownloader {
  fun downloadFile(activity: Activity, uri: Uri, filename: String, sessionId: String?) {
    activity.showSnackbar("Downloading", -1)
    val downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    // The file is saved under the public Downloads folder with the given name, may use Wi-Fi or
    // mobile data, and keeps its notification after it completes.
    val request = DownloadManager.Request(uri)
      .setTitle(filename)
      .setDestinationInExternalPublicDir(
        Environment.DIRECTORY_DOWNLOADS,
        filename
      )
      .setMimeType(uri.getMimeType(activity))
      .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
      .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)

    // With a null session id the request carries no cookie header.
    if(sessionId != null) request.addRequestHeader(
      "Cookie",
      "sessionid=%s".format(sessionId)
    )

    downloadManager.enqueue(request)
  }
}
