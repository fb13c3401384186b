/*
 * Starts checklist downloads and report generation for an activity or fragment through a
 * ReportDownloadPresenter. attach creates the presenter with this listener as its view and
 * registers the listener as a lifecycle observer. download saves every filter, paging and date
 * argument, checks the network and storage permission, and then runs dispatchDownload, either at
 * once or from onRequestPermissionsResult after a grant. dispatchDownload chooses a presenter call
 * from downloadType and from which filter ids are non-zero. onDestroy disposes the presenter's
 * subscriptions.
 */
package com.talsazo.hrd.ui.main.content.minor.attachment.download

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.talsazo.hrd.base.BaseFileListener
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learninghistory.LearningHistoryReportRequest
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PermissionUtils
import app.report.ReportDownloadPresenter

/**
 * Wrapper of BaseFileListener
 * to mediate activity or fragment with
 * [ReportDownloadPresenter],
 * presenter methods triggers by the file callbacks of component's lifecycle.
 */
class DownloadFileListener internal constructor(mDataManagers: DataManager) : BaseFileListener(mDataManagers) {

    /**
     * Assigned only in attach; because it is lateinit, calling download or onDestroy before attach
     * throws.
     */
    lateinit var presenter: ReportDownloadPresenter
    /**
     * These fields are a snapshot of the last download call, read later by dispatchDownload. A
     * filter id of 0 means that filter is unused, and this choice drives the branch taken for type
     * 0.
     */
    private var itemId: Int = 0
    private var downloadType: Int = 0
    private var sectionId: Int = 0
    private var pageIndex: Int = 0
    private var pageSize: Int = 0
    private var firstFilterId: Int = 0
    private var firstFilterSubId: Int = 0
    private var secondFilterId: Int = 0
    private var secondFilterSubId: Int = 0
    private var thirdFilterId: Int = 0
    private var thirdFilterCode: Int = 0
    private var thirdFilterSub: Int = 0
    private var fourthFilterId: Int = 0
    private var fileName: String = ""
    private var dateStart: String = ""
    private var dateEnd: String = ""
    /**
     * Null unless the caller supplies a period; only type 2 reads it, along with dateStart and
     * dateEnd.
     */
    private var periodId: Int? = null

    /**
     * Bind both the context of lifecycle and activity
     * and initiates a [ReportDownloadPresenter]
     * with this listener as its view layer
     * to interact with activity or fragment.
     */
    fun attach(activity: Activity, lifecycle: Lifecycle, fragment: Fragment? = null, downloadType: Int) {
        this.activity = activity
        this.context = activity
        this.lifecycle = lifecycle
        this.fragment = fragment
        // Registering the listener lets onDestroy below dispose the presenter's subscriptions when
        // the host is destroyed.
        lifecycle.addObserver(this)
        this.downloadType = downloadType

        presenter = ReportDownloadPresenter()
        presenter.attach(this, context)
        // The data manager from the base listener is non-null asserted, so attach throws if it is
        // missing.
        presenter.attachDataManager(mDataManager!!)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first grant result is checked. A denial or a different request code leaves the
        // stored request unsent.
        if (requestCode == REQUEST_CODE_STORAGE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            dispatchDownload()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        presenter.disposeSubscriptions()
    }

    @SuppressLint("NewApi")
    fun download(itemId: Int,
                 fileName: String,
                 sectionId: Int = 0,
                 pageIndex: Int = 0,
                 pageSize: Int = 0,
                 firstFilterId: Int = 0,
                 firstFilterSubId: Int = 0,
                 secondFilterId: Int = 0,
                 secondFilterSubId: Int = 0,
                 thirdFilterId: Int = 0,
                 thirdFilterCode: Int = 0,
                 thirdFilterSub: Int = 0,
                 fourthFilterId: Int = 0,
                 dateStart: String = "",
                 dateEnd: String = "",
                 periodId: Int? = null) {
        // Every field is overwritten, so any omitted argument resets to its default instead of
        // keeping a value from an earlier call.
        this.itemId = itemId
        this.fileName = fileName
        this.sectionId = sectionId
        this.pageIndex = pageIndex
        this.pageSize = pageSize
        this.firstFilterId = firstFilterId
        this.firstFilterSubId = firstFilterSubId
        this.secondFilterId = secondFilterId
        this.secondFilterSubId = secondFilterSubId
        this.thirdFilterId = thirdFilterId
        this.thirdFilterCode = thirdFilterCode
        this.thirdFilterSub = thirdFilterSub
        this.fourthFilterId = fourthFilterId
        this.dateStart = dateStart
        this.dateEnd = dateEnd
        this.periodId = periodId

        // Without a network the method stops here, after storing the arguments.
        if (NetworkUtils.checkNetworkAvailable(activity, true, mDataManager!!)) {
            if (!PermissionUtils.isStoragePermissionGranted(activity))
                // A fragment host asks through the fragment so that the fragment's permission
                // callback receives the result; otherwise the activity asks.
                if (fragment != null)
                    fragment!!.requestPermissions(PermissionUtils.getStoragePermissions(), REQUEST_CODE_STORAGE)
                else
                    activity.requestPermissions(PermissionUtils.getStoragePermissions(), REQUEST_CODE_STORAGE)
            else dispatchDownload()
        }
    }

    private fun dispatchDownload() {
        when (downloadType) {
            0 -> {
                // The tests run in order, so a non-zero secondFilterId wins over thirdFilterId,
                // and firstFilterId only picks the plain or combined variant. For example, first
                // 5, second 0 and third 7 fail the first three tests and reach the learning-path
                // call that includes the first filter. The final else runs only when firstFilterId
                // is non-zero and the other two are 0.
                if (firstFilterId == 0 && secondFilterId == 0 && thirdFilterId == 0)
                    // This is reached when the first, second and third filters are all 0;
                    // fourthFilterId is not passed here.
                    presenter.downloadChecklist(pageIndex, pageSize, itemId, fileName)
                else if (secondFilterId != 0 && firstFilterId == 0) presenter
                    .downloadCourseSectionChecklist(secondFilterId, secondFilterSubId, fourthFilterId,
                            pageIndex, pageSize, itemId, fileName)
                else if (secondFilterId != 0 && firstFilterId != 0) presenter
                    .downloadOnboardSectionCourseChecklist(secondFilterId, secondFilterSubId, firstFilterId, firstFilterSubId,
                            fourthFilterId, pageIndex, pageSize, itemId, fileName)
                else if (thirdFilterId != 0 && firstFilterId != 0) presenter
                    .downloadLearningPathSectionCourseChecklist(thirdFilterId, thirdFilterCode, thirdFilterSub, firstFilterId,
                            firstFilterSubId, fourthFilterId, pageIndex, pageSize, itemId, fileName)
                else if (thirdFilterId != 0 && firstFilterId == 0) presenter
                    .downloadLearningPathChecklist(thirdFilterId, thirdFilterCode, thirdFilterSub, fourthFilterId,
                            pageIndex, pageSize, itemId, fileName)
                else presenter.downloadOnboardChecklist(firstFilterId, firstFilterSubId, fourthFilterId,
                        pageIndex, pageSize, itemId, fileName)
            }
            // A sectionId of 0, which is the default, makes type 1 do nothing.
            1 -> if (sectionId != 0) presenter
                .downloadPublicLearningChecklist(sectionId, itemId, fileName)
            // Type 2 ignores itemId and fileName and sends only the date range and the period. Any
            // other downloadType does nothing.
            2 -> presenter.generateReport(LearningHistoryReportRequest(dateStart, dateEnd, periodId))
        }
    }

    companion object {
        /**
         * onRequestPermissionsResult compares against this code to recognise this listener's
         * storage request.
         */
        private const val REQUEST_CODE_STORAGE = 9
    }
}
