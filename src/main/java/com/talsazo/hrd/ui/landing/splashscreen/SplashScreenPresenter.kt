/*
 * Runs the splash screen's startup network sequence and reports each outcome to the attached view.
 * fetchConfig saves the config as JSON, then either loads the dictionary and the version, or goes
 * straight to the version check. refreshSession chooses between exchanging a deep link for a
 * profile, logging out first, or sending the view to login. A successful exchange stores the
 * csrftoken cookie and the profile, and fetchLoginDict later writes that profile into the data
 * manager. Each request calls clearDisposables before subscribing, runs on the IO scheduler,
 * delivers on the main thread and registers its subscription through addDisposable.
 */
package com.talsazo.hrd.ui.landing.splashscreen

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.AccessJWTRequest
import com.talsazo.hrd.data.model.request.AnalyticSessionRequest
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.config.ConfigResponse
import com.talsazo.hrd.data.model.response.success.version.Version
import com.talsazo.hrd.data.remote.ServiceResult
import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger

class SplashScreenPresenter(
    private val mDataManager: DataManager
) : BasePresenter<SplashScreenView>() {

    /**
     * Set only by a successful access-JWT response and read by handleLoginDictResponse. While it
     * is null, the login dict step saves id 0 with an empty name and payload, and skips
     * showLoading.
     */
    private var profile: Profile? = null

    //fetch profile

    private fun handleAccessJwtResponse(response: Response<Profile>) {
        // Codes in neither ServiceResult.success nor ServiceResult.error fall through without any
        // view call.
        if (response.code() in ServiceResult.success) {
            // keep the csrftoken value from the Set-Cookie headers
            response.headers().toMultimap()["Set-Cookie"]?.asSequence()?.filter {
                it.contains("csrftoken")
            }?.forEach { temp ->
                val t = temp.split(";").filter { s -> s.contains("csrftoken") }
                t.forEach { token ->
                    token.trim()
                    mDataManager.saveCSRFToken(token.split("=")[1])
                }
            }
            profile = response.body()?.let {
                it
            }
            // Navigation to main happens even when the body is null, in which case profile stays
            // null.
            getMvpView()?.navigateToMain()
        } else if (response.code() in ServiceResult.error) {
            // An error code hands the data manager to the view through onDataLoaded instead of
            // navigating.
            getMvpView()?.onDataLoaded(mDataManager)!!
        }
    }
    private fun handleAccessJwtError(e: Throwable) {
        getMvpView()?.onDataLoaded(mDataManager)!!
    }

    /**
     * Removes every "/api/" occurrence, so "/api/users/" becomes "users/".
     */
    fun stripApiPrefix(part: String) = part.replace("/api/", "")


    //fetch dict
    private fun handleDictResponse(dictLastDatetime: String, version: String, device: String, response: Response<*>) {
        // Saving dictLastDatetime here is what lets a later config response with the same
        // timestamp skip the dictionary request. On success the chain continues to fetchVersion.
        if(response.code() in ServiceResult.success) {
            val g = Gson()
            val json = g.toJson(response.body())
            mDataManager.saveDict(json)
            mDataManager.saveDictLastUpdate(dictLastDatetime)
            fetchVersion(version, device)
        } else if (response.code() in ServiceResult.error) {
            getMvpView()?.showProgress(response.code())
        }
    }

    private fun handleDictError(e: Throwable) {
        getMvpView()?.showError(e)
    }
    //fetch version

    private fun handleVersionResponse(response: Response<Version>) {
        // showContent runs before the code check, so the content is shown for success and error
        // codes alike.
        getMvpView()?.showContent()
        if (response.code() in ServiceResult.success) {
            getMvpView()?.showVersionUpdate(response.body()!!)
        } else if (response.code() in ServiceResult.error) {
            getMvpView()?.showProgress(response.code())
        }
    }

    private fun handleVersionError(e: Throwable) {
        getMvpView()?.showContent()
        getMvpView()?.showError(e)
    }

    private fun fetchVersion(version: String, device: String) {
        clearDisposables()
        mDataManager.callVersion(version, device).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(::handleVersionResponse, ::handleVersionError).also(::addDisposable)
    }

    fun requestAccessJwt(jwt: String) {
        getMvpView()?.hideProgress()
        clearDisposables()
        mDataManager.callAccessJWT(AccessJWTRequest(jwt))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleAccessJwtResponse, ::handleAccessJwtError)
            .also(::addDisposable)
    }

    private fun handleAnalyticSessionResponse(deeplinkUri: String?, response: Response<*>) {
        // Only a 401 stores the deep link for later through saveDynamicLinkUrl. Every response and
        // every error ends in showLoading.
        if(response.code() == 401) {
            if(deeplinkUri != null) {
                mDataManager.saveDynamicLinkUrl(deeplinkUri)
            }
        }
        getMvpView()?.showLoading()
    }
    private fun handleAnalyticSessionError(e: Throwable) {
        getMvpView()?.showLoading()
    }
    fun sendAnalyticSession(ipAddress: String, deepLinkUri: String?) {
        Logger.debug("-- ip is $ipAddress deepLinkUri + $deepLinkUri")
        clearDisposables()
        // Sends the stored CSRF token, with a body built from the stored user id, the constant 3
        // and the caller's IP address.
        mDataManager.callAnalyticSession(mDataManager.getCSRFToken(), AnalyticSessionRequest(
            mDataManager.getUserId(), 3, ipAddress)
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                handleAnalyticSessionResponse(deepLinkUri, it)
            },{
                handleAnalyticSessionError(it)
            }
        ).also(::addDisposable)
    }

    private fun handleConfigResponse(version: String, device: String, response: Response<ConfigResponse>) {
        if (response.code() in ServiceResult.success) {
            // Runs in a coroutine from getScope, so saving the config and starting the next
            // request happen inside that scope.
            getScope().launch{
                getMvpView()?.handleConfig(response.body()!!)
                val g = Gson()
                val json = g.toJson(response.body())
                getDataManager().saveConfigJson(json)
                // A dictionary fetch is needed when no timestamp is stored yet or when it differs
                // from the config's. For example, stored "" triggers fetchDict, while a stored
                // value equal to dict_last_datetime_update goes straight to fetchVersion.
                if(getDataManager().getDictLastUpdate().isEmpty() || (getDataManager().getDictLastUpdate()!=response.body()!!.dict_last_datetime_update)) {
                    fetchDict(response.body()!!.dict_last_datetime_update, version, device)
                } else {
                    fetchVersion(version, device)
                }
            }
        } else if (response.code() in ServiceResult.error) {
            getMvpView()?.showProgress(response.code())
        }
    }

    private fun handleConfigError(e: Throwable) {
        getMvpView()?.showContent()
        getMvpView()?.showError(e)
    }

    fun fetchConfig(version: String, device: String) {
        clearDisposables()
        // device is not sent with this request; it is only carried through to the dictionary and
        // version steps.
        mDataManager.callConfig("HRD_ANDROID", version).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                handleConfigResponse(version, device, it)
            },{
                handleConfigError(it)
            }
        ).also(::addDisposable)
    }

    fun refreshSession(deepLinkUri: String?) {
        // Not logged in with a link exchanges the link as a JWT, and without a link calls
        // onDataLoaded. Logged in with a link logs out first, and without a link goes to login.
        if(!mDataManager.getAccessLogin()) {
            if (deepLinkUri != null) {
                requestAccessJwt(deepLinkUri)
            } else {
                getMvpView()?.onDataLoaded(mDataManager)!!
            }
        } else {
            if (deepLinkUri != null) {
                logout(deepLinkUri)
            } else {
                getMvpView()?.navigateToLogin()
            }
        }
    }
    //fetch dict login
    fun fetchLoginDict() {
        clearDisposables()
        // Uses the CSRF token saved by handleAccessJwtResponse, so it belongs after a successful
        // access-JWT exchange.
        mDataManager.callDict(mDataManager.getCSRFToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                handleLoginDictResponse(it)
            },{
                handleLoginDictError(it)
            }
        ).also(::addDisposable)
    }
    private fun handleLoginDictResponse(response: Response<*>) {
        getMvpView()?.showContent()
        if (response.code() in ServiceResult.success) {
            val g = Gson()
            val json = g.toJson(response.body())
            mDataManager.saveDict(json)
            // On success the FCM token and news update time are reset to empty, the access-login
            // flag is set and the cached profile is copied into storage.
            mDataManager.saveFCMToken("")
            mDataManager.saveAccessLogin(true)
            mDataManager.saveNewsUpdateDateTime("")
            mDataManager.saveUserId(profile?.id?: 0)
            mDataManager.saveUserName(profile?.username?: "")
            mDataManager.saveProfilePayload(profile?.payload?: "")
            if(profile!=null) {
                getMvpView()?.showLoading()
            }
        } else if (response.code() in ServiceResult.error) {
            // Failures clear the saved CSRF token, then fall back to onDataLoaded like a failed
            // JWT exchange.
            mDataManager.saveCSRFToken("")
            getMvpView()?.onDataLoaded(mDataManager)!!
        }
    }

    private fun handleLoginDictError(e: Throwable) {
        mDataManager.saveCSRFToken("")
        getMvpView()?.onDataLoaded(mDataManager)!!
    }

    private fun handleLogoutResponse(deepLinkUri: String?, response: Response<*>) {
        if (response.code() in ServiceResult.success) {
            // Clearing the access-login flag before the new exchange means a later refreshSession
            // treats the user as logged out. A null link is sent as an empty JWT.
            mDataManager.saveAccessLogin(false)
            requestAccessJwt(deepLinkUri?:"")
        } else if (response.code() in ServiceResult.error) {
            getMvpView()?.navigateToLogin()
        }
    }

    private fun handleLogoutError(e: Throwable) {
        // A transport error and an error code both end at the login screen.
        getMvpView()?.navigateToLogin()
    }

    fun logout(deepLinkUri: String?) {
        clearDisposables()
        mDataManager.callNewLogout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    handleLogoutResponse(deepLinkUri, it)
                },{
                    handleLogoutError(it)
                }
            ).also(::addDisposable)
    }

    private fun fetchDict(dictLastUpdate: String, version: String, device: String) {
        // Sends the same dictionary request as fetchLoginDict, but its handler stores the
        // timestamp and continues to the version check instead of finishing login.
        clearDisposables()
        mDataManager.callDict(mDataManager.getCSRFToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                handleDictResponse(dictLastUpdate, version, device, it)
            },{
                handleDictError(it)
            }
        ).also(::addDisposable)
    }

    /**
     * Returns the same instance held in mDataManager. The config coroutine reads and writes
     * through it.
     */
    fun getDataManager() = mDataManager

    fun openUrl(url: String) {
        getMvpView()?.openUrl(url)
    }

    /**
     * Only delegates to BasePresenter.attachView.
     */
    override fun attachView(mvpView: SplashScreenView) {
        super.attachView(mvpView)
    }
}
