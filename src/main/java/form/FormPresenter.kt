/*
 * Turns the user's actions on a form screen into DataManager requests and maps each HTTP reply
 * onto calls to the attached FormView. Every DataManager request is subscribed on the io
 * scheduler, observed on the Android main thread and registered through addDisposable. List loads
 * show progress and hand a FormList to the view. Submits show loading, send the answers with the
 * CSRF token and, on a success code, start a status check. A status check polls again every 2500
 * ms while the server answers 202, and 1000 ms after a 200 it hides loading and opens a follow-up
 * screen or, for activities, enrolls.
 */
package form

import android.widget.Button
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.form.FormList
import com.talsazo.hrd.data.remote.ServiceResult
import java.util.concurrent.TimeUnit
import retrofit2.Response
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Presenter for the form screens. Each content type (document, audio, video, course, article,
 * external video, classes, activity, learning path) has a list loader, a submit call and a status
 * check, all following the same pattern.
 */
class FormPresenter(private val mDataManager: DataManager):BasePresenter<FormView>(){

    /**
     * Only delegates to BasePresenter.attachView. Nothing presenter-specific is set up here, so
     * attaching a view starts no request.
     */
    override fun attachView(mvpView: FormView) {
        super.attachView(mvpView)
    }

    /**
     * Loads the document form. A success code passes the body to the view as a FormList, and a
     * code in ServiceResult.error is handed to showProgress with the HTTP code. A code in neither
     * set only restores the content view.
     */
    fun loadFormDocumentList(formId: Int, resourceId: Int){
        // The no-argument showProgress opens the request. Each reply path below starts with
        // showContent, which closes it again.
        mvpView?.showProgress()

        // Throws if no view is attached, so no request is started without a view.
        checkViewAttached()
        // addDisposable keeps the subscription with the base presenter. subscribeOn(io) takes the
        // request off the main thread, and observeOn(mainThread) brings both lambdas back to it,
        // where the view may be touched.
        addDisposable(
                mDataManager.callFormDocumentList(formId, resourceId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({listItemResponse: Response<*>?->
                            run {
                                // Content is restored before the code is read. An error reply
                                // therefore reaches the view as showContent followed by
                                // showProgress with the code.
                                mvpView?.showContent()
                                // If the !! or the cast below throws, RxJava's lambda observer
                                // disposes this subscription and sends the exception to the error
                                // lambda. The view then gets showContent again and showError.
                                when{
                                    // The `when` takes the first match, so the success set is
                                    // checked before the error set. A null response or a null body
                                    // throws here.
                                    listItemResponse!!.code() in ServiceResult.success->{
                                        // The cast assumes the body is a FormList. Any other body
                                        // type throws a ClassCastException.
                                        mvpView?.showForm((listItemResponse.body()!! as FormList))
                                    }
                                    listItemResponse.code() in ServiceResult.error->{
                                        // The Int overload of showProgress receives the reply's
                                        // code. For example, a 500 reaches the view as
                                        // showProgress(500) if ServiceResult.error holds it.
                                        mvpView?.showProgress(listItemResponse.code())
                                    }
                                }
                            }

                        },{throwable: Throwable ->
                            run {
                                // Reached on transport failures and on exceptions thrown in the
                                // success lambda. showContent clears the state that the
                                // no-argument showProgress opened.
                                mvpView?.showContent()
                                mvpView?.showError(throwable)
                            }

                        })
        )
    }



    /**
     * Submits answers for a document form with the CSRF token read at call time. On success,
     * loading stays visible and control passes to checkFormDocumentStatus, which hides it when the
     * status settles.
     */
    fun submitFormDocument(formId: Int, resourceId: Int, formAnswer:HashMap<String, Any?>){
        // Submits use showLoading rather than showProgress. Loading stays visible through the
        // submit and any status polls that follow, until one of their end paths calls hideLoading.
        mvpView?.showLoading()
        // Placed after showLoading and before the request and its token read are built, so a
        // missing view stops the submit before anything is sent.
        checkViewAttached()
        // The token is read when the request is built, so a token changed later does not affect
        // this request.
        addDisposable(mDataManager.callFormDocumentSubmit(mDataManager.getCSRFToken(),formId, resourceId, formAnswer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({senseResponse: Response<*>? ->
                    run {

                        // Unlike the list loads, nothing is cleared before this when. On the
                        // success path, loading carries straight into the status check.
                        when{
                            senseResponse!!.code() in ServiceResult.success->{
                                // Loading is not hidden here. The status check owns hiding it on
                                // 200, on an error code or on a throwable.
                                checkFormDocumentStatus(formId, resourceId)
                            }
                            // A code outside both the success and error sets hides nothing and
                            // starts no status check, so loading stays visible.
                            senseResponse.code() in ServiceResult.error->{
                                // On an error code polling never starts. Loading is hidden here
                                // and the code is reported through the Int overload of
                                // showProgress.
                                mvpView?.hideLoading()
                                mvpView?.showProgress(senseResponse.code())
                            }
                        }
                    }

                },{throwable: Throwable ->
                    run {
                        // Request failures end here, as do exceptions from the success lambda such
                        // as a null response. Loading is hidden before the error is shown.
                        mvpView?.hideLoading()
                        mvpView?.showError(throwable)
                    }

                })
        )
    }

    /**
     * Same flow as loadFormDocumentList, against the audio list endpoint.
     */
    fun loadFormAudioList(formId: Int, resourceId: Int){
        // If no view is attached, this safe call does nothing and the check on the next step stops
        // the load.
        mvpView?.showProgress()

        checkViewAttached()
        // Only the DataManager call differs from loadFormDocumentList. The reply is read the same
        // way.
        addDisposable(
                mDataManager.callFormAudioList(formId, resourceId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({listItemResponse: Response<*>?->
                            run {
                                mvpView?.showContent()
                                when{
                                    listItemResponse!!.code() in ServiceResult.success->{
                                        // The audio endpoint's success body must also be a
                                        // FormList. Any other type throws, and the error lambda
                                        // then shows content and the exception.
                                        mvpView?.showForm((listItemResponse.body()!! as FormList))
                                    }
                                    listItemResponse.code() in ServiceResult.error->{
                                        // Error codes are reported after the showContent call
                                        // above has already run.
                                        mvpView?.showProgress(listItemResponse.code())
                                    }
                                }
                            }

                        },{throwable: Throwable ->
                            run {
                                mvpView?.showContent()
                                mvpView?.showError(throwable)
                            }

                        })
        )
    }




    /**
     * Same flow as loadFormDocumentList, against the video list endpoint.
     */
    fun loadFormVideoList(formId: Int, resourceId: Int){
        // Progress is shown before the view is checked, as in every list load in this class.
        mvpView?.showProgress()

        checkViewAttached()
        // The video list request carries the same two ids, unchanged, as the other list loads.
        addDisposable(
                mDataManager.callFormVideoList(formId, resourceId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({listItemResponse: Response<*>?->
                            run {
                                mvpView?.showContent()
                                when{
                                    // Success codes are tested first. A code found in neither set
                                    // leaves only the showContent call above in effect.
                                    listItemResponse!!.code() in ServiceResult.success->{
                                        mvpView?.showForm((listItemResponse.body()!! as FormList))
                                    }
                                    listItemResponse.code() in ServiceResult.error->{
                                        mvpView?.showProgress(listItemResponse.code())
                                    }
                                }
                            }

                        },{throwable: Throwable ->
                            run {
                                // showContent comes before showError here too, so the view leaves
                                // its progress state before showing the throwable.
                                mvpView?.showContent()
                                mvpView?.showError(throwable)
                            }

                        })
        )
    }

    /**
     * Same flow as loadFormDocumentList, against the course list endpoint.
     */
    fun loadFormCourseList(formId: Int, resourceId: Int){
        // For the course list, progress opens the request and showContent closes it on both the
        // reply path and the failure path.
        mvpView?.showProgress()

        checkViewAttached()
        addDisposable(
                mDataManager.callFormCourseList(formId, resourceId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({listItemResponse: Response<*>?->
                            run {
                                mvpView?.showContent()
                                when{
                                    listItemResponse!!.code() in ServiceResult.success->{
                                        // The same showForm callback serves all nine list loads.
                                        // The view receives a FormList whichever endpoint produced
                                        // it.
                                        mvpView?.showForm((listItemResponse.body()!! as FormList))
                                    }
                                    listItemResponse.code() in ServiceResult.error->{
                                        mvpView?.showProgress(listItemResponse.code())
                                    }
                                }
                            }

                        },{throwable: Throwable ->
                            run {
                                mvpView?.showContent()
                                mvpView?.showError(throwable)
                            }

                        })
        )
    }

    /**
     * Same flow as loadFormDocumentList, against the article list endpoint.
     */
    fun loadFormArticleList(formId: Int, resourceId: Int){
        // Articles follow the same order: progress first, then the view check, then the request.
        mvpView?.showProgress()

        checkViewAttached()
        addDisposable(
                mDataManager.callFormArticleList(formId, resourceId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({listItemResponse: Response<*>?->
                            run {
                                mvpView?.showContent()
                                when{
                                    listItemResponse!!.code() in ServiceResult.success->{
                                        // A null body fails the !! before the cast is tried, and
                                        // is reported through showError like any other exception
                                        // from this lambda.
                                        mvpView?.showForm((listItemResponse.body()!! as FormList))
                                    }
                                    listItemResponse.code() in ServiceResult.error->{
                                        mvpView?.showProgress(listItemResponse.code())
                                    }
                                }
                            }

                        },{throwable: Throwable ->
                            run {
                                mvpView?.showContent()
                                mvpView?.showError(throwable)
                            }

                        })
        )
    }


    /**
     * Same flow as loadFormDocumentList, against the external video list endpoint.
     */
    fun loadFormExternalVideoList(formId: Int, resourceId: Int){
        // External video list: the same progress, check and request sequence as the document list.
        mvpView?.showProgress()

        checkViewAttached()
        addDisposable(
                mDataManager.callFormExternalVideoList(formId, resourceId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({listItemResponse: Response<*>?->
                            run {
                                mvpView?.showContent()
                                when{
                                    // The first matching branch wins, so a success code never
                                    // reaches the error branch below.
                                    listItemResponse!!.code() in ServiceResult.success->{
                                        mvpView?.showForm((listItemResponse.body()!! as FormList))
                                    }
                                    listItemResponse.code() in ServiceResult.error->{
                                        mvpView?.showProgress(listItemResponse.code())
                                    }
                                }
                            }

                        },{throwable: Throwable ->
                            run {
                                mvpView?.showContent()
                                mvpView?.showError(throwable)
                            }

                        })
        )
    }

    /**
     * Same flow as loadFormDocumentList, against the classes list endpoint.
     */
    fun loadFormClassesList(formId: Int, resourceId: Int){
        // Classes list: progress goes up first, and both reply paths begin with showContent.
        mvpView?.showProgress()

        checkViewAttached()
        addDisposable(
                mDataManager.callFormClassesList(formId, resourceId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({listItemResponse: Response<*>?->
                            run {
                                mvpView?.showContent()
                                when{
                                    listItemResponse!!.code() in ServiceResult.success->{
                                        // The cast is unchecked at compile time because the reply
                                        // is typed Response<*>. A wrong body type fails only at
                                        // run time, inside this lambda.
                                        mvpView?.showForm((listItemResponse.body()!! as FormList))
                                    }
                                    listItemResponse.code() in ServiceResult.error->{
                                        mvpView?.showProgress(listItemResponse.code())
                                    }
                                }
                            }

                        },{throwable: Throwable ->
                            run {
                                mvpView?.showContent()
                                mvpView?.showError(throwable)
                            }

                        })
        )
    }

    /**
     * Same flow as loadFormDocumentList, against the activity list endpoint.
     */
    fun loadFormActivityList(formId: Int, resourceId: Int){
        // Activity list load. It only fills the form; enrollment happens later, through the status
        // check after submitFormActivity.
        mvpView?.showProgress()

        checkViewAttached()
        addDisposable(
                mDataManager.callFormActivityList(formId, resourceId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({listItemResponse: Response<*>?->
                            run {
                                mvpView?.showContent()
                                when{
                                    // Success shows the activity form. No enrollment is triggered
                                    // from this load.
                                    listItemResponse!!.code() in ServiceResult.success->{
                                        mvpView?.showForm((listItemResponse.body()!! as FormList))
                                    }
                                    listItemResponse.code() in ServiceResult.error->{
                                        mvpView?.showProgress(listItemResponse.code())
                                    }
                                }
                            }

                        },{throwable: Throwable ->
                            run {
                                mvpView?.showContent()
                                mvpView?.showError(throwable)
                            }

                        })
        )
    }

    /**
     * Same flow as loadFormDocumentList, against the learning path list endpoint.
     */
    fun loadFormLearningPathList(formId: Int, resourceId: Int){
        // Learning path list: same flow as the other loads, with no pathId involved at this stage.
        mvpView?.showProgress()

        checkViewAttached()
        addDisposable(
                mDataManager.callFormLearningPathList(formId, resourceId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({listItemResponse: Response<*>?->
                            run {
                                mvpView?.showContent()
                                when{
                                    listItemResponse!!.code() in ServiceResult.success->{
                                        mvpView?.showForm((listItemResponse.body()!! as FormList))
                                    }
                                    listItemResponse.code() in ServiceResult.error->{
                                        // Error codes are reported with the code itself. The list
                                        // stays as it was before the load.
                                        mvpView?.showProgress(listItemResponse.code())
                                    }
                                }
                            }

                        },{throwable: Throwable ->
                            run {
                                mvpView?.showContent()
                                mvpView?.showError(throwable)
                            }

                        })
        )
    }

    /**
     * Submits an activity form. Unlike the other submits, a successful status check leads on to
     * enrollActivity rather than a ready callback.
     */
    fun submitFormActivity(formId: Int, resourceId: Int, formAnswer:HashMap<String, Any?>){
        // Loading opened here is hidden either on an error, on a failure, or inside
        // checkFormActivityStatus just before enrollment.
        mvpView?.showLoading()
        checkViewAttached()
        // Same argument order as every submit: token first, then formId, resourceId and the
        // answers.
        addDisposable(mDataManager.callFormActivitySubmit(mDataManager.getCSRFToken(),formId, resourceId, formAnswer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({senseResponse: Response<*>? ->
                    run {

                        when{
                            senseResponse!!.code() in ServiceResult.success->{
                                // The status check that follows continues into enrollActivity on a
                                // 200, so a successful submit can end in up to three requests:
                                // submit, one or more status polls, then enroll.
                                checkFormActivityStatus(formId, resourceId)
                            }
                            senseResponse.code() in ServiceResult.error->{
                                // An error code here ends the chain. No status check and no
                                // enrollment take place.
                                mvpView?.hideLoading()
                                mvpView?.showProgress(senseResponse.code())
                            }
                        }
                    }

                },{throwable: Throwable ->
                    run {
                        // Failures hide loading and show the throwable. Nothing further is
                        // requested.
                        mvpView?.hideLoading()
                        mvpView?.showError(throwable)
                    }

                })
        )
    }



    /**
     * Enrolls in an activity. checkFormActivityStatus calls this with the form's resourceId as the
     * activity id.
     */
    fun enrollActivity(activityId: Int){

        // Loading from the submit has already been hidden by the caller, so this progress state is
        // the only one open during enrollment.
        mvpView?.showProgress()

        // When reached from a status poll's timer, this check runs on the main thread after a
        // delay, and it can throw there if the view is gone.
        checkViewAttached()
        addDisposable(
                mDataManager.callActivityEnroll(activityId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({listItemResponse: Response<*>?->
                            run {
                                // Content is restored before any branch runs, so even the
                                // detail-opening paths pass through showContent first.
                                mvpView?.showContent()
                                when{
                                    listItemResponse!!.code() in ServiceResult.success->{
                                        // On success the view is asked to open the activity
                                        // detail. No body is read from the reply.
                                        mvpView?.openActivityDetail()
                                    }
                                    // 423 is treated as enrolled. It is tested before the error
                                    // set, so it takes this branch even if ServiceResult.error
                                    // contains 423.
                                    listItemResponse.code()==423->{
                                        mvpView?.openActivityDetail()
                                    }

                                    // Codes in neither set, other than 423, leave the view in its
                                    // content state with no callback.
                                    listItemResponse.code() in ServiceResult.error->{
                                        // For example, a 500 reaches the view as showProgress(500)
                                        // if ServiceResult.error holds it. The view then stays on
                                        // the form.
                                        mvpView?.showProgress(listItemResponse.code())
                                    }
                                }
                            }

                        },{throwable: Throwable ->
                            run {
                                // Failures clear the progress state and show the throwable. No
                                // retry is made.
                                mvpView?.showContent()
                                mvpView?.showError(throwable)
                            }

                        })
        )
    }



    /**
     * Submits an audio form, then polls checkFormAudioStatus on success.
     */
    fun submitFormAudio(formId: Int, resourceId: Int, formAnswer:HashMap<String, Any?>){
        // Loading opened here stays up through every audio status poll until one of them ends the
        // chain.
        mvpView?.showLoading()
        checkViewAttached()
        // The token is fetched from the DataManager at the moment this request is assembled.
        addDisposable(mDataManager.callFormAudioSubmit(mDataManager.getCSRFToken(),formId, resourceId, formAnswer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({senseResponse: Response<*>? ->
                    run {

                        when{
                            senseResponse!!.code() in ServiceResult.success->{
                                // On a success code the same formId and resourceId are handed to
                                // the status check, which then polls with them.
                                checkFormAudioStatus(formId, resourceId)
                            }
                            senseResponse.code() in ServiceResult.error->{
                                // Error codes hide loading and report the code. Polling never
                                // starts.
                                mvpView?.hideLoading()
                                mvpView?.showProgress(senseResponse.code())
                            }
                        }
                    }

                },{throwable: Throwable ->
                    run {
                        // Failures hide loading before the throwable reaches the view.
                        mvpView?.hideLoading()
                        mvpView?.showError(throwable)
                    }

                })
        )
    }

    /**
     * Submits a learning path form. pathId is not sent with the submit and is only passed on to
     * the status check.
     */
    fun submitLearningPathForm(formId: Int, resourceId: Int, pathId:Int, formAnswer:HashMap<String, Any?>){
        mvpView?.showLoading()
        checkViewAttached()
        // The learning path submit takes token, formId, resourceId and answers in the same order
        // as the other submits.
        addDisposable(mDataManager.callLearningPathFormSubmit(mDataManager.getCSRFToken(),formId, resourceId, formAnswer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({senseResponse: Response<*>? ->
                    run {
                        when{
                            senseResponse!!.code() in ServiceResult.success->{
                                // All three ids go to the status check, which keeps passing them
                                // along on every retry.
                                checkLearningPathFormStatus(formId, resourceId,pathId)
                            }
                            senseResponse.code() in ServiceResult.error->{
                                // An error code ends the learning path flow here, with loading
                                // hidden.
                                mvpView?.hideLoading()
                                mvpView?.showProgress(senseResponse.code())
                            }
                        }
                    }

                },{throwable: Throwable ->
                    run {
                        // Failures hide loading and show the throwable. No status check is
                        // started.
                        mvpView?.hideLoading()
                        mvpView?.showError(throwable)
                    }

                })
        )
    }


    /**
     * Submits a video form, then polls checkFormVideoStatus on success.
     */
    fun submitFormVideo(formId: Int, resourceId: Int, formAnswer:HashMap<String, Any?>){
        // Loading goes up before the view check. With no view the safe call is skipped and the
        // check stops the request.
        mvpView?.showLoading()
        checkViewAttached()
        addDisposable(mDataManager.callFormVideoSubmit(mDataManager.getCSRFToken(),formId, resourceId, formAnswer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({senseResponse: Response<*>? ->
                   run {
                       when{
                           senseResponse!!.code() in ServiceResult.success->{
                               // A success code starts video status polling, which keeps loading
                               // visible until a 200, an error code or a failure.
                               checkFormVideoStatus(formId, resourceId)
                           }
                           senseResponse.code() in ServiceResult.error->{
                               // Error codes hide loading and report the code. No polling starts.
                               mvpView?.hideLoading()
                               mvpView?.showProgress(senseResponse.code())
                           }
                       }
                   }

                },{throwable: Throwable ->
                    run {
                        mvpView?.hideLoading()
                        mvpView?.showError(throwable)
                    }

                })
                )
    }

    /**
     * Submits a course form, then polls checkFormCourseStatus on success.
     */
    fun submitFormCourse(formId: Int, resourceId: Int, formAnswer:HashMap<String, Any?>){
        // Course submit: loading opens here and is closed by the course status check or by the two
        // end paths below.
        mvpView?.showLoading()
        checkViewAttached()
        addDisposable(mDataManager.callFormCourseSubmit(mDataManager.getCSRFToken(),formId, resourceId, formAnswer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({senseResponse: Response<*>? ->
                    run {
                        when{
                            senseResponse!!.code() in ServiceResult.success->{
                                // Success hands control to checkFormCourseStatus, whose 200 path
                                // opens the course detail.
                                checkFormCourseStatus(formId, resourceId)
                            }
                            senseResponse.code() in ServiceResult.error->{
                                // Error codes end the course flow with loading hidden and the code
                                // reported.
                                mvpView?.hideLoading()
                                mvpView?.showProgress(senseResponse.code())
                            }
                        }
                    }

                },{throwable: Throwable ->
                    run {
                        mvpView?.hideLoading()
                        mvpView?.showError(throwable)
                    }

                })
        )
    }

    /**
     * Submits a classes form, then polls checkFormClassesStatus on success.
     */
    fun submitFormClasses(formId: Int, resourceId: Int, formAnswer:HashMap<String, Any?>){
        // Classes submit: the same loading, check and request order as the other submits.
        mvpView?.showLoading()
        checkViewAttached()
        addDisposable(mDataManager.callFormClassesSubmit(mDataManager.getCSRFToken(),formId, resourceId, formAnswer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({senseResponse: Response<*>? ->
                    run {
                        when{
                            senseResponse!!.code() in ServiceResult.success->{
                                // Success starts classes polling, whose 200 path opens the classes
                                // detail.
                                checkFormClassesStatus(formId, resourceId)
                            }
                            senseResponse.code() in ServiceResult.error->{
                                // An error code ends here. Loading is hidden before the code is
                                // reported.
                                mvpView?.hideLoading()
                                mvpView?.showProgress(senseResponse.code())
                            }
                        }
                    }

                },{throwable: Throwable ->
                    run {
                        mvpView?.hideLoading()
                        mvpView?.showError(throwable)
                    }

                })
        )
    }

    /**
     * Submits an external video form, then polls checkFormExternalVideoStatus on success.
     */
    fun submitFormExternalVideo(formId: Int, resourceId: Int, formAnswer:HashMap<String, Any?>){
        // External video submit. Its status check opens learning material on a 200.
        mvpView?.showLoading()
        checkViewAttached()
        addDisposable(mDataManager.callFormExternalVideoSubmit(mDataManager.getCSRFToken(),formId, resourceId, formAnswer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({senseResponse: Response<*>? ->
                    run {
                        when{
                            senseResponse!!.code() in ServiceResult.success->{
                                // The same two ids are passed on, so polling queries the resource
                                // that was just submitted.
                                checkFormExternalVideoStatus(formId, resourceId)
                            }
                            senseResponse.code() in ServiceResult.error->{
                                // Error codes hide loading and report the code. No polling starts.
                                mvpView?.hideLoading()
                                mvpView?.showProgress(senseResponse.code())
                            }
                        }
                    }

                },{throwable: Throwable ->
                    run {
                        mvpView?.hideLoading()
                        mvpView?.showError(throwable)
                    }

                })
        )
    }

    /**
     * Submits an article form, then polls checkFormArticleStatus on success.
     */
    fun submitFormArticle(formId: Int, resourceId: Int, formAnswer:HashMap<String, Any?>){
        // Article submit: loading stays up until the article status check or one of the end paths
        // below hides it.
        mvpView?.showLoading()
        checkViewAttached()
        addDisposable(mDataManager.callFormArticleSubmit(mDataManager.getCSRFToken(),formId, resourceId, formAnswer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({senseResponse: Response<*>? ->
                    run {

                        when{
                            senseResponse!!.code() in ServiceResult.success->{
                                // A success code starts article polling, which ends in
                                // openLearningMaterial on a 200.
                                checkFormArticleStatus(formId, resourceId)
                            }
                            senseResponse.code() in ServiceResult.error->{
                                // Error codes hide loading and report the code. No polling starts.
                                mvpView?.hideLoading()
                                mvpView?.showProgress(senseResponse.code())
                            }
                        }


                    }

                },{throwable: Throwable ->
                    run {
                        // Failures hide loading before the throwable is shown.
                        mvpView?.hideLoading()
                        mvpView?.showError(throwable)
                    }
                })
        )
    }

    /**
     * Forwards to the view. It does nothing when no view is attached.
     */
    fun bindSaveButton(button: Button){
        mvpView?.enableButton(button)
    }

    /**
     * Asks the view to disable the given button. The presenter keeps no reference to it.
     */
    fun bindSubmitButton(button: Button){
        mvpView?.disableButton(button)
    }

    /**
     * These showEmpty methods only forward to the view, with no request made.
     */
    fun showEmptyDocuments(){
        mvpView?.createProgressDialog()
    }

    /**
     * Like the other showEmpty methods, this does nothing when no view is attached.
     */
    fun showEmptyAudios(){
        mvpView?.setupViews()
    }

    fun showEmptyActivities(){
        mvpView?.goToPreviousPage()
    }

    fun showEmptyLearningPaths(){
        mvpView?.setButtonLabels()
    }

    fun showEmptyCourses(){
        mvpView?.goToNextPage()
    }

    /**
     * Polls the document status until it leaves 202. There is no attempt limit, so polling
     * continues for as long as the server keeps answering 202. With three 202 replies and then a
     * 200, the ready callback fires about 3 × 2500 + 1000 = 8500 ms after the first reply, plus
     * request time.
     */
    fun checkFormDocumentStatus(formId: Int, resourceId: Int) {

        // Every retry repeats this check, so polling throws once the view is detached.
        checkViewAttached()
        // Each poll is a new request registered through addDisposable, so one chain adds one
        // disposable per poll.
        addDisposable(mDataManager.callFormDocumentStatus(formId, resourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({mResponse: Response<*>?->
                    run {

                        // Branch order matters: 202 and 200 are tested by exact value before the
                        // error set is consulted.
                        when{
                            // 202: still being processed, poll again after a delay
                            mResponse!!.code()==202->{
                                // Each retry goes through this method again and registers its own
                                // disposable.
                                addDisposable(Observable.timer(2500, TimeUnit.MILLISECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .map({
                                            // Runs on the main thread after the 2500 ms wait. If
                                            // checkViewAttached throws here, the exception goes to
                                            // this timer's error lambda, whose safe calls do
                                            // nothing when no view remains.
                                            checkFormDocumentStatus(formId,resourceId)
                                        }).subscribe({}, { t -> mvpView?.hideLoading(); mvpView?.showError(t) }))
                            }

                            // 200 is tested separately from the success set. Other success codes
                            // match no branch here, and loading stays shown.
                            mResponse.code()==200->{
                                // The ready callback is delayed by 1000 ms after the 200 arrives.
                                Observable.timer(1000, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe {
                                    // Loading is hidden only once the delay has passed, so it
                                    // stays visible for that extra second after the 200.
                                    mvpView?.hideLoading()
                                    mvpView?.openLearningMaterial()
                                }
                            }

                            // The error set is tested after 202 and 200, so those two codes never
                            // reach this branch.
                            mResponse.code() in ServiceResult.error->{
                                // An error code stops polling: no timer is scheduled, loading is
                                // hidden and the code is reported.
                                mvpView?.hideLoading()
                                mvpView?.showProgress(mResponse.code())
                            }
                        }
                    }
                },{t ->
                    run {
                        // A failed poll ends the chain. No further timer is scheduled after a
                        // throwable.
                        mvpView?.hideLoading()
                        mvpView?.showError(t)
                    }
                })
        )
    }

    /**
     * Same polling as checkFormDocumentStatus, but on 200 it calls onClassesStatusReady instead of
     * onStatusReady.
     */
    fun checkFormClassesStatus(formId: Int, resourceId: Int) {

        // Each retry of the classes check passes through this view check again.
        checkViewAttached()
        addDisposable(mDataManager.callFormClassesStatus(formId, resourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({mResponse: Response<*>?->
                    run {
                        when{
                            mResponse!!.code()==202->{

                                // Observable.timer emits once on its own computation scheduler, so
                                // observeOn(mainThread) is what moves the next classes poll onto
                                // the main thread.
                                Observable.timer(2500, TimeUnit.MILLISECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .map({ _ ->
                                            checkFormClassesStatus(formId,resourceId)
                                        }).subscribe()
                            }

                            // Example: a 200 at t = 0 gives hideLoading and openClassesDetail at
                            // about t = 1000 ms.
                            mResponse.code()==200->{
                                Observable.timer(1000, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe {
                                    mvpView?.hideLoading()
                                    mvpView?.openClassesDetail()
                                }
                            }

                            // Error codes end the classes polling with loading hidden and the code
                            // reported.
                            mResponse.code() in ServiceResult.error->{
                                mvpView?.hideLoading()
                                mvpView?.showProgress(mResponse.code())
                            }
                        }
                    }
                },{t ->
                    run {
                        mvpView?.hideLoading()
                        mvpView?.showError(t)
                    }
                })
        )
    }

    /**
     * Same polling as checkFormDocumentStatus, but a 200 ends in enrollActivity rather than a
     * ready callback.
     */
    fun checkFormActivityStatus(formId: Int, resourceId: Int) {

        // Activity polling: the view is checked on the first call and on every retry.
        checkViewAttached()
        addDisposable(mDataManager.callFormActivityStatus(formId, resourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({mResponse: Response<*>?->
                    run {
                        when{
                            // Example: replies of 202, 202 and then 200 call enrollActivity about
                            // 2 × 2500 + 1000 = 6000 ms after the first reply, plus request time.
                            mResponse!!.code()==202->{

                                // Each 202 schedules one timer whose single emission re-enters
                                // this method. The next request starts only after the previous
                                // reply, so a chain has one status request in flight at a time.
                                Observable.timer(2500, TimeUnit.MILLISECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .map({ _ ->
                                            checkFormActivityStatus(formId,resourceId)
                                        }).subscribe()
                            }

                            mResponse.code()==200->{

                                // Waits 1000 ms, hides loading, then enrolls with resourceId as
                                // the activity id. The enroll result is reported through
                                // onActivityEnrolled or showProgress.
                                addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .map({
                                            mvpView?.hideLoading()
                                            // resourceId is passed as the activity id. Enrollment
                                            // then shows its own progress and ends in
                                            // openActivityDetail or showProgress with the code.
                                            enrollActivity(resourceId)
                                        }).subscribe({}, { t -> mvpView?.hideLoading(); mvpView?.showError(t) }))
                            }

                            // An error code stops polling before any enrollment is attempted.
                            mResponse.code() in ServiceResult.error->{
                                mvpView?.hideLoading()
                                mvpView?.showProgress(mResponse.code())
                            }
                        }
                    }
                },{t ->
                    run {
                        // A failed poll hides loading. No enrollment follows.
                        mvpView?.hideLoading()
                        mvpView?.showError(t)
                    }
                })
        )
    }

    /**
     * Same polling as checkFormDocumentStatus, but on 200 it calls onCourseStatusReady.
     */
    fun checkFormCourseStatus(formId: Int, resourceId: Int) {

        // Course polling: the same 202, 200 and error handling as the other status checks.
        checkViewAttached()
        addDisposable(mDataManager.callFormCourseStatus(formId, resourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({mResponse: Response<*>?->
                    run {
                        when{
                            mResponse!!.code()==202->{
                                // After 2500 ms the course status is requested again with the same
                                // ids.
                                Observable.timer(2500, TimeUnit.MILLISECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .map({ _ ->
                                            checkFormCourseStatus(formId,resourceId)
                                        }).subscribe()
                            }

                            mResponse.code()==200->{
                                Observable.timer(1000, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe {
                                    mvpView?.hideLoading()
                                    // The course detail opens 1000 ms after the 200, just after
                                    // loading is hidden.
                                    mvpView?.openCourseDetail()
                                }
                            }

                            // An error code ends course polling with loading hidden and the code
                            // reported.
                            mResponse.code() in ServiceResult.error->{
                                mvpView?.hideLoading()
                                mvpView?.showProgress(mResponse.code())
                            }
                        }
                    }
                },{t ->
                    run {
                        mvpView?.hideLoading()
                        mvpView?.showError(t)
                    }
                })
        )
    }

    /**
     * Same polling as checkFormDocumentStatus, against the external video status endpoint.
     */
    fun checkFormExternalVideoStatus(formId: Int, resourceId: Int) {

        // External video polling: checked again on each retry.
        checkViewAttached()
        addDisposable(mDataManager.callFormExternalVideoStatus(formId, resourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({mResponse: Response<*>?->
                    run {

                        when{
                            mResponse!!.code()==202->{
                                // A 202 waits 2500 ms and then asks again with the same two ids.
                                Observable.timer(2500, TimeUnit.MILLISECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .map({
                                            checkFormExternalVideoStatus(formId,resourceId)
                                        }).subscribe()
                            }

                            mResponse.code()==200->{
                                Observable.timer(1000, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe {
                                    mvpView?.hideLoading()
                                    // A 200 leads to openLearningMaterial about 1000 ms later, the
                                    // same destination used by the document, video, audio and
                                    // article checks.
                                    mvpView?.openLearningMaterial()
                                }
                            }

                            // Error codes stop external video polling and report the code.
                            mResponse.code() in ServiceResult.error->{
                                mvpView?.hideLoading()
                                mvpView?.showProgress(mResponse.code())
                            }
                        }
                    }
                },{t ->
                    run {
                        mvpView?.hideLoading()
                        mvpView?.showError(t)
                    }
                })
        )
    }

    /**
     * Same polling as checkFormDocumentStatus, against the video status endpoint.
     */
    fun checkFormVideoStatus(formId: Int, resourceId: Int) {

        // Video polling: the same loop as the other status checks, against the video status call.
        checkViewAttached()
        addDisposable(mDataManager.callFormVideoStatus(formId, resourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({mResponse: Response<*>?->
                    run {

                        when{
                            mResponse!!.code()==202->{

                                // Example: four 202 replies mean four waits of 2500 ms, about
                                // 10000 ms of delay before the fifth request, plus request time.
                                Observable.timer(2500, TimeUnit.MILLISECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .map({
                                            checkFormVideoStatus(formId,resourceId)
                                        }).subscribe()
                            }

                            // The video flow's 200 ends in openLearningMaterial after the
                            // one-second delay.
                            mResponse.code()==200->{
                                Observable.timer(1000, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe {
                                    mvpView?.hideLoading()
                                    mvpView?.openLearningMaterial()
                                }
                            }

                            // Error codes end video polling with loading hidden.
                            mResponse.code() in ServiceResult.error->{
                                mvpView?.hideLoading()
                                mvpView?.showProgress(mResponse.code())
                            }
                        }
                    }
                },{t ->
                    run {
                        mvpView?.hideLoading()
                        mvpView?.showError(t)
                    }
                })
        )
    }

    /**
     * Same polling as checkFormDocumentStatus, against the audio status endpoint.
     */
    fun checkFormAudioStatus(formId: Int, resourceId: Int) {

        // Audio polling: each retry repeats this view check.
        checkViewAttached()
        addDisposable(mDataManager.callFormAudioStatus(formId, resourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({mResponse: Response<*>?->
                    run {


                        when{
                            mResponse!!.code()==202->{

                                // The audio status is requested again 2500 ms after each 202.
                                Observable.timer(2500, TimeUnit.MILLISECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .map({
                                            checkFormAudioStatus(formId,resourceId)
                                        }).subscribe()
                            }

                            // A 200 hides loading and opens learning material about 1000 ms later.
                            mResponse.code()==200->{
                                Observable.timer(1000, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe {
                                    mvpView?.hideLoading()
                                    mvpView?.openLearningMaterial()
                                }
                            }

                            // Error codes end audio polling and report the code.
                            mResponse.code() in ServiceResult.error->{
                                mvpView?.hideLoading()
                                mvpView?.showProgress(mResponse.code())
                            }
                        }
                    }
                },{t ->
                    run {
                        mvpView?.hideLoading()
                        mvpView?.showError(t)
                    }
                })
        )
    }

    /**
     * Same polling as checkFormDocumentStatus, with onLearningPathStatusReady on 200. pathId is
     * not sent in the request and is only carried through each retry.
     */
    fun checkLearningPathFormStatus(formId: Int, resourceId: Int, pathId:Int) {

        // Learning path polling: the view is checked on the first call and on each retry.
        checkViewAttached()
        addDisposable(mDataManager.callLearningPathFormStatus(formId, resourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({mResponse: Response<*>?->
                    run {
                        when{
                            mResponse!!.code()==202->{

                                Observable.timer(2500, TimeUnit.MILLISECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .map({
                                            // The same three ids are passed again, so every poll
                                            // queries the same form and resource.
                                            checkLearningPathFormStatus(formId,resourceId, pathId)
                                        }).subscribe()
                            }

                            // A 200 leads, 1000 ms later, to hideLoading and
                            // openLearningPathSchedule.
                            mResponse.code()==200->{
                                Observable.timer(1000, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe {
                                    mvpView?.hideLoading()
                                    mvpView?.openLearningPathSchedule()
                                }
                            }

                            // Error codes stop the learning path polling with loading hidden.
                            mResponse.code() in ServiceResult.error->{
                                mvpView?.hideLoading()
                                mvpView?.showProgress(mResponse.code())
                            }
                        }
                    }
                },{t ->
                    run {
                        mvpView?.hideLoading()
                        mvpView?.showError(t)
                    }
                })
        )
    }

    /**
     * Same polling as checkFormDocumentStatus, against the article status endpoint.
     */
    fun checkFormArticleStatus(formId: Int, resourceId: Int) {

        // Article polling: each retry passes through this view check.
        checkViewAttached()
        addDisposable(mDataManager.callFormArticleStatus(formId, resourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({mResponse: Response<*>?->
                    run {
                        when{
                            mResponse!!.code()==202->{


                                // After each 202 the article status is requested again, 2500 ms
                                // later, with the same ids.
                                Observable.timer(2500, TimeUnit.MILLISECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .map({
                                            checkFormArticleStatus(formId,resourceId)
                                        }).subscribe()
                            }

                            // Example: a 202 followed by a 200 opens learning material about 2500
                            // + 1000 = 3500 ms after the first reply, plus request time.
                            mResponse.code()==200->{
                                Observable.timer(1000, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe {
                                    mvpView?.hideLoading()
                                    mvpView?.openLearningMaterial()
                                }
                            }

                            // Error codes end article polling and report the code.
                            mResponse.code() in ServiceResult.error->{
                                mvpView?.hideLoading()
                                mvpView?.showProgress(mResponse.code())
                            }
                        }
                    }
                },{t ->
                    run {
                        // A failed article poll hides loading and shows the throwable. No timer
                        // follows.
                        mvpView?.hideLoading()
                        mvpView?.showError(t)
                    }
                })
        )
    }


    /**
     * Hands the DataManager to the view so it can refresh its data on resume.
     */
    fun onResumeWithData(){
        // Passes the presenter's own DataManager instance to the view's applyTheme. No request is
        // made here.
        mvpView?.applyTheme(mDataManager)
    }
}
