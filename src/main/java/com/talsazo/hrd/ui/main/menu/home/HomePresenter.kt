/*
 * Drives the home screen: it loads the home list, then the pinned news, and also loads checkpoint
 * progress and runs the terms and data-consent flow. Results reach HomeView on the main thread.
 * Every public load method subscribes on the IO scheduler, observes on the Android main thread and
 * registers its disposable with the base presenter. mHomeList is shared between two handlers:
 * onNewHomeSuccess stores the filtered list and then calls loadNewsUpdate, and onNewsUpdateSuccess
 * pairs that stored list with the news it receives. The consent flow runs checkTermAndPrivacy,
 * then loadDataConsentDetail if a consent is published; submitDataConsent sends the user's choice.
 */
package com.talsazo.hrd.ui.main.menu.home

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.home.HomeResponse
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.DateTimeUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.model.consent.PdpaResponse
import app.model.consent.RegisterTermPublishResponse
import org.json.JSONArray
import retrofit2.Response
import app.ui.SessionUtils
import app.terms.TermsAcceptRequest
import java.lang.reflect.Type
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Each handler first checks the HTTP code against ServiceResult.success, then ServiceResult.error;
 * a code in neither range updates no view.
 */
class HomePresenter(private val mDataManager: DataManager) : BasePresenter<HomeView>() {

    /**
     * Assigned only in the refresh branch of onNewHomeSuccess; as a lateinit, reading it in the
     * news handlers before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var mHomeList: List<HomeResponse>

    override fun attachView(mvpView: HomeView) {
        super.attachView(mvpView)
    }

    /**
     * A success response must carry a body, because the !! throws on null; the session id is taken
     * from the headers before the body is read.
     */
    private fun onNewHomeSuccess(response: Response<*>) {
        val code: Int = response.code()

        if (code in ServiceResult.success) {
            SessionUtils.extractSessionId(response.headers(), mDataManager)

            val homeResponse = response.body()!! as List<HomeResponse>
            val credit: ArrayList<NewsUpdate> = ArrayList()

            // The news refresh runs when no timestamp is stored or when isOlderThanOneDay says the
            // stored one is stale; this method does not update the timestamp itself.
            if (mDataManager.newsUpdateDateTime.isEmpty() || DateTimeUtil.isOlderThanOneDay(mDataManager.newsUpdateDateTime)){
                // Progress entries are left out; the list is shown once the pinned news has loaded
                mHomeList = homeResponse.filter { anyList ->
                    anyList.code != "progress_account" && anyList.code != "progress_account_content_type"
                }
                // showContent is left to the news handlers here, so the loading state lasts until
                // the second request finishes.
                loadNewsUpdate()
            }else{
                mvpView?.showContent()
                // Without a news refresh the home list goes to the view unfiltered, paired with an
                // empty news list.
                mvpView?.showHomeData(homeResponse, credit)
            }


        } else if (code in ServiceResult.error) {
            mvpView?.showContent()
            // The HTTP code is handed to the view through the Int overload of showProgress.
            mvpView?.showProgress(response.code())
        }
    }

    private fun onNewHomeError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }


    private fun onCheckpointSuccess(response: Response<*>) {
        val code: Int = response.code()

        if (code in ServiceResult.success) {
            val checkpointResponse = response.body()!! as Checkpoint
            mvpView?.showCheckpoint(checkpointResponse)
        } else if (code in ServiceResult.error) {
            mvpView?.showProgress(response.code())
        }
    }

    private fun onCheckpointError(error: Throwable) {
        mvpView?.showError(error)
    }

    private fun onTermAndPrivacySuccess(response: Response<*>) {
        val code: Int = response.code()

        if (code in ServiceResult.success) {
            mvpView?.showContent()
            // A published data consent leads to a second request for its details; otherwise the
            // view gets the no-argument showProgress.
            if ((response.body()!! as RegisterTermPublishResponse).isPublishDataConsent) {
                loadDataConsentDetail()
            } else {
                mvpView?.showProgress()
            }
        } else if (code in ServiceResult.error) {
            mvpView?.showContent()
            mvpView?.showProgress(response.code())
        }
    }

    private fun onTermAndPrivacyError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    private fun onDataConsentDetailError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    private fun onDataConsentDetailSuccess(response: Response<*>) {
        val code: Int = response.code()

        if (code in ServiceResult.success) {
            mvpView?.showContent()
            // The consent details reach the view through the showError overload that takes a
            // PdpaResponse.
            mvpView?.showError(response.body()!! as PdpaResponse)
        } else if (code in ServiceResult.error) {
            mvpView?.showContent()
            mvpView?.showProgress(response.code())
        }
    }

    private fun onNewsUpdateSuccess(response: Response<*>) {
        // Called before the code check, so content is restored even for codes in neither range.
        mvpView?.showContent()

        val code: Int = response.code()
        if (code in ServiceResult.success) {

            val credit: ArrayList<NewsUpdate> = ArrayList()
            // The results arrive as untyped objects; they are turned into a JSON array string with
            // org.json and parsed back with Gson into NewsUpdate items, so two result maps become
            // two NewsUpdate entries.
            val results: List<Any> = (response.body()!! as BaseResponseList).results
            val gson: Gson = Gson()
            val type: Type = object : TypeToken<Collection<NewsUpdate>>() {}.type
            val jsonObject1 = JSONArray(results).toString()
            credit.addAll(gson.fromJson<Collection<NewsUpdate>>(jsonObject1, type))

            mvpView?.showHomeData(mHomeList, credit)
        } else if (code in ServiceResult.error) {
            // An error code still shows the stored home list, with no news.
            mvpView?.showHomeData(mHomeList, ArrayList())
        }
    }

    private fun onNewsUpdateError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    private fun onConsentAccepted(response: Response<*>) {
        val code: Int = response.code()

        // A 404 is handled the same as a success code and ends in the no-argument showProgress.
        if (code in ServiceResult.success || code == 404) {
            mvpView?.showProgress()
        } else if (code in ServiceResult.error) {
            mvpView?.showProgress(response.code())
        }
    }

    private fun onConsentAcceptError(error: Throwable) {
        mvpView?.showError(error)
    }

    fun shareDataManager() {
        // Hands this presenter's DataManager to the view, which has no other way to reach it.
        mvpView?.injectDataManager(mDataManager)
    }

    fun checkTermAndPrivacy() {
        // The view's progress is hidden before the request starts.
        mvpView?.hideProgress()
        val disposable = mDataManager.checkIsTermAndPrivacyPublish()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onTermAndPrivacySuccess(it) }
                ) { onTermAndPrivacyError(it) }
        addDisposable(disposable)
    }

    fun loadDataConsentDetail() {
        // Here hideProgress runs before checkViewAttached, so the view is touched before the
        // attachment check.
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = mDataManager.callDataConsentDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onDataConsentDetailSuccess(it) }
                ) { onDataConsentDetailError(it) }
        addDisposable(disposable)
    }

    fun loadNewHome() {
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = mDataManager.callNewHome()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onNewHomeSuccess(it) }
                ) { onNewHomeError(it) }
        addDisposable(disposable)
    }

    fun loadIdentificationProgress() {
        checkViewAttached()
        val disposable = mDataManager.callIdentificationLoginManagementProgress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onCheckpointSuccess(it) }
                ) { onCheckpointError(it) }
        addDisposable(disposable)
    }

    fun loadNewsUpdate() {
        checkViewAttached()
        val disposable = mDataManager.callNewsUpdatePin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onNewsUpdateSuccess(it) }
                ) { onNewsUpdateError(it) }
        addDisposable(disposable)
    }

    fun submitDataConsent(isSubmit: Boolean, selectedSubscribeIdList: ArrayList<Int>) {
        checkViewAttached()
        val disposable = mDataManager.callCheckDataConsentAccept(
                mDataManager.csrfToken,
                TermsAcceptRequest(selectedSubscribeIdList, isSubmit)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onConsentAccepted(it) }
                ) { onConsentAcceptError(it) }
        addDisposable(disposable)
    }

    fun onHomeReady() {
        // Only forwards to the view's release.
        mvpView?.release()
    }
}
