/*
 * Drives a class screen through the MVP pattern: public methods start REST calls through
 * DataManager, and private handlers turn each HTTP result into a call on the attached ClassesView.
 * Every request is subscribed on the RxJava io scheduler, observed on the Android main thread and
 * passed to addDisposable from BasePresenter. Each handler first hides the indicator its starter
 * showed, then splits on whether the status code is in ServiceResult.success or
 * ServiceResult.error. Enroll calls chain into a detail fetch, and every detail fetch ends in
 * showClassStatus, which picks the screen to open.
 */
package app.classes2

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.CancelContentRequest
import com.talsazo.hrd.data.model.response.base.BaseQrCode
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.messenger.Messenger
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * All network access goes through the injected dataManager; the presenter keeps no state of its
 * own beyond what BasePresenter holds.
 */
class ClassesPresenter(private val dataManager: DataManager) : BasePresenter<ClassesView>() {

    /**
     * Enrolls the class, as an event of a learning-path section, then on success reloads that
     * event's detail so showClassStatus can route from the new transaction state.
     */
    fun enrollSectionEvent(
        mClasses: Classes,
        learningPathId: Int,
        sectionId: Int,
        scheduleType: Int
    ){
        mvpView?.showLoading()

        checkViewAttached()

        // A scheduleType of 0 selects the plain section endpoint; any other value, such as 1, 2 or
        // -1, selects the schedule variant.
        val request = if(scheduleType == 0){
            dataManager.callLearningPathSectionEventEnroll(learningPathId, sectionId, mClasses.id)
        } else {
            dataManager.callLearningPathScheduleSectionEventEnroll(learningPathId, sectionId, mClasses.id)
        }
        // Network work runs on the io scheduler, and the callbacks run on the main thread, so the
        // handlers can update the view directly.
        addDisposable(request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSectionEventEnrollResponse(mClasses, learningPathId, sectionId, scheduleType, it)
            }, {
                onSectionEventEnrollError(it)
            }))
    }

    /**
     * The loading shown by enrollSectionEvent is left visible on success; the chained
     * fetchSectionEventDetail is called with showLoading true, and its handler hides it.
     */
    private fun onSectionEventEnrollResponse(
        mClasses: Classes,
        learningPathId: Int,
        sectionId: Int,
        scheduleType: Int,
        response: Response<*>
    ){
        // A code that is in neither ServiceResult set matches no branch, and nothing further is
        // called.
        when(response.code()){
            in ServiceResult.success -> {
                // The enrolled class's id is passed as the eventId of the detail request.
                fetchSectionEventDetail(mClasses.id, learningPathId, sectionId, scheduleType, true)
            }
            in ServiceResult.error -> {
                mvpView?.hideLoading()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onSectionEventEnrollError(e: Throwable){
        mvpView?.hideLoading()
        mvpView?.showError(e)
    }

    /**
     * The showLoading flag picks the indicator: true shows the full loading view, false calls
     * hideProgress. The same flag goes to both handlers so they undo the matching indicator.
     */
    fun fetchProgramEventDetail(
        eventId: Int,
        learningPathId: Int,
        sectionId: Int,
        programId: Int,
        scheduleType: Int,
        showLoading: Boolean
    ){
        // Paired with the first line of both handlers: true is closed by hideLoading, false by
        // stopProgress.
        if (showLoading) mvpView?.showLoading() else mvpView?.hideProgress()

        // Same split as the enroll calls: scheduleType 0 uses the section endpoint, any other
        // value the schedule endpoint.
        val request = if(scheduleType == 0){
            dataManager.callLearningPathSectionEventProgramEventDetail(learningPathId, sectionId, programId, eventId)
        } else {
            dataManager.callLearningPathScheduleSectionEventProgramEventDetail(learningPathId, sectionId, programId, eventId)
        }
        checkViewAttached()

        addDisposable(request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onProgramEventDetailResponse(showLoading, it)
            }, {
                onProgramEventDetailError(showLoading, it)
            }))
    }

    /**
     * On success the body must be non-null, because the !! operator throws if a success response
     * carries no body.
     */
    private fun onProgramEventDetailResponse(showLoading: Boolean, response: Response<Classes>){
        if (showLoading) mvpView?.hideLoading() else mvpView?.stopProgress()
        when(response.code()){
            in ServiceResult.success -> showClassStatus(response.body()!!)
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onProgramEventDetailError(showLoading: Boolean, e: Throwable){
        if (showLoading) mvpView?.hideLoading() else mvpView?.stopProgress()
        mvpView?.showError(e)
    }

    /**
     * Mirrors onSectionEventEnrollResponse for program events: success keeps the loading view up
     * and reloads the program event's detail with showLoading true.
     */
    private fun onProgramEventEnrollResponse(
        mClasses: Classes,
        learningPathId: Int,
        sectionId: Int,
        programId: Int,
        scheduleType: Int,
        response: Response<*>
    ){
        when(response.code()){
            in ServiceResult.success -> {
                // mClasses.id is used as the eventId, with programId and scheduleType passed
                // through unchanged.
                fetchProgramEventDetail(mClasses.id, learningPathId, sectionId, programId, scheduleType, true)
            }
            in ServiceResult.error -> {
                mvpView?.hideLoading()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onProgramEventEnrollError(e: Throwable){
        mvpView?.hideLoading()
        mvpView?.showError(e)
    }

    // Routes by the status code of the class transaction
    private fun showClassStatus(classes: Classes){
        // A null transaction skips the whole block and falls to the run branch, which opens the
        // class detail.
        classes.transaction?.let {
            // When is_allow_start is false, the status is not read at all and the detail screen
            // opens.
            if (it.is_allow_start) {
                when (it.status) {
                    -6, -4, -3, 1, 2, 5 -> mvpView?.routeToClassDetail(classes)
                    // Status 3 needs a non-null form, since form!! throws otherwise; its id goes
                    // to routeToForm along with the class id.
                    3 -> mvpView?.routeToForm(classes.id, it.form!!.id)
                    // Example: status 0, is_session_reserved true and progress.status null leads
                    // to the detail screen; the same status with progress.status 2 leads to the
                    // enroll screen instead.
                    0 -> {
                        // Both flags are compared to literal Booleans, so a null in either one
                        // fails the test and takes the else branch.
                        if (classes.is_session_reserved == false && classes.is_allow_reserve == true){
                            mvpView?.routeToClassReserve(classes)
                        } else {
                            if (it.progress?.status == null){
                                mvpView?.routeToClassDetail(classes)
                            } else {
                                mvpView?.routeToClassEnroll(classes)
                            }
                        }
                    }
                    else -> mvpView?.routeToClassEnroll(classes)
                }
            } else {
                mvpView?.routeToClassDetail(classes)
            }
        } ?: run {
            mvpView?.routeToClassDetail(classes)
        }
    }

    /**
     * Detail handler for fetchClassesDetail; like the event detail handlers, it closes the
     * indicator chosen by showLoading before routing.
     */
    private fun onClassesDetailResponse(showLoading: Boolean, response: Response<Classes>) {
        if (showLoading) mvpView?.hideLoading() else mvpView?.stopProgress()
        when(response.code()){
            in ServiceResult.success -> showClassStatus(response.body()!!)
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onClassesDetailError(showLoading: Boolean, e: Throwable) {
        if (showLoading) mvpView?.hideLoading() else mvpView?.stopProgress()
        mvpView?.showError(e)
    }

    /**
     * Cancels the class, then on success opens the detail screen for the same Classes object the
     * caller passed in, not a reloaded copy.
     */
    fun cancelClasses(mClasses: Classes) {
        mvpView?.let {
            it.showLoading()
        }

        checkViewAttached()

        addDisposable(
            dataManager.callClassesCancel(mClasses.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onCancelClassesResponse(mClasses, it)
                }, {
                    onCancelClassesError(it)
                })
        )
    }

    /**
     * Loading is hidden before the code is checked, so both branches and unmatched codes end with
     * it hidden.
     */
    private fun onCancelClassesResponse(mClasses: Classes, response: Response<*>){
        mvpView?.hideLoading()
        when(response.code()){
            in ServiceResult.success -> mvpView?.routeToClassDetail(mClasses)
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onCancelClassesError(e: Throwable){
        mvpView?.hideLoading()
        mvpView?.showError(e)
    }

    /**
     * Sends the cancel request together with the CSRF token read from dataManager at call time.
     */
    fun cancelContent(id: Int, cancelContentRequest: CancelContentRequest){
        mvpView?.showLoading()

        checkViewAttached()

        addDisposable(
            dataManager.callClassesCancelContent(dataManager.csrfToken, id, cancelContentRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onCancelContentResponse(it)
                }, {
                    onCancelContentError(it)
                })
        )
    }

    private fun onCancelContentResponse(response: Response<*>){
        mvpView?.hideLoading()
        // A success code only hides the loading; no screen change or message follows.
        when(response.code()){
            in ServiceResult.success -> {
            }
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onCancelContentError(e: Throwable){
        mvpView?.hideLoading()
        mvpView?.showError(e)
    }

    /**
     * Checks whether the class clashes with the user's schedule; isSlp true uses the learning-path
     * endpoint with pathId and sectionId, and false uses only the class id.
     */
    fun validateScheduleConflict(id: Int, isSlp: Boolean, pathId: Int, sectionId: Int) {
        mvpView?.showLoading()

        val response = if (isSlp) {
            dataManager.callClassesSLPScheduleConflictValidation(pathId, sectionId, id)
        } else {
            dataManager.callClassesScheduleConflictValidation(id)
        }

        addDisposable(
                response
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            onScheduleConflictResponse(it)
                        }, {
                            onScheduleConflictError(it)
                        })
        )
    }

    private fun onScheduleConflictResponse(response: Response<ContentConflictResponse>) {
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.hideLoading()

                val body = response.body()
                val result = body?.results

                // A null body, null results or an empty list all count as no conflict.
                if (result.isNullOrEmpty()) {
                    mvpView?.showNoScheduleConflict()
                } else {
                    // Reaching this branch means results is non-empty, so body was non-null when
                    // results was read from it.
                    mvpView?.showScheduleConflict(body!!)
                }
            }
            in ServiceResult.error -> {
                mvpView?.hideLoading()
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * This error path hides the loading, like the success path.
     */
    private fun onScheduleConflictError(e: Throwable) {
        mvpView?.hideLoading()
        mvpView?.showError(e)
    }

    /**
     * Enrolls a standalone class; on success the handler calls fetchClassesDetail with showLoading
     * true, which routes through showClassStatus.
     */
    fun enrollClasses(mClasses: Classes){

        mvpView?.showLoading()

        checkViewAttached()

        addDisposable(dataManager.callClassesEnroll(mClasses.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onEnrollClassesResponse(mClasses, it)
            }, {
                onEnrollClassesError(it)
            })
        )

    }

    private fun onEnrollClassesResponse(mClasses: Classes, response: Response<*>){
        // Only the error branch hides the loading; on success the follow-up detail fetch takes
        // over the loading view.
        when(response.code()){
            in ServiceResult.success -> fetchClassesDetail(mClasses.id, true)
            in ServiceResult.error -> {
                mvpView?.hideLoading()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onEnrollClassesError(e: Throwable){
        mvpView?.hideLoading()
        mvpView?.showError(e)
    }

    /**
     * Loads the messenger room for the given class id and passes the body to showMessenger.
     */
    fun fetchMessenger(id: Int){

        mvpView?.showLoading()

        checkViewAttached()

        addDisposable(dataManager.callClassesMessengerRoom(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onMessengerResponse(it)
            }, {
                onMessengerError(it)
            })
        )
    }

    private fun onMessengerResponse(response: Response<Messenger>){
        mvpView?.hideLoading()
        // The !! operator requires a body on success codes, and throws if there is none.
        when(response.code()){
            in ServiceResult.success -> mvpView?.showMessenger(response.body()!!)
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onMessengerError(e: Throwable){
        mvpView?.hideLoading()
        mvpView?.showError(e)
    }

    /**
     * Loads the QR code for a class; the sibling fetchQrCode methods differ only in the endpoint
     * they call, and all pass the result to showQrCode.
     */
    fun fetchQrCode(id: Int){

        mvpView?.showLoading()

        checkViewAttached()

        addDisposable(dataManager.callClassesQrcode(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onQrCodeResponse(it)
                }, {
                    onQrCodeError(it)
                })
        )
    }

    private fun onQrCodeResponse(response: Response<BaseQrCode>){
        mvpView?.hideLoading()
        when(response.code()){
            in ServiceResult.success -> mvpView?.showQrCode(response.body()!!)
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    /**
     * Errors for QR code requests hide the loading view, as successful responses do.
     */
    private fun onQrCodeError(e: Throwable){
        mvpView?.hideLoading()
        mvpView?.showError(e)
    }

    /**
     * Same flow as fetchQrCode, with the QR code requested for one schedule of the class.
     */
    fun fetchQrCodeSchedule(id: Int, scheduleId: Int){

        mvpView?.showLoading()

        checkViewAttached()

        addDisposable(dataManager.callClassesQrcodeSchedule(id, scheduleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onQrCodeScheduleResponse(it)
                }, {
                    onQrCodeScheduleError(it)
                })
        )
    }

    private fun onQrCodeScheduleResponse(response: Response<BaseQrCode>){
        mvpView?.hideLoading()
        when(response.code()){
            in ServiceResult.success -> mvpView?.showQrCode(response.body()!!)
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onQrCodeScheduleError(e: Throwable){
        mvpView?.hideLoading()
        mvpView?.showError(e)
    }

    /**
     * Same flow, with scheduleId passed to the session endpoint.
     */
    fun fetchQrCodeSession(id: Int, scheduleId: Int){

        mvpView?.showLoading()

        checkViewAttached()

        addDisposable(dataManager.callClassesQrcodeSession(id, scheduleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onQrCodeSessionResponse(it)
                }, {
                    onQrCodeSessionError(it)
                })
        )
    }

    private fun onQrCodeSessionResponse(response: Response<BaseQrCode>){
        mvpView?.hideLoading()
        when(response.code()){
            in ServiceResult.success -> mvpView?.showQrCode(response.body()!!)
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onQrCodeSessionError(e: Throwable){
        mvpView?.hideLoading()
        mvpView?.showError(e)
    }

    /**
     * Learning-path form of the schedule QR code, identified by class, path, section and schedule
     * ids together.
     */
    fun fetchSectionQrCodeSchedule(classId: Int, pathId: Int, sectionId: Int, scheduleId: Int){

        mvpView?.showLoading()

        checkViewAttached()

        addDisposable(dataManager.callLearningPathScheduleSectionClassesQrcodeSchedule(classId, pathId, sectionId, scheduleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSectionQrCodeScheduleResponse(it)
                }, {
                    onSectionQrCodeScheduleError(it)
                })
        )
    }

    private fun onSectionQrCodeScheduleResponse(response: Response<BaseQrCode>){
        mvpView?.hideLoading()
        when(response.code()){
            in ServiceResult.success -> mvpView?.showQrCode(response.body()!!)
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onSectionQrCodeScheduleError(e: Throwable){
        mvpView?.hideLoading()
        mvpView?.showError(e)
    }

    /**
     * Learning-path form of the session QR code; it takes the same four ids as
     * fetchSectionQrCodeSchedule.
     */
    fun fetchSectionQrCodeSession(classId: Int, pathId: Int, sectionId: Int, scheduleId: Int){

        mvpView?.showLoading()

        checkViewAttached()

        addDisposable(dataManager.callLearningPathScheduleSectionClassesQrcodeSession(classId, pathId, sectionId, scheduleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSectionQrCodeSessionResponse(it)
                }, {
                    onSectionQrCodeSessionError(it)
                })
        )
    }

    private fun onSectionQrCodeSessionResponse(response: Response<BaseQrCode>){
        mvpView?.hideLoading()
        when(response.code()){
            in ServiceResult.success -> mvpView?.showQrCode(response.body()!!)
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onSectionQrCodeSessionError(e: Throwable){
        mvpView?.hideLoading()
        mvpView?.showError(e)
    }

    /**
     * Loads a section event's detail and routes with showClassStatus; it is the follow-up step
     * after enrollSectionEvent succeeds.
     */
    fun fetchSectionEventDetail(
        eventId: Int,
        learningPathId: Int,
        sectionId: Int,
        scheduleType: Int,
        showLoading: Boolean
    ){
        if (showLoading) mvpView?.showLoading() else mvpView?.hideProgress()

        val request = if(scheduleType == 0){
            dataManager.callLearningPathSectionEventDetail(learningPathId, sectionId, eventId)
        } else {
            dataManager.callLearningPathScheduleSectionEventDetail(learningPathId, sectionId, eventId)
        }
        checkViewAttached()

        addDisposable(request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSectionEventDetailResponse(showLoading, it)
            }, {
                onSectionEventDetailError(showLoading, it)
            }))
    }

    private fun onSectionEventDetailResponse(showLoading: Boolean, response: Response<Classes>){
        if (showLoading) mvpView?.hideLoading() else mvpView?.stopProgress()
        when(response.code()){
            in ServiceResult.success -> showClassStatus(response.body()!!)
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onSectionEventDetailError(showLoading: Boolean, e: Throwable){
        if (showLoading) mvpView?.hideLoading() else mvpView?.stopProgress()
        mvpView?.showError(e)
    }

    /**
     * Enrolls the class as an event inside a program of a section; on success it chains into
     * fetchProgramEventDetail.
     */
    fun enrollProgramEvent(
        mClasses: Classes,
        learningPathId: Int,
        sectionId: Int,
        programId: Int,
        scheduleType: Int
    ){
        mvpView?.showLoading()

        checkViewAttached()

        val request = if(scheduleType == 0){
            dataManager.callLearningPathSectionEventProgramEventEnroll(learningPathId, sectionId, programId, mClasses.id)
        } else {
            dataManager.callLearningPathScheduleSectionEventProgramEventEnroll(learningPathId, sectionId, programId, mClasses.id)
        }
        addDisposable(request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onProgramEventEnrollResponse(mClasses, learningPathId, sectionId, programId, scheduleType, it)
            }, {
                onProgramEventEnrollError(it)
            }))
    }

    /**
     * Pass-through routes, so callers can reach the view's navigation through the presenter.
     */
    fun routeToClassEnroll(mClasses: Classes){
        mvpView?.routeToClassEnroll(mClasses)
    }

    fun routeToClassDetail(mClasses: Classes){
        mvpView?.routeToClassDetail(mClasses)
    }

    fun showContentView(){
        mvpView?.displayContent()
    }

    fun showEmptyView(){
        mvpView?.displayEmpty()
    }

    /**
     * Hands the DataManager itself to the view, which reads whatever data it needs from it.
     */
    fun showDataContent(){
        mvpView?.displayData(dataManager)
    }

    /**
     * Adds nothing beyond the BasePresenter behaviour.
     */
    override fun attachView(mvpView: ClassesView) {
        super.attachView(mvpView)
    }

    /**
     * Loads a class's detail by id; when showLoading is false, the view's progress indicator is
     * used instead of the loading view.
     */
    fun fetchClassesDetail(id: Int, showLoading: Boolean) {
        if (showLoading) mvpView?.showLoading() else mvpView?.hideProgress()

        checkViewAttached()

        addDisposable(
            dataManager.callClassesDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onClassesDetailResponse(showLoading, it)
                }, {
                    onClassesDetailError(showLoading, it)
                })
        )
    }
}
