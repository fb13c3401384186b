/*
 * Fetches calendar data and learning-path section materials through DataManager and passes the
 * results to the attached CalendarView. Each request runs on the io scheduler, is observed on the
 * main thread, and is registered through addDisposable. Day and month responses are routed by HTTP
 * code against the ServiceResult ranges. Section responses are flattened into a list of
 * SchedulePath entries, with the leading run of completed slots marked, and then handed to a
 * callback.
 */
package com.talsazo.hrd.ui.main.calendar

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.calendar.CalendarEvent
import com.talsazo.hrd.data.model.response.success.calendar.CalendarMonth
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger

class CalendarPresenter(mDataManager: DataManager) : BasePresenter<CalendarView>() {

    private val dataManager: DataManager = mDataManager
    /**
     * This single list is cleared and rebuilt on every successful section response. The callback
     * receives this same instance, so a later response changes a list the caller may still be
     * holding.
     */
    private var schedulePaths: ArrayList<SchedulePath> = ArrayList()

    /**
     * The personal and all-users day loads differ only in their DataManager call. Both end in
     * showContent followed by either showEvents or showError.
     */
    fun loadDay(year: Int, month: Int, day: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            dataManager.callCalendarMyDay(year, month, day)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> handleDayResponse(response) },
                    { e -> handleDayError(e) }
                )
        )
    }

    fun loadAllDay(year: Int, month: Int, day: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            dataManager.callCalendarAllDay(year, month, day)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> handleAllDayResponse(response) },
                    { e -> handleAllDayError(e) }
                )
        )
    }

    /**
     * Month loads never call hideProgress or showContent. A success goes to showCalendarMonths.
     */
    fun loadMonth(year: Int, month: Int) {
        checkViewAttached()
        addDisposable(
            dataManager.callCalendarMyMonth(year, month)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> handleMonthResponse(response) },
                    { e -> handleMonthError(e) }
                )
        )
    }

    fun loadAllMonth(year: Int, month: Int) {
        checkViewAttached()
        addDisposable(
            dataManager.callCalendarAllMonth(year, month)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> handleAllMonthResponse(response) },
                    { e -> handleAllMonthError(e) }
                )
        )
    }

    /**
     * A type of 0 requests the plain section; any other value requests the schedule section.
     * callSuccess runs only for a success code. Errors go to the view instead.
     */
    fun loadSection(sectionId: Int, type: Int, callSuccess:  (ArrayList<SchedulePath>)->Unit) {
        mvpView?.hideProgress()
        checkViewAttached()
        val service = if (type == 0) {
            dataManager.callLearningPathSection(sectionId)
        } else {
            dataManager.callLearningPathScheduleSection(sectionId)
        }
        addDisposable(
            service.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> handleSectionResponse(response, callSuccess)},
                    { e -> handleSectionError(e) }
                )
        )
    }

    fun showEmptyState() {
        mvpView?.showEmptyState()
    }

    fun hideEmptyState() {
        mvpView?.hideProgress5()
    }

    fun showErrorState() {
        mvpView?.showProgress()
    }

    fun showCalendarData() {
        mvpView?.attachDataManager(dataManager)
    }

    private fun handleDayResponse(response: Response<List<CalendarEvent>>) {
        mvpView?.showContent()
        // The when has no else branch, so a code in neither ServiceResult range leaves the view
        // showing content with no events and no error.
        when (response.code()) {
            in ServiceResult.success -> {
                // The !! throws if the body of a success response is null.
                mvpView?.showEvents(response?.body()!!)
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun handleDayError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    private fun handleAllDayResponse(response: Response<List<CalendarEvent>>) {
        mvpView?.showContent()
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showEvents(response?.body()!!)
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun handleAllDayError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    private fun handleMonthResponse(response: Response<List<CalendarMonth>>) {
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showCalendarMonths(response?.body()!!)
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun handleMonthError(e: Throwable) {
        mvpView?.showError(e)
    }

    private fun handleAllMonthResponse(response: Response<List<CalendarMonth>>) {
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showCalendarMonths(response?.body()!!)
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun handleAllMonthError(e: Throwable) {
        mvpView?.showError(e)
    }

    private fun handleSectionResponse(response: Response<List<Material>>, callSuccess: (ArrayList<SchedulePath>) -> Unit) {


        when (response.code()) {
            in ServiceResult.success -> {
                // Clearing first stops slots from an earlier section from staying in the list.
                schedulePaths.clear()
                // Running slot number across all materials
                var slotindex = 0
                // Materials with no slots are dropped. indexSlot counts from 1 across all
                // materials in response order, so the first slot of the second material continues
                // the count left by the first material.
                response?.body()!!.filter { material ->
                    material.slot_list.isNotEmpty()
                }.forEach { materialData ->
                    materialData.slot_list.forEach { materialSlotData ->
                        slotindex += 1
                        schedulePaths.add(
                            SchedulePath(
                                id = materialSlotData.id,
                                name = materialSlotData.name ?: "",
                                type = "slot",
                                slot = materialSlotData,
                                content_type = materialSlotData?.content?.content_type?.code ?: "",
                                content_type_sub = materialSlotData?.content?.content_type?.code_sub ?: "",
                                materialId = materialData.id,
                                datetime_start = materialData.datetime_start,
                                datetime_end = materialData.datetime_end,
                                indexSlot = slotindex
                            )
                        )
                        Logger.debug("index is " + materialSlotData.name + " " + slotindex)
                    }
                }
                // The keys are positions in slotList, and the values are slot ids for slots whose
                // progress status equals 30. A slot with no progress is never added.
                var positionCompletedList = HashMap<Int, Int>()
                val slotList = schedulePaths.filter { item -> item.type == "slot" }
                slotList.forEachIndexed { index, slot ->
                    Logger.debug("slot is " + index + " " + slot.slot?.progress?.status + " " + slot.name)
                    if (slot.slot?.progress?.status == 30) {

                        positionCompletedList.put(index, slot.id)
                    }
                }
                // Last completed slot of the leading run of completed positions
                var completedLatest : Int = 0
                // The keys are distinct and sorted, so once a key differs from its position, no
                // later key can match. The result is therefore the id of the last slot in the
                // unbroken run starting at position 0. For example, keys [0, 1, 3] match at
                // positions 0 and 1, so completedLatest becomes the id of slot 1.
                positionCompletedList.keys.sorted().forEachIndexed { position, key ->
                    if (position == key) {
                        completedLatest = positionCompletedList[key]!!
                    }
                }
                var completedLatestFull : Int = 0
                // Every entry built above has type "slot", so slotList follows the same order as
                // schedulePaths. If the same id appears later in the list, the result moves to
                // that later index.
                schedulePaths.forEachIndexed{index, data->
                    if (completedLatest == data.id){
                        completedLatestFull = index
                    }
                }

                // Marks every entry from 0 up to completedLatestFull inclusive. For
                // completedLatestFull = 1, entries 0 and 1 are marked. When the first slot is not
                // completed, no entry is marked.
                if (positionCompletedList.containsKey(0)){
                    for (x in 0..completedLatestFull+1-1){
                        schedulePaths[x].isCompleted = true
                    }
                }

                schedulePaths.forEach {

                    Logger.debug("schedule is "+ it.name +" "+ it.isCompleted)
                }
                // The callback runs on the main thread with the shared schedulePaths list.
                callSuccess(schedulePaths)
            }
        }
    }

    private fun handleSectionError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    override fun attachView(mvpView: CalendarView) {
        super.attachView(mvpView)
    }
}
