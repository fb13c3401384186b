/*
 * Drives a course-section screen by fetching material lists or slot lists through DataManager and
 * passing the outcome to the attached CourseSectionView. Each load method follows the same path.
 * It calls hideProgress, checks that a view is attached, subscribes to the DataManager call, and
 * registers the subscription through addDisposable. Its private success handler calls showContent
 * and then branches on the HTTP status code, while its error handler calls showContent and passes
 * the Throwable to showError. The remaining public methods each forward a single call to the view.
 */
package course

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SlotList
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Description : CourseSectionPresenter is a Logic control class.
 */
class CourseSectionPresenter(private val mDataManager: DataManager) : BasePresenter<CourseSectionView>() {

    override fun attachView(mvpView: CourseSectionView) {
        super.attachView(mvpView)
    }

    /**
     * 取得 OnBoard Section CourseSection
     */
    fun loadOnboardSections(userId: Int, lang: Int, onboardId: Int) {
        // The safe call does nothing when no view is attached, and checkViewAttached runs only
        // after it.
        mvpView?.hideProgress()
        this.checkViewAttached()
        // The request runs on the IO scheduler and its callbacks run on the Android main thread,
        // so every view call in the handlers happens on the UI thread; the subscription goes to
        // addDisposable from BasePresenter.
        addDisposable(mDataManager.callOnboardSectionCourseSectionList(userId, lang, onboardId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onOnboardSectionsLoaded(it)
            }) {
                onOnboardSectionsError(it)
            })
    }

    private fun onOnboardSectionsLoaded(response: Response<ArrayList<Material>>) {
        mvpView?.showContent()
        // Both ranges run inclusively from first to last, and a code in neither range leaves the
        // view with only showContent called. On success the body is asserted non-null, so a
        // success code with no body throws here. On an error code, the code itself is passed to
        // showProgress.
        when (response.code()) {
            in ServiceResult.success.first..ServiceResult.success.last -> mvpView?.showMaterials(response.body()!!)
            in ServiceResult.error.first..ServiceResult.error.last -> mvpView?.showProgress(response.code())
        }
    }

    /**
     * Only a Throwable from the stream lands here; a response that arrives with an error status
     * code is handled by onOnboardSectionsLoaded instead, so it never reaches showError.
     */
    private fun onOnboardSectionsError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    /**
     * 取得 CourseSection
     */
    fun loadCourseSections(userId: Int) {
        mvpView?.hideProgress()
        this.checkViewAttached()
        addDisposable(mDataManager.callCourseSectionList(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onCourseSectionsLoaded(it)
            }) {
                onCourseSectionsError(it)
            })
    }

    private fun onCourseSectionsLoaded(response: Response<ArrayList<Material>>) {
        mvpView?.showContent()
        when (response.code()) {
            in ServiceResult.success.first..ServiceResult.success.last -> mvpView?.showMaterials(response.body()!!)
            in ServiceResult.error.first..ServiceResult.error.last -> mvpView?.showProgress(response.code())
        }
    }

    private fun onCourseSectionsError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    /**
     * 取得 ClassesSlot
     */
    fun loadClassesSlots(classesId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callClassesSlotList(classesId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            onClassesSlotsLoaded(it)
        }) {
            onClassesSlotsError(it)
        })
    }

    private fun onClassesSlotsLoaded(response: Response<SlotList>) {
        mvpView?.showContent()
        // Slot responses go to showSlotList rather than showMaterials; otherwise the branching
        // matches the material handlers.
        when (response.code()) {
            in ServiceResult.success.first..ServiceResult.success.last -> mvpView?.showSlotList(response.body()!!)
            in ServiceResult.error.first..ServiceResult.error.last -> mvpView?.showProgress(response.code())
        }
    }

    private fun onClassesSlotsError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    /**
     * 顯示無資料畫面
     */
    fun showEmptyView() {
        mvpView?.showEmptyView()
    }

    /**
     * 隱藏內容
     */
    fun hideContent() {
        mvpView?.hideView()
    }

    /**
     * 打開DialogFragment
     */
    fun showDialog() {
        // Calls the no-argument showProgress overload, unlike the loaded handlers, which pass a
        // status code.
        mvpView?.showProgress()
    }

    /**
     * 打開Detail
     */
    fun openDetail() {
        // Hands the presenter's own DataManager to the view.
        mvpView?.attachDataManager(mDataManager)
    }
    
    //////////////////////////////////////////////////////////////////////////////////////
    // ScheduleBase Layer
    //////////////////////////////////////////////////////////////////////////////////////

    /**
     * 取得 LearningPath Section CourseSection
     */
    fun loadLearningPathSections(userId: Int, lang: Int, scheduleId: Int, learningPathId: Int) {
        mvpView?.hideProgress()
        this.checkViewAttached()
        // scheduleId only selects which call is used and is passed to neither. A value of 0 picks
        // the plain learning-path list, and any other value, such as 5 or -1, picks the schedule
        // variant. Both calls receive userId, lang and learningPathId.
        val call = when (scheduleId) {
            0 -> mDataManager.callLearningPathSectionCourseSectionList(userId, lang, learningPathId)
            else -> mDataManager.callLearningPathScheduleSectionCourseSectionList(userId, lang, learningPathId)
        }
        addDisposable(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            onLearningPathSectionsLoaded(it)
        }) {
            onLearningPathSectionsError(it)
        })
    }

    private fun onLearningPathSectionsLoaded(response: Response<ArrayList<Material>>) {
        mvpView?.showContent()
        when (response.code()) {
            in ServiceResult.success.first..ServiceResult.success.last -> mvpView?.showMaterials(response.body()!!)
            in ServiceResult.error.first..ServiceResult.error.last -> mvpView?.showProgress(response.code())
        }
    }

    private fun onLearningPathSectionsError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    /**
     * 取得 Classes ScheduleSlot
     */
    fun loadScheduleSlots(learningPathId: Int, classesId: Int, scheduleId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // The ids go to DataManager in the order learningPathId, classesId, scheduleId, whereas
        // loadClassesSlots sends only classesId.
        addDisposable(mDataManager.callLearningPathScheduleSectionClassesSlotList(learningPathId, classesId, scheduleId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            onScheduleSlotsLoaded(it)
        }) {
            onScheduleSlotsError(it)
        })
    }

    private fun onScheduleSlotsLoaded(response: Response<SlotList>) {
        mvpView?.showContent()
        when (response.code()) {
            in ServiceResult.success.first..ServiceResult.success.last -> mvpView?.showSlotList(response.body()!!)
            in ServiceResult.error.first..ServiceResult.error.last -> mvpView?.showProgress(response.code())
        }
    }

    private fun onScheduleSlotsError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }
}
