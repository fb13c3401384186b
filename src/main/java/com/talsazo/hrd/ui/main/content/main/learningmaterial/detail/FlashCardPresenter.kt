/*
 * Fetches flash-card lists, card components, user content and quiz answers, and posts progress
 * stamps, on behalf of a FlashCardPreviewView. Every request method follows one pattern: build a
 * DataManager call, run it on the RxJava IO scheduler, receive the HTTP response on the Android
 * main thread, sort it by status code, and hand the body to the caller's callSuccess lambda. View
 * updates go through the nullable mvpView with safe calls, so when no view is attached those
 * updates are skipped. Each subscription is passed to addDisposable so the base presenter holds
 * it.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger

/**
 * The DataManager given here serves every request in this class, and it also supplies the CSRF
 * token where one is sent.
 */
class FlashCardPresenter(private val dataManager: DataManager) : BasePresenter<FlashCardPreviewView> () {

    override fun attachView(mvpView: FlashCardPreviewView) {
        super.attachView(mvpView)
    }

    /**
     * Loads the card list for id. The CSRF token is read from dataManager each time this runs, not
     * cached.
     */
    fun loadCardList(id: Int, callSuccess : (UgcMainResponse.FlashCardList) -> Unit){

        mvpView?.hideProgress()

        checkViewAttached()

        // subscribeOn moves the network work off the main thread, and observeOn brings both
        // callbacks back to it, so they can touch the view directly.
        val disposable = dataManager
            .callCardList(dataManager.getCSRFToken(), id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ( {response ->
                mvpView?.showContent()

                // Branches are tried in order. So 201 always reaches callSuccess, whether or not
                // ServiceResult.success contains it. A code in neither set only leaves the view in
                // the content state set above.
                when{
                    response.code() == 201 -> {
                        // The body is asserted non-null with !! before it is handed to the caller.
                        callSuccess(response.body()!!)
                    }
                    response.code() in ServiceResult.success -> {
                        callSuccess(response.body()!!)
                    }
                    response.code() in ServiceResult.error -> {
                        // The numeric status code is passed to the view's showProgress, so the
                        // view chooses what to display for each error code.
                        mvpView?.showProgress(response.code())
                    }
                }
            },
                {t ->
                    Logger.debug("response.oode" + t)
                    // On a stream error the view is first put back to content and then given the
                    // Throwable, so the error is shown over a settled screen.
                    mvpView?.showContent()
                    mvpView?.showError(t)
                })

        // Registering the disposable lets the base presenter keep the in-flight request alongside
        // the others this presenter starts.
        addDisposable(disposable)
    }

    /**
     * Fetches one component of a unit without a CSRF token. hideProgress is called both before and
     * after checkViewAttached.
     */
    fun loadFlashCardComponent(unitId: Int, componentId: Int, callSuccess : (UgcMainResponse.FlashCardComponentResponse) -> Unit){

        mvpView?.hideProgress()

        checkViewAttached()

        mvpView?.hideProgress()

        val disposable = dataManager
            .callFlashCardComponent(unitId, componentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ( {response ->
                mvpView?.showContent()

                // This when has no separate 201 branch, so a 201 reaches callSuccess only if
                // ServiceResult.success includes it.
                when {
                    response.code() in ServiceResult.success -> {
                        mvpView?.showContent()
                        Logger.debug("--------------------color" + response.body()!!)
                        callSuccess(response.body()!!)
                    }
                    response.code() in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                    }
                }
            },
                {t ->
                    mvpView?.showContent()
                    mvpView?.showError(t)
                    Logger.debug("--------------------color" + t)
                })

        addDisposable(disposable)
    }

    /**
     * Same flow as loadCardList, but no token is sent, and the caller receives the whole
     * UgcMainResponse rather than a nested list type.
     */
    fun loadFlashCardUgc(cardId: Int, callSuccess : (UgcMainResponse) -> Unit){

        mvpView?.hideProgress()

        checkViewAttached()

        val disposable = dataManager
            .callFlashCardUGC(cardId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ( {response ->
                mvpView?.showContent()

                when{
                    response.code() == 201 -> {
                        callSuccess(response.body()!!)
                    }
                    response.code() in ServiceResult.success -> {
                        callSuccess(response.body()!!)
                    }
                    response.code() in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                    }
                }
            },
                {t ->
                    Logger.debug("response.oode" + t)
                    mvpView?.showContent()
                    mvpView?.showError(t)
                })

        addDisposable(disposable)
    }

    /**
     * Stamp submissions skip the initial hideProgress. On an error status they only restore
     * content: callSuccess is not called, and the code is not passed to the view.
     */
    fun submitCourseFlashCardStamp(courseId: Int,
                                   cardId: Int,
                                   unitId: Int,
                                   device: String,
                                   stamp:Int,
                                   callSuccess : (BaseProgress) -> Unit){

        checkViewAttached()

        val disposable = dataManager
            .callCourseFlashCardStamp(courseId, cardId, unitId, device, stamp)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ( {response ->
                when{
                    response.code() in ServiceResult.success -> {
                        callSuccess(response.body()!!)
                    }
                    response.code() in ServiceResult.error -> {
                        mvpView?.showContent()
                    }
                }
            },
                {t ->
                    mvpView?.showContent()
                    mvpView?.showError(t)
                })

        addDisposable(disposable)
    }

    /**
     * Posts a progress stamp for a card in a unit. The callback receives the BaseProgress body on
     * success.
     */
    fun submitFlashCardStamp(stampToken: String,
                             cardId: Int,
                             unitId: Int,
                             page: Int, score:Int,
                             time: Int,
                             count: Int,
                             device: String,
                             stamp:Int,
                             callSuccess : (BaseProgress) -> Unit){

        checkViewAttached()

        // Of this method's parameters, cardId, unitId, device and stamp are passed to
        // callFlashCardStamp.
        val disposable = dataManager
            .callFlashCardStamp(cardId, unitId, device, stamp)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ( {response ->
                when{
                    response.code() in ServiceResult.success -> {
                        callSuccess(response.body()!!)
                    }
                    response.code() in ServiceResult.error -> {
                        mvpView?.showContent()
                    }
                }
            },
                {t ->
                    mvpView?.showContent()
                    mvpView?.showError(t)
                })

        addDisposable(disposable)
    }

    /**
     * Fetches the answer data for one question of a quiz. It uses the same progress/content
     * handling as loadFlashCardComponent, and the BaseResponseList body goes to the caller.
     */
    fun onAnswerQuizResponseHolder(quizId: Int, questionId: Int, callSuccess : (BaseResponseList) -> Unit){
        mvpView?.hideProgress()

        checkViewAttached()

        mvpView?.hideProgress()

        val disposable = dataManager
            .callGetAnswerQuiz(quizId, questionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ( {response ->
                mvpView?.showContent()

                when {
                    response.code() in ServiceResult.success -> {
                        mvpView?.showContent()
                        Logger.debug("--------------------color" + response.body()!!)
                        callSuccess(response.body()!!)
                    }
                    response.code() in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                    }
                }
            },
                {t ->
                    mvpView?.showContent()
                    mvpView?.showError(t)
                    Logger.debug("--------------------color" + t)
                })

        addDisposable(disposable)
    }

    /**
     * Posts answerBody for a quiz question along with a freshly read CSRF token. The reply is
     * parsed as a FlashCardComponentResponse.
     */
    fun submitQuizAnswer(quizId: Int, questionId: Int, answerBody: UgcMainResponse.QuizAnswerBody, callSuccess : (UgcMainResponse.FlashCardComponentResponse) -> Unit){

        mvpView?.hideProgress()

        checkViewAttached()

        mvpView?.hideProgress()

       // The request is built eagerly here but does not run until subscribe is called below.
       val disposable = dataManager
            .callAnswerQuiz(dataManager.getCSRFToken(), quizId, questionId,
                answerBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ( {response ->
                mvpView?.showContent()

                when {
                    response.code() in ServiceResult.success -> {
                        mvpView?.showContent()
                        Logger.debug("--------------------color" + response.body()!!)
                        callSuccess(response.body()!!)
                    }
                    response.code() in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                    }
                }
            },
                {t ->
                    mvpView?.showContent()
                    mvpView?.showError(t)
                    Logger.debug("--------------------color" + t)
                })

        addDisposable(disposable)
    }

    /**
     * Chooses between two learning-path course stamp endpoints based on online, then handles the
     * result like the other stamp methods.
     */
    fun submitLearningPathCourseStamp(pathId: Int, courseId: Int, online: Int, unitId: Int, stepId: Int, sectionId: Int, cardId: Int, device: String,
                                      stamp:Int,
                                      callSuccess : (BaseProgress) -> Unit){

        checkViewAttached()

        // Only online == 0 selects callLearningPathOnlineCourseFlashCardStamp. For example, online
        // = 1 or online = -1 both go to callLearningPathCourseFlashCardStamp.
        val callApi = if (online == 0){
            dataManager.callLearningPathOnlineCourseFlashCardStamp(pathId, courseId, unitId,stepId, cardId, device, stamp)
        }else {
            dataManager.callLearningPathCourseFlashCardStamp(pathId, courseId, unitId,stepId, cardId, device, stamp)
        }

        // Both branches return a stream that is consumed the same way, so one subscription chain
        // serves either endpoint.
        val disposable = callApi
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ( {response ->
                    when{
                        response.code() in ServiceResult.success -> {
                            callSuccess(response.body()!!)
                        }
                        response.code() in ServiceResult.error -> {
                            mvpView?.showContent()
                        }
                    }
                },
                        {t ->
                            mvpView?.showContent()
                            mvpView?.showError(t)
                        })

        addDisposable(disposable)
    }

    /**
     * Learning-path stamp without a card or section id. The callback receives BaseProgress on a
     * success code.
     */
    fun submitLearningPathFlashCardStamp(pathId: Int, courseId: Int, online: Int, unitId: Int, stepId: Int, device: String,
                                         stamp:Int,
                                         callSuccess : (BaseProgress) -> Unit){

        checkViewAttached()

        // As above, online == 0 picks callLearningPathOnlineFlashCardStamp, and any other value,
        // such as 1, picks callLearningPathScheduleFlashCardStamp.
        val callApi = if (online == 0){
            dataManager.callLearningPathOnlineFlashCardStamp(pathId, courseId, unitId, stepId, device, stamp)
        }else {
            dataManager.callLearningPathScheduleFlashCardStamp(pathId, courseId, unitId, stepId, device, stamp)
        }

        val disposable = callApi
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ( {response ->
                    when{
                        response.code() in ServiceResult.success -> {
                            callSuccess(response.body()!!)
                        }
                        response.code() in ServiceResult.error -> {
                            // An error status here only returns the view to content, leaving the
                            // caller's callback uncalled.
                            mvpView?.showContent()
                        }
                    }
                },
                        {t ->
                            mvpView?.showContent()
                            mvpView?.showError(t)
                        })

        addDisposable(disposable)
    }

    /**
     * Forwards to the view's showCardFlip. Nothing happens when no view is attached.
     */
    fun showEmptyState(){
        mvpView?.showCardFlip()
    }

    /**
     * Forwards to the view's showEmptyDeck, again only if a view is attached.
     */
    fun dismissDialog() {
        mvpView?.showEmptyDeck()
    }

    /**
     * Gives the view the same DataManager instance this presenter uses for its requests.
     */
    fun bindData(){
        mvpView?.setDataManager(dataManager)
    }
}
