/*
 * Builds a personal and a team learning dashboard by chaining many remote calls through the
 * DataManager. Each successful response body is kept in a presenter field, and all of them are
 * handed to the view together in one showDashboardData call. loadCompetency runs nine requests
 * strictly one after another with RxJava flatMap, each on the io scheduler with its result handled
 * on the main thread. It then either shows the data or first fetches a point total through
 * loadGamificationPoint. loadTeamCompetency does the same for one team id, and smaller methods
 * page user content through callbacks, load sessions, and load or upload the profile image, with
 * every subscription registered through addDisposable.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.dashboard

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.UploadProfileImageRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.continuelearning.ContinueLearning
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.model.response.success.mylibrary.ContentDuration
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.DateTimeUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The fields below keep the last successful result of each dashboard request and persist between
 * loads, so a request that returns a non-success code in a later load leaves the earlier value in
 * place instead of clearing it.
 */
class MyLibraryDashboardPresenter(private val mDataManager: DataManager): BasePresenter<DashboardView>() {
    private var transactions: BaseResponseList? = null

    private var sessions: BaseResponseList? = null

    private var continueLearningSummary: BaseResponseList? = null

    /**
     * Receives the body of callAccountSession in the personal chain and of
     * callTeamDashboardAccountSession in the team chain; only the team chain resets it to null on
     * an error code.
     */
    private var progress: ArrayList<Any>? = null

    private var contentDuration: ContentDuration? = null

    private var gamificationChallenge: BaseResponseList? = null

    private var myContent: BaseResponseList? = null

    /**
     * Set only by loadGamificationPoint; the non-gamification branch of loadCompetency and the
     * team chain pass a literal 0 instead of reading this field.
     */
    private var totalPoint = 0

    /**
     * Filled only by the personal chain, so a team load passes whatever a personal load left here,
     * or the empty list if none succeeded.
     */
    private var continueLearningItems: ArrayList<ContinueLearning> = arrayListOf()

    /**
     * Filled only from callMyContent in the personal chain; the team chain passes null in its
     * place.
     */
    private var ugcContents: ArrayList<UgcMainResponse> = arrayListOf()

    /**
     * Adds nothing beyond the base implementation.
     */
    override fun attachView(mvpView: DashboardView) {
        super.attachView(mvpView)
    }

    fun onTeamSwitchRequested() {

        mvpView?.showLoading()

    }

    fun onBackPressed() {
        mvpView?.showEmpty()
    }

    /**
     * Hands the presenter's DataManager to the view; no request is made.
     */
    fun openAccountPage() {
        mvpView?.setDataManager(mDataManager)
    }

    /**
     * hideProgress runs before checkViewAttached and goes through ?., so with no view attached it
     * is skipped rather than failing.
     */
    fun loadCompetency() {
        mvpView?.hideProgress()

        checkViewAttached()

        // Requests each dashboard section in turn, keeping every successful result
        addDisposable(
            mDataManager.callCompetency()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            // A non-success code skips the assignment but does not stop the chain:
                            // the next request is still made and the field keeps whatever an
                            // earlier load stored.
                            transactions = response.body() as BaseResponseList
                        }
                    }
                    // Returning the next request from flatMap means it is only subscribed after
                    // this response arrives, so the nine requests never overlap and their results
                    // arrive in a fixed order.
                    mDataManager.callAccountTransaction()
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response2 ->
                    when (response2.code()) {
                        in ServiceResult.success -> {
                            sessions = response2.body() as BaseResponseList
                        }
                    }

                    // The yyyy-MM formatter drops the day and "%s-01" pins it to the first, so a
                    // date from getDateAfterMonths(-1) that falls in May gives a startDate ending
                    // in -05-01.
                    val startDate = String.format(
                        "%s-01",
                        DateTimeUtil.createFormatter("yyyy-MM")
                            .format(DateTimeUtil.getDateAfterMonths(-1))
                    )
                    // Built the same way from getDateAfterMonths(1), so the request window runs
                    // between the first days of two months two apart.
                    val endDate = String.format(
                        "%s-01",
                        DateTimeUtil.createFormatter("yyyy-MM")
                            .format(DateTimeUtil.getDateAfterMonths(1))
                    )
                    mDataManager.callAccountSession(startDate, endDate)
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response3 ->
                    when (response3.code()) {
                        in ServiceResult.success -> {
                            // The cast to ArrayList<Any> checks only the list class, because
                            // generic element types are erased at runtime; elements are not
                            // checked here.
                            progress = response3.body() as ArrayList<Any>
                        }
                    }
                    mDataManager.callAccountProgress()
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response4 ->
                    when (response4.code()) {
                        in ServiceResult.success -> {
                            continueLearningSummary = response4.body() as BaseResponseList
                        }
                    }
                    mDataManager.callAccountContinueLearning()
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response5 ->
                    when (response5.code()) {
                        in ServiceResult.success -> {
                            // Gson needs JSON text, so results is wrapped in a JSONArray and
                            // printed before parsing; the anonymous TypeToken subclass keeps the
                            // full ArrayList<ContinueLearning> type at runtime, which a plain
                            // class literal cannot carry.
                            val res = (response5.body() as BaseResponseList).results
                            // Despite its name, this is a plain Gson instance with default
                            // settings.
                            val runtimeTypeAdapterFactory = Gson()
                            val listType =
                                object : TypeToken<ArrayList<ContinueLearning>>() {}.type
                            // The whole list is replaced, not merged, so a successful response
                            // with no results leaves the dashboard with no items.
                            continueLearningItems =
                                runtimeTypeAdapterFactory.fromJson(
                                    JSONArray(res).toString(),
                                    listType
                                )
                        }
                    }
                    mDataManager.callAccountContentDuration()
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response6 ->
                    when (response6.code()) {
                        in ServiceResult.success -> {
                            contentDuration = response6.body() as ContentDuration
                        }
                    }
                    // The body of this request, called with 1 and null, is what the next step
                    // stores in gamificationChallenge.
                    mDataManager.callAccountContentProvider(1, null)
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response7 ->
                    when (response7.code()) {
                        in ServiceResult.success -> {
                            gamificationChallenge = response7.body()
                        }
                    }
                    mDataManager.callAccountGamificationChallenge()
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response8 ->
                    when (response8.code()) {
                        in ServiceResult.success -> {
                            // Stores the body of callAccountGamificationChallenge, which reaches
                            // the view as its last argument.
                            myContent = response8.body()
                        }
                    }
                    // The ninth response is not flat-mapped but is the single value the chain
                    // emits, so it is handled in subscribe below.
                    mDataManager.callMyContent().subscribeOn(Schedulers.io())
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (it.code()) {
                        in ServiceResult.success -> {
                            // Same JSON round trip as for the continue-learning items, here
                            // producing UgcMainResponse objects.
                            val res = (it.body() as BaseResponseList).results
                            val runtimeTypeAdapterFactory = Gson()
                            val listType =
                                object : TypeToken<ArrayList<UgcMainResponse>>() {}.type
                            ugcContents =
                                runtimeTypeAdapterFactory.fromJson(
                                    JSONArray(res).toString(),
                                    listType
                                )
                        }
                    }
                    // With gamification on, the view update is deferred to loadGamificationPoint,
                    // which adds the point total; otherwise the data is shown at once with 0
                    // points.
                    if (mDataManager.gamificationIsEnable) {
                        loadGamificationPoint()
                    } else {
                        mvpView?.showContent()
                        mvpView?.showDashboardData(
                            transactions,
                            sessions,
                            continueLearningSummary,
                            progress,
                            contentDuration,
                            continueLearningItems,
                            gamificationChallenge,
                            0, ugcContents, myContent
                        )
                    }
                }, {
                    // An exception in any step ends the whole chain here, whether it is a network
                    // failure, a failed cast or a parse error, so no partial dashboard is shown,
                    // though fields set by earlier steps keep their new values.
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * Sends the fields filled by the last dashboard load plus the fetched point total, so calling
     * it on its own re-shows whatever those fields currently hold.
     */
    fun loadGamificationPoint() {
        checkViewAttached()

        addDisposable(
            mDataManager.callGamificationPoint()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Called before the code is checked, so the loading state ends whatever the
                    // response.
                    mvpView?.showContent()

                    when (it.code()) {
                        in ServiceResult.success -> {
                            // A null total_point counts as 0, while a non-success code keeps the
                            // previous totalPoint and the dashboard is still shown with it.
                            totalPoint = (it.body() as BaseResponseList).total_point ?: 0
                        }
                    }

                    mvpView?.showDashboardData(
                        transactions,
                        sessions,
                        continueLearningSummary,
                        progress,
                        contentDuration,
                        continueLearningItems,
                        gamificationChallenge, totalPoint, ugcContents, myContent
                    )

                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * Independent of the dashboard chains: the result goes straight to showPendingItems and is not
     * stored in progress.
     */
    fun loadAccountSession(dateStart: String, dateEnd: String) {
        checkViewAttached()

        addDisposable(
            mDataManager.callAccountSession(dateStart, dateEnd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A code in neither the success nor the error range leaves the view untouched.
                    when (it.code()) {
                        in ServiceResult.success -> {
                            // The cast is to a nullable list, so a missing body reaches the view
                            // as null instead of throwing.
                            mvpView?.showPendingItems(it.body() as ArrayList<Any>?)
                        }
                        in ServiceResult.error -> {
                            mvpView?.showPendingItems(null)
                        }
                    }
                }, {
                    mvpView?.showPendingItems(null)
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * Same order of steps as loadCompetency, but the requests carry teamId, the gamification point
     * step is skipped, and the UGC list is not fetched.
     */
    fun loadTeamCompetency(teamId: Int) {
        mvpView?.hideProgress()

        checkViewAttached()

        // Requests each team dashboard section in turn; an error response clears pending requests
        addDisposable(
            mDataManager.callTeamDashboardAccountCompetency(teamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            transactions = response.body() as BaseResponseList
                        }
                        in ServiceResult.error -> {
                            // The error code is passed to showProgress and clearDisposables runs
                            // before the next request is returned below.
                            mvpView?.showProgress(response.code())
                            clearDisposables()
                        }
                    }
                    mDataManager.callTeamDashboardAccountTransaction(teamId)
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response2 ->
                    when (response2.code()) {
                        in ServiceResult.success -> {
                            sessions = response2.body() as BaseResponseList
                        }
                        in ServiceResult.error -> {
                            mvpView?.showProgress(response2.code())
                            clearDisposables()
                        }
                    }
                    // Same month window as in loadCompetency: the first of the month from
                    // getDateAfterMonths(-1) to the first of the month from getDateAfterMonths(1).
                    val startDate = String.format(
                        "%s-01",
                        DateTimeUtil.createFormatter("yyyy-MM")
                            .format(DateTimeUtil.getDateAfterMonths(-1))
                    )
                    val endDate = String.format(
                        "%s-01",
                        DateTimeUtil.createFormatter("yyyy-MM")
                            .format(DateTimeUtil.getDateAfterMonths(1))
                    )
                    mDataManager.callTeamDashboardAccountSession(teamId, startDate, endDate)
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response3 ->
                    when (response3.code()) {
                        in ServiceResult.success -> {
                            progress = response3.body() as ArrayList<Any>
                        }
                        in ServiceResult.error -> {
                            // Unlike the other team steps, an error here only clears the field,
                            // with no view call and no clearDisposables.
                            progress = null
                        }
                    }
                    mDataManager.callTeamDashboardAccountProgress(teamId)
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response4 ->
                    when (response4.code()) {
                        in ServiceResult.success -> {
                            continueLearningSummary = response4.body() as BaseResponseList
                        }
                        in ServiceResult.error -> {
                            // showContent runs before the code is reported, so the loading state
                            // ends along with the error.
                            mvpView?.showContent()
                            mvpView?.showProgress(response4.code())
                            clearDisposables()
                        }
                    }
                    // This request takes no teamId, so the team dashboard shows the same challenge
                    // data as the personal one.
                    mDataManager.callAccountGamificationChallenge()
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // Unlike the other team steps, an error code here has no branch and simply
                    // keeps the previous myContent.
                    when (it.code()) {
                        in ServiceResult.success -> {
                            myContent = it.body()
                        }
                    }
                    mDataManager.callTeamDashboardAccountContentDuration(teamId)
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response6 ->
                    when (response6.code()) {
                        in ServiceResult.success -> {
                            contentDuration = response6.body() as ContentDuration
                        }
                        in ServiceResult.error -> {
                            mvpView?.showContent()
                            mvpView?.showProgress(response6.code())
                            clearDisposables()
                        }
                    }
                    // Called with teamId, 1 and null; its body becomes gamificationChallenge in
                    // the final step.
                    mDataManager.callTeamDashboardAccountContentProvider(teamId, 1, null)
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            // Only a success code updates the view; the dashboard then gets 0
                            // points, null for the UGC list, and continueLearningItems from the
                            // last personal load.
                            gamificationChallenge = response.body()

                            mvpView?.showContent()

                            mvpView?.showDashboardData(
                                transactions,
                                sessions,
                                continueLearningSummary,
                                progress,
                                contentDuration,
                                continueLearningItems,
                                gamificationChallenge, 0, null, myContent
                            )
                        }
                        in ServiceResult.error -> {
                            // no view update on an error response
                        }
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * The parsed page goes only to callSuccess and is not stored, so the caller handles merging
     * pages; page is passed through unchanged.
     */
    fun loadAudioUgc(page: Int, callSuccess: (response: UgcMainResponse) -> Unit) {
        mvpView?.hideProgress()

        checkViewAttached()

        addDisposable(
            mDataManager.callAudioUGC(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Runs before the code is checked, so the loading state ends on both success
                    // and error codes.
                    mvpView?.showContent()

                    when (it.code()) {
                        in ServiceResult.success -> {
                            // The callback runs only for a success code; an error code goes to
                            // showProgress and a failure to showError, so the caller hears nothing
                            // in those cases.
                            callSuccess(it.body() as UgcMainResponse)
                        }
                        in ServiceResult.error -> {
                            mvpView?.showProgress(it.code())
                        }
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * Same shape as loadAudioUgc with the flashcard request, but it calls hideLoading first and
     * the no-argument showError before checking the code.
     */
    fun loadFlashCardUgc(page: Int, callSuccess: (response: UgcMainResponse) -> Unit) {
        mvpView?.hideLoading()

        checkViewAttached()

        addDisposable(
            mDataManager.callFlashCardUGC(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mvpView?.showError()

                    when (it.code()) {
                        in ServiceResult.success -> {
                            // The caller's callback receives the parsed page only for a success
                            // code.
                            callSuccess(it.body() as UgcMainResponse)
                        }
                        in ServiceResult.error -> {
                            mvpView?.showProgress(it.code())
                        }
                    }
                }, {
                    mvpView?.showError()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * Same shape as loadFlashCardUgc with the video request, including hideLoading first and the
     * no-argument showError.
     */
    fun loadVideoUgc(page: Int, callSuccess: (response: UgcMainResponse) -> Unit) {
        mvpView?.hideLoading()

        checkViewAttached()

        addDisposable(
            mDataManager.callVideoUGC(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mvpView?.showError()

                    when (it.code()) {
                        in ServiceResult.success -> {
                            // The caller's callback receives the parsed page only for a success
                            // code.
                            callSuccess(it.body() as UgcMainResponse)
                        }
                        in ServiceResult.error -> {
                            mvpView?.showProgress(it.code())
                        }
                    }
                }, {
                    mvpView?.showError()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * No checkViewAttached here, so it also runs with no view; every view call goes through ?. and
     * is skipped in that case.
     */
    fun loadProfile() {
        addDisposable(
            mDataManager.callProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (it.code()) {
                        in ServiceResult.success -> {
                            val profile = it.body() as Profile
                            // A missing image overwrites any stored path with an empty string, so
                            // a removed image does not leave an old path behind.
                            if (profile.image == null) {
                                mDataManager.saveImageProfile("")
                            } else {
                                mDataManager.saveImageProfile(profile.image!!)
                            }
                        }
                        in ServiceResult.error -> {
                            mvpView?.showProgress(it.code())
                        }
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * hideLoading runs before checkViewAttached and goes through ?., so it is skipped when no view
     * is attached.
     */
    fun uploadProfileImage(uploadProfileImageRequest: UploadProfileImageRequest) {
        mvpView?.hideLoading()

        checkViewAttached()

        // The stored csrfToken is read at call time and sent with the upload request.
        addDisposable(
            mDataManager.callUploadProfileImage(
                mDataManager.csrfToken,
                uploadProfileImageRequest
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showError()

                    when (response.code()) {
                        in ServiceResult.success -> {
                            val profile = response.body() as Profile
                            // A null image leaves the stored path untouched here; the loadProfile
                            // call below then fetches the profile again and overwrites it, with an
                            // empty string if the image is still missing.
                            if (profile.image != null) {
                                mDataManager.saveImageProfile(profile.image!!)
                            }
                            // Starts a second request without waiting for it, so showRefreshed
                            // runs before the refreshed profile has been saved.
                            loadProfile()
                            mvpView?.showRefreshed()
                        }
                        in ServiceResult.error -> {
                            // An error code is only reported; nothing is saved and no profile
                            // reload is started.
                            mvpView?.showProgress(response.code())
                        }
                    }
                }, {
                    mvpView?.showError()
                    mvpView?.showError(it)
                })
        )
    }
}
