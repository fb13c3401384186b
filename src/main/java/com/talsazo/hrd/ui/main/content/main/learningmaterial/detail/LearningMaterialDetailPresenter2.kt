/*
 * Sends requests for user-generated content on flashcards, audio and video items, plus plain,
 * audio and video content requests and their cancellations, and reports each reply to the attached
 * view. Each public method builds one Rx chain from a DataManager call and sends the reply to a
 * matching private handler at the bottom of the file. Every response handler first calls
 * showContent and then checks the HTTP status against ServiceResult.success and
 * ServiceResult.error. A success code either passes the body to the caller's callSuccess lambda or
 * does nothing, and an error code goes to showLight. Every error handler calls showContent and
 * then showError with the Throwable, and the presenter keeps no state beyond the disposables
 * registered with its base class.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.UploadFlashcardImageRequest
import com.talsazo.hrd.data.model.request.UploadUgcPatchRequest
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Presenter for the learning-material detail screen. Every request follows one pattern: run on the
 * io scheduler, deliver on the Android main thread, and register the subscription with
 * addDisposable so it can be disposed with the presenter.
 */
class LearningMaterialDetailPresenter2 (private val dataManager: DataManager) :
    BasePresenter<LearningMaterialBaseView>(){


      /**
       * Progress is hidden before the attach check, so the call is a no-op when no view is
       * attached. checkViewAttached then runs before any request is made. The response arrives on
       * the main thread because the handlers touch the view.
       */
      fun loadFlashCardUgc(id: Int, callSuccess: (UgcMainResponse) -> Unit) {
        mvpView?.hideProgress()
        // The request chain is built only after checkViewAttached returns, so nothing is sent if
        // that call throws.
        checkViewAttached()


        // The subscriber passes callSuccess through unchanged. The flashcard UGC handler decides
        // from the status code whether it runs, and when it does run, it runs on the main thread.
        addDisposable(dataManager.callFlashCardUGC(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                handleFlashCardUgcResponse(this,callSuccess,response)
            }, { throwable ->
                handleFlashCardUgcError(this,throwable)
            })
        )
      }

        /**
         * This has the same shape as loadFlashCardUgc, but the request goes through callAudioUGC.
         * The audio UGC handlers pass the parsed UgcMainResponse to callSuccess only for a code in
         * ServiceResult.success.
         */
        fun loadAudioUgc(id: Int, callSuccess: (UgcMainResponse) -> Unit) {
            mvpView?.hideProgress()
            checkViewAttached()


            addDisposable(dataManager.callAudioUGC(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleAudioUgcResponse(this,callSuccess,response)
                }, { throwable ->
                    handleAudioUgcError(this,throwable)
                })
            )
        }

        /**
         * This is the video counterpart of loadAudioUgc, and only the DataManager call and the
         * handler pair differ.
         */
        fun loadVideoUgc(id: Int, callSuccess: (UgcMainResponse) -> Unit) {
            mvpView?.hideProgress()
            checkViewAttached()


            addDisposable(dataManager.callVideoUGC(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleVideoUgcResponse(this,callSuccess,response)
                }, { throwable ->
                    handleVideoUgcError(this,throwable)
                })
            )
        }

        /**
         * This delivers a UgcMainResponse.FlashCardList instead of a whole UgcMainResponse. Its
         * handler can also treat 201 as success, a branch the other UGC loaders lack.
         */
        fun loadCardList(id: Int, callSuccess: (UgcMainResponse.FlashCardList) -> Unit) {
            mvpView?.hideProgress()
            checkViewAttached()

            // Unlike the UGC GET calls above, this request passes dataManager.csrfToken. The token
            // is read once, when the chain is built, not when the request is sent.
            addDisposable(dataManager.callCardList(dataManager.csrfToken,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleCardListResponse(this,callSuccess,response)
                }, { throwable ->
                    handleCardListError(this,throwable)
                })
            )
        }
        /**
         * This call has no success callback, so a success code gives the caller no signal. Only
         * the error code range or a thrown error reaches the view.
         */
        fun loadAudioContent(id: Int) {
            mvpView?.hideProgress()
            checkViewAttached()

            // The Void response type means the reply body is never read, and only response.code()
            // decides what the view sees.
            addDisposable(dataManager.callAudioContentRequest(dataManager.csrfToken,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleAudioContentResponse(this,response);
                }, { throwable ->
                    handleAudioContentError(this,throwable);
                })
            )
        }

        /**
         * The cancel calls mirror the load calls with the same id and token. Each one is an
         * independent request, so a load and a cancel for the same id may finish in either order.
         */
        fun cancelAudioContent(id: Int) {
            mvpView?.hideProgress()
            checkViewAttached()

            // showContent runs for this reply as for any other, so a cancel also ends the loading
            // state when its reply arrives.
            addDisposable(dataManager.callAudioCancelContentRequest(dataManager.csrfToken,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleCancelAudioResponse(this,response);
                }, { throwable ->
                    handleCancelAudioError(this,throwable);
                })
            )
        }

        /**
         * This follows the same flow as loadAudioContent through callVideoContentRequest, and no
         * value is returned to the caller whatever the reply is.
         */
        fun loadVideoContent(id: Int) {
            mvpView?.hideProgress()
            checkViewAttached()

            addDisposable(dataManager.callVideoContentRequest(dataManager.csrfToken,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleVideoContentResponse(this,response);
                }, { throwable ->
                    handleVideoContentError(this,throwable);
                })
            )
        }
        /**
         * This is the cancel for loadVideoContent with the same id. The video cancel handlers
         * apply the same status code rules.
         */
        fun cancelVideoContent(id: Int) {
            mvpView?.hideProgress()
            checkViewAttached()

            addDisposable(dataManager.callVideoCancelContentRequest(dataManager.csrfToken,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleCancelVideoContentResponse(this,response);
                }, { throwable ->
                    handleCancelVideoContentError(this,throwable);
                })
            )
        }


        /**
         * This content request has no media type in its DataManager call. It is handled like the
         * audio and video content requests, so only an error code or a thrown error gives the view
         * a message.
         */
        fun loadContent(id: Int) {
            mvpView?.hideProgress()
            checkViewAttached()

            addDisposable(dataManager.callContentRequest(dataManager.csrfToken,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleContentResponse(this,response);
                }, { throwable ->
                    handleContentError(this,throwable);
                })
            )
        }

        /**
         * This cancels through callCancelContentRequest. As with the other cancels, a success code
         * adds nothing beyond showContent.
         */
        fun cancelContent(id: Int) {
            mvpView?.hideProgress()
            checkViewAttached()

            addDisposable(dataManager.callCancelContentRequest(dataManager.csrfToken,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleCancelContentResponse(this,response);
                }, { throwable ->
                    handleCancelContentError(this,throwable);
                })
            )
        }
    /**
     * The patch calls send the request body together with the CSRF token. On success the updated
     * UgcMainResponse goes to callSuccess, exactly as the load calls do.
     */
    fun patchVideoUgc(id: Int,request: UploadUgcPatchRequest, callSuccess: (UgcMainResponse) -> Unit) {
        mvpView?.hideProgress()
        checkViewAttached()


        // The arguments go in the order token, id, body, and all three patch calls use that order.
        addDisposable(dataManager.callPatchVideoUGC(dataManager.csrfToken,id,request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                handlePatchVideoUgcResponse(this,callSuccess,response)
            }, { throwable ->
                handlePatchVideoUgcError(this,throwable)
            })
        )
    }

    /**
     * This takes an UploadFlashcardImageRequest body, while the audio and video patches both take
     * UploadUgcPatchRequest. The reply is handled the same way.
     */
    fun patchFlashCardUgc(id: Int,request:UploadFlashcardImageRequest, callSuccess: (UgcMainResponse) -> Unit) {
        mvpView?.hideProgress()
        checkViewAttached()


        addDisposable(dataManager.callPatchFlashCardUGC(dataManager.csrfToken,id,request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                handlePatchFlashCardUgcResponse(this,callSuccess,response)
            }, { throwable ->
                handlePatchFlashCardUgcError(this,throwable)
            })
        )
    }
    /**
     * This is the audio counterpart of patchVideoUgc, with the same request type and callback
     * type.
     */
    fun patchAudioUgc(id: Int,request:UploadUgcPatchRequest, callSuccess: (UgcMainResponse) -> Unit) {
        mvpView?.hideProgress()
        checkViewAttached()


        addDisposable(dataManager.callPatchAudioUGC(dataManager.csrfToken,id,request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                handlePatchAudioUgcResponse(this,callSuccess,response)
            }, { throwable ->
                handlePatchAudioUgcError(this,throwable)
            })
        )
    }

    }
/**
 * Every handler is a private extension that also takes the presenter explicitly. The body uses
 * only the explicit presenter, so the receiver and the argument are the same object at every call
 * site.
 */
private fun LearningMaterialDetailPresenter2.handleCancelAudioResponse(
    presenter: LearningMaterialDetailPresenter2,
    response: Response<Void>
) {
    // showContent runs before the status code is checked, so the loading state clears whatever the
    // outcome.
    presenter.mvpView?.showContent()
    // A code outside both ServiceResult.success and ServiceResult.error matches no branch. The
    // view then gets only showContent and no message.
    when(response.code()){
        in ServiceResult.success ->{

        }
        in ServiceResult.error ->{
            // showLight receives the raw HTTP status code, for example 404 or 500, if those fall
            // in ServiceResult.error.
            presenter.mvpView?.showLight(response.code())
        }

    }
}

private fun LearningMaterialDetailPresenter2.handleCancelAudioError(
    presenter: LearningMaterialDetailPresenter2,
    e: Throwable
) {
    // Transport failures and exceptions thrown while parsing arrive here instead of in the
    // response handler. The full Throwable goes to showError.
    presenter.mvpView?.showContent()
    // showError runs after showContent, so the content state is set before the error is shown.
    presenter.mvpView?.showError(e)
}

/**
 * This handles replies to loadAudioContent. With a Void body only the status code matters, and a
 * success code ends with nothing beyond showContent.
 */
private fun LearningMaterialDetailPresenter2.handleAudioContentResponse(
    presenter: LearningMaterialDetailPresenter2,
    response: Response<Void>
) {
    presenter.mvpView?.showContent()
    when(response.code()){
        in ServiceResult.success ->{

        }
        in ServiceResult.error ->{
            presenter.mvpView?.showLight(response.code())
        }

    }
}

private fun LearningMaterialDetailPresenter2.handleAudioContentError(
    presenter: LearningMaterialDetailPresenter2,
    e: Throwable
) {
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}

/**
 * This handles replies to cancelContent, and its branches match handleAudioContentResponse one for
 * one.
 */
private fun LearningMaterialDetailPresenter2.handleCancelContentResponse(
    presenter: LearningMaterialDetailPresenter2,
    response: Response<Void>
) {
    presenter.mvpView?.showContent()
    when(response.code()){
        in ServiceResult.success ->{

        }
        in ServiceResult.error ->{
            presenter.mvpView?.showLight(response.code())
        }

    }
}

/**
 * This handles errors from cancelContent. Every error handler in this file makes the same two view
 * calls in the same order.
 */
private fun LearningMaterialDetailPresenter2.handleCancelContentError(
    presenter: LearningMaterialDetailPresenter2,
    e: Throwable
) {
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}

/**
 * This handles replies to loadContent. For example, a code of 401, if it lies in
 * ServiceResult.error, produces showContent() and then showLight(401).
 */
private fun LearningMaterialDetailPresenter2.handleContentResponse(
    presenter: LearningMaterialDetailPresenter2,
    response: Response<Void>
) {
    presenter.mvpView?.showContent()
    when(response.code()){
        in ServiceResult.success ->{

        }
        in ServiceResult.error ->{
            presenter.mvpView?.showLight(response.code())
        }

    }
}

private fun LearningMaterialDetailPresenter2.handleContentError(
    presenter: LearningMaterialDetailPresenter2,
    e: Throwable
) {
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}

/**
 * This handles replies to cancelVideoContent with three outcomes: a success code does nothing
 * more, an error code goes to showLight, and any other code is ignored.
 */
private fun LearningMaterialDetailPresenter2.handleCancelVideoContentResponse(
    presenter: LearningMaterialDetailPresenter2,
    response: Response<Void>
) {
    presenter.mvpView?.showContent()
    when(response.code()){
        in ServiceResult.success ->{

        }
        in ServiceResult.error ->{
            presenter.mvpView?.showLight(response.code())
        }

    }
}

private fun LearningMaterialDetailPresenter2.handleCancelVideoContentError(
    presenter: LearningMaterialDetailPresenter2,
    e: Throwable
) {
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}

/**
 * This handles replies to loadVideoContent, and its branches are identical to the other Void
 * handlers.
 */
private fun LearningMaterialDetailPresenter2.handleVideoContentResponse(
    presenter: LearningMaterialDetailPresenter2,
    response: Response<Void>
) {
    presenter.mvpView?.showContent()
    when(response.code()){
        in ServiceResult.success ->{

        }
        in ServiceResult.error ->{
            presenter.mvpView?.showLight(response.code())
        }

    }
}

private fun LearningMaterialDetailPresenter2.handleVideoContentError(
    presenter: LearningMaterialDetailPresenter2,
    e: Throwable
) {
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}

/**
 * This handles replies to loadFlashCardUgc. callSuccess is invoked on the main thread right after
 * showContent, so the caller can update the view with the body at once.
 */
private fun LearningMaterialDetailPresenter2.handleFlashCardUgcResponse(
    presenter: LearningMaterialDetailPresenter2,
    callSuccess: (UgcMainResponse) -> Unit,
    response: Response<UgcMainResponse>
) {
    presenter.mvpView?.showContent()
    when(response.code()){
        in ServiceResult.success->{
            // The !! assumes that a success code always carries a body. An empty body, such as
            // 204, throws a NullPointerException here, inside the subscriber's success callback.
            callSuccess.invoke(response.body()!!)
        }
        in ServiceResult.error ->{
            presenter.mvpView?.showLight(response.code())
        }

    }

}

private fun LearningMaterialDetailPresenter2.handleFlashCardUgcError(
        presenter: LearningMaterialDetailPresenter2,
        e: Throwable
) {
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}

/**
 * This is the audio counterpart of handleFlashCardUgcResponse, and callSuccess is skipped for
 * every code outside ServiceResult.success.
 */
private fun LearningMaterialDetailPresenter2.handleAudioUgcResponse(
        presenter: LearningMaterialDetailPresenter2,
        callSuccess: (UgcMainResponse) -> Unit,
        response: Response<UgcMainResponse>
) {
    presenter.mvpView?.showContent()
    when(response.code()){
        in ServiceResult.success->{
            callSuccess.invoke(response.body()!!)
        }
        in ServiceResult.error ->{
            presenter.mvpView?.showLight(response.code())
        }

    }

}

private fun LearningMaterialDetailPresenter2.handleAudioUgcError(
        presenter: LearningMaterialDetailPresenter2,
        e: Throwable
) {
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}

/**
 * This is the video counterpart and keeps the same branches and the same body rule as the audio
 * and flashcard handlers.
 */
private fun LearningMaterialDetailPresenter2.handleVideoUgcResponse(
        presenter: LearningMaterialDetailPresenter2,
        callSuccess: (UgcMainResponse) -> Unit,
        response: Response<UgcMainResponse>
) {
    presenter.mvpView?.showContent()
    when(response.code()){
        in ServiceResult.success->{
            callSuccess.invoke(response.body()!!)
        }
        in ServiceResult.error ->{
            presenter.mvpView?.showLight(response.code())
        }

    }

}

/**
 * This handles errors from loadVideoUgc, and callSuccess is never invoked on this path.
 */
private fun LearningMaterialDetailPresenter2.handleVideoUgcError(
        presenter: LearningMaterialDetailPresenter2,
        e: Throwable
) {
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}
private fun LearningMaterialDetailPresenter2.handleCardListResponse(
    presenter: LearningMaterialDetailPresenter2,
    callSuccess: (UgcMainResponse.FlashCardList) -> Unit,
    response: Response<UgcMainResponse.FlashCardList?>
) {
    presenter.mvpView?.showContent()
    when(response.code()){
        in ServiceResult.success->{
            // The response type declares a nullable body, yet !! still forces a non-null value.
            // callSuccess never receives null; an empty body throws here instead.
            callSuccess.invoke(response.body()!!)
        }
        // The 201 branch is reached only when 201 is not already in ServiceResult.success, because
        // `when` takes the first matching branch. In that case 201 is handled exactly like
        // success.
        201->{
            callSuccess.invoke(response.body()!!)
        }
        in ServiceResult.error ->{
            presenter.mvpView?.showLight(response.code())
        }

    }

}

private fun LearningMaterialDetailPresenter2.handleCardListError(
        presenter: LearningMaterialDetailPresenter2,
        e: Throwable
) {
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}
/**
 * This handles replies to patchVideoUgc. A success code passes the reply's UgcMainResponse to
 * callSuccess, and an error code only reaches the view through showLight.
 */
private fun LearningMaterialDetailPresenter2.handlePatchVideoUgcResponse(
        presenter: LearningMaterialDetailPresenter2,
        callSuccess: (UgcMainResponse) -> Unit,
        response: Response<UgcMainResponse>
) {
    presenter.mvpView?.showContent()
    when(response.code()){
        in ServiceResult.success ->{
            callSuccess.invoke(response.body()!!)
        }
        in ServiceResult.error->{
            presenter.mvpView?.showLight(response.code())
        }
    }
}

private fun LearningMaterialDetailPresenter2.handlePatchVideoUgcError(
        presenter: LearningMaterialDetailPresenter2,
        e: Throwable
) {
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}

/**
 * This handles replies to patchFlashCardUgc and matches the video patch handler branch for branch.
 */
private fun LearningMaterialDetailPresenter2.handlePatchFlashCardUgcResponse(
        presenter: LearningMaterialDetailPresenter2,
        callSuccess: (UgcMainResponse) -> Unit,
        response: Response<UgcMainResponse>
) {
    presenter.mvpView?.showContent()
    when(response.code()){
        in ServiceResult.success ->{
            callSuccess.invoke(response.body()!!)
        }
        in ServiceResult.error->{
            presenter.mvpView?.showLight(response.code())
        }
    }
}

private fun LearningMaterialDetailPresenter2.handlePatchFlashCardUgcError(
        presenter: LearningMaterialDetailPresenter2,
        e: Throwable
) {
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}

/**
 * This handles replies to patchAudioUgc, and a code in neither range leaves the view with only
 * showContent.
 */
private fun LearningMaterialDetailPresenter2.handlePatchAudioUgcResponse(
        presenter: LearningMaterialDetailPresenter2,
        callSuccess: (UgcMainResponse) -> Unit,
        response: Response<UgcMainResponse>
) {
    presenter.mvpView?.showContent()
    when(response.code()){
        in ServiceResult.success ->{
            callSuccess.invoke(response.body()!!)
        }
        in ServiceResult.error->{
            presenter.mvpView?.showLight(response.code())
        }
    }
}

/**
 * This handles errors from patchAudioUgc. The caller's callSuccess runs only through the response
 * handler, never from here.
 */
private fun LearningMaterialDetailPresenter2.handlePatchAudioUgcError(
        presenter: LearningMaterialDetailPresenter2,
        e: Throwable
) {
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}
