/*
 * Downloads files from the server behind a downloading dialog and hands each successful response
 * to the inherited saveToDisk. Each checklist method shows a DownloadingDialog, stores it in the
 * shared dialog field, runs one dataManager call on the IO scheduler and handles the result on the
 * main thread, clearing completed before saving under the caller's file name. The learning history
 * report works in two stages: generateReport asks the server to build it behind a ProgressDialog,
 * then checkReportStatus polls once a second. Polling stops when a PDF arrives and is saved, the
 * report fails, another content type arrives or isCancelled is true. Every network error goes to
 * mvpView.showError.
 */
package app.report

import android.widget.Toast
import com.talsazo.hrd.base.FileDownloader
import com.talsazo.hrd.custom.dialog.custom.DownloadingDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.model.response.success.learninghistory.LearningHistoryReportRequest
import com.talsazo.hrd.data.model.response.success.learninghistory.LearningHistoryReportResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Uses context, dataManager, mvpView, dialog, completed, isCancelled, saveToDisk, onCancel and
 * addDisposable without declaring them, so each comes from FileDownloader.
 */
class ReportDownloadPresenter : FileDownloader() {


    /**
     * Downloads one activity checklist; the three ids go to dataManager unchanged, and fileName is
     * used only when the response is saved.
     */
    fun downloadChecklist(learningSectionId: Int, learningSessionId: Int, activityId: Int, fileName: String) {
        val downloadingDialog = DownloadingDialog(context, dataManager)
        // The dialog is stored in the shared field before it is shown, so code working on dialog
        // reaches this instance; starting another download overwrites the field.
        dialog = downloadingDialog
        downloadingDialog.show(this)
        // On success, completed is cleared before the response reaches saveToDisk; an error is
        // passed to mvpView.showError and the dialog is not touched here.
        addDisposable(dataManager.callActivityChecklistDownloadUploadDetail(learningSectionId, learningSessionId, activityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    completed = false
                    saveToDisk(response, fileName)
                }, {
                    mvpView.showError(it)
                }))
    }

    /**
     * Same flow as downloadChecklist against the course-section endpoint; activityTypeName is an
     * Int and is forwarded as is.
     */
    fun downloadCourseSectionChecklist(learningPathSectionId: Int, learningPathSectionCourseSectionId: Int, learningPathScheduleSectionId: Int, learningSessionId: Int, activityId: Int, activityTypeName: Int, fileName: String) {
        val downloadingDialog = DownloadingDialog(context, dataManager)
        dialog = downloadingDialog
        downloadingDialog.show(this)
        addDisposable(dataManager.callCourseSectionActivityChecklistDownloadUploadDetail(learningPathSectionId, learningPathSectionCourseSectionId, learningPathScheduleSectionId, learningSessionId, activityId, activityTypeName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    completed = false
                    saveToDisk(response, fileName)
                }, {
                    mvpView.showError(it)
                }))
    }

    /**
     * The CSRF token is read from dataManager at call time and sent with the request. The
     * ProgressDialog covers only this request and is dismissed first on both success and error.
     */
    fun generateReport(learningHistoryReportRequest: LearningHistoryReportRequest) {
        val progressDialog = ProgressDialog(context)
        progressDialog.show()
        addDisposable(dataManager.callGenerateLearningHistoryReport(dataManager.getCSRFToken(), learningHistoryReportRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    progressDialog.dismiss()
                    // Reset before polling starts, so a cancel left over from an earlier report
                    // does not stop the new loop at its first response.
                    isCancelled = false
                    val downloadingDialog = DownloadingDialog(context, dataManager)
                    // This must be assigned before the first status check, because
                    // checkReportStatus calls setProgress2 and dismiss on this field.
                    dialog = downloadingDialog
                    downloadingDialog.show(this)
                    // The response body and its id must both be non-null; otherwise the !!
                    // operators throw a NullPointerException and polling never starts.
                    checkReportStatus(response.body()!!.id!!)
                }, {
                    progressDialog.dismiss()
                    mvpView.showError(it)
                }))
    }

    /**
     * Branches on the subtype of the response content type: json is read as a status model, pdf is
     * saved as the finished report, and anything else, including a missing body or content type,
     * dismisses the dialog and calls onCancel.
     */
    fun checkReportStatus(reportId: Int) {
        addDisposable(dataManager.callLearningHistoryReportStatus(reportId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val body = response.body()
                    val contentType = body?.contentType()?.subtype
                    when (contentType) {
                        "json" -> {
                            val responseByteString = body?.byteString()
                            // A null byte string gives a null model, which skips the failure
                            // branch and is handled as still in progress.
                            val model = if (responseByteString != null) {
                                val gson = Gson()
                                val type = object : TypeToken<LearningHistoryReportResponse>() {}.type
                                // The byte string is decoded as UTF-8 text and parsed into a
                                // JSONObject before being mapped to LearningHistoryReportResponse.
                                val jsonObject = JSONObject(responseByteString.utf8())
                                gson.fromJson<LearningHistoryReportResponse>(jsonObject.toString(), type)
                            } else {
                                null
                            }

                            val status = model?.status
                            // Only a status equal to STATUS_FAILED ends polling here: the dialog
                            // is dismissed, onCancel runs and a short toast is shown. Any other
                            // status, including null, continues.
                            if (status != null && status == STATUS_FAILED) {
                                dialog.dismiss()
                                onCancel()
                                Toast.makeText(context, "Fail", Toast.LENGTH_SHORT).show()
                            } else {
                                // A null model or a null countRow also passes this check, because
                                // null != 0. The elvis fallbacks then give 1 / 1, or
                                // countRowComplete / 1 when only countRow is null.
                                if (model?.countRow != 0) {
                                    dialog.setProgress2((model?.countRowComplete ?: 1) / (model?.countRow ?: 1))
                                }
                                // Each JSON response that is not a failure schedules the next
                                // request one second later on the main thread. The flag is checked
                                // only when a response arrives, so a cancel stops the loop at the
                                // next response rather than at once.
                                if (!isCancelled) {
                                    // Poll the report status again after one second
                                    Observable.timer(1, TimeUnit.SECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map { checkReportStatus(reportId) }
                                            .subscribe()
                                }
                            }
                        }
                        "pdf" -> {
                            completed = false
                            // The report is always saved under this fixed name, whatever file name
                            // callers pass to the other methods.
                            saveToDisk(response, "Learning History.pdf")
                        }
                        else -> {
                            // Unknown or missing content types end the flow the same way as a
                            // failure, but without a toast.
                            dialog.dismiss()
                            onCancel()
                        }
                    }
                }, {
                    mvpView.showError(it)
                }))
    }

    /**
     * scheduleType 0 selects the section endpoint and any other value selects the schedule-section
     * endpoint. Both take the same six ids in the same order, and the dialog is shown only after
     * the endpoint is chosen.
     */
    fun downloadLearningPathChecklist(learningPathSectionId: Int, learningPathScheduleSectionId: Int, scheduleType: Int, learningSessionId: Int, learningSectionId: Int, activityTypeName: Int, activityId: Int, fileName: String) {
        val apiCall = when (scheduleType) {
            0 -> dataManager.callLearningPathSectionActivityChecklistDownloadUploadDetail(learningPathSectionId, learningPathScheduleSectionId, learningSessionId, learningSectionId, activityTypeName, activityId)
            else -> dataManager.callLearningPathScheduleSectionActivityChecklistDownloadUploadDetail(learningPathSectionId, learningPathScheduleSectionId, learningSessionId, learningSectionId, activityTypeName, activityId)
        }
        val downloadingDialog = DownloadingDialog(context, dataManager)
        dialog = downloadingDialog
        downloadingDialog.show(this)
        addDisposable(apiCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    completed = false
                    saveToDisk(response, fileName)
                }, {
                    mvpView.showError(it)
                }))
    }

    /**
     * Makes the same choice as downloadLearningPathChecklist: scheduleType 0 uses the learning
     * path section course endpoint and any other value uses the schedule section course endpoint,
     * each receiving all eight ids unchanged.
     */
    fun downloadLearningPathSectionCourseChecklist(learningPathSectionId: Int, learningPathSectionCourseSectionId: Int, scheduleType: Int, learningPathScheduleSectionId: Int, learningPathScheduleSectionCourseSectionId: Int, learningSessionId: Int, sectionId: Int, activityTypeName: Int, activityId: Int, fileName: String) {
        val apiCall = when (scheduleType) {
            0 -> dataManager.callLearningPathSectionCourseSectionActivityChecklistDownloadUploadDetail(learningPathSectionId, learningPathSectionCourseSectionId, learningPathScheduleSectionId, learningPathScheduleSectionCourseSectionId, learningSessionId, sectionId, activityTypeName, activityId)
            else -> dataManager.callLearningPathScheduleSectionCourseSectionActivityChecklistDownloadUploadDetail(learningPathSectionId, learningPathSectionCourseSectionId, learningPathScheduleSectionId, learningPathScheduleSectionCourseSectionId, learningSessionId, sectionId, activityTypeName, activityId)
        }
        val downloadingDialog = DownloadingDialog(context, dataManager)
        dialog = downloadingDialog
        downloadingDialog.show(this)
        addDisposable(apiCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    completed = false
                    saveToDisk(response, fileName)
                }, {
                    mvpView.showError(it)
                }))
    }

    /**
     * Onboard section variant of the checklist download; the six ids are forwarded in the order
     * given.
     */
    fun downloadOnboardChecklist(learningSectionId: Int, learningSessionId: Int, onboardLearningId: Int, onboardLearningSectionId: Int, activityTypeName: Int, activityId: Int, fileName: String) {
        val downloadingDialog = DownloadingDialog(context, dataManager)
        dialog = downloadingDialog
        downloadingDialog.show(this)
        addDisposable(dataManager.callOnboardSectionActivityChecklistDownloadUploadDetail(learningSectionId, learningSessionId, onboardLearningId, onboardLearningSectionId, activityTypeName, activityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    completed = false
                    saveToDisk(response, fileName)
                }, {
                    mvpView.showError(it)
                }))
    }

    /**
     * Onboard course-section variant; courseSessionId and the other ids pass straight through to
     * dataManager.
     */
    fun downloadOnboardSectionCourseChecklist(learningSectionId: Int, learningSessionId: Int, onboardLearningId: Int, onboardLearningSectionId: Int, onboardLearningSectionCourseSectionId: Int, courseSessionId: Int, activityTypeName: Int, activityId: Int, fileName: String) {
        val downloadingDialog = DownloadingDialog(context, dataManager)
        dialog = downloadingDialog
        downloadingDialog.show(this)
        addDisposable(dataManager.callOnboardSectionCourseSectionActivityChecklistDownloadUploadDetail(learningSectionId, learningSessionId, onboardLearningId, onboardLearningSectionId, onboardLearningSectionCourseSectionId, courseSessionId, activityTypeName, activityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    completed = false
                    saveToDisk(response, fileName)
                }, {
                    mvpView.showError(it)
                }))
    }

    /**
     * Public learning variant, keyed only by the course section and its activity.
     */
    fun downloadPublicLearningChecklist(courseSectionId: Int, courseSectionActivityId: Int, fileName: String) {
        val downloadingDialog = DownloadingDialog(context, dataManager)
        dialog = downloadingDialog
        downloadingDialog.show(this)
        addDisposable(dataManager.callPublicLearningDownloadUploadDetail(courseSectionId, courseSectionActivityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    completed = false
                    saveToDisk(response, fileName)
                }, {
                    mvpView.showError(it)
                }))
    }

    companion object {

        /**
         * Status value that marks a failed report in checkReportStatus. The Deprecated annotation
         * only raises warnings where the constant is referenced; it does not change the
         * comparison.
         */
        @Deprecated("No Comment")
        private val STATUS_FAILED = -1
    }
}
