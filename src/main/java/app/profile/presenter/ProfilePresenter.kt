/*
 * Loads the user's profile, unread notification count and push registration through DataManager
 * and passes the results to the attached MainView. Each public call builds an Rx chain that runs
 * the request on the io scheduler, delivers it on the Android main thread and hands the disposable
 * to addDisposable. Handlers sort replies by HTTP status against the ServiceResult.success and
 * ServiceResult.error ranges, and a code in neither range changes nothing. A successful profile
 * load saves its fields to DataManager and can start a language update.
 */
package app.profile.presenter

import app.ui.SessionUtils
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.NotificationRequest
import com.talsazo.hrd.data.model.request.UpdateProfileLanguageRequest
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.notification.NotificationCount
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import java.net.HttpURLConnection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ProfilePresenter(private val dataManager: DataManager) : BasePresenter<MainView>() {

    /**
     * Set only by a successful profile response, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var profile: Profile
    /**
     * Like profile, this is set only when a notification-count response succeeds.
     */
    private lateinit var notificationCount: NotificationCount

    fun fetchProfile() {
        // Progress is hidden before the request starts, and the view then gets showContent from
        // whichever callback runs.
        mvpView?.hideProgress()
        val subscription = dataManager
            .callProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleProfileResponse(this, response) },
                { e -> handleProfileError(this, e) }
            )
        addDisposable(subscription)
    }

    /**
     * Retrofit reports non-success HTTP statuses through the Response, so this runs only for
     * thrown failures such as network errors.
     */
    private fun handleProfileError(presenter: ProfilePresenter, e: Throwable?) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(e)
    }

    private fun handleProfileResponse(presenter: ProfilePresenter, response: Response<Profile>) {
        presenter.mvpView?.showContent()
        // Success is any code within the inclusive range ServiceResult.success.first to
        // ServiceResult.success.last, so the whole range counts as success, not only 200.
        if (response.code() <= ServiceResult.success.last && ServiceResult.success.first <= response.code()) {
            // The session id is read from the headers only for success codes, before any profile
            // field is stored.
            SessionUtils.extractSessionId(response.headers(), presenter.dataManager)
            // A success reply with no body throws here, and RxJava's lambda observer then routes
            // that exception to handleProfileError.
            presenter.profile = response.body()!!
            val profile = presenter.profile
            val image = profile.image
            // A null image is saved as an empty string, like null username, names and payload
            // below, while email and phone are saved exactly as received.
            if (image == null) {
                presenter.dataManager.saveImageProfile("")
            } else {
                presenter.dataManager.saveImageProfile(profile.image!!)
            }
            presenter.dataManager.saveUserName(profile.username ?: "")
            presenter.dataManager.saveFirstName(profile.first_name ?: "")
            presenter.dataManager.saveLastName(profile.last_name ?: "")
            presenter.dataManager.saveProfilePayload(profile.payload ?: "")
            presenter.dataManager.saveEmailProfile(profile.email)
            presenter.dataManager.savePhoneNumberProfile(profile.phone)
            presenter.dataManager.saveIsShowTeamDashboard(profile.is_team_dashboard)

            // The device locale wins: if the server says "en" and dataManager.locale is "fr", a
            // request carrying "fr" is sent. The profile is shown without waiting for that update
            // to finish.
            if (profile.language != presenter.dataManager.locale) {
                presenter.updateProfileLanguage(UpdateProfileLanguageRequest(presenter.dataManager.locale))
            }
            presenter.mvpView?.showProfile(profile)
        } else if (response.code() >= ServiceResult.error.first && ServiceResult.error.last >= response.code()) {
            // Codes in the error range go to showProgress as the status code.
            presenter.mvpView?.showProgress(response.code())
        }
    }

    fun registerNotification(notificationRequest: NotificationRequest) {
        // The CSRF token is read when the call is made, so it is the value stored at that moment.
        val subscription = dataManager
            .callNotificationRegister(dataManager.csrfToken, notificationRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleNotificationRegisterResponse(this, notificationRequest, response) },
                { e -> handleNotificationRegisterError(this, e) }
            )
        this.addDisposable(subscription)
    }

    private fun handleNotificationRegisterError(presenter: ProfilePresenter, e: Throwable?) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(e)
    }

    private fun handleNotificationRegisterResponse(
        presenter: ProfilePresenter,
        notificationRequest: NotificationRequest,
        response: Response<Any?>
    ) {
        // Branch order matters: 400 and 401 are tested before the general error range, so they
        // still save registration_id and never reach the branch that clears the token. None of
        // these branches calls showContent.
        if (response.code() <= ServiceResult.success.last && ServiceResult.success.first <= response.code()) {
            presenter.dataManager.saveFCMToken(notificationRequest.registration_id)
        } else if (response.code() == HttpURLConnection.HTTP_BAD_REQUEST || response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            presenter.dataManager.saveFCMToken(notificationRequest.registration_id)
        } else if (response.code() >= ServiceResult.error.first && ServiceResult.error.last >= response.code()) {
            // For other error codes, the stored FCM token is reset to an empty string.
            presenter.dataManager.saveFCMToken("")
            presenter.mvpView?.showProgress(response.code())
        }
    }

    fun fetchNotificationCount() {
        val subscription = dataManager
            .callNotificationCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleNotificationCountResponse(this, response) },
                { e -> handleNotificationCountError(this, e) }
            )
        this.addDisposable(subscription)
    }

    private fun handleNotificationCountError(presenter: ProfilePresenter, e: Throwable?) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(e)
    }

    private fun handleNotificationCountResponse(presenter: ProfilePresenter, response: Response<NotificationCount>) {
        if (response.code() <= ServiceResult.success.last && ServiceResult.success.first <= response.code()) {
            // The count is kept on the presenter before being passed to the view.
            presenter.notificationCount = response.body()!!
            presenter.mvpView?.showNotificationCount(presenter.notificationCount)
        } else if (response.code() >= ServiceResult.error.first && ServiceResult.error.last >= response.code()) {
            presenter.mvpView?.showProgress(response.code())
        }
    }

    fun updateProfileLanguage(languageRequest: UpdateProfileLanguageRequest) {
        val subscription = dataManager
            .updateProfileLanguage(dataManager.csrfToken, languageRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleLanguageResponse(this, response) },
                { e -> handleLanguageError(this, e) }
            )
        this.addDisposable(subscription)
    }

    private fun handleLanguageError(presenter: ProfilePresenter, e: Throwable?) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(e)
    }

    /**
     * A successful language update is silent, and only error-range codes reach the view.
     */
    private fun handleLanguageResponse(presenter: ProfilePresenter, response: Response<Any?>) {
        if (response.code() >= ServiceResult.error.first && ServiceResult.error.last >= response.code()) {
            presenter.mvpView?.showProgress(response.code())
        }
    }

    /**
     * This only delegates to BasePresenter.
     */
    override fun attachView(mvpView: MainView) {
        super.attachView(mvpView)
    }

    fun showDataManager() {
        // Gives the view direct access to the same DataManager that this presenter uses.
        mvpView?.attachDataManager(dataManager)
    }

    fun getConfigJson(): String{
        // Runs synchronously on the caller's thread, with no Rx scheduling.
        return dataManager.getConfigJson()
    }
    fun showEmptyState(){
        mvpView?.showEmptyState()
    }

    /**
     * Hiding the loading state is done through the view's showContent.
     */
    fun hideLoading(){
        mvpView?.showContent()
    }
}
