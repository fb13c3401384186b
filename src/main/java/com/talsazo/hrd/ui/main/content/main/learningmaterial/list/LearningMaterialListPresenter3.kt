/*
 * Creates new learning material cards of several kinds and fetches learning content covers through
 * DataManager. Every request runs in the same order: hide progress, check that a view is attached,
 * build the request, run it on the io scheduler, deliver it on the Android main thread and
 * register the subscription with the base presenter. Results go to the caller's callSuccess lambda
 * rather than to the view. The view gets showContent on every outcome, the status code through
 * showProgress for error-range codes, and the Throwable through showError. The card-creating calls
 * all send the CSRF token held by DataManager.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger

/**
 * Presenter that creates new learning material cards and loads the learning content covers.
 */
class LearningMaterialListPresenter3 (private val mDataManager: DataManager): BasePresenter<LearningMaterialBaseView>(){
    var flashCardList = ArrayList<UgcMainResponse>()
    /**
     * Only delegates to the base presenter; a view must be attached this way before any request
     * below, because each one calls checkViewAttached.
     */
    override fun attachView(mvpView: LearningMaterialBaseView) {
        super.attachView(mvpView)
    }


    /**
     * Hands the presenter's own DataManager to the view and makes no request.
     */
    fun onCoverSelected(){
        mvpView?.setDataManager(mDataManager)
    }

    fun onAddClicked(){

        // Only hides the loading indicator; no card is created by this method.
        mvpView?.hideLoading()

    }

    /**
     * Creates a card titled "Untitled" with the current user as owner and an empty cover URL.
     * callSuccess runs only for codes in the success range, and codes in the error range go to
     * showProgress. Any other code only triggers showContent.
     */
    fun  createCard(callSuccess: (UgcMainResponse) -> Unit){
        mvpView?.hideProgress()
        // hideProgress runs before the attachment check, so it may be called with no view
        // attached; the safe call then does nothing.
        checkViewAttached()

        // title, (unset), owner id, cover image url
        val flashResHeaderBody = UgcMainResponse.FlashResponseBody(
            "Untitled",
            null,
            mDataManager.userId,
            "")


        // The token and body go out on the io scheduler and both callbacks run on the main thread,
        // so the view and callSuccess are touched only from there.
        val disposable = mDataManager.callCreateCardId(mDataManager.csrfToken,flashResHeaderBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loadFlashCardResponse ->

                    mvpView?.showContent()
                    // The response body is passed on only inside this range. A code outside both
                    // ranges gets no callback and no error display.
                    if(loadFlashCardResponse.code() in ServiceResult.success.first..ServiceResult.success.last){

                        // The !! assertion means callSuccess is only ever called with a non-null
                        // UgcMainResponse.
                        callSuccess(loadFlashCardResponse.body()!!)

                    }else if(loadFlashCardResponse.code() in ServiceResult.error.first..ServiceResult.error.last){
                        // The view receives the raw HTTP status code, not the body.
                        mvpView?.showProgress(loadFlashCardResponse.code())

                    }

                }, { error ->
                    mvpView?.showContent()
                    // Errors thrown by the request or by callSuccess itself both end here, since
                    // callSuccess runs inside the onNext lambda and RxJava routes its exceptions
                    // to this error lambda.
                    mvpView?.showError(error)
                })
        // The subscription is handed to the base presenter instead of being kept in a field here.
        addDisposable(disposable)

    }


    /**
     * Unlike the create calls, this request sends no CSRF token and no body.
     */
    fun  loadLearningContentCovers(callSuccess: (ArrayList<UgcMainResponse.LearningContentCover>) -> Unit){
        mvpView?.hideProgress()
        checkViewAttached()

        // The response body is already typed as a list of covers, which callSuccess receives
        // unchanged.
        val disposable = mDataManager.callLearningContentCover()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loadFlashCardResponse ->

                    mvpView?.showContent()
                    if(loadFlashCardResponse.code() in ServiceResult.success.first..ServiceResult.success.last){

                        callSuccess(loadFlashCardResponse.body()!!)

                    }else if(loadFlashCardResponse.code() in ServiceResult.error.first..ServiceResult.error.last){
                        mvpView?.showProgress(loadFlashCardResponse.code())

                    }

                }, { error ->

                    mvpView?.showContent()
                    // A thrown error, rather than an HTTP response, reaches this lambda, so the
                    // view gets the Throwable and showProgress is not called.
                    mvpView?.showError(error)
                })
        addDisposable(disposable)

    }

    /**
     * This follows the same body and response handling as createCard, but calls the video card
     * endpoint.
     */
    fun  createVideoCard(callSuccess: (UgcMainResponse) -> Unit){
        mvpView?.hideProgress()
        checkViewAttached()

        // title, (unset), owner id, cover image url
        val flashResHeaderBody = UgcMainResponse.FlashResponseBody(
                "Untitled",
                null,
                mDataManager.userId,
                "")


        val disposable = mDataManager.callVideoCardId(mDataManager.csrfToken,flashResHeaderBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loadFlashCardResponse ->

                    mvpView?.showContent()
                    if(loadFlashCardResponse.code() in ServiceResult.success.first..ServiceResult.success.last){

                        // The video card response is typed like createCard's, so the same callback
                        // shape works for both.
                        callSuccess(loadFlashCardResponse.body()!!)

                    }else if(loadFlashCardResponse.code() in ServiceResult.error.first..ServiceResult.error.last){
                        mvpView?.showProgress(loadFlashCardResponse.code())

                    }

                }, { error ->

                    mvpView?.showContent()
                    mvpView?.showError(error)
                })
        addDisposable(disposable)

    }

    /**
     * This follows the same body and response handling as createCard, but calls the audio card
     * endpoint.
     */
    fun  createAudioCard(callSuccess: (UgcMainResponse) -> Unit){
        mvpView?.hideProgress()
        checkViewAttached()

        // title, (unset), owner id, cover image url
        val flashResHeaderBody = UgcMainResponse.FlashResponseBody(
                "Untitled",
                null,
                mDataManager.userId,
                "")


        val disposable = mDataManager.callCreateAudioCardId(mDataManager.csrfToken,flashResHeaderBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loadFlashCardResponse ->

                    mvpView?.showContent()
                    if(loadFlashCardResponse.code() in ServiceResult.success.first..ServiceResult.success.last){

                        // Same success handling as the two create calls above: the asserted body
                        // goes straight to callSuccess.
                        callSuccess(loadFlashCardResponse.body()!!)

                    }else if(loadFlashCardResponse.code() in ServiceResult.error.first..ServiceResult.error.last){
                        mvpView?.showProgress(loadFlashCardResponse.code())

                    }

                }, { error ->

                    mvpView?.showContent()
                    mvpView?.showError(error)
                })
        addDisposable(disposable)

    }


    /**
     * Adds an empty card to set cardSetId. The card has no components, blank background colour
     * strings, a null title and 0 as the last field.
     */
    fun  createCardInCardSet (cardSetId: Int,callSuccess: (UgcMainResponse) -> Unit){
        mvpView?.hideProgress()
        checkViewAttached()

        val flashCardBodyContent1= ArrayList<UgcMainResponse.FlashCardComponent>()
        val background1 = UgcMainResponse.BackgroundColor("","")

        // FlashCardData pairs the empty component list with the blank background and becomes the
        // body field of the request below.
        val flashCardBody1 = UgcMainResponse.FlashCardData(flashCardBodyContent1,background1)


        // card title, card body, 0
        val flashCardHeader1Body = UgcMainResponse.FlashResponseCardIdBody(
                null,
                flashCardBody1,
                0)


        // cardSetId travels with the token and the body; the presenter does not check it, so 0 or
        // a negative id reaches DataManager as given.
        val disposable = mDataManager.callCreateCardCardId(mDataManager.csrfToken,cardSetId,flashCardHeader1Body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loadFlashCardResponse ->

                    mvpView?.showContent()
                    // 201 is checked first. Both this branch and the next call callSuccess with
                    // the body, so the result is the same whether or not 201 also lies in the
                    // success range.
                    if(loadFlashCardResponse.code()==201){

                        callSuccess(loadFlashCardResponse.body()!!)

                    }else if(loadFlashCardResponse.code() in ServiceResult.success.first..ServiceResult.success.last){

                        // Any other code in the success range also hands over the body.
                        callSuccess(loadFlashCardResponse.body()!!)

                    }else if(loadFlashCardResponse.code() in ServiceResult.error.first..ServiceResult.error.last){
                        // Error-range codes get no callback, so the caller learns of the failure
                        // only through the view.
                        mvpView?.showProgress(loadFlashCardResponse.code())

                    }

                }, { error ->
                    Logger.debug("response.oode"+error)
                    // The error is logged before the view is updated, so it is recorded even when
                    // no view is attached.
                    mvpView?.showContent()
                    mvpView?.showError(error)

                })
        addDisposable(disposable)

    }



}
