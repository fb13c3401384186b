/*
 * Runs the login screen's sign-in and consent flow. Each route (validated token, Cognito token,
 * username and password, OAuth, QR code, social and SSO) sends one DataManager request on an IO
 * thread and handles the Retrofit response on the Android main thread, branching on the HTTP
 * status. On success the CSRF token is read from Set-Cookie headers. The Profile then comes from
 * the response body or from a follow-up profile request. handleProfile then checks the privacy
 * notice, then the terms, then loads the dictionary, and the profile field carries the user across
 * these asynchronous steps until onDictResponse saves it.
 */
package com.talsazo.hrd.ui.login

import app.model.consent.PdpaResponse
import app.terms.TermsAcceptRequest
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.LoginRequest
import com.talsazo.hrd.data.model.request.LoginSocialRequest
import com.talsazo.hrd.data.model.request.LoginValidateRequest
import com.talsazo.hrd.data.model.request.ResetPasswordRequest
import com.talsazo.hrd.data.model.response.base.BaseErrorResponse
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ErrorResponseParser
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Every view call goes through mvpView?., so when no view is attached the call is skipped and the
 * presenter keeps running. All storage and network work goes through the injected DataManager, and
 * every subscription made here is passed to addDisposable.
 */
class LoginPresenter2 constructor(private val dataManager: DataManager) :
    BasePresenter<LoginView>() {

    /**
     * Last Profile passed to handleProfile, null until a sign-in or consent response yields one.
     * onDictResponse reads it to save the user id, username and payload, so it must be set before
     * the dictionary response arrives. The 404 branches that call loadDict directly reuse whatever
     * an earlier handleProfile stored.
     */
    private var profile: Profile? = null

    /**
     * Hands the DataManager itself to the view and does nothing else.
     */
    fun showSaveSession() {
        mvpView?.attachDataManager(dataManager)
    }

    /**
     * Returns the config JSON string exactly as DataManager holds it, without parsing it.
     */
    fun getConfigJson(): String {
        return dataManager.configJson
    }

    /**
     * Prefers the stored mobile login unless it equals "-1". Example: loginMobile "-1" and
     * loginBackend "abc" return "abc", and any other loginMobile is returned unchanged.
     */
    fun getLoginAccount(): String {
        return if (dataManager.loginMobile != "-1") dataManager.loginMobile else dataManager.loginBackend
    }

    /**
     * Each show* method from here through showServerSelect makes one call on the view and nothing
     * else. This one calls hideProgress2, so check the forwarded call to see what each one
     * triggers.
     */
    fun showPrivacy() {
        mvpView?.hideProgress2()
    }

    fun showTerms() {
        mvpView?.showProgress()
    }

    fun showProfileSetup() {
        mvpView?.hideKeyboard()
    }

    fun showTwoFactor() {
        mvpView?.showRetry()
    }

    fun showChangePassword() {
        mvpView?.showSplash()
    }

    fun showError() {
        mvpView?.showSocialLogin()
    }

    fun showMessage() {
        mvpView?.openTerms()
    }

    fun showRegister() {
        mvpView?.showCaptcha()
    }

    fun showForgotPassword() {
        mvpView?.clearFields()
    }

    fun showHome() {
        mvpView?.navigateToHome()
    }

    fun showLoginSuccess() {
        mvpView?.showForgotPassword()
    }

    fun showLoading() {
        mvpView?.showPasswordError()
    }

    fun showKeyboard() {
        mvpView?.dismissDialog()
    }

    fun showSignUp() {
        mvpView?.showSuccess()
    }

    fun showHelp() {
        mvpView?.showRegister()
    }

    fun showLanguage() {
        mvpView?.showNetworkError()
    }

    fun showServerSelect() {
        mvpView?.showWelcome()
    }

    /**
     * Only delegates to BasePresenter.attachView.
     */
    override fun attachView(mvpView: LoginView) {
        super.attachView(mvpView)
    }

    /**
     * Submits privacy-notice acceptance with isSubmit always true and the stored CSRF token. A
     * Profile in the success body goes back through handleProfile, which then moves on to the
     * terms or the dictionary according to that Profile's flags.
     */
    fun checkPrivacyNotice() {
        checkViewAttached()
        // subscribeOn(Schedulers.io()) runs the request off the main thread, and
        // observeOn(AndroidSchedulers.mainThread()) brings both callbacks back to it for the view
        // calls. Every request method below uses the same pair.
        val r = dataManager
            .callCheckPrivacyNoticeAccept(
                dataManager.getCSRFToken(),
                TermsAcceptRequest(isSubmit = true)
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onCheckPrivacyResponse(this, response) },
                { e -> onCheckPrivacyError(this, e) }
            )
        addDisposable(r)
    }

    /**
     * Branches on the HTTP status. Inside the inclusive ServiceResult.success range the body goes
     * to handleProfile, a 404 skips straight to the dictionary load, and inside
     * ServiceResult.error the code goes to showProgress. Any other status gets only the
     * showContent call made first.
     */
    private fun onCheckPrivacyResponse(presenter: LoginPresenter2, response: Response<*>) {
        presenter.mvpView?.showContent()
        val code = response.code()

        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            // The cast throws if the body is null or of another type, so success here is expected
            // to always carry a Profile.
            val data = response.body() as Profile
            presenter.handleProfile(data)
        } else if (code == 404) {
            presenter.loadDict()
        } else if (code in ServiceResult.error.first..ServiceResult.error.last) {
            presenter.mvpView?.showProgress(response.code())
        }
    }

    /**
     * A Throwable from the request restores the content and passes the exception to the view.
     * Nothing is stored or cleared.
     */
    private fun onCheckPrivacyError(presenter: LoginPresenter2, e: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(e)
    }

    /**
     * Sends the user's decision as isSubmit and captures the same flag for onCheckTermsResponse,
     * which uses it to choose between continuing and logging out.
     */
    fun checkTerms(isAccepted: Boolean) {
        checkViewAttached()
        val r = dataManager
            .callCheckTermsAccept(
                dataManager.getCSRFToken(),
                TermsAcceptRequest(isSubmit = isAccepted)
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onCheckTermsResponse(this, isAccepted, response) },
                { e -> onCheckTermsError(this, e) }
            )
        addDisposable(r)
    }

    /**
     * Uses the same status ranges as the privacy check, but the result also depends on isAccepted.
     * Success with true re-enters handleProfile with the returned Profile, 404 with true loads the
     * dictionary, and either one with false calls logout. Example: isAccepted false with status
     * 404 calls logout, not loadDict.
     */
    private fun onCheckTermsResponse(
        presenter: LoginPresenter2,
        isAccepted: Boolean,
        response: Response<*>
    ) {

        presenter.mvpView?.showContent()
        val code = response.code()

        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            if (isAccepted == true) {
                val data = response.body() as Profile
                presenter.handleProfile(data)
            } else {
                presenter.logout()
            }
        } else if (code == 404) {
            if (isAccepted == true) {
                presenter.loadDict()
            } else {
                presenter.logout()
            }
        } else if (code in ServiceResult.error.first..ServiceResult.error.last) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    private fun onCheckTermsError(presenter: LoginPresenter2, e: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(e)
    }

    /**
     * Fetches the terms text without passing a token. It is reached only from handleProfile, when
     * the privacy notice is already accepted but the terms are not.
     */
    private fun loadTermsDetail() {
        checkViewAttached()
        val r = dataManager.callTermsDetail()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onTermsDetailResponse(this, response) },
                { e -> onTermsDetailError(this, e) }
            )
        addDisposable(r)
    }

    /**
     * Unlike the other handlers, showContent is called inside each branch rather than first. A
     * status outside the success range, 404 and the error range therefore leaves the view
     * untouched. On success the possibly null body goes to onLoginResult tagged
     * "DIALOG_TYPE_TERMS_CONDITION".
     */
    private fun onTermsDetailResponse(presenter: LoginPresenter2, response: Response<*>) {
        val code = response.code()

        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.onLoginResult(
                response.body() as PdpaResponse?,
                "DIALOG_TYPE_TERMS_CONDITION"
            )
        } else if (code == 404) {
            presenter.mvpView?.showContent()
            presenter.loadDict()
        } else if (code in ServiceResult.error.first..ServiceResult.error.last) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    private fun onTermsDetailError(presenter: LoginPresenter2, e: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(e)
    }

    /**
     * Reached only from handleProfile when isAcceptedPrivacy is false, so the privacy notice is
     * always handled before the terms.
     */
    private fun loadPrivacyNotice() {
        checkViewAttached()
        val r = dataManager.callPrivacyNoticeDetail()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onPrivacyNoticeResponse(this, response) },
                { e -> onPrivacyNoticeError(this, e) }
            )
        addDisposable(r)
    }

    /**
     * On success the body goes to onLoginResult as a nullable PdpaResponse tagged
     * "DIALOG_TYPE_PRIVACY_NOTICE", which lets the view tell this dialog apart from the terms one.
     * A 404 skips ahead to the dictionary load.
     */
    private fun onPrivacyNoticeResponse(presenter: LoginPresenter2, response: Response<*>) {
        presenter.mvpView?.showContent()
        val code = response.code()

        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            presenter.mvpView?.onLoginResult(
                response.body() as PdpaResponse?,
                "DIALOG_TYPE_PRIVACY_NOTICE"
            )
        } else if (code == 404) {
            presenter.loadDict()
        } else if (code in ServiceResult.error.first..ServiceResult.error.last) {
            presenter.mvpView?.showProgress(response.code())
        }
    }

    private fun onPrivacyNoticeError(presenter: LoginPresenter2, e: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(e)
    }

    /**
     * Called only by the Cognito, OAuth and SSO success handlers, after they have saved the CSRF
     * token from Set-Cookie. Its response then continues through handleProfile.
     */
    private fun loadProfile() {
        checkViewAttached()

        val r = dataManager
            .callProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onProfileResponse(this, response) },
                { e -> onProfileError(this, e) }
            )
        addDisposable(r)
    }

    /**
     * Has no 404 branch and no leading showContent. On success handleProfile drives the view
     * itself. A status in the error range overwrites the stored CSRF token with an empty string
     * before reporting the code, and any other status makes no call at all.
     */
    private fun onProfileResponse(presenter: LoginPresenter2, response: Response<*>) {
        val code = response.code()

        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            val data = response.body() as Profile
            presenter.handleProfile(data)
        } else if (code in ServiceResult.error.first..ServiceResult.error.last) {
            presenter.mvpView?.showContent()
            presenter.dataManager.saveCSRFToken("")
            presenter.mvpView?.showProgress(response.code())
        }
    }

    /**
     * Also overwrites the stored CSRF token with an empty string, so the token saved from the
     * sign-in response is not kept after a failed profile fetch.
     */
    private fun onProfileError(presenter: LoginPresenter2, e: Throwable) {
        presenter.dataManager.saveCSRFToken("")
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(e)
    }

    /**
     * Final step of the chain. It sends the current CSRF token, so it must run after a sign-in
     * handler has saved the token. It is reached from handleProfile once both consents are
     * accepted, or from a 404 in any consent handler.
     */
    private fun loadDict() {
        checkViewAttached()
        val csrfToken = dataManager.getCSRFToken()
        val r = dataManager.callDict(csrfToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onDictResponse(this, response) },
                { e -> onDictError(this, e) }
            )
        addDisposable(r)
    }

    /**
     * On success the dictionary is stored first. Then the FCM token and the news update time are
     * reset to empty strings, access login is marked true, and the user id, username and payload
     * are copied from the profile field. With no profile stored, the id is saved as 0, the name
     * and payload as empty strings, and onProfileLoaded is not called.
     */
    private fun onDictResponse(presenter: LoginPresenter2, response: Response<*>) {
        presenter.mvpView?.showContent()
        val code = response.code()

        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            // A fresh Gson serializes the body back to JSON text for storage. A null body becomes
            // the text "null".
            val data = Gson().toJson(response.body())
            presenter.dataManager
                .saveDict(data)
            presenter.dataManager.saveFCMToken("")
            presenter.dataManager.saveAccessLogin(true)
            presenter.dataManager.saveNewsUpdateDateTime("")
            presenter.dataManager.saveUserId(presenter.profile?.id ?: 0)
            presenter.dataManager.saveUserName(presenter.profile?.username ?: "")
            presenter.dataManager.saveProfilePayload(presenter.profile?.payload ?: "")
            // The view is told last, after all the saves above. This is the only success signal
            // that ends the sign-in chain.
            presenter.profile?.let { presenter.mvpView?.onProfileLoaded(it) }
        } else if (code in ServiceResult.error.first..ServiceResult.error.last) {
            // An error-range status overwrites the stored CSRF token with an empty string and
            // reports the code. Other statuses do nothing beyond the showContent above.
            presenter.dataManager.saveCSRFToken("")
            presenter.mvpView?.showProgress(response.code())
        }
    }

    private fun onDictError(presenter: LoginPresenter2, e: Throwable) {
        presenter.dataManager.saveCSRFToken("")
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(e)
    }

    /**
     * Public, and also the path onCheckTermsResponse takes whenever isAccepted is false. No CSRF
     * token is passed to callNewLogout.
     */
    fun logout() {
        checkViewAttached()
        val r = dataManager.callNewLogout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onLogoutResponse(this, response) },
                { e -> onLogoutError(this, e) }
            )
        addDisposable(r)
    }

    /**
     * Success overwrites the stored CSRF token with an empty string and sets access login to
     * false. Apart from showContent, no view call follows, so the screen stays where it is.
     */
    private fun onLogoutResponse(presenter: LoginPresenter2, response: Response<*>) {
        presenter.mvpView?.showContent()
        val code = response.code()

        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            presenter.dataManager.saveCSRFToken("")
            presenter.dataManager.saveAccessLogin(false)
        } else if (code in ServiceResult.error.first..ServiceResult.error.last) {
            presenter.mvpView?.showProgress(response.code())
        }
    }

    private fun onLogoutError(presenter: LoginPresenter2, e: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(e)
    }

    /**
     * Calls the view's hideProgress before checkViewAttached, then wraps the token in a
     * LoginValidateRequest. On success the Profile comes straight from the body.
     */
    fun validateToken(token: String) {
        mvpView?.hideProgress()
        checkViewAttached()
        val loginValidateRequest = LoginValidateRequest(token)
        val r = dataManager
            .callValidate(loginValidateRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onValidateResponse(this, response) },
                { e -> onValidateError(this, e) }
            )
        addDisposable(r)
    }

    /**
     * Handles fewer statuses than the other sign-in routes: success, 400 (parsed detail shown as
     * an email error), 406 (OTP screen) and 500. A 401, 409, 410, 412 or 423 here makes no view
     * call.
     */
    private fun onValidateResponse(presenter: LoginPresenter2, response: Response<*>) {
        val code = response.code()

        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            presenter.mvpView?.showContent()
            // keep the csrftoken value sent in the Set-Cookie headers
            val cookies = response.headers().toMultimap()["Set-Cookie"]
            if (cookies != null) {
                // Each Set-Cookie value containing csrftoken is split on ";", and each part
                // containing csrftoken is split on "=", keeping index 1. Example:
                // "csrftoken=abc123; Path=/" gives the part "csrftoken=abc123" and saves "abc123".
                // A part like "csrftoken=a=b" saves only "a". When several parts match they are
                // saved in turn, so the last one wins.
                cookies.asSequence().filter { it.contains("csrftoken") }.forEach { cookie ->
                    cookie.split(";").filter { it.contains("csrftoken") }.forEach { token ->
                        val newToken = token.trim()
                        presenter.dataManager.saveCSRFToken(token.split("=")[1])
                    }
                }
            }

            // The token is saved before this point, so a later loadDict reads the new value
            // through getCSRFToken.
            val data = response.body() as Profile
            presenter.handleProfile(data)
        } else if (code == 400) {
            presenter.mvpView?.showContent()
            val errorString = ErrorResponseParser.parseErrorDetail(response)
            presenter.mvpView?.showEmailError(errorString)
        } else if (code == 406) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showOtpScreen()
        } else if (code == 500) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    private fun onValidateError(presenter: LoginPresenter2, e: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(e)
    }

    /**
     * Passes the raw token string rather than a request object. On success the CSRF token is saved
     * and the Profile needs a separate request through loadProfile.
     */
    fun validateCognitoToken(token: String) {
        mvpView?.hideProgress()
        checkViewAttached()
        val r = dataManager
            .callAccountCognitoValidate(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onCognitoValidateResponse(this, response) },
                { e -> onCognitoValidateError(this, e) }
            )
        addDisposable(r)
    }

    /**
     * Matches success, 400, 401 and 410, 406, 409 and 412, 423 and 500. Any other status makes no
     * view call.
     */
    private fun onCognitoValidateResponse(presenter: LoginPresenter2, response: Response<*>) {
        val code = response.code()

        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            // keep the csrftoken value sent in the Set-Cookie headers
            val cookies = response.headers().toMultimap()["Set-Cookie"]
            if (cookies != null) {
                // Same Set-Cookie extraction as in onValidateResponse: index 1 after splitting on
                // "=" is saved, and the last match wins.
                cookies.asSequence().filter { it.contains("csrftoken") }.forEach { cookie ->
                    cookie.split(";").filter { it.contains("csrftoken") }.forEach { token ->
                        val newToken = token.trim()
                        presenter.dataManager.saveCSRFToken(token.split("=")[1])
                    }
                }
            }

            presenter.loadProfile()
        } else if (code == 400) {
            presenter.mvpView?.showContent()
            // For 400 the error body is parsed directly with Gson as a BaseErrorResponse and its
            // detail is shown. When errorBody() is null, the fixed key "error_contact_admin" is
            // shown instead. The login, OAuth, QR code, social and SSO handlers show that key for
            // every 400 without reading the body.
            val gson = Gson()
            val type = object : TypeToken<BaseErrorResponse>() {

            }.type
            response.errorBody()?.let {
                val errorResponse: BaseErrorResponse = gson.fromJson(it.charStream(), type)
                presenter.mvpView?.showEmailError(errorResponse.detail)
            } ?: presenter.mvpView?.showEmailError("error_contact_admin")
        } else if (code == 401 || code == 410) {        // 401, 410
            presenter.mvpView?.showContent()
            val errorString = ErrorResponseParser.parseErrorDetail(response)
            presenter.mvpView?.showEmailError(errorString)
        } else if (code == 406) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showOtpScreen()
        } else if (code == 409 || code == 412) {
            // 409 and 412 go to showMessage, while 400, 401 and 410 go to showEmailError, so the
            // view shows them through different calls.
            presenter.mvpView?.showContent()
            val errorString = ErrorResponseParser.parseErrorDetail(response)
            presenter.mvpView?.showMessage(errorString)
        } else if (code == 423) {
            presenter.mvpView?.showContent()
            // For 423 the parsed error supplies the detail text plus the method and token. These
            // go into a ResetPasswordRequest with its two middle arguments left empty, and the
            // request and text are handed to the view's resetPassword.
            val error = ErrorResponseParser.parseLoginResetPasswordError(response)
            val errorString = error.detail
            val resetPassword =
                ResetPasswordRequest(error.method, "", "", error.token)
            presenter.mvpView?.resetPassword(resetPassword, errorString)
        } else if (code == 500) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    /**
     * The Cognito, login, OAuth, QR code, social and SSO failure handlers call hideProgress before
     * showError. onValidateError and the consent, profile, dictionary and logout handlers call
     * showContent instead.
     */
    private fun onCognitoValidateError(presenter: LoginPresenter2, e: Throwable) {
        presenter.mvpView?.hideProgress()
        presenter.mvpView?.showError(e)
    }

    /**
     * isEmailLogin picks the endpoint: true sends the LoginRequest through callLogin, false
     * through callLoginMobile. remember becomes is_remember, and both endpoints share
     * onLoginResponse.
     */
    fun login(remember: Boolean, username: String, password: String, isEmailLogin: Boolean) {
        mvpView?.hideProgress()
        checkViewAttached()
        val loginRequest = LoginRequest(
            is_remember = remember,
            username = username,
            password = password
        )

        val callApi =
            if (isEmailLogin == true) dataManager.callLogin(loginRequest) else dataManager.callLoginMobile(
                loginRequest
            )

        val r = callApi
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onLoginResponse(this, response) },
                { e -> onLoginError(this, e) }
            )
        addDisposable(r)
    }

    /**
     * Matches success, 400 (fixed key), 401 (parsed detail), 406, 409 and 412, 423 and 500. A 410
     * from this route makes no view call.
     */
    private fun onLoginResponse(presenter: LoginPresenter2, response: Response<*>) {
        val code = response.code()

        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            // keep the csrftoken value sent in the Set-Cookie headers
            val cookies = response.headers().toMultimap()["Set-Cookie"]
            if (cookies != null) {
                cookies.asSequence().filter { it.contains("csrftoken") }.forEach { cookie ->
                    cookie.split(";").filter { it.contains("csrftoken") }.forEach { token ->
                        val newToken = token.trim()
                        presenter.dataManager.saveCSRFToken(token.split("=")[1])
                    }
                }
            }

            // Here the cast is to a nullable Profile. A null body returns with no view call, so
            // the CSRF token stays saved but the consent chain is not started.
            val data = response.body() as Profile? ?: return
            presenter.handleProfile(data)
        } else if (code == 400) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showEmailError("error_contact_admin")
        } else if (code == 401) {
            presenter.mvpView?.showContent()
            val errorString = ErrorResponseParser.parseErrorDetail(response)
            presenter.mvpView?.showEmailError(errorString)
        } else if (code == 406) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showOtpScreen()
        } else if (code == 409 || code == 412) {
            presenter.mvpView?.showContent()
            val errorString = ErrorResponseParser.parseErrorDetail(response)
            presenter.mvpView?.showMessage(errorString)
        } else if (code == 423) {
            presenter.mvpView?.showContent()
            val error = ErrorResponseParser.parseLoginResetPasswordError(response)
            val errorString = error.detail
            val resetPassword =
                ResetPasswordRequest(error.method, "", "", error.token)
            presenter.mvpView?.resetPassword(resetPassword, errorString)
        } else if (code == 500) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    private fun onLoginError(presenter: LoginPresenter2, e: Throwable) {
        presenter.mvpView?.hideProgress()
        presenter.mvpView?.showError(e)
    }

    /**
     * Passes the token and a false flag to callAccountOAuthAuthenticate. Like Cognito and SSO, it
     * gets the Profile through loadProfile after saving the CSRF token.
     */
    fun loginOAuth(token: String) {
        mvpView?.hideProgress()
        checkViewAttached()
        val r = dataManager.callAccountOAuthAuthenticate(token, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onOAuthResponse(this, response) },
                { e -> onOAuthError(this, e) }
            )
        addDisposable(r)
    }

    /**
     * Handles statuses the same way as onSsoResponse. Success saves the token and calls
     * loadProfile rather than reading a Profile from the body.
     */
    private fun onOAuthResponse(presenter: LoginPresenter2, response: Response<*>) {
        val code = response.code()

        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            // keep the csrftoken value sent in the Set-Cookie headers
            val cookies = response.headers().toMultimap()["Set-Cookie"]
            if (cookies != null) {
                cookies.asSequence().filter { it.contains("csrftoken") }.forEach { cookie ->
                    cookie.split(";").filter { it.contains("csrftoken") }.forEach { token ->
                        val newToken = token.trim()
                        presenter.dataManager.saveCSRFToken(token.split("=")[1])
                    }
                }
            }

            presenter.loadProfile()
        } else if (code == 400) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showEmailError("error_contact_admin")
        } else if (code == 401 || code == 410) {        // 401, 410
            presenter.mvpView?.showContent()
            val errorString = ErrorResponseParser.parseErrorDetail(response)
            presenter.mvpView?.showEmailError(errorString)
        } else if (code == 406) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showOtpScreen()
        } else if (code == 409 || code == 412) {
            presenter.mvpView?.showContent()
            val errorString = ErrorResponseParser.parseErrorDetail(response)
            presenter.mvpView?.showMessage(errorString)
        } else if (code == 423) {
            presenter.mvpView?.showContent()
            val error = ErrorResponseParser.parseLoginResetPasswordError(response)
            val errorString = error.detail
            val resetPassword =
                ResetPasswordRequest(error.method, "", "", error.token)
            presenter.mvpView?.resetPassword(resetPassword, errorString)
        } else if (code == 500) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    private fun onOAuthError(presenter: LoginPresenter2, e: Throwable) {
        presenter.mvpView?.hideProgress()
        presenter.mvpView?.showError(e)
    }

    /**
     * Sends the code string as given. The success body is the Profile itself, so no follow-up
     * profile request is made.
     */
    fun loginQrcode(code: String) {
        mvpView?.hideProgress()
        checkViewAttached()
        val r = dataManager.callLoginQrcode(code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onQrcodeResponse(this, response) },
                { e -> onQrcodeError(this, e) }
            )
        addDisposable(r)
    }

    /**
     * Matches the same statuses as onOAuthResponse, but success hands the body Profile straight to
     * handleProfile.
     */
    private fun onQrcodeResponse(presenter: LoginPresenter2, response: Response<*>) {
        val code = response.code()

        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            // keep the csrftoken value sent in the Set-Cookie headers
            val cookies = response.headers().toMultimap()["Set-Cookie"]
            if (cookies != null) {
                cookies.asSequence().filter { it.contains("csrftoken") }.forEach { cookie ->
                    cookie.split(";").filter { it.contains("csrftoken") }.forEach { token ->
                        val newToken = token.trim()
                        presenter.dataManager.saveCSRFToken(token.split("=")[1])
                    }
                }
            }

            val data = response.body() as Profile
            presenter.handleProfile(data)
        } else if (code == 400) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showEmailError("error_contact_admin")
        } else if (code == 401 || code == 410) {        // 401, 410
            presenter.mvpView?.showContent()
            val errorString = ErrorResponseParser.parseErrorDetail(response)
            presenter.mvpView?.showEmailError(errorString)
        } else if (code == 406) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showOtpScreen()
        } else if (code == 409 || code == 412) {
            presenter.mvpView?.showContent()
            val errorString = ErrorResponseParser.parseErrorDetail(response)
            presenter.mvpView?.showMessage(errorString)
        } else if (code == 423) {
            presenter.mvpView?.showContent()
            val error = ErrorResponseParser.parseLoginResetPasswordError(response)
            val errorString = error.detail
            val resetPassword =
                ResetPasswordRequest(error.method, "", "", error.token)
            presenter.mvpView?.resetPassword(resetPassword, errorString)
        } else if (code == 500) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    private fun onQrcodeError(presenter: LoginPresenter2, e: Throwable) {
        presenter.mvpView?.hideProgress()
        presenter.mvpView?.showError(e)
    }

    /**
     * socialType and token go into LoginSocialRequest as social_type and token. On success the
     * body Profile goes straight to handleProfile.
     */
    fun loginSocial(socialType: String, token: String) {
        mvpView?.hideProgress()
        checkViewAttached()
        val loginSocialRequest = LoginSocialRequest(social_type = socialType, token = token)
        val r = dataManager.callLoginSocial(loginSocialRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onSocialResponse(this, response) },
                { e -> onSocialError(this, e) }
            )
        addDisposable(r)
    }

    /**
     * Matches 401 alone, so a 410 from this route makes no view call. Otherwise the branches are
     * the same as for the QR code route.
     */
    private fun onSocialResponse(presenter: LoginPresenter2, response: Response<*>) {
        val code = response.code()

        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            // keep the csrftoken value sent in the Set-Cookie headers
            val cookies = response.headers().toMultimap()["Set-Cookie"]
            if (cookies != null) {
                cookies.asSequence().filter { it.contains("csrftoken") }.forEach { cookie ->
                    cookie.split(";").filter { it.contains("csrftoken") }.forEach { token ->
                        val newToken = token.trim()
                        presenter.dataManager.saveCSRFToken(token.split("=")[1])
                    }
                }
            }

            val data = response.body() as Profile
            presenter.handleProfile(data)
        } else if (code == 400) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showEmailError("error_contact_admin")
        } else if (code == 401) {        // 401
            presenter.mvpView?.showContent()
            val errorString = ErrorResponseParser.parseErrorDetail(response)
            presenter.mvpView?.showEmailError(errorString)
        } else if (code == 406) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showOtpScreen()
        } else if (code == 409 || code == 412) {
            presenter.mvpView?.showContent()
            val errorString = ErrorResponseParser.parseErrorDetail(response)
            presenter.mvpView?.showMessage(errorString)
        } else if (code == 423) {
            presenter.mvpView?.showContent()
            val error = ErrorResponseParser.parseLoginResetPasswordError(response)
            val errorString = error.detail
            val resetPassword =
                ResetPasswordRequest(error.method, "", "", error.token)
            presenter.mvpView?.resetPassword(resetPassword, errorString)
        } else if (code == 500) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    private fun onSocialError(presenter: LoginPresenter2, e: Throwable) {
        presenter.mvpView?.hideProgress()
        presenter.mvpView?.showError(e)
    }

    /**
     * Sends the token to callAccountSsoAuthenticate. The success path saves the CSRF token and
     * then calls loadProfile.
     */
    fun loginSso(token: String) {
        mvpView?.hideProgress()
        checkViewAttached()
        val r = dataManager.callAccountSsoAuthenticate(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onSsoResponse(this, response) },
                { e -> onSsoError(this, e) }
            )
        addDisposable(r)
    }

    /**
     * 400 shows the fixed key without reading the body, while 401 and 410 parse the detail. Status
     * 500 goes to showProgress, and any unmatched status makes no view call.
     */
    private fun onSsoResponse(presenter: LoginPresenter2, response: Response<*>) {
        val code = response.code()

        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            // keep the csrftoken value sent in the Set-Cookie headers
            val cookies = response.headers().toMultimap()["Set-Cookie"]
            if (cookies != null) {
                cookies.asSequence().filter { it.contains("csrftoken") }.forEach { cookie ->
                    cookie.split(";").filter { it.contains("csrftoken") }.forEach { token ->
                        val newToken = token.trim()
                        presenter.dataManager.saveCSRFToken(token.split("=")[1])
                    }
                }
            }

            presenter.loadProfile()
        } else if (code == 400) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showEmailError("error_contact_admin")
        } else if (code == 401 || code == 410) {        // 401, 410
            presenter.mvpView?.showContent()
            val errorString = ErrorResponseParser.parseErrorDetail(response)
            presenter.mvpView?.showEmailError(errorString)
        } else if (code == 406) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showOtpScreen()
        } else if (code == 409 || code == 412) {
            presenter.mvpView?.showContent()
            val errorString = ErrorResponseParser.parseErrorDetail(response)
            presenter.mvpView?.showMessage(errorString)
        } else if (code == 423) {
            presenter.mvpView?.showContent()
            val error = ErrorResponseParser.parseLoginResetPasswordError(response)
            val errorString = error.detail
            val resetPassword =
                ResetPasswordRequest(error.method, "", "", error.token)
            presenter.mvpView?.resetPassword(resetPassword, errorString)
        } else if (code == 500) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    private fun onSsoError(presenter: LoginPresenter2, e: Throwable) {
        presenter.mvpView?.hideProgress()
        presenter.mvpView?.showError(e)
    }

    // Continues with the privacy notice, the terms or the dictionary, depending on what the profile has accepted.
    private fun handleProfile(profile: Profile) {
        // Every path that yields a Profile ends here, so hideProgress runs once before the consent
        // branches.
        mvpView?.hideProgress()
        // Stored before any further request starts, so onDictResponse, several responses later,
        // saves this user's id, username and payload.
        this.profile = profile
        // Only an explicit false starts a consent step, and the privacy notice is checked before
        // the terms. checkPrivacyNotice and checkTerms bring the returned Profile back here, where
        // it is checked again.
        if (profile.isAcceptedPrivacy == false) {
            loadPrivacyNotice()
        } else if (profile.isAcceptedTerms == false) {
            loadTermsDetail()
        } else {
            // Only this branch calls showContent itself. The consent branches leave it to
            // onPrivacyNoticeResponse and onTermsDetailResponse.
            mvpView?.showContent()
            loadDict()
        }
    }
}
