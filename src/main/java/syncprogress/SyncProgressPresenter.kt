/*
 * Loads sync progress for a course, a learning-path section or an onboarding section through
 * DataManager and reports the outcome to the attached SyncProgressView. Each load runs its request
 * on the io scheduler and delivers the result on the Android main thread. Each subscription is
 * registered with addDisposable. Results go through a success handler that splits on the HTTP
 * code, or through an error handler for a thrown failure. The three success handlers have the same
 * body, as do the three error handlers.
 */
package syncprogress

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SyncProgressPresenter(private val mDataManager: DataManager) : BasePresenter<SyncProgressView>() {

    override fun attachView(mvpView: SyncProgressView) {
        super.attachView(mvpView)
    }

    /**
     * hideProgress is called on the view, if any, before checkViewAttached.
     */
    fun loadCourseSyncProgress(courseId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        val subscribe =
            mDataManager
                .callCourseSyncProgress(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onCourseSyncSuccess(it) }, { onCourseSyncError(it) })

        addDisposable(subscribe)
    }

    fun loadLearningPathSyncProgress(learningPathId: Int, sectionId: Int, pathDesign: Int, courseId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        // A pathDesign of 0 picks the section endpoint. Any other value, for example 1 or 2, picks
        // the schedule-section endpoint.
        val callApi = if (pathDesign == 0) {
            mDataManager.callLearningPathSectionCourseSyncProgress(
                learningPathId,
                sectionId,
                courseId
            )
        } else {
            mDataManager.callLearningPathScheduleSectionCourseSyncProgress(
                learningPathId,
                sectionId,
                courseId
            )
        }

        val subscribe =
            callApi
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onLearningPathSyncSuccess(it) }, { onLearningPathSyncError(it) })

        addDisposable(subscribe)
    }

    fun loadOnboardSyncProgress(onboardId: Int, sectionId: Int, courseId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        val subscribe =
            mDataManager
                .callOnboardSectionCourseSyncProgress(onboardId, sectionId, courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onOnboardSyncSuccess(it) }, { onOnboardSyncError(it) })

        addDisposable(subscribe)
    }

    /**
     * A code in ServiceResult.success passes the body on with !!, which throws if the body is
     * null. A code in ServiceResult.error is passed to showProgress. A code in neither set leaves
     * the view unchanged.
     */
    private fun onCourseSyncSuccess(response: Response<SyncProgress>) {

        if (response.code() in ServiceResult.success) {
            mvpView?.showContent()
            mvpView?.onSyncProgressLoaded(response.body()!!)
        } else if (response.code() in ServiceResult.error) {
            mvpView?.showContent()
            mvpView?.showProgress(response.code())
        }
    }

    /**
     * Any thrown failure, such as a network error, ends with showContent and then showError with
     * that throwable.
     */
    private fun onCourseSyncError(throwable: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }


    /**
     * Handles learning-path responses with the same code split and the same !! on the body as the
     * course handler.
     */
    private fun onLearningPathSyncSuccess(response: Response<SyncProgress>) {

        if (response.code() in ServiceResult.success) {
            mvpView?.showContent()
            mvpView?.onSyncProgressLoaded(response.body()!!)
        } else if (response.code() in ServiceResult.error) {
            mvpView?.showContent()
            mvpView?.showProgress(response.code())
        }
    }

    private fun onLearningPathSyncError(throwable: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }

    /**
     * Handles onboarding responses with the same code split as the other two success handlers.
     */
    private fun onOnboardSyncSuccess(response: Response<SyncProgress>) {

        if (response.code() in ServiceResult.success) {
            mvpView?.showContent()
            mvpView?.onSyncProgressLoaded(response.body()!!)
        } else if (response.code() in ServiceResult.error) {
            mvpView?.showContent()
            mvpView?.showProgress(response.code())
        }
    }

    private fun onOnboardSyncError(throwable: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }

    /**
     * Only hides progress on the view. No other state is changed.
     */
    fun showEmpty() {
        mvpView?.hideProgress()
    }

    fun clearView() {
        mvpView?.updateToolbarTitle()
    }

    /**
     * Hands the presenter's DataManager to the view, which needs it for the adapter's data
     * setters.
     */
    fun showProgressData() {
        mvpView?.onDataManagerReady(mDataManager)
    }
}
