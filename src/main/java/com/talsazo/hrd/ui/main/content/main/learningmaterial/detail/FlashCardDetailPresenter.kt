/*
 * Runs the flash card detail screen's server calls through DataManager: deleting, listing and
 * creating cards, fetching and updating components, uploading a file, and loading shape and
 * sticker lists. Each public method builds its request, five of the eight with a CSRF token, and
 * routes the outcome to a pair of companion handlers, one for HTTP responses and one for thrown
 * errors. Response handlers show content, then either pass the unwrapped body to the caller's
 * lambda or hand an error status to the view. Shapes and stickers are chained: the shape handler
 * stores its list and only then starts the sticker request, whose callback reads both stored
 * fields.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import io.reactivex.disposables.Disposable
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.FlashCardComponentRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.flashcard.DropboxComponent
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.remote.ServiceResult
import okhttp3.MultipartBody
import okhttp3.RequestBody
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger

/**
 * Each request runs on a background scheduler, delivers its result on another, and is registered
 * with addDisposable so it is tied to the presenter's lifecycle.
 */
class FlashCardDetailPresenter(private val dataManager: DataManager) : BasePresenter<FlashCardDetailView>() {

    /**
     * Filled by the shape list and sticker list success handlers and read together by
     * ShapeListsCallback.
     */
    private var shapeList: BaseResponseList? = null
    /**
     * Never cleared; each successful sticker response overwrites it, with null if that response
     * has no body, and the previous value stays in place while a new shape load is still waiting
     * for stickers.
     */
    private var stickerList: BaseResponseList? = null

    // Hands both loaded lists to the caller once the sticker list has arrived
    private class ShapeListsCallback(private val callSuccess: (BaseResponseList, BaseResponseList) -> Unit, private val presenter: FlashCardDetailPresenter) :
        () -> Unit {
        /**
         * Reads both fields from the presenter when called, not when the callback is built, so it
         * sees whatever the latest success handlers stored.
         */
        fun deliverLists(){
            // Both non-null assertions hold only because this callback is invoked from the sticker
            // success path, after shapeList was stored from a success response; a success response
            // with no body would still throw here.
            val shapeLists = presenter.shapeList!!
            val stickerLists = presenter.stickerList!!
            // Shapes are passed first and stickers second, matching the order of the two
            // parameters of the callSuccess given to loadShapeList.
            callSuccess.invoke(shapeLists, stickerLists)
        }

        /**
         * Implementing () -> Unit is what lets an instance be passed to loadStickerList, whose
         * callSuccess takes no arguments.
         */
        override fun invoke() {
            deliverLists()
        }
    }

    init {
        ArrayList<Unit>()
    }

    fun deleteCard(idUser:Int, cardIdSelect: ArrayList<Int>, callSuccess: (UgcMainResponse.FlashCardList) -> Unit){
        // Every request hides the progress indicator first, and each handler calls showContent
        // when a response or error arrives.
        mvpView?.hideProgress()
        // Before checkViewAttached the view is only reached through a safe call, so with no view
        // attached hideProgress is skipped silently rather than failing.
        checkViewAttached()
        // The selected card ids are sent as the delete request body.
        val response = UgcMainResponse.DuplicateResponse(cardIdSelect)
        with(dataManager){
            // getCSRFToken is evaluated as an argument when the request is built, on the calling
            // thread, so each delete sends the token current at that moment, with the ids
            // travelling in the request body built above.
            val subject: Disposable = callCardDelete(getCSRFToken(), idUser,  response)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Inside with(dataManager), plain this would mean dataManager, so the
                    // presenter is passed as this@FlashCardDetailPresenter.
                    response -> handleDeleteCardResponse(this@FlashCardDetailPresenter, callSuccess, response)
                },{
                    e -> handleDeleteCardError(this@FlashCardDetailPresenter,e)
                })
            addDisposable(subject)
        }
    }

    /**
     * Fetches the card list for id; the response goes through the same 201-then-success-range
     * checks as delete and create.
     */
    fun loadCardList(id:Int, callSuccess:(UgcMainResponse.FlashCardList) -> Unit){
        mvpView?.hideProgress()
        checkViewAttached()
        with(dataManager){
            val subject: Disposable = callCardList(getCSRFToken(),id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    response -> handleCardListResponse(this@FlashCardDetailPresenter,callSuccess,response)
                },{
                    e -> handleCardListError(this@FlashCardDetailPresenter,e)
                })
            addDisposable(subject)
        }
    }

    /**
     * callSuccess receives the whole UgcMainResponse body, unlike delete and list, whose callbacks
     * take a FlashCardList.
     */
    fun createCard(idUser: Int, idCard: Int, callSuccess: (UgcMainResponse) -> Unit ){
        mvpView?.hideProgress()
        checkViewAttached()
        val flashCardComponentList = ArrayList<UgcMainResponse.FlashCardComponent>()
        // A new card starts with an empty component list and the same colour for both background
        // values.
        val bgColor = UgcMainResponse.BackgroundColor("#FFFFFF", "#FFFFFF")
        val fCData = UgcMainResponse.FlashCardData(flashCardComponentList,bgColor)
        // The first field is left null for a new card.
        val fCBody = UgcMainResponse.FlashResponseCardIdBody(null, fCData, idCard)
        with(dataManager){
            val subject: Disposable = callCreateCardCardId(getCSRFToken(),idUser,fCBody)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    response -> handleCreateCardResponse(this@FlashCardDetailPresenter,callSuccess,response)
                },{
                    e -> handleCreateCardError(this@FlashCardDetailPresenter,e)
                })
            addDisposable(subject)
        }
    }

    /**
     * No CSRF token is sent for this read, and dataManager is called directly rather than through
     * with.
     */
    fun loadFlashCardComponent(idCard: Int, component: Int, callSuccess: (UgcMainResponse.FlashCardComponentResponse) -> Unit){
        mvpView?.hideProgress()
        checkViewAttached()
        val subject: Disposable = dataManager.callFlashCardComponent(idCard,component)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                response -> handleFlashCardComponentResponse(this@FlashCardDetailPresenter,callSuccess,response)
            },{
                e -> handleFlashCardComponentError(this@FlashCardDetailPresenter,e)
            })
        addDisposable(subject)
    }

    /**
     * body is the file part and fileUpload holds the extra named parts; fileName is never sent and
     * is used only to tell the view which file was rejected.
     */
    fun uploadDropbox(idCard: Int, idComp:Int, body: MultipartBody.Part, fileUpload: HashMap<String,RequestBody>,fileName: String, callSuccess: (DropboxComponent) -> Unit){
        mvpView?.hideProgress()
        checkViewAttached()
        with(dataManager) {
            val subject: Disposable = callFlashCardDropBox(getCSRFToken(), idCard,idComp, body,fileUpload)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleDropboxResponse(
                        this@FlashCardDetailPresenter,
                        callSuccess,
                        fileName,
                        response
                    )
                }, { e ->
                    handleDropboxError(
                        this@FlashCardDetailPresenter,
                        fileName,
                        e
                    )
                })
            addDisposable(subject)
        }
    }
    /**
     * callSuccess is not invoked by this request itself: handleShapeListResponse wraps it in a
     * ShapeListsCallback, so it runs only after a second, sticker request succeeds, and the
     * hideProgress and showContent calls happen once per request.
     */
    fun loadShapeList(callSuccess:(BaseResponseList, BaseResponseList) -> Unit){
        mvpView?.hideProgress()
        checkViewAttached()
        // The request starts as soon as it is subscribed; calling loadShapeList twice starts two
        // chains that both write shapeList and stickerList.
        val subject: Disposable = dataManager.callShapeList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                response -> handleShapeListResponse(this@FlashCardDetailPresenter,callSuccess,response)
            },{
                    e -> handleShapeListError(this@FlashCardDetailPresenter,e)
            })
        addDisposable(subject)
    }

    /**
     * callSuccess gets no data; the loaded list is only stored in stickerList, which is why
     * ShapeListsCallback reads it from the presenter.
     */
    fun loadStickerList(callSuccess:() -> Unit){
        mvpView?.hideProgress()
        checkViewAttached()
        val subject: Disposable = dataManager.callStickerList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                response -> handleStickerListResponse(this@FlashCardDetailPresenter,callSuccess,response)
            },{
                    e -> handleStickerListError(this@FlashCardDetailPresenter,e)
            })
        addDisposable(subject)
    }

    /**
     * The component changes travel in body together with the token, user and card ids, and the
     * response body is passed to callSuccess as a FlashCardComponentResponse.
     */
    fun updateComponent(idUser: Int, idCard: Int, body: FlashCardComponentRequest, callSuccess:(UgcMainResponse.FlashCardComponentResponse) -> Unit){
        mvpView?.hideProgress()
        checkViewAttached()
        with(dataManager){
            val subject: Disposable = callUpdateComponent(getCSRFToken(), idUser, idCard, body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                        response -> handleUpdateComponentResponse(this@FlashCardDetailPresenter, callSuccess,response)
                },{
                        e -> handleUpdateComponentError(this@FlashCardDetailPresenter, e)
                })
            addDisposable(subject)
        }
    }
    /**
     * Reports an empty result through onApprovalSent.
     */
    fun onEmpty(){
        mvpView?.onApprovalSent()
    }
    /**
     * The handlers are kept out of the instance and take the presenter as a parameter, reaching
     * its view through presenter.mvpView and its list fields directly.
     */
    companion object {
        //DeleteCard
        private fun <T> handleDeleteCardResponse(presenter: FlashCardDetailPresenter, callSuccess: (T) -> Unit,response: retrofit2.Response<T>) {
            presenter.mvpView?.showContent()
            // A code in none of the branches leaves only the showContent call above, so neither
            // callSuccess nor any error display runs; the same holds in every response handler
            // here.
            when{
                // when takes the first matching branch, so 201 is handled here even if
                // ServiceResult.success also contains it; both branches do the same thing.
                response.code() == 201->{
                    // A success response with an empty body throws here instead of reaching
                    // callSuccess.
                    val data = response.body()!!
                    callSuccess.invoke(data)
                }
                response.code() in ServiceResult.success-> {
                    val data = response.body()!!
                    callSuccess.invoke(data)
                }
                response.code() in ServiceResult.error-> {
                    // Error status codes are passed to showProgress, not showError, so the view
                    // handles them by code.
                    presenter.mvpView?.showProgress(response.code())
                }
            }
        }
        private fun handleDeleteCardError(presenter: FlashCardDetailPresenter, e:Throwable) {
            Logger.debug("response.oode" + e.toString())
            presenter.mvpView?.showContent()
            // Failures that arrive as a Throwable, such as a lost connection, reach the view
            // through showError, while HTTP error statuses go to showProgress with their code.
            presenter.mvpView?.showError(e)
        }
        //get card list
        private fun <T> handleCardListResponse(presenter: FlashCardDetailPresenter, callSuccess:(T) -> Unit, response: retrofit2.Response<T>) {
            presenter.mvpView?.showContent()
            Logger.debug("response.oode" + response.code())
            when{
                response.code() == 201->{
                    val data = response.body()!!
                    callSuccess.invoke(data)
                }
                response.code() in ServiceResult.success-> {
                    val data = response.body()!!
                    callSuccess.invoke(data)
                }
                response.code() in ServiceResult.error-> {
                    presenter.mvpView?.showProgress(response.code())
                }
            }
        }
        private fun handleCardListError(presenter: FlashCardDetailPresenter, e:Throwable) {
            Logger.debug("response.oode" + e.toString())
            presenter.mvpView?.showContent()
            presenter.mvpView?.showError(e)
        }
        //CreateCard

        private fun <T> handleCreateCardResponse(presenter: FlashCardDetailPresenter, callSuccess: (T) -> Unit,response: retrofit2.Response<T>) {
            presenter.mvpView?.showContent()
            when{
                response.code() == 201->{
                    val data = response.body()!!
                    callSuccess.invoke(data)
                }
                response.code() in ServiceResult.success-> {
                    val data = response.body()!!
                    callSuccess.invoke(data)
                }
                response.code() in ServiceResult.error-> {
                    presenter.mvpView?.showProgress(response.code())
                }
            }
        }
        private fun handleCreateCardError(presenter: FlashCardDetailPresenter, e:Throwable) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showError(e)
        }

        //flashCardComponent
        private fun <T> handleFlashCardComponentResponse(presenter: FlashCardDetailPresenter, callSuccess: (T) -> Unit,response: retrofit2.Response<T>) {
            presenter.mvpView?.showContent()
            // Unlike the card handlers, a 201 counts here only if ServiceResult.success includes
            // it.
            when (response.code()) {
                in ServiceResult.success -> {
                    val data = response.body()!!
                    callSuccess.invoke(data)
                }
                in ServiceResult.error -> {
                    presenter.mvpView?.showProgress(response.code())
                }
            }
        }
        private fun handleFlashCardComponentError(presenter: FlashCardDetailPresenter, e:Throwable) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showError(e)
        }

        //uploadFlashCardDropBox
        private fun <T> handleDropboxResponse(presenter: FlashCardDetailPresenter, callSuccess: (T) -> Unit,fileName: String, response: retrofit2.Response<T>) {
            presenter.mvpView?.showContent()
            when {
                response.code() in ServiceResult.success -> {
                    val data = response.body()!!
                    callSuccess.invoke(data)
                }
                // Any error status, like a thrown error in handleDropboxError, ends in
                // showRejectReason with the file name, so for an upload the view never receives
                // the status code or the Throwable.
                response.code() in ServiceResult.error -> {
                    presenter.mvpView?.showRejectReason(fileName)
                }
            }
        }
        private fun handleDropboxError(presenter: FlashCardDetailPresenter, fileName: String, e:Throwable) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showRejectReason(fileName)
        }

        //shapeList
        private fun handleShapeListResponse(presenter: FlashCardDetailPresenter, callSuccess:(BaseResponseList, BaseResponseList) -> Unit, response: retrofit2.Response<BaseResponseList>) {
            presenter.mvpView?.showContent()
            when(response.code()){
                in ServiceResult.success->{
                    // Stored before the sticker request starts so ShapeListsCallback can read it
                    // when stickers arrive.
                    presenter.shapeList = response.body()
                    // Stickers are requested only after shapes succeed, so callSuccess fires once
                    // with both lists and never if either request fails.
                    presenter.loadStickerList(ShapeListsCallback(callSuccess,presenter))
                }
                in ServiceResult.error-> {
                    presenter.mvpView?.showProgress(response.code())
                }
            }
        }
        private fun handleShapeListError(presenter: FlashCardDetailPresenter, e:Throwable) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showError(e)
        }
        //stickers
        private fun handleStickerListResponse(presenter: FlashCardDetailPresenter, callSuccess:() -> Unit, response: retrofit2.Response<BaseResponseList>) {
            presenter.mvpView?.showContent()
            when(response.code()){
                in ServiceResult.success->{
                    // Must be assigned before callSuccess runs, because ShapeListsCallback reads
                    // stickerList straight away.
                    presenter.stickerList = response.body()
                    // When started from handleShapeListResponse this callSuccess is a
                    // ShapeListsCallback, so the caller's two-list callback runs right here on the
                    // main thread.
                    callSuccess.invoke()
                }
                in ServiceResult.error-> {
                    presenter.mvpView?.showProgress(response.code())
                }
            }
        }
        private fun handleStickerListError(presenter: FlashCardDetailPresenter, e:Throwable) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showError(e)
        }

        //component
        private fun <T> handleUpdateComponentResponse(presenter: FlashCardDetailPresenter, callSuccess: (T) -> Unit,response: retrofit2.Response<T>) {
            presenter.mvpView?.showContent()
            when{
                response.code() in ServiceResult.success-> {
                    val data = response.body()!!
                    callSuccess.invoke(data)
                }
                response.code() in ServiceResult.error-> {
                    presenter.mvpView?.showProgress(response.code())
                }
            }
        }
        private fun handleUpdateComponentError(presenter: FlashCardDetailPresenter, e:Throwable) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showError(e)
        }
    }

}
