/*
 * Fetches a class detail through DataManager on the io scheduler and handles the Response on the
 * main thread. loadClassDetail uses the program id alone, and loadLearningPathClasses picks one of
 * two learning-path calls by scheduleType. Each subscription goes to addDisposable so the base
 * presenter keeps it. A code in ServiceResult.success shows content and the detail, a code in
 * ServiceResult.error passes it to showProgress, and a thrown error shows content and then the
 * error.
 */
package app.classdetail2

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClassDetailPresenter(private val mDataManager: DataManager) : BasePresenter<ClassDetailView>() {

    override fun attachView(mvpView: ClassDetailView) {
        super.attachView(mvpView)
    }

    private fun onClassesLoaded(response: Response<Classes>) {
        val responseCode = response.code()

        // A code in neither range leaves the view unchanged.
        if (responseCode in ServiceResult.success) {
            mvpView?.showContent()
            // The body is asserted non-null here, so a success response without a body throws
            // instead of reaching the view.
            mvpView?.showClassDetail(response.body()!!)
        } else if (responseCode in ServiceResult.error) {
            mvpView?.showProgress(response.code())
        }
    }

    private fun onClassesError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    /**
     * Handles learning-path responses by the same rules as onClassesLoaded.
     */
    private fun onLearningPathLoaded(response: Response<Classes>) {
        val responseCode = response.code()

        if (responseCode in ServiceResult.success) {
            mvpView?.showContent()
            mvpView?.showClassDetail(response.body()!!)
        } else if (responseCode in ServiceResult.error) {
            mvpView?.showProgress(response.code())
        }
    }

    private fun onLearningPathError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    fun loadClassDetail(programId: Int) {
        // The safe call means hideProgress is skipped when no view is attached, and
        // checkViewAttached then runs.
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callClassesProgramDetail(programId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: Response<Classes> -> onClassesLoaded(response) }, { e: Throwable -> onClassesError(e) }))
    }

    fun loadLearningPathClasses(programId: Int, learningPathId: Int, unitId: Int, scheduleType: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
                (if(scheduleType == 0) mDataManager.callLearningPathClassesProgramDetail(learningPathId, unitId, programId)
                else mDataManager.callLearningPathScheduleClassesProgramDetail(learningPathId, unitId, programId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response: Response<Classes> -> onLearningPathLoaded(response) }, { e: Throwable -> onLearningPathError(e) }))
    }

    fun showEmptyView() {
        mvpView?.showEmptyView()
    }

    fun showErrorView() {
        mvpView?.showErrorView()
    }

    fun showClasses() {
        mvpView?.showClasses(mDataManager)
    }
}
