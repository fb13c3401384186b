/*
 * Starts attachment downloads for an activity or fragment. attach creates a DownloadPresenter that
 * uses this listener as its view and observes the host lifecycle. download stores the request,
 * checks the network and storage permission, and then calls dispatchDownload, either at once or
 * from onRequestPermissionsResult after a grant. attach must run first.
 */
package com.talsazo.hrd.ui.main.content.minor.attachment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.upload.DownloadPresenter
import com.talsazo.hrd.base.BaseFileListener
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PermissionUtils

/**
 * Wrapper of BaseFileListener, add [DownloadPresenter] to presenter methods triggers
 * by the file callbacks of component's lifecycle.
 */
class DownloadFileListener internal constructor(mDataManagers: DataManager) : BaseFileListener(mDataManagers) {

    /**
     * Set only in attach; since it is lateinit, using download or onDestroy before attach throws.
     */
    lateinit var presenter: DownloadPresenter

    /**
     * These fields hold the last download arguments so that a download delayed by the permission
     * prompt replays the same request.
     */
    private var itemId: Int = 0
    private var downloadType: Int = 0
    private var categoryId: Int = 0
    private var extraId: Int = 0
    private var fileName: String = ""
    private var fileUrl: String = ""

    /**
     * Bind the context of [lifecycle] and [activity] and initiates a [DownloadPresenter]
     * with this listener as its view layer to interact with activity or fragment.
     */
    fun attach(activity: Activity, lifecycle: Lifecycle, fragment: Fragment? = null, downloadType: Int) {
        val fileListener: DownloadFileListener = this
        this.activity = activity
        this.context = activity
        this.lifecycle = lifecycle
        this.fragment = fragment
        lifecycle.addObserver(this)
        this.downloadType = downloadType

        presenter = DownloadPresenter()
        presenter.attach(fileListener, context)
        // The data manager from the base listener is non-null asserted, so attach throws if it is
        // missing.
        presenter.attachDataManager(mDataManager!!)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // A denied permission or a different request code leaves the stored request unsent until
        // download is called again.
        if (requestCode == REQUEST_CODE_STORAGE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            dispatchDownload()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        presenter.disposeSubscriptions()
    }

    @SuppressLint("NewApi")
    fun download(itemId: Int = 0, fileName: String, categoryId: Int = 0, fileUrl: String = "", extraId: Int = 0) {
        this.itemId = itemId
        this.fileName = fileName
        this.categoryId = categoryId
        this.fileUrl = fileUrl
        this.extraId = extraId

        // Without a network nothing more happens, although the arguments have already been stored.
        if (NetworkUtils.checkNetworkAvailable(activity, true, mDataManager!!)) {
            if (!PermissionUtils.isStoragePermissionGranted(activity))
                if (fragment != null)
                    fragment!!.requestPermissions(PermissionUtils.getStoragePermissions(), REQUEST_CODE_STORAGE)
                else
                    activity.requestPermissions(PermissionUtils.getStoragePermissions(), REQUEST_CODE_STORAGE)
            else dispatchDownload()
        }
    }

    private fun dispatchDownload() {
        // Any downloadType other than 0 to 3 does nothing.
        when (downloadType) {
            0 -> presenter.prepareDownload(itemId, fileName)
            // A categoryId of 0, which is the default in download, makes type 1 skip the download
            // without any notice.
            1 ->
                if (categoryId != 0) presenter.downloadPublicLearningFile(categoryId, itemId, fileName)
            2 -> presenter.downloadFile(fileUrl, fileName)
            3 -> presenter.downloadRequestForm(extraId, fileName)
        }
    }

    companion object {
        private const val REQUEST_CODE_STORAGE = 9
    }
}
