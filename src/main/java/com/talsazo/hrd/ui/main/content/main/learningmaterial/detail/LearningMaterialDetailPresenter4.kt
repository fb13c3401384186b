/*
 * Sends flash card requests through DataManager for a learning material preview view and turns the
 * replies into view calls or caller callbacks. Every public request follows one path: hide
 * progress, check that a view is attached, run the DataManager call on the io scheduler, observe
 * on the main thread, and register the subscription with addDisposable. Each request has a pair of
 * private handlers. The reply handler shows content, then passes the body to the caller's
 * callSuccess lambda for accepted codes, or passes the status code to showProgress for error
 * codes. The error handler receives transport failures. Results reach the caller through
 * callSuccess rather than through the view, so the view only sees loading state and failures.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * dataManager is the only state held here. It serves every request and is also handed to the view
 * by openLearningMaterialDetail.
 */
class LearningMaterialDetailPresenter4(private val dataManager: DataManager): BasePresenter<LearningMaterialPreviewView>() {

    /**
     * Maps a card-list reply onto the view. A 201 is checked before the success range and both
     * paths pass the body on. A code outside both ranges leaves only the content shown, with no
     * callback and no error.
     */
    private fun onCardListResponse(
        callSuccess: (response: UgcMainResponse.FlashCardList) -> Unit,
        response: Response<UgcMainResponse.FlashCardList>) {

        // Content is shown before the code is checked, so any reply ends the loading state. The
        // showContent calls inside the branches repeat it.
        mvpView?.showContent()
        when {
            // The 201 branch is tested first, so a 201 takes this path whether or not
            // ServiceResult.success also contains it. Both paths pass the body to callSuccess.
            response.code() == 201 -> {
                mvpView?.showContent()
                // The body is asserted non-null, so a 2xx reply with an empty body throws here
                // instead of reaching callSuccess.
                callSuccess(
                    response.body()!!
                )
            }
            response.code() in ServiceResult.success -> {
                mvpView?.showContent()
                callSuccess(
                    response.body()!!
                )
            }
            // Error-range replies never reach callSuccess, so the caller learns of them only
            // through the view.
            response.code() in ServiceResult.error -> {
                mvpView?.showContent()
                // For error-range replies the status code itself is handed to showProgress;
                // callSuccess is not called.
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * Transport failures (no reply at all) arrive here rather than in the response handler.
     */
    private fun onCardListError(error: Throwable) {
        // Content is restored before the error is reported, so the view has left its loading state
        // when showError runs.
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Same branching as the card-list handler, but content is shown only once, before the code is
     * checked.
     */
    private fun onCreateCardResponse(
        callSuccess: (response: UgcMainResponse) -> Unit,
        response: Response<UgcMainResponse>) {

        mvpView?.showContent()
        when {
            response.code() == 201 -> {
                callSuccess(
                    response.body()!!
                )
            }
            response.code() in ServiceResult.success -> {
                callSuccess(
                    response.body()!!
                )
            }
            response.code() in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * Failures of the create call are reported the same way as card-list failures: content first,
     * then showError.
     */
    private fun onCreateCardError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * There is no separate 201 branch here, so a 201 reaches callSuccess only if
     * ServiceResult.success contains it.
     */
    private fun onFlashCardComponentResponse(
        callSuccess: (response: UgcMainResponse.FlashCardComponentResponse) -> Unit,
        response: Response<UgcMainResponse.FlashCardComponentResponse>) {

        mvpView?.showContent()
        when {
            response.code() in ServiceResult.success -> {
                callSuccess(
                    response.body()!!
                )
            }
            // This handler repeats showContent only in the error branch. The visible result
            // matches the other handlers.
            response.code() in ServiceResult.error -> {
                mvpView?.showContent()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onFlashCardComponentError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Delete and duplicate both receive the refreshed FlashCardList, so callers can redraw from
     * the reply alone.
     */
    private fun onCardDeleteResponse(
        callSuccess: (response: UgcMainResponse.FlashCardList) -> Unit,
        response: Response<UgcMainResponse.FlashCardList>) {

        // A reply outside both ranges leaves callSuccess uncalled, so the caller's list is not
        // redrawn.
        mvpView?.showContent()
        when {
            response.code() == 201 -> {
                callSuccess(
                    response.body()!!
                )
            }
            response.code() in ServiceResult.success -> {
                callSuccess(
                    response.body()!!
                )
            }
            response.code() in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * Transport failures of the delete call go to showError after content is restored.
     */
    private fun onCardDeleteError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Same branching as the delete handler. Both a 201 and a success code pass the refreshed list
     * to callSuccess.
     */
    private fun onCardDuplicateResponse(
        callSuccess: (response: UgcMainResponse.FlashCardList) -> Unit,
        response: Response<UgcMainResponse.FlashCardList>) {

        mvpView?.showContent()
        when {
            response.code() == 201 -> {
                callSuccess(
                    response.body()!!
                )
            }
            response.code() in ServiceResult.success -> {
                callSuccess(
                    response.body()!!
                )
            }
            response.code() in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * Duplicate failures are reported through showError, like those of every other call here.
     */
    private fun onCardDuplicateError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }


    /**
     * hideProgress runs before checkViewAttached and uses a safe call, so it does nothing when no
     * view is attached. The request then runs on the io scheduler and its result is delivered on
     * the main thread. The subscription is registered through addDisposable so the presenter can
     * dispose of it.
     */
    fun fetchCardList(id: Int, callSuccess: (response: UgcMainResponse.FlashCardList) -> Unit){
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            dataManager
                .callCardList(dataManager.getCSRFToken(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        onCardListResponse(callSuccess, response)
                    },
                    { error ->
                        onCardListError(error)
                    }
                )
        )
    }

    /**
     * id names the parent and cardId the new card. The body's first field is null and the card
     * starts with no components.
     */
    fun createCard(id: Int, cardId: Int, callSuccess: (response: UgcMainResponse) -> Unit){
        mvpView?.hideProgress()
        checkViewAttached()
        // The request body is built inside the call, so each createCard sends a fresh, empty
        // component list.
        addDisposable(
            dataManager
                // Creates an empty card with blank background colors
                .callCreateCardCardId(dataManager.getCSRFToken(), id, UgcMainResponse.FlashResponseCardIdBody(
                    null,
                    UgcMainResponse.FlashCardData(
                        arrayListOf(), UgcMainResponse.BackgroundColor("", "")
                    ),
                    cardId
                ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        onCreateCardResponse(callSuccess, response)
                    },
                    { error ->
                        onCreateCardError(error)
                    }
                )
        )
    }

    /**
     * Unlike the other calls, this read is sent without a CSRF token.
     */
    fun fetchFlashCardComponent(id: Int, cardId: Int, callSuccess: (response: UgcMainResponse.FlashCardComponentResponse) -> Unit){
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            dataManager
                .callFlashCardComponent(id, cardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        onFlashCardComponentResponse(callSuccess, response)
                    },
                    { error ->
                        onFlashCardComponentError(error)
                    }
                )
        )
    }

    /**
     * Only asks the view to show its preview. No request is made and progress is not touched.
     */
    fun navigateBack(){
        mvpView?.showPreview()
    }

    /**
     * Hands this presenter's dataManager to the view, so both work with the same instance.
     */
    fun openLearningMaterialDetail(){
        mvpView?.setDataManager(dataManager)
    }

    /**
     * Delegates to BasePresenter.attachView with no extra setup.
     */
    override fun attachView(mvpView: LearningMaterialPreviewView) {
        super.attachView(mvpView)
    }

    /**
     * Every id in cardIdSelect is sent in one request. The list is wrapped in DuplicateResponse,
     * the same body type the duplicate call uses. An empty list is sent as-is.
     */
    fun deleteCards(id: Int, cardIdSelect: ArrayList<Int>, callSuccess: (response: UgcMainResponse.FlashCardList) -> Unit){
        mvpView?.hideProgress()
        checkViewAttached()
        // cardIdSelect is wrapped as given, so duplicate ids in it are sent as duplicates.
        addDisposable(
            dataManager
                .callCardDelete(
                    dataManager.getCSRFToken(),
                    id,
                    UgcMainResponse.DuplicateResponse(
                        cardIdSelect
                    )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        onCardDeleteResponse(callSuccess, response)
                    },
                    { error ->
                        onCardDeleteError(error)
                    }
                )
        )
    }

    /**
     * Mirrors deleteCards apart from the endpoint; the reply is the updated card list.
     */
    fun duplicateCards(id: Int, cardIdSelect: ArrayList<Int>, callSuccess: (response: UgcMainResponse.FlashCardList) -> Unit){
        mvpView?.hideProgress()
        checkViewAttached()
        // Shares the hide-progress, attach-check and scheduler steps with deleteCards. Only the
        // DataManager call and the reply handler differ.
        addDisposable(
            dataManager
                .callCardDuplicate(
                    dataManager.getCSRFToken(),
                    id,
                    UgcMainResponse.DuplicateResponse(
                        cardIdSelect
                    )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        onCardDuplicateResponse(callSuccess, response)
                    },
                    { error ->
                        onCardDuplicateError(error)
                    }
                )
        )
    }

}
