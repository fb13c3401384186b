/*
 * Fetches a class's schedule through DataManager and turns the outcome into calls on a
 * ScheduleView. loadSchedule starts the request, and the two private handlers turn a response
 * status or a thrown error into view calls. The remaining public methods each forward one call to
 * the attached view and do nothing when no view is attached.
 */
package app.classes.schedule

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class SchedulePresenter(private val dataManager: DataManager) : BasePresenter<ScheduleView>() {
    override fun attachView(scheduleView: ScheduleView) {
        super.attachView(scheduleView)
    }

    fun loadSchedule(classesId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // The request runs on the io scheduler and both callbacks run on the Android main thread,
        // so the handlers can call the view directly.
        dataManager.callClassesScheduleList(classesId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleScheduleResponse(this, response) },
                { throwable -> handleScheduleError(this, throwable) })
    }

    private fun handleScheduleResponse(
        presenter: SchedulePresenter,
        response: Response<ScheduleList>
    ) {
        mvpView?.showContent()
        val code: Int = response.code()
        // A code in neither ServiceResult range gets only the showContent call above; a success
        // code expects a non-null body.
        when (code) {
            in ServiceResult.success -> mvpView?.showSchedule(response.body()!!)
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun handleScheduleError(
        presenter: SchedulePresenter,
        throwable: Throwable,
    ) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }

    fun showEmptyState() {
        mvpView?.onRetry()
    }

    fun hideContent() {
        mvpView?.showBottomButton()
    }

    fun showProgress() {
        mvpView?.setupToolbar()
    }

    fun showRetry() {
        mvpView?.applyTheme(dataManager)
    }
}
