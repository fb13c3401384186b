/*
 * Presenter for a notification screen that runs data-layer requests on the IO scheduler and
 * delivers results on the Android main thread to the attached NotificationView. Each request is
 * registered with addDisposable so the base presenter owns its subscription. Each response handler
 * sorts the HTTP status into ServiceResult.success or ServiceResult.error, both inclusive ranges.
 * A success code hands the body to the view or to a caller's callback, and an error code goes to
 * showProgress with that code. The learning-path loader also builds a flat slot list and marks the
 * completed prefix before passing it back.
 */
package com.talsazo.hrd.ui.main.menu.notification

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.NotificationReadRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger

/**
 * Needs attachView before the public load methods, because each of them calls checkViewAttached
 * before subscribing.
 */
class NotificationPresenter(dataManager: DataManager) : BasePresenter<NotificationView>() {

    private val dataManager: DataManager = dataManager

    /**
     * One list is reused across calls and cleared on each successful section load. The same
     * instance is handed to callSuccess, so a later load changes the list an earlier caller
     * received.
     */
    private var schedulePaths: ArrayList<SchedulePath> = ArrayList<SchedulePath>()

    override fun attachView(mvpView: NotificationView) {
        super.attachView(mvpView)
    }

    /**
     * Chains two calls. It sends the mark-read request with the CSRF token, and whatever that
     * returns, it then fetches the notification list for id.
     */
    fun markReadAndReloadNotifications(id: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            dataManager.callNotificationRead(dataManager.csrfToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { fetchNotificationListAfterError(id, it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ::handleNotificationListResponse,
                    ::handleNotificationReadListError
                )
        )
    }

    /**
     * Runs on the main thread because of the observeOn before the flatMap. So the view call here
     * is made on the UI thread.
     */
    private fun fetchNotificationListAfterError(
        id: Int,
        markReadResponse: Response<*>
    ): Observable<Response<BaseResponseList>> {
        // An error code from the mark-read call is shown and the presenter's disposables are
        // cleared. The list request is still returned afterwards, so no code stops the chain here.
        if (markReadResponse.code() <= ServiceResult.error.last && markReadResponse.code() >= ServiceResult.error.first) {
            mvpView?.showProgress(markReadResponse.code())
            clearDisposables()
        }
        return dataManager.callNotificationList(id).subscribeOn(Schedulers.io())
    }

    private fun handleNotificationListResponse(response: Response<BaseResponseList>) {
        mvpView?.showContent()
        // A code outside both ranges, such as a redirect, matches neither branch and only restores
        // the content view.
        when {
            response.code() <= ServiceResult.success.last && response.code() >= ServiceResult.success.first -> {
                // Requires a non-null body for a success code, because the !! throws otherwise.
                mvpView?.showNotifications(response.body()!!)
            }
            response.code() <= ServiceResult.error.last && response.code() >= ServiceResult.error.first -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun handleNotificationReadListError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    /**
     * Sends the id strings in one NotificationReadRequest. Only a thrown error reaches the view.
     */
    fun markNotificationsRead(idList: ArrayList<String>) {
        checkViewAttached()
        addDisposable(
            dataManager.callNotificationReadList(
                dataManager.csrfToken,
                NotificationReadRequest(idList)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ::handleMarkReadResponse,
                    ::handleMarkReadError
                )
        )
    }

    private fun handleMarkReadResponse(response: Response<*>) {
        when {
            response.code() <= ServiceResult.success.last && response.code() >= ServiceResult.success.first -> {

            }
            response.code() <= ServiceResult.error.last && response.code() >= ServiceResult.error.first -> {

            }
        }
    }

    private fun handleMarkReadError(e: Throwable) {
        mvpView?.showError(e)
    }

    /**
     * These three methods forward directly to the view with no request or state change.
     */
    fun showLoadingMessages() {
        mvpView?.showEmptyState()
    }

    fun showEmptyMessages() {
        mvpView?.onRefresh()
    }

    fun showDataMessages() {
        mvpView?.setDataManager(
            dataManager
        )
    }

    /**
     * The successful Classes body goes to the caller's callback rather than to the view. Error
     * codes go to showProgress.
     */
    fun loadClassDetail(classId: Int, callSuccess: (Classes) -> Unit) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            dataManager.callClassesDetail(classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { handleClassesDetailResponse(callSuccess, it) },
                    ::handleClassesDetailError)
        )
    }

    private fun handleClassesDetailResponse(callSuccess: (Classes) -> Unit, response: Response<Classes>) {
        mvpView?.showContent()
        when {
            response.code() <= ServiceResult.success.last && response.code() >= ServiceResult.success.first -> {
                callSuccess.invoke(
                    response.body()!!
                )
            }
            response.code() <= ServiceResult.error.last && response.code() >= ServiceResult.error.first -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun handleClassesDetailError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }



    /**
     * scheduleType 0 selects the learning-path section endpoint, and any other value selects the
     * schedule section endpoint. Both share the same response handling.
     */
    fun loadLearningPathSection(
        sectionId: Int,
        scheduleType: Int,
        callSuccess: (ArrayList<SchedulePath>) -> Unit
    ) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            (
                if (scheduleType == 0)
                    dataManager.callLearningPathSection(sectionId)
                else
                    dataManager.callLearningPathScheduleSection(sectionId)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { handleLearningPathSectionResponse(callSuccess, it) },
                    ::handleLearningPathSectionError)
        )
    }

    private fun handleLearningPathSectionResponse(callSuccess: (ArrayList<SchedulePath>) -> Unit, response: Response<List<Material>>) {
        // Error codes restore the content view and show the code; they do not reach callSuccess.
        mvpView?.showContent()
        when {
            response.code() <= ServiceResult.success.last && response.code() >= ServiceResult.success.first -> {
                // Clearing first stops slots from a previous load from piling up in the shared
                // list.
                schedulePaths.clear()
                var count = 0
                // Materials with an empty slot_list add nothing. count runs across all materials,
                // so with two materials of 2 and 3 slots, indexSlot goes from 1 to 5 and not 1, 2,
                // 1, 2, 3.
                response.body()!!.filter { it.slot_list.isNotEmpty() }.forEach { materials ->
                    materials.slot_list.forEach { slot ->
                        count++
                        schedulePaths.add(
                            SchedulePath(
                                id = slot.id,
                                name = slot.name ?: "",
                                type = "slot",
                                slot = slot,
                                content_type = slot.content?.content_type?.code ?: "",
                                materialId = materials.id,
                                datetime_start = materials.datetime_start,
                                datetime_end = materials.datetime_end,
                                content_type_sub = slot.content?.content_type?.code_sub ?: "",
                                indexSlot = count
                            )
                        )
                        Logger.log("index is ${slot.name} $count")
                    }
                }

                // slot positions whose progress status is 30 (completed), mapped to the slot id
                val lastPosition = HashMap<Int,Int>()
                // Every entry was added with type "slot", so this filter keeps the whole list.
                // Each index here therefore equals the entry's index in schedulePaths.
                schedulePaths.filter { it.type == "slot" }.forEachIndexed { index, schedulePath ->
                    Logger.log("slot is $index ${schedulePath.slot?.progress?.status} ${schedulePath.name}")
                    // Elvis binds tighter than ==, so a missing progress or status counts as 0 and
                    // is not completed.
                    if (schedulePath.slot?.progress?.status?: 0 == 30) {
                        lastPosition[index] = schedulePath.id
                    }
                }
                var completedPosition = 0
                // Keeps the id of the last key that equals its own position in the key list as
                // iterated. For statuses 30, 30, 10, 30 the keys are 0, 1, 3. Positions 0 and 1
                // match and position 2 (key 3) does not, so the id of slot 1 wins.
                lastPosition.keys.toList().forEachIndexed { index, i ->
                    if (index == i){
                        completedPosition = lastPosition[index]!!
                    }
                }
                var completedIndex = -1
                // Finds where that id sits in the full list. If ids repeat, the last match wins.
                schedulePaths.forEachIndexed { index, schedulePath ->
                    if (completedPosition == schedulePath.id){
                        completedIndex = index
                    }
                }
                // A completed index of -1 means no match, so every entry stays not completed.
                if (completedIndex != -1){
                    // Marks every entry from index 0 through the found index, inclusive. In the
                    // example above, entries 0 and 1 become completed.
                    for(schedulePath in 0..completedIndex){
                        schedulePaths[schedulePath].isCompleted = true
                    }
                }
                schedulePaths.forEach {
                    Logger.log("schedule is ${it.name} ${it.isCompleted}")
                }
                callSuccess.invoke(
                    schedulePaths
                )
            }
            response.code() <= ServiceResult.error.last && response.code() >= ServiceResult.error.first -> {
                mvpView?.showProgress(response.code())
            }
        }
    }


    /**
     * Clears the loading state before reporting, matching the other error handlers.
     */
    private fun handleLearningPathSectionError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }
}
