/*
 * Fetches the user's content, the learning content cover list and the flash card, video and audio
 * UGC lists. Each successful body goes to a caller-supplied callback rather than to the view.
 * Every loader follows the same sequence: hide progress, check the view, start the request, then
 * call the view's showContent on any response before branching on the HTTP status.
 * checkViewAttached gates each request, so attachView has to run before any loader is called.
 * Callbacks arrive only after the network round trip.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger

/**
 * Presenter for the learning material list. Each load method runs its request on the io scheduler,
 * delivers the result on the main thread, and registers the subscription through addDisposable.
 */
class LearningMaterialListPresenter(private val mDataManager: DataManager) : BasePresenter<MaterialTypeView>() {

    private var screenState = ArrayList<Any>()

    override fun attachView(mvpView: MaterialTypeView) {
        super.attachView(mvpView)
    }
    /**
     * The page number is passed straight to the data manager. Only a code in ServiceResult.success
     * hands the body to callSuccess.
     */
    fun loadMyContent(page: Int, callSuccess: (BaseResponseList) -> Unit) {
        // hideProgress runs before checkViewAttached, so it is skipped silently when no view is
        // attached. checkViewAttached then decides whether the request is made at all.
        mvpView?.hideProgress()
        checkViewAttached()

        // Each call starts its own request with no deduplication, so two calls for the same page
        // both run and both can invoke their callbacks.
        val disposable = mDataManager.callMyContentwithPage(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()

                    // showContent has already run for every response. A code that is in neither
                    // ServiceResult.success nor ServiceResult.error gets no further handling, and
                    // callSuccess is not called.
                    when (response.code()) {
                        in ServiceResult.success -> {
                            // If the body is null, the non-null assertion throws inside onNext,
                            // and RxJava routes that exception to the error consumer below.
                            callSuccess(response.body()!!)
                        }

                        in ServiceResult.error -> {
                            // The error path passes the HTTP status code to the view through
                            // showProgress, not through showError.
                            mvpView?.showProgress(response.code())
                        }
                    }
                }, { e ->
                    Logger.log("response.oode"+e)
                    // Network and parsing failures reach this consumer. The view is reset with
                    // showContent before it is given the throwable.
                    mvpView?.showContent()
                    // Of the loaders in this class, only this one logs the throwable before
                    // handing it to the view.
                    mvpView?.showError(e)
                })

        // The subscription is registered so it can be disposed along with the presenter's other
        // requests.
        addDisposable(disposable)
    }
    /**
     * This call takes no page argument. The cover list is fetched in a single request.
     */
    fun loadLearningContentCover(callSuccess: (ArrayList<UgcMainResponse.LearningContentCover>) -> Unit) {
        mvpView?.hideProgress()
        checkViewAttached()

        // No page is sent, so every call asks for the same cover list and the callback receives
        // the whole ArrayList at once.
        val disposable = mDataManager.callLearningContentCover()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()

                    when (response.code()) {
                        in ServiceResult.success -> {
                            // The body is the list of LearningContentCover items itself, so an
                            // empty list still reaches callSuccess; only a null body throws.
                            callSuccess(response.body()!!)
                        }

                        in ServiceResult.error -> {
                            mvpView?.showProgress(response.code())
                        }
                    }

                }, { e ->
                    mvpView?.showContent()
                    mvpView?.showError(e)
                })

        addDisposable(disposable)
    }
    /**
     * Flash card, video and audio requests follow the same response handling as loadMyContent.
     * Only the data manager call and the body type differ.
     */
    fun loadFlashCardUgc(page: Int, callSuccess: (UgcMainResponse) -> Unit) {
        mvpView?.hideProgress()
        checkViewAttached()

        // callFlashCardUGC, callVideoUGC and callAudioUGC all yield a UgcMainResponse body, so one
        // callback function can serve all three loaders.
        val disposable = mDataManager.callFlashCardUGC(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()

                    when (response.code()) {
                        in ServiceResult.success -> {
                            callSuccess(response.body()!!)
                        }

                        in ServiceResult.error -> {
                            mvpView?.showProgress(response.code())
                        }
                    }

                }, { e ->
                    mvpView?.showContent()
                    mvpView?.showError(e)
                })

        addDisposable(disposable)
    }
    fun loadVideoUgc(page: Int, callSuccess: (UgcMainResponse) -> Unit) {
        mvpView?.hideProgress()
        checkViewAttached()

        val disposable = mDataManager.callVideoUGC(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()

                    when (response.code()) {
                        in ServiceResult.success -> {
                            // Because of observeOn(mainThread) above, callSuccess runs on the main
                            // thread, so the caller can update views in it directly.
                            callSuccess(response.body()!!)
                        }

                        in ServiceResult.error -> {
                            mvpView?.showProgress(response.code())
                        }
                    }

                }, { e ->
                    mvpView?.showContent()
                    mvpView?.showError(e)
                })

        addDisposable(disposable)
    }
    fun loadAudioUgc(page: Int, callSuccess: (UgcMainResponse) -> Unit) {
        mvpView?.hideProgress()
        checkViewAttached()

        val disposable = mDataManager.callAudioUGC(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()

                    when (response.code()) {
                        in ServiceResult.success -> {
                            callSuccess(response.body()!!)
                        }

                        in ServiceResult.error -> {
                            // In the error range callSuccess is never invoked, so a caller waiting
                            // on it learns of the failure only through the view's showProgress.
                            mvpView?.showProgress(response.code())
                        }
                    }

                }, { e ->
                    mvpView?.showContent()
                    // A thrown error, including a null body in the success branch, also leaves
                    // callSuccess uncalled.
                    mvpView?.showError(e)
                })

        addDisposable(disposable)
    }
    /**
     * This presenter method only hides loading on the view through hideLoading. It is separate
     * from the view's showContent that the loaders call.
     */
    fun showContent() {
        mvpView?.hideLoading()
    }
    fun showCachedContent() {
        // Gives the view direct access to the data manager so it can read cached data without
        // going through this presenter.
        mvpView?.setDataManager(mDataManager)
    }
}
