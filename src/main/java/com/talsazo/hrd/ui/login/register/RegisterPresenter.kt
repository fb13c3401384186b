/*
 * Runs the registration screen's network calls through the data manager and passes each outcome to
 * the attached view. fetchRegisterDetail loads the register details, keeps them in mRegister, then
 * chains a check on whether terms and privacy are published and hands both results to the view.
 * register submits the form answers. On success it takes the CSRF token from the Set-Cookie
 * headers, keeps the returned profile, then fetches the dictionary, and only once that is saved
 * does the view get the profile and the form. Every request subscribes on the io scheduler,
 * delivers on the main thread and is added to the presenter's disposables.
 */
package com.talsazo.hrd.ui.login.register

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.register.Register
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ErrorResponseParser
import com.google.gson.Gson
import app.model.consent.PdpaResponse
import app.model.consent.RegisterTermPublishResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * The same DataManager instance serves every request and is also the one handed out by
 * getDataManager and attachDataManager.
 */
class RegisterPresenter(private val mDataManager: DataManager) : BasePresenter<RegisterView>() {

    override fun attachView(mvpView: RegisterView) {
        super.attachView(mvpView)
    }

    fun fetchRegisterDetail() {
        mvpView?.hideProgress()

        // concatMap waits for the detail response, then switches to the publish-check request, so
        // the view receives only the second response.
        val disposable =
            mDataManager.callRegisterDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap { checkTermsAndPrivacy(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    onRegisterDetailResult(res)
                }, { error ->
                    onRegisterDetailError(error)
                })

        addDisposable(disposable)
    }

    fun showTermsDetail(dialogType: String) {
        mvpView?.showEmailError()

        // Only the exact string "DIALOG_TYPE_TERMS_CONDITION" loads the terms; any other
        // dialogType loads the privacy notice.
        val api =
            if (dialogType == "DIALOG_TYPE_TERMS_CONDITION") {
                mDataManager.callTermsDetail()
            } else {
                mDataManager.callPrivacyNoticeDetail()
            }

        checkViewAttached()

        val disposable = api
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res ->
                onTermsDetailResult(res, dialogType)
            }, { error ->
                onTermsDetailError(error)
            })

        addDisposable(disposable)
    }

    /**
     * The answer map is passed to callRegister unchanged, and the response goes to
     * onRegisterResponse.
     */
    fun register(formAnswer: HashMap<String, Any?>) {
        mvpView?.showEmailError()

        checkViewAttached()

        val disposable =
            mDataManager.callRegister(formAnswer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    onRegisterResponse(res)
                }, { error ->
                    onRegisterError(error)
                })

        addDisposable(disposable)
    }

    fun showTermsView() {
        mvpView?.showTerms()
    }

    fun clearFields() {
        mvpView?.clearFields()
    }

    fun hideProgressView() {
        mvpView?.hideProgress4()
    }

    fun showProgressView() {
        mvpView?.showProgress()
    }

    fun attachDataManager() {
        mvpView?.attachDataManager(mDataManager)
    }

    fun getDataManager(): DataManager {
        return mDataManager
    }

    /**
     * Sends the CSRF token that onRegisterResponse saved, so this runs only after a successful
     * registration response.
     */
    private fun fetchDict() {
        checkViewAttached()

        val disposable = mDataManager.callDict(mDataManager.getCSRFToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res ->
                onDictResult(res)
            }, { error ->
                onDictError(error)
            })

        addDisposable(disposable)
    }

    private fun onDictResult(res: Response<Any>) {
        mvpView?.showPasswordError()

        // On success the body is turned back into a JSON string with Gson and stored. It is then
        // followed by the login flag and the view updates, which read the mProfile set before this
        // request started.
        if (res.code() in ServiceResult.success) {
            val gson = Gson()
            val output = gson.toJson(res.body())
            mDataManager.saveDict(output)

            mDataManager.saveFCMToken("")
            mDataManager.saveAccessLogin(true)

            mvpView?.onProfileLoaded(mProfile)
            mvpView?.showRegisterForm()
        } else if (res.code() in ServiceResult.error) {
            // On an error status the saved CSRF token is overwritten, so that token is not sent
            // again.
            mDataManager.saveCSRFToken("")

            mvpView?.showProgress(res.code())
        }
    }

    private fun onDictError(error: Throwable) {
        mDataManager.saveCSRFToken("")

        mvpView?.showPasswordError()
        mvpView?.showError(error)
    }

    private fun onTermsDetailResult(res: Response<PdpaResponse>, dialogType: String) {
        mvpView?.showPasswordError()

        if (res.code() in ServiceResult.success) {
            mvpView?.onRegisterResult(res.body(), dialogType)
        } else if (res.code() in ServiceResult.error) {
            mvpView?.showProgress(res.code())
        }
    }

    private fun onTermsDetailError(error: Throwable) {
        mvpView?.showPasswordError()
        mvpView?.showError(error)
    }

    private fun onRegisterResponse(res: Response<Profile>) {
        // A header such as "csrftoken=abc; Path=/" is split on ";" into "csrftoken=abc" and "
        // Path=/". The first piece is kept, and splitting it on "=" saves "abc". The !! throws if
        // the response has no Set-Cookie header. When several cookies match, the last one saved
        // remains.
        if (res.code() in ServiceResult.success) {
            // Store the CSRF token carried in the Set-Cookie headers
            val parsedCookieData = res.headers().toMultimap()["Set-Cookie"]!!.asSequence()
                .filter {
                    it.contains("csrftoken")
                }

            for (cookieData in parsedCookieData) {
                val cookie = cookieData.split(";")
                val csrf = cookie.filter {
                    it.contains("csrftoken")
                }

                for (sub in csrf) {
                    sub.trim()
                    mDataManager.saveCSRFToken(sub.split("=")[1])
                }
            }

            // mProfile must be set before fetchDict, because onDictResult passes it to the view.
            mProfile = res.body()!!
            fetchDict()
        } else if (res.code() in ServiceResult.error) {
            mvpView?.showPasswordError()

            // Status 500 reports only the code, while other error statuses show the message parsed
            // from the error body.
            if (res.code() != 500) {
                val errorMsg = ErrorResponseParser.parseErrorDetail(res)
                mvpView?.showMessage(errorMsg)
            } else {
                mvpView?.showProgress(res.code())
            }
        }
    }

    private fun onRegisterError(error: Throwable) {
        mvpView?.showPasswordError()
        mvpView?.showError(error)
    }

    /**
     * The publish-check observable is returned whatever the detail status was, so the chain always
     * goes on to the second request.
     */
    private fun checkTermsAndPrivacy(res: Response<Register>): Observable<Response<RegisterTermPublishResponse>> {
        if (res.code() in ServiceResult.success) {
            mRegister = res.body()!!
        } else if (res.code() in ServiceResult.error) {
            mvpView?.showContent()
            mvpView?.showProgress(res.code())

            clearDisposables()
        }

        return mDataManager.checkIsTermAndPrivacyPublish().subscribeOn(Schedulers.io())
    }


    private fun onRegisterDetailResult(res: Response<RegisterTermPublishResponse>) {
        mvpView?.showContent()

        if (res.code() in ServiceResult.success) {
            // mRegister was assigned by checkTermsAndPrivacy earlier in the same chain, when the
            // detail status was a success.
            mvpView?.onRegisterSuccess(mRegister, res.body()!!)
        } else if (res.code() in ServiceResult.error) {
            mvpView?.showProgress(res.code())
        }
    }

    private fun onRegisterDetailError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Both are lateinit, so reading either before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRegister: Register
    private lateinit var mProfile: Profile

}
