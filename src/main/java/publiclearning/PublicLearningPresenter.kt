/*
 * Fetches one public learning detail from the data manager on the io scheduler and delivers the
 * result on the Android main thread. The result is turned into view calls: showContent first, then
 * either the loaded item or, for error-range responses, the status code. A thrown error goes to
 * showError instead. The click handlers each forward a single call to the view. Every view call
 * goes through the nullable mvpView, so calls made after detach are skipped silently.
 */
package publiclearning

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Loads one public learning detail and drives the screen set-up steps of the view.
 */
class PublicLearningPresenter (private val mDataManager: DataManager) : BasePresenter<PublicLearningView>() {

    override fun attachView(mvpView: PublicLearningView) {
        super.attachView(mvpView)
    }

    fun fetchDetail(id: Int) {
        // hideProgress goes through the nullable view, so it runs before the attach check even
        // when no view is attached.
        mvpView?.hideProgress()

        checkViewAttached()
        mDataManager
            .callPublicLearningDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // onNext
                    response -> onDetailResponse(response)
                },
                {
                    // onError
                    e -> onDetailError(e)
                }
            ).also {
                // Registered with the base presenter so this subscription is disposed along with
                // it.
                addDisposable(it)
            }
    }

    fun onBackClicked() {
        mvpView?.setupToolbar()
    }

    fun onEnrollClicked() {
        mvpView?.showDialog()
    }

    fun onShareClicked() {
        mvpView?.bindViews()
    }

    fun onAddToPlaylistClicked() {
        mvpView?.applyDataManager(mDataManager)
    }

    private fun onDetailResponse(response: Response<PublicLearning>) {
        // Content is shown for every response. A code outside both the success and error ranges
        // adds nothing after that.
        mvpView?.showContent()
        // The success range is tested before the error range, so a code that fell in both would be
        // handled as a success.
        when (response.code()) {

            in ServiceResult.success -> {

                // Show new detail
                val learning = response.body()!!
                mvpView?.onPublicLearningLoaded(learning)
            }

            in ServiceResult.error -> {
                // Error-range codes go to showProgress with the status code.
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * Errors raised by the call or its stream land here rather than in onDetailResponse;
     * showContent ends the loading state before the error is shown.
     */
    private fun onDetailError(e : Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }
}
