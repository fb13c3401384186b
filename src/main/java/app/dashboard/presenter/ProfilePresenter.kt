/*
 * Loads an account's dashboard profile and, when gamification is enabled, chains a second request
 * for its points. The view then gets the profile and a points total through showPoints. Both
 * requests run on the io scheduler and deliver on the Android main thread, and each subscription
 * is registered through addDisposable. Non-success codes in ServiceResult.error go to showProgress
 * with the code, and thrown errors go to showError.
 */
package app.dashboard.presenter

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class ProfilePresenter(private val dataManager: DataManager) : BasePresenter<LibraryView>() {

    /**
     * Reads total_point from the body cast as BaseResponseList and turns a null total into 0. A
     * code in neither ServiceResult range only calls showContent.
     */
    private fun handlePointsResponse(profile: Profile, response: Response<*>) {
        mvpView?.showContent()
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showContent()
                val total = (response.body() as BaseResponseList).total_point
                mvpView?.showPoints(profile, total ?: 0)
            }
            in ServiceResult.error -> {
                mvpView?.showContent()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun handlePointsError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    private fun handleProfileResponse(account: Int, response: Response<*>) {
        mvpView?.showContent()
        when (response.code()) {
            in ServiceResult.success -> {
                val profile = response.body() as Profile
                // With gamification on, the points are fetched before the profile is shown
                if (dataManager.gamificationIsEnable) {
                    // The parsed profile is handed on so that the points handler can call
                    // showPoints with both values once the second request returns.
                    loadPoints(account, profile)
                } else {
                    mvpView?.showContent()
                    // Without gamification the profile is shown at once with a fixed total of 0.
                    mvpView?.showPoints(profile, 0)
                }

            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun handleProfileError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }


    fun loadPoints(account: Int, profile: Profile) {
        checkViewAttached()
        // The profile passed in is captured by the success lambda rather than stored on the
        // presenter.
        val dis = dataManager.callTeamDashboardAccountGamification(account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handlePointsResponse(profile, it) }, { handlePointsError(it) })
        addDisposable(dis)
    }



    fun loadProfile(account: Int) {
        // hideProgress uses a safe call, so it runs before the attachment check without failing on
        // a null view.
        mvpView?.hideProgress()
        checkViewAttached()
        val dis = dataManager.callTeamDashboardAccountProfile(account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleProfileResponse(account, it) }, { handleProfileError(it) })
        addDisposable(dis)
    }


}
