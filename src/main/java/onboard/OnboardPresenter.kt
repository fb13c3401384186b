/*
 * Loads an onboarding screen through a chain of requests: the detail first, then the e-certificate
 * if the detail says one exists, then the criteria when gamification is enabled, and finally shows
 * whatever was collected through showOnboardData. Each request runs on the io scheduler, delivers
 * on the main thread and registers its disposable with addDisposable. The handlers share the
 * onboard and eCertificate fields, so the criteria and certificate results can only be shown after
 * loadOnboardDetail has stored onboard. Messenger loading is a separate flow that opens a
 * messenger room.
 */
package onboard

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate
import com.talsazo.hrd.data.model.response.success.messenger.Messenger
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OnboardPresenter(private val mDataManager: DataManager) : BasePresenter<OnboardView>() {
    /**
     * Set only by a successful detail response; the certificate and criteria handlers read it, so
     * reading it earlier throws.
     */
    private lateinit var onboard: Onboard
    /**
     * Stays null when the onboarding has no certificate, and keeps its value from an earlier load.
     */
    private var eCertificate: ECertificate? = null

    override fun attachView(mvpView: OnboardView) {
        super.attachView(mvpView)

    }

    fun loadCriteria(id: Int) {
        checkViewAttached()
        // The criteria call is made with the onboard id and a fixed second argument of 1.
        val subscribe = mDataManager.callOnboardCriteria((id), 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onCriteriaResponse(response) }, { error -> onCriteriaError(error) })

        addDisposable(subscribe)
    }

    private fun onCriteriaResponse(response: Response<Criteria?>) {
        mvpView?.showContent()
        // Status codes outside both ranges only leave the content view shown.
        when (response.code()) {
            in ServiceResult.success -> mvpView?.showOnboardData(onboard, eCertificate, response.body())
            in ServiceResult.error -> {
                // Error statuses are passed to the view through showProgress with the code.
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onCriteriaError(t: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(t)
    }

    fun closeView() {
        mvpView?.initToolbar()
    }

    fun showNext() {
        mvpView?.onPageEmpty()
    }

    fun openCertificate() {
        mvpView?.applyDataManager(mDataManager)
    }

    //  ONBOARD

    fun loadOnboardDetail(id: Int) {
        // Hides the progress view before the attach check, so it runs even when the check fails.
        mvpView?.hideProgress()

        checkViewAttached()
        val disposable = mDataManager.callOnboardDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onboardDetailResponse(id, it) }, { onboardDetailError(it) })

        addDisposable(disposable)

    }

    private fun onboardDetailResponse(id: Int, response: Response<Onboard>) {
        // A code in neither range makes no view call, so the screen stays in its current state.
        when (response.code()) {
            in ServiceResult.success -> {
                // A success with an empty body throws here.
                onboard = response.body()!!
                onboard.is_certificate.run {
                    // A null is_certificate throws; true continues to the certificate request with
                    // the same id.
                    if(this!!) {
                        loadECertificate(id)
                    } else {
                        // Without gamification the chain ends here, showing the detail with no
                        // certificate or criteria.
                        val isGamificationEnable = mDataManager.getGamificationIsEnable()
                        if(isGamificationEnable) {
                            loadCriteria(id)
                        } else {
                            mvpView?.showContent()
                            mvpView?.showOnboardData(onboard, null, null)
                        }
                    }
                }
            }
            in ServiceResult.error -> {
                mvpView?.showContent()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onboardDetailError(t: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(t)
    }

    fun loadECertificate(id: Int) {
        checkViewAttached()

        val disposable = mDataManager.callOnboardEcertification(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onboardECertificateResponse(id, it) }, { onboardECertificateError(it) })

        addDisposable(disposable)
    }

    private fun onboardECertificateResponse(id:Int, response: Response<ECertificate>) {
        when (response.code()) {

            in ServiceResult.success -> {
                // The certificate is stored before the criteria request so the criteria handler
                // can pass it on.
                eCertificate = response.body()!!
                mDataManager.getGamificationIsEnable().run {
                    if(this) {
                        loadCriteria(id)
                    } else {
                        mvpView?.showContent()
                        mvpView?.showOnboardData(onboard, eCertificate, null)
                    }
                }
            }
            in ServiceResult.error -> {
                mvpView?.showContent()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onboardECertificateError(t: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(t)
    }

    //  MESSENGER
    fun loadMessenger(id: Int) {
        // The no-argument overload acts as the loading indicator; both the response and error
        // handlers hide it again.
        mvpView?.showProgress()

        checkViewAttached()
        val disposable = mDataManager.callOnboardMessenger(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ messengerResponse(it) }, { messengerError(it) })

        addDisposable(disposable)
    }

    private fun messengerResponse(response: Response<Messenger>) {

        mvpView?.hideProgress()

        when (response.code()) {
            in ServiceResult.success -> {
                // A success with an empty body throws here instead of opening the room.
                mvpView?.openMessengerRoom(response.body()!!)
            }
            in ServiceResult.error -> {
                // As in the other handlers, an error code is handed to showProgress.
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun messengerError(t: Throwable) {
        mvpView?.hideProgress()
        mvpView?.showError(t)
    }


}
