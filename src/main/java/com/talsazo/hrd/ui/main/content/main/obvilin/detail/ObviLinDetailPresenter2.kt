package com.talsazo.hrd.ui.main.content.main.obvilin.detail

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
class ObviLinDetailPresenter2 (private val dataManager: DataManager) :
    BasePresenter<ObviLinBaseView>(){


      /**
       * Progress is hidden before the attach check, so the call is a no-op when no view is
       * attached. checkViewAttached then runs before any request is made. The response arrives on
       * the main thread because the handlers touch the view.
       */
      fun loadFlashCardUgc(id: Int, callSuccess: (UgcMainResponse) -> Unit) {
        mvpView?.hideProgress()
        checkViewAttached()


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
private fun ObviLinDetailPresenter2.handleCancelAudioResponse(
    presenter: ObviLinDetailPresenter2,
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

private fun ObviLinDetailPresenter2.handleCancelAudioError(
    presenter: ObviLinDetailPresenter2,
    e: Throwable
) {
    // Transport failures and exceptions thrown while parsing arrive here instead of in the
    // response handler. The full Throwable goes to showError.
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}

private fun ObviLinDetailPresenter2.handleAudioContentResponse(
    presenter: ObviLinDetailPresenter2,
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

private fun ObviLinDetailPresenter2.handleAudioContentError(
    presenter: ObviLinDetailPresenter2,
    e: Throwable
) {
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}

private fun ObviLinDetailPresenter2.handleCancelContentResponse(
    presenter: ObviLinDetailPresenter2,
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

private fun ObviLinDetailPresenter2.handleCancelContentError(
    presenter: ObviLinDetailPresenter2,
    e: Throwable
) {
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}

private fun ObviLinDetailPresenter2.handleContentResponse(
    presenter: ObviLinDetailPresenter2,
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

private fun ObviLinDetailPresenter2.handleContentError(
    presenter: ObviLinDetailPresenter2,
    e: Throwable
) {
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}

private fun ObviLinDetailPresenter2.handleCancelVideoContentResponse(
    presenter: ObviLinDetailPresenter2,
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

private fun ObviLinDetailPresenter2.handleCancelVideoContentError(
    presenter: ObviLinDetailPresenter2,
    e: Throwable
) {
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}

private fun ObviLinDetailPresenter2.handleVideoContentResponse(
    presenter: ObviLinDetailPresenter2,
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

private fun ObviLinDetailPresenter2.handleVideoContentError(
    presenter: ObviLinDetailPresenter2,
    e: Throwable
) {
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}

private fun ObviLinDetailPresenter2.handleFlashCardUgcResponse(
    presenter: ObviLinDetailPresenter2,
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

private fun ObviLinDetailPresenter2.handleFlashCardUgcError(
        presenter: ObviLinDetailPresenter2,
        e: Throwable
) {
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}

private fun ObviLinDetailPresenter2.handleAudioUgcResponse(
        presenter: ObviLinDetailPresenter2,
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

private fun ObviLinDetailPresenter2.handleAudioUgcError(
        presenter: ObviLinDetailPresenter2,
        e: Throwable
) {
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}

private fun ObviLinDetailPresenter2.handleVideoUgcResponse(
        presenter: ObviLinDetailPresenter2,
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

private fun ObviLinDetailPresenter2.handleVideoUgcError(
        presenter: ObviLinDetailPresenter2,
        e: Throwable
) {
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}
private fun ObviLinDetailPresenter2.handleCardListResponse(
    presenter: ObviLinDetailPresenter2,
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

private fun ObviLinDetailPresenter2.handleCardListError(
        presenter: ObviLinDetailPresenter2,
        e: Throwable
) {
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}
private fun ObviLinDetailPresenter2.handlePatchVideoUgcResponse(
        presenter: ObviLinDetailPresenter2,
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

private fun ObviLinDetailPresenter2.handlePatchVideoUgcError(
        presenter: ObviLinDetailPresenter2,
        e: Throwable
) {
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}

private fun ObviLinDetailPresenter2.handlePatchFlashCardUgcResponse(
        presenter: ObviLinDetailPresenter2,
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

private fun ObviLinDetailPresenter2.handlePatchFlashCardUgcError(
        presenter: ObviLinDetailPresenter2,
        e: Throwable
) {
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}

private fun ObviLinDetailPresenter2.handlePatchAudioUgcResponse(
        presenter: ObviLinDetailPresenter2,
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

private fun ObviLinDetailPresenter2.handlePatchAudioUgcError(
        presenter: ObviLinDetailPresenter2,
        e: Throwable
) {
    presenter.mvpView?.showContent()
    presenter.mvpView?.showError(e)
}
