/*
 * Drives the login screen: each sign-in entry point (password, QR code, OAuth, SSO, Cognito,
 * social, token validation) sends one request through DataManager on the IO scheduler and handles
 * the HTTP response on the Android main thread by status code. A successful sign-in copies the
 * csrftoken value from the Set-Cookie headers into DataManager. It then either passes the returned
 * profile to handleProfile or fetches it with loadProfile first. handleProfile caches the profile
 * and checks the privacy notice, then the terms, then calls loadDict, which saves the dictionary
 * and session values and hands the profile to the view. The remaining open methods each forward
 * one call to the view.
 */
package com.talsazo.hrd.ui.login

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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger
import java.lang.reflect.Type

/**
 * DataManager is the only dependency, so every network call and every saved value goes through it.
 * The view is reached only through the nullable mvpView, and each safe call on it is skipped when
 * it is null.
 */
class LoginPresenter(private val dataManager: DataManager) :
    BasePresenter<LoginView>() {

    /**
     * Shared between handleProfile, validateToken and loadDict. It is written before the privacy
     * and terms dialogs are shown and read later, when loadDict saves the user id, name and
     * payload.
     */
    private var profile: Profile? = null

    override fun attachView(mvpView: LoginView) {
        super.attachView(mvpView)
    }

    /**
     * Last step of every successful sign-in path: fetches the dictionary with the stored CSRF
     * token and, on success, saves it as Gson JSON together with fresh session values. It takes no
     * parameter and reads the cached profile field instead. If that field is still null, it saves
     * id 0 and empty name and payload, and onProfileLoaded is not called.
     */
    private fun loadDict() {
        checkViewAttached()
        addDisposable(
            dataManager.callDict(dataManager.csrfToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // showContent runs before the status check, so the loading state ends for
                    // every status, including ones that match neither branch.
                    mvpView?.showContent()
                    if (it.code() in ServiceResult.success) {
                        val json = Gson().toJson(it.body())
                        dataManager.saveDict(json)
                        // After the dictionary is stored, the FCM token and news update time are
                        // reset to empty and the access-login flag is set to true; logout later
                        // sets that flag back to false.
                        dataManager.saveFCMToken("")
                        dataManager.saveAccessLogin(true)
                        dataManager.saveNewsUpdateDateTime("")
                        dataManager.saveUserId(profile?.id ?: 0)
                        dataManager.saveUserName(profile?.username ?: "")
                        dataManager.saveProfilePayload(profile?.payload ?: "")
                        // The view hears of the finished login only here, after all the saves
                        // above have been made.
                        profile?.let { mvpView?.onProfileLoaded(it) }
                    } else if (it.code() in ServiceResult.error) {
                        // A failed dictionary call clears the stored CSRF token and passes the
                        // status code to showProgress, which every error branch in this presenter
                        // uses to report a code.
                        dataManager.saveCSRFToken("")
                        mvpView?.showProgress(it.code())
                    }
                }, {
                    // A transport failure clears the token as well, unlike the failure handlers of
                    // the terms and privacy steps.
                    dataManager.saveCSRFToken("")
                    mvpView?.showContent()
                    mvpView?.showError(it)
                }))
    }

    /**
     * Used by the OAuth, SSO and Cognito paths, whose success handlers do not pass a profile on.
     * It fetches the profile separately and continues through handleProfile. Its error branches
     * clear the CSRF token that those paths saved just before.
     */
    private fun loadProfile() {
        checkViewAttached()
        addDisposable(
            dataManager.callProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.code() in ServiceResult.success) {
                        handleProfile(it.body()!!)
                    } else if (it.code() in ServiceResult.error) {
                        mvpView?.showContent()
                        dataManager.saveCSRFToken("")
                        mvpView?.showProgress(it.code())
                    }
                }, {
                    dataManager.saveCSRFToken("")
                    mvpView?.showContent()
                    mvpView?.showError(it)
                }))
    }

    /**
     * Checks run in a fixed order: privacy notice, then terms, then the dictionary. Only an
     * explicit false value triggers a dialog, so a profile with both flags false sees the privacy
     * notice first. The terms are reached when checkPrivacyNoticeAccept returns the updated
     * profile and this method runs again.
     */
    private fun handleProfile(profile: Profile) {
        mvpView?.hideProgress()
        // Cached before branching so that loadDict can read it, whether it runs now or after the
        // dialogs are accepted.
        this.profile = profile
        if (profile.isAcceptedPrivacy == false) {
            loadPrivacyNotice()
        } else if (profile.isAcceptedTerms == false) {
            loadTermsDetail()
        } else {
            mvpView?.showContent()
            loadDict()
        }
    }

    /**
     * Fetches the terms and passes the raw body to the view as a dialog tagged
     * DIALOG_TYPE_TERMS_CONDITION. A 404 means there are no terms to show, and the flow goes
     * straight to loadDict. Because the 404 test comes before the ServiceResult.error test, a 404
     * never reaches showProgress, even if that range includes it.
     */
    private fun loadTermsDetail() {
        checkViewAttached()
        addDisposable(
            dataManager.callTermsDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.code() in ServiceResult.success) {
                        mvpView?.showContent()
                        mvpView?.onLoginResult(it.body(), "DIALOG_TYPE_TERMS_CONDITION")
                    } else if (it.code() == 404) {
                        mvpView?.showContent()
                        loadDict()
                    } else if (it.code() in ServiceResult.error) {
                        mvpView?.showContent()
                        mvpView?.showProgress(it.code())
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                }))
    }

    /**
     * Same shape as loadTermsDetail but for the privacy notice, tagged DIALOG_TYPE_PRIVACY_NOTICE.
     * Here showContent runs once before the status check instead of in each branch, and a 404 also
     * falls through to loadDict.
     */
    private fun loadPrivacyNotice() {
        checkViewAttached()
        addDisposable(
            dataManager.callPrivacyNoticeDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mvpView?.showContent()
                    if (it.code() in ServiceResult.success) {
                        mvpView?.onLoginResult(it.body(), "DIALOG_TYPE_PRIVACY_NOTICE")
                    } else if (it.code() == 404) {
                        loadDict()
                    } else if (it.code() in ServiceResult.error) {
                        mvpView?.showProgress(it.code())
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                }))
    }

    /**
     * Sends the user's terms choice as isSubmit. If the user accepts and the server returns
     * success, handleProfile runs again on the returned profile, so any remaining check is done
     * again. If the user accepts and the server returns 404, the flow skips to loadDict. If the
     * user declines, logout runs whether the server answered with success or 404. Other error
     * statuses only report the code.
     */
    fun checkTermsAccept(isAccept: Boolean) {
        checkViewAttached()
        addDisposable(
            dataManager.callCheckTermsAccept(
                dataManager.csrfToken,
                TermsAcceptRequest(isSubmit = isAccept)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mvpView?.showContent()
                    if (it.code() in ServiceResult.success) {
                        if (isAccept) {
                            handleProfile(it.body()!!)
                        } else {
                            logout()
                        }
                    } else if (it.code() == 404) {
                        if (isAccept) {
                            loadDict()
                        } else {
                            logout()
                        }
                    } else if (it.code() in ServiceResult.error) {
                        mvpView?.showContent()
                        mvpView?.showProgress(it.code())
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                }))
    }

    /**
     * Always submits acceptance (isSubmit = true) and has no decline path. A success response
     * feeds the updated profile back into handleProfile, which then moves on to the terms check or
     * to loadDict.
     */
    fun checkPrivacyNoticeAccept() {
        checkViewAttached()
        addDisposable(
            dataManager.callCheckPrivacyNoticeAccept(
                dataManager.csrfToken,
                TermsAcceptRequest(isSubmit = true)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mvpView?.showContent()
                    if (it.code() in ServiceResult.success) {
                        handleProfile(it.body()!!)
                    } else if (it.code() == 404) {
                        loadDict()
                    } else if (it.code() in ServiceResult.error) {
                        mvpView?.showProgress(it.code())
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                }))
    }

    /**
     * isSignInByEncrypt picks the endpoint: true uses callLogin and false uses callLoginMobile,
     * both with the same LoginRequest. Statuses outside ServiceResult.success and the codes listed
     * below fall through every branch, so no view callback runs for them.
     */
    fun login(isSignInByEmail: Boolean, username: String, password: String, isSignInByEncrypt: Boolean) {
        mvpView?.hideProgress()
        checkViewAttached()

        val apiCall = if (isSignInByEncrypt) dataManager.callLogin(
            LoginRequest(
                isSignInByEmail,
                username,
                password
            )
        ) else dataManager.callLoginMobile(LoginRequest(isSignInByEmail, username, password))

        addDisposable(
            apiCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.code() in ServiceResult.success) {
                        // Each Set-Cookie header that contains csrftoken is split on ';', and the
                        // piece holding csrftoken is split on '='. For "csrftoken=abc; Path=/" the
                        // pieces are "csrftoken=abc" and " Path=/", and index 1 of the first piece
                        // gives "abc". Each match is saved in turn, so if there are several such
                        // cookies the last one wins.
                        val cookeList = it.headers().toMultimap()["Set-Cookie"]
                        // The safe calls mean a success response without any Set-Cookie header
                        // leaves the previously stored token in place.
                        cookeList?.asSequence()?.filter {
                            it.contains("csrftoken")
                        }?.forEach {
                            it.split(";").filter {
                                it.contains("csrftoken")
                            }.forEach {
                                it.trim()
                                dataManager.saveCSRFToken(it.split("=")[1])
                            }
                        }
                        // The login response body is the profile itself, so it goes straight into
                        // the privacy, terms and dictionary checks.
                        handleProfile(it.body()!!)
                    } else if (it.code() == 400) {
                        mvpView?.showContent()
                        mvpView?.showTimeout()
                    } else if (it.code() == 401) {
                        mvpView?.showContent()
                        mvpView?.showEmailError(ErrorResponseParser.parseErrorDetail(it))
                    } else if (it.code() == 406) {
                        mvpView?.showContent()
                        // A 406 moves the view to the OTP screen instead of completing sign-in.
                        mvpView?.showOtpScreen()
                    } else if (it.code() == 409 || it.code() == 412) {
                        mvpView?.showContent()
                        mvpView?.showMessage(ErrorResponseParser.parseErrorDetail(it))
                    } else if (it.code() == 423) {
                        mvpView?.showContent()
                        // A 423 body is parsed into a reset-password error. Its method and token
                        // fill the first and last fields of ResetPasswordRequest, the two middle
                        // fields are left empty, and the detail text is passed along as the
                        // message.
                        val errorResponse =
                            ErrorResponseParser.parseLoginResetPasswordError(it)
                        val message = errorResponse.detail
                        val requestData = ResetPasswordRequest(
                            errorResponse.method,
                            "",
                            "",
                            errorResponse.token
                        )
                        mvpView?.resetPassword(requestData, message)
                    } else if (it.code() == 500) {
                        mvpView?.showContent()
                        mvpView?.showProgress(it.code())
                    }
                }, {
                    // Failures here call hideProgress rather than showContent, unlike the check
                    // and dictionary steps.
                    mvpView?.hideProgress()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * Handles responses like login, except that 400 shows error_contact_admin and 410 is treated
     * like 401, showing the parsed error detail. The Set-Cookie list is asserted non-null here, so
     * a success response without that header throws instead of keeping the old token.
     */
    fun loginWithQrcode(code: String) {
        mvpView?.hideProgress()
        checkViewAttached()

        addDisposable(
            dataManager.callLoginQrcode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.code() in ServiceResult.success) {
                        val cookeList = it.headers().toMultimap()["Set-Cookie"]!!
                        cookeList.asSequence().filter {
                            it.contains("csrftoken")
                        }.forEach {
                            it.split(";").filter {
                                it.contains("csrftoken")
                            }.forEach {
                                it.trim()
                                dataManager.saveCSRFToken(it.split("=")[1])
                            }
                        }
                        handleProfile(it.body()!!)
                    } else if (it.code() == 400) {
                        mvpView?.showContent()
                        mvpView?.showEmailError("error_contact_admin")
                    } else if (it.code() == 401 || it.code() == 410) {
                        mvpView?.showContent()
                        mvpView?.showEmailError(ErrorResponseParser.parseErrorDetail(it))
                    } else if (it.code() == 406) {
                        mvpView?.showContent()
                        mvpView?.showOtpScreen()
                    } else if (it.code() == 409 || it.code() == 412) {
                        mvpView?.showContent()
                        mvpView?.showMessage(ErrorResponseParser.parseErrorDetail(it))
                    } else if (it.code() == 423) {
                        mvpView?.showContent()
                        val errorResponse =
                            ErrorResponseParser.parseLoginResetPasswordError(it)
                        val message = errorResponse.detail
                        val requestData = ResetPasswordRequest(
                            errorResponse.method,
                            "",
                            "",
                            errorResponse.token
                        )
                        mvpView?.resetPassword(requestData, message)
                    } else if (it.code() == 500) {
                        mvpView?.showContent()
                        mvpView?.showProgress(it.code())
                    }
                }, {
                    mvpView?.hideProgress()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * Passes false as the second argument of callAccountOAuthAuthenticate. On success only the
     * CSRF token is taken from the response, and it is saved before loadProfile starts the profile
     * fetch.
     */
    fun loginWithOAuth(token: String) {
        mvpView?.hideProgress()
        checkViewAttached()

        addDisposable(
            dataManager.callAccountOAuthAuthenticate(token, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.code() in ServiceResult.success) {
                        val cookeList = it.headers().toMultimap()["Set-Cookie"]
                        // These Logger calls write only fixed marker text, never the cookie
                        // values.
                        Logger.log("cookeList---------------------------------")
                        cookeList!!.asSequence().filter {
                            it.contains("csrftoken")
                        }.forEach {
                            it.split(";").filter {
                                it.contains("csrftoken")
                            }.forEach {
                                it.trim()
                                Logger.log("---------------------------------itititititi")
                                dataManager.saveCSRFToken(it.split("=")[1])
                            }
                        }
                        Logger.log("getCSRFToken---------------------------------")
                        loadProfile()
                    } else if (it.code() == 400) {
                        mvpView?.showContent()
                        mvpView?.showEmailError("error_contact_admin")
                    } else if (it.code() == 401 || it.code() == 410) {
                        mvpView?.showContent()
                        mvpView?.showEmailError(ErrorResponseParser.parseErrorDetail(it))
                    } else if (it.code() == 406) {
                        mvpView?.showContent()
                        mvpView?.showOtpScreen()
                    } else if (it.code() == 409 || it.code() == 412) {
                        mvpView?.showContent()
                        mvpView?.showMessage(ErrorResponseParser.parseErrorDetail(it))
                    } else if (it.code() == 423) {
                        mvpView?.showContent()
                        val errorResponse =
                            ErrorResponseParser.parseLoginResetPasswordError(it)
                        val message = errorResponse.detail
                        val requestData = ResetPasswordRequest(
                            errorResponse.method,
                            "",
                            "",
                            errorResponse.token
                        )
                        mvpView?.resetPassword(requestData, message)
                    } else if (it.code() == 500) {
                        mvpView?.showContent()
                        mvpView?.showProgress(it.code())
                    }
                }, {
                    mvpView?.hideProgress()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * Same flow as loginWithOAuth: the token comes from the asserted Set-Cookie list, and then
     * loadProfile fetches the profile. The other statuses are handled exactly as in
     * loginWithQrcode.
     */
    fun loginWithSso(token: String) {
        mvpView?.hideProgress()
        checkViewAttached()

        addDisposable(
            dataManager.callAccountSsoAuthenticate(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.code() in ServiceResult.success) {
                        val cookeList = it.headers().toMultimap()["Set-Cookie"]!!
                        cookeList.asSequence().filter {
                            it.contains("csrftoken")
                        }.forEach {
                            it.split(";").filter {
                                it.contains("csrftoken")
                            }.forEach {
                                it.trim()
                                dataManager.saveCSRFToken(it.split("=")[1])
                            }
                        }
                        loadProfile()
                    } else if (it.code() == 400) {
                        mvpView?.showContent()
                        mvpView?.showEmailError("error_contact_admin")
                    } else if (it.code() == 401 || it.code() == 410) {
                        mvpView?.showContent()
                        mvpView?.showEmailError(ErrorResponseParser.parseErrorDetail(it))
                    } else if (it.code() == 406) {
                        mvpView?.showContent()
                        mvpView?.showOtpScreen()
                    } else if (it.code() == 409 || it.code() == 412) {
                        mvpView?.showContent()
                        mvpView?.showMessage(ErrorResponseParser.parseErrorDetail(it))
                    } else if (it.code() == 423) {
                        mvpView?.showContent()
                        val errorResponse =
                            ErrorResponseParser.parseLoginResetPasswordError(it)
                        val message = errorResponse.detail
                        val requestData = ResetPasswordRequest(
                            errorResponse.method,
                            "",
                            "",
                            errorResponse.token
                        )
                        mvpView?.resetPassword(requestData, message)
                    } else if (it.code() == 500) {
                        mvpView?.showContent()
                        mvpView?.showProgress(it.code())
                    }
                }, {
                    mvpView?.hideProgress()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * Takes the profile from the response body and calls loadDict directly, bypassing
     * handleProfile. This path therefore checks neither privacy nor terms acceptance, and
     * hideProgress is not called for the profile. Only 400, 406 and 500 have handlers; 400 shows
     * the parsed error detail.
     */
    fun validateToken(token: String) {
        mvpView?.hideProgress()
        checkViewAttached()

        addDisposable(
            dataManager.callValidate(LoginValidateRequest(token))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.code() in ServiceResult.success) {
                        // Here showContent runs before the cookie is parsed, whereas the other
                        // sign-in paths leave it to the later steps.
                        mvpView?.showContent()
                        val cookeList = it.headers().toMultimap()["Set-Cookie"]!!
                        cookeList.asSequence().filter {
                            it.contains("csrftoken")
                        }.forEach {
                            it.split(";").filter {
                                it.contains("csrftoken")
                            }.forEach {
                                it.trim()
                                dataManager.saveCSRFToken(it.split("=")[1])
                            }
                        }
                        profile = it.body()!!
                        loadDict()
                    } else if (it.code() == 400) {
                        mvpView?.showContent()
                        mvpView?.showEmailError(ErrorResponseParser.parseErrorDetail(it))
                    } else if (it.code() == 406) {
                        mvpView?.showContent()
                        mvpView?.showOtpScreen()
                    } else if (it.code() == 500) {
                        mvpView?.showContent()
                        mvpView?.showProgress(it.code())
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * Cookie handling uses safe calls as in login, so a missing Set-Cookie header is tolerated.
     * The profile then comes from loadProfile.
     */
    fun validateCognitoToken(token: String) {
        mvpView?.hideProgress()
        checkViewAttached()

        addDisposable(
            dataManager.callAccountCognitoValidate(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.code() in ServiceResult.success) {
                        val cookeList = it.headers().toMultimap()["Set-Cookie"]
                        cookeList?.asSequence()?.filter {
                            it.contains("csrftoken")
                        }?.forEach {
                            it.split(";").filter {
                                it.contains("csrftoken")
                            }.forEach {
                                it.trim()
                                dataManager.saveCSRFToken(it.split("=")[1])
                            }
                        }
                        loadProfile()
                    } else if (it.code() == 400) {
                        mvpView?.showContent()
                        // The error body is decoded with Gson into BaseErrorResponse. If the body
                        // is missing, or the parsed detail is null, the fixed error_contact_admin
                        // key is shown instead. Reading charStream consumes the body, so it cannot
                        // be read a second time.
                        val errorBody = it.errorBody()
                        if (errorBody != null) {
                            val gson = Gson()
                            val type: Type =
                                object : TypeToken<BaseErrorResponse?>() {}.type
                            val response: BaseErrorResponse? = gson.fromJson(
                                errorBody.charStream(),
                                type
                            )
                            mvpView?.showEmailError(response?.detail ?: "error_contact_admin")
                        } else {
                            mvpView?.showEmailError("error_contact_admin")
                        }
                    } else if (it.code() == 401 || it.code() == 410) {
                        mvpView?.showContent()
                        mvpView?.showEmailError(ErrorResponseParser.parseErrorDetail(it))
                    } else if (it.code() == 406) {
                        mvpView?.showContent()
                        mvpView?.showOtpScreen()
                    } else if (it.code() == 409 || it.code() == 412) {
                        mvpView?.showContent()
                        mvpView?.showMessage(ErrorResponseParser.parseErrorDetail(it))
                    } else if (it.code() == 423) {
                        mvpView?.showContent()
                        val errorResponse =
                            ErrorResponseParser.parseLoginResetPasswordError(it)
                        val message = errorResponse.detail
                        val requestData = ResetPasswordRequest(
                            errorResponse.method,
                            "",
                            "",
                            errorResponse.token
                        )
                        mvpView?.resetPassword(requestData, message)
                    } else if (it.code() == 500) {
                        mvpView?.showContent()
                        mvpView?.showProgress(it.code())
                    }
                }, {
                    mvpView?.hideProgress()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * Wraps socialType and token in LoginSocialRequest. The success body is the profile and goes
     * to handleProfile. Unlike the QR, OAuth, SSO and Cognito paths, only 401 (not 410) shows the
     * parsed detail.
     */
    fun loginWithSocial(socialType: String, token: String) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            dataManager.callLoginSocial(LoginSocialRequest(socialType, token))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.code() in ServiceResult.success) {
                        val cookeList = it.headers().toMultimap()["Set-Cookie"]!!
                        cookeList.asSequence().filter {
                            it.contains("csrftoken")
                        }.forEach {
                            it.split(";").filter {
                                it.contains("csrftoken")
                            }.forEach {
                                it.trim()
                                dataManager.saveCSRFToken(it.split("=")[1])
                            }
                        }
                        handleProfile(it.body()!!)
                    } else if (it.code() == 400) {
                        mvpView?.showContent()
                        mvpView?.showEmailError("error_contact_admin")
                    } else if (it.code() == 401) {
                        mvpView?.showContent()
                        mvpView?.showEmailError(ErrorResponseParser.parseErrorDetail(it))
                    } else if (it.code() == 406) {
                        mvpView?.showContent()
                        mvpView?.showOtpScreen()
                    } else if (it.code() == 409 || it.code() == 412) {
                        mvpView?.showContent()
                        mvpView?.showMessage(ErrorResponseParser.parseErrorDetail(it))
                    } else if (it.code() == 423) {
                        mvpView?.showContent()
                        val errorResponse =
                            ErrorResponseParser.parseLoginResetPasswordError(it)
                        val message = errorResponse.detail
                        val requestData = ResetPasswordRequest(
                            errorResponse.method,
                            "",
                            "",
                            errorResponse.token
                        )
                        mvpView?.resetPassword(requestData, message)
                    } else if (it.code() == 500) {
                        mvpView?.showContent()
                        mvpView?.showProgress(it.code())
                    }
                }, {
                    mvpView?.hideProgress()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * Called directly and from checkTermsAccept when the user declines. On success it clears the
     * CSRF token and sets the access-login flag to false, undoing what loadDict set. Apart from
     * showContent, no view callback signals that logout finished.
     */
    fun logout() {
        checkViewAttached()
        addDisposable(
            dataManager.callNewLogout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mvpView?.showContent()
                    if (it.code() in ServiceResult.success) {
                        dataManager.saveCSRFToken("")
                        dataManager.saveAccessLogin(false)
                    } else if (it.code() in ServiceResult.error) {
                        mvpView?.showProgress(it.code())
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                }))
    }

    fun getConfigJson(): String {
        // Returns the stored config JSON from DataManager as is; nothing here parses it.
        return dataManager.configJson
    }

    /**
     * Returns loginMobile unless it equals the string "-1", in which case it returns loginBackend.
     * For example, a loginMobile of "x" returns "x".
     */
    fun getLoginIdentifier(): String {
        return if (dataManager.loginMobile != "-1") dataManager.loginMobile else dataManager.loginBackend
    }

    /**
     * This method and each open method after it make exactly one view call, with no network
     * request and no change to presenter state. All of them do nothing when mvpView is null.
     */
    fun openWelcome() {
        mvpView?.showSplash()
    }

    fun loadBackground() {
        mvpView?.dismissDialog()
    }

    fun openTermsScreen() {
        mvpView?.showRegister()
    }

    fun openPrivacyScreen() {
        mvpView?.showNetworkError()
    }

    fun openAccountRecovery() {
        mvpView?.showProgress2()
    }

    fun openOnboarding() {
        mvpView?.hideKeyboard()
    }

    fun openLanguageDialog() {
        mvpView?.showPasswordError()
    }

    fun openVerification() {
        mvpView?.showRetry()
    }

    fun openRegister() {
        mvpView?.clearFields()
    }

    fun openCountryPicker() {
        mvpView?.showSocialLogin()
    }

    fun openDataSetup() {
        // The only forwarding method that passes something on: it hands the presenter's own
        // DataManager instance to the view.
        mvpView?.attachDataManager(dataManager)
    }

    fun openForgotPassword() {
        mvpView?.showSuccess()
    }

    fun openSocialSignIn() {
        mvpView?.openTerms()
    }

    fun openSignUpComplete() {
        mvpView?.navigateToHome()
    }

    fun openLoginError() {
        mvpView?.hideProgress2()
    }

    fun openHome() {
        mvpView?.showCaptcha()
    }

    fun openHelp() {
        mvpView?.showWelcome()
    }

    fun openPasswordReset() {
        // Like the other open methods, this one only forwards to the view and makes no network
        // call.
        mvpView?.showForgotPassword()
    }
}
