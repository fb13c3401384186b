/*
 * Fetches an instructor profile from DataManager on an IO thread and delivers the result to the
 * attached InstructorProfileView on the main thread. The other public methods only forward UI
 * commands to the view. attach must be called before loadProfile, which checks that a view is
 * attached. View calls go through safe calls, so they are skipped when no view is set. The
 * subscription is passed to addDisposable so the base presenter holds it.
 */
package instructor

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.InstructorProfile
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InstructorProfilePresenter(val mDataManager: DataManager) : BasePresenter<InstructorProfileView>() {

    /**
     * Reached when the request fails before a response arrives; content is shown again before the
     * error is reported.
     */
    private fun handleProfileError(throwable: Throwable) {
        mvpView?.showContent()

        // Handle the error with the view
        mvpView?.showError(throwable)
    }

    private fun handleProfileResponse(response: Response<InstructorProfile>) {

        val responseCode = response.code()
        // Codes in ServiceResult.success show the body, and a missing body throws. Codes in
        // ServiceResult.error are passed to showProgress. A code in neither range makes no view
        // call.
        if (responseCode in ServiceResult.success) {

            mvpView?.showContent()
            mvpView?.showProfile(response.body()!!)

        } else if (responseCode in ServiceResult.error) {
            mvpView?.showProgress(response.code())
        }
    }

    fun attach(mvpView: InstructorProfileView) {
        super.attachView(mvpView)
    }

    fun loadProfile(instructorId: Int) {
        mvpView?.hideProgress()

        // hideProgress runs before this check, so it is attempted even when no view is attached.
        checkViewAttached()

        // Get profile
        val profileDisposable = mDataManager.callInstructorProfile(instructorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleProfileResponse(it) },
                        { handleProfileError(it) })

        addDisposable(profileDisposable)
    }

    fun showLoading() {
        mvpView?.showLoading()
    }

    fun hideLoading() {
        mvpView?.hideLoading()
    }

    /**
     * The view applies its theme from the DataManager given here.
     */
    fun openProfile() {
        mvpView?.applyTheme(mDataManager)
    }

    fun setupToolbar() {
        mvpView?.setupToolbar()
    }

    fun showProfileTitle() {
        mvpView?.showProfileTitle()
    }
}
