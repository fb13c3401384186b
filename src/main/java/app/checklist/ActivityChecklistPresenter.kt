/*
 * Connects an activity checklist screen to the server. Each view action becomes a DataManager
 * request, and each HTTP status code is routed to a callback on the CheckListContract view. Every
 * scope offers the same operations: load the detail, fetch a QR code, delete one attachment, clear
 * all attachments, submit with a note, and a three-step upload. The upload first registers the
 * file name, which returns a BaseAttachment. It then checks for that attachment by id, and only a
 * 404 leads to sending the multipart body. Requests run on the RxJava io scheduler, results are
 * delivered on the Android main thread, and each subscription is handed to addDisposable. The
 * upload, delete, clear and submit requests send dataManager.csrfToken, while the detail, QR and
 * resume-check requests do not.
 */
package app.checklist

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseAttachment
import com.talsazo.hrd.data.remote.ServiceResult
import java.util.HashMap
import okhttp3.MultipartBody
import okhttp3.RequestBody
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Presenter for the activity checklist screen. Each scope (plain, course section, onboard section,
 * onboard course section, learning path section, learning path course section) has its own
 * endpoints but shares one view contract and the same callback pattern. A success code goes to the
 * matching view callback (onCheckListLoaded, onFileUploaded, ...). An error code goes to showProgress with the raw
 * status code. A code in neither range is ignored.
 */
class ActivityChecklistPresenter(private val dataManager: DataManager) : BasePresenter<CheckListContract>() {

    /**
     * Only delegates to BasePresenter.attachView. Every method below reaches the view through
     * mvpView with a safe call, so a callback that arrives while mvpView is null does nothing.
     */
    override fun attachView(mvpView: CheckListContract) {
        super.attachView(mvpView)
    }

    /**
     * Hands the view the same DataManager instance this presenter calls, so both use one source of
     * tokens and requests. No network request is made.
     */
    fun attachDataManager() {
        mvpView?.onDataManagerLoaded(dataManager)
    }

    /**
     * Step one of the plain-scope upload. It sends only the file name, with the CSRF token, to
     * register the upload, and the reply body becomes the BaseAttachment that steps two and three
     * use. body and fileUpload are not sent here; they pass unchanged through
     * checkActivityChecklistUploadResumable and only go out in uploadActivityChecklistResumable.
     */
    fun uploadActivityChecklist(
            broadcastId: Int,
            activityChecklistId: Int,
            fileName: String,
            body: MultipartBody.Part,
            fileUpload: HashMap<String, RequestBody>
    ) {
        // Loading is shown once for the whole chain. The success branch below does not hide it, so
        // the indicator stays up until step two, step three or an error handler calls hideLoading.
        mvpView?.showLoading()

        // The request is only built after checkViewAttached returns, so a view should be attached
        // before an upload starts.
        checkViewAttached()
        // csrfToken is read from DataManager on each call rather than cached here, so whatever
        // token DataManager holds at that moment is the one sent.
        val disposable = dataManager.callActivityChecklistUpload(
                dataManager.csrfToken,
                broadcastId,
                activityChecklistId,
                fileName
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    val code = result.code()
                    // Moves on without hiding loading. result.body()!! takes a success reply to
                    // carry the attachment, and its id keys the check and the content upload that
                    // follow.
                    if (code in ServiceResult.success) {
                        // The attachment is passed last; body and fileUpload are still the
                        // caller's original objects.
                        checkActivityChecklistUploadResumable(
                                broadcastId,
                                activityChecklistId,
                                fileName,
                                body,
                                fileUpload,
                                result.body()!!
                        )
                    } else if (code in ServiceResult.error) {
                        // Loading must be hidden here because the chain stops at this point. The
                        // raw status code is handed to showProgress, with no attachment created on
                        // the view side.
                        mvpView?.hideLoading()
                        mvpView?.showProgress(result.code())
                    }
                }, { throwable ->
                    mvpView?.hideLoading()
                    // A Throwable from the call, such as a network failure, comes here instead of
                    // reaching the code checks above. The chain ends before any check or content
                    // upload.
                    mvpView?.showError(throwable)
                })
        // Each step adds its own subscription. An upload that reaches step three has therefore
        // added three disposables through addDisposable, one per request.
        addDisposable(disposable)
    }

    /**
     * Second upload step. It is a read-only check keyed by attachment.id, so no CSRF token is
     * passed. Only a 404 moves on to sending content. Any other code ends the chain here, hides
     * loading and reports a success or error code to the view.
     */
    fun checkActivityChecklistUploadResumable(
            broadcastId: Int,
            activityChecklistId: Int,
            fileName: String,
            body: MultipartBody.Part,
            fileUpload: HashMap<String, RequestBody>,
            attachment: BaseAttachment
    ) {
        // No showLoading here: the indicator turned on in step one is still showing.
        checkViewAttached()
        // A read-only request, so it carries no CSRF token. It is keyed by the id of the
        // attachment that step one created, not by the file name.
        val disposable = dataManager.callActivityChecklistUploadDetailResumableCheck(
                broadcastId, activityChecklistId, attachment.id
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    // The file content is sent only when the check answers 404
                    if(value.code() == 404) {
                        // The same attachment object is passed on so that step three can rename it
                        // and give it to the view.
                        uploadActivityChecklistResumable(
                                broadcastId,
                                activityChecklistId,
                                attachment,
                                fileName,
                                body,
                                fileUpload
                        )
                    } else {
                        // endUpload is reached for any code except 404 and does its own
                        // hideLoading, which is why this branch does not call it.
                        endUpload(attachment, fileName, value.code())
                    }
                },  { error: Throwable ->
                    mvpView?.hideLoading()
                    // A failure at this step ends the chain before file content is sent. No
                    // request is made to remove the attachment that step one registered.
                    mvpView?.showError(error)
                })
        // This subscription is created inside step one's success consumer, so it is added
        // separately from step one's disposable.
        addDisposable(disposable)
    }

    /**
     * Ends an upload whose resume check answered other than 404: loading is hidden, and the
     * attachment, renamed to fileName, reaches the view on a success code, or the error code is
     * reported.
     */
    private fun endUpload(attachment: BaseAttachment, fileName: String, code: Int) {
        // Hidden before the code is examined, so the indicator clears for a success code, an error
        // code, or a code in neither set.
        mvpView?.hideLoading()
        if (code in ServiceResult.success) {
            // The step-one attachment is renamed in place to the local fileName before the view
            // receives it. This matches what step three does after a real content upload.
            attachment.name = fileName
            mvpView?.onFileUploaded(attachment)
        } else if (code in ServiceResult.error) {
            // Example: if the check answers a code in ServiceResult.error, that same number
            // reaches showProgress. A 404 never arrives here because the caller diverts it to step
            // three.
            mvpView?.showProgress(code)
        }
    }

    /**
     * Step three of the plain upload. It is the only request in the chain that carries file
     * content: the multipart part plus the named RequestBody fields in fileUpload, sent against
     * attachment.id with the CSRF token.
     */
    fun uploadActivityChecklistResumable(
            broadcastId: Int,
            activityChecklistId: Int,
            attachment: BaseAttachment,
            fileName: String,
            body: MultipartBody.Part,
            fileUpload: HashMap<String, RequestBody>
    ) {
        checkViewAttached()
        // attachment.id ties the content to the record made in step one. body is the file part,
        // and fileUpload holds the extra form fields that travel with it.
        val disposable = dataManager.callActivityChecklistUploadDetailResumable(
                dataManager.csrfToken,
                broadcastId,
                activityChecklistId,
                attachment.id,
                body,
                fileUpload
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mvpView?.hideLoading()
                    // hideLoading has already run, so the indicator from step one clears whatever
                    // status arrives.
                    val code = result.code()
                    if (code in ServiceResult.success) {
                        // This overwrites the name on the step-one attachment object, so
                        // onFileUploaded sees the local file name rather than the name the reply
                        // carried.
                        attachment.name = fileName
                        mvpView?.onFileUploaded(attachment)
                    } else if (code in ServiceResult.error) {
                        // An error code here comes after the content was sent. The view only
                        // receives the number, and no attachment is added.
                        mvpView?.showProgress(result.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A failure during the content upload reaches the view as a Throwable; the
                    // attachment is not passed on.
                    mvpView?.showError(error)
                })
        // This is the last subscription of the upload chain.
        addDisposable(disposable)
    }

    /**
     * Removes one uploaded file. attachmentId is echoed back to removeAttachment so the view can
     * drop that entry without reloading.
     */
    fun deleteActivityChecklistUpload(
            broadcastId: Int,
            activityChecklistId: Int,
            attachmentId: Int
    ) {
        // Unlike the upload, this is a single request, so loading is shown here and hidden in both
        // handlers.
        mvpView?.showLoading()

        // As in each operation here, the view check runs after showLoading and before the request
        // is built.
        checkViewAttached()
        // The delete carries the CSRF token, as do the upload, clear and submit requests.
        val disposable = dataManager.callActivityChecklistUploadDelete(
                dataManager.csrfToken,
                broadcastId,
                activityChecklistId,
                attachmentId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mvpView?.hideLoading()
                    // The status code alone decides the outcome; the reply body is not read.
                    val code = value.code()
                    if (code in ServiceResult.success) {
                        mvpView?.removeAttachment(attachmentId)
                    } else if (code in ServiceResult.error) {
                        // On an error code no removeAttachment call is made, so the attachment
                        // stays in the view's list and only the status number is reported.
                        mvpView?.showProgress(value.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A failure leaves the list untouched as well; only the Throwable reaches the
                    // view.
                    mvpView?.showError(error)
                })
        addDisposable(disposable)
    }

    /**
     * Removes every upload of the checklist in one call. refreshAttachments carries no ids, so the
     * view is expected to empty its whole list.
     */
    fun clearAll(broadcastId: Int, activityChecklistId: Int) {
        // Loading covers the single clear request and is hidden in both handlers.
        mvpView?.showLoading()

        checkViewAttached()
        // One request covers all uploads for broadcastId and activityChecklistId. No attachment id
        // is sent, unlike the single delete.
        val disposable = dataManager.callActivityChecklistUploadClearAll(
                dataManager.csrfToken,
                broadcastId,
                activityChecklistId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mvpView?.hideLoading()
                    // Only the status code is checked; the body is ignored.
                    val code = value.code()
                    if (code in ServiceResult.success) {
                        mvpView?.refreshAttachments()
                    } else if (code in ServiceResult.error) {
                        // On an error code refreshAttachments is not called, so the view keeps its
                        // current attachments.
                        mvpView?.showProgress(value.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A failure likewise skips refreshAttachments.
                    mvpView?.showError(error)
                })
        addDisposable(disposable)
    }

    /**
     * Submits the checklist with the user's note and the CSRF token. On a success code it asks the
     * view to refresh instead of reloading the detail itself.
     */
    fun submitActivityChecklistUpload(
            broadcastId: Int,
            activityChecklistId: Int,
            note: String
    ) {
        // Loading is shown for the duration of the submit request only.
        mvpView?.showLoading()

        checkViewAttached()
        // note is sent as given; this presenter applies no trimming or empty check.
        val disposable = dataManager.callActivityChecklistUploadSubmit(
                dataManager.csrfToken,
                broadcastId,
                activityChecklistId,
                note
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mvpView?.hideLoading()
                    // The reply body is not used; the status code alone decides between onRefresh
                    // and showProgress.
                    val code = value.code()
                    if (code in ServiceResult.success) {
                        // Reloading is left to the view's onRefresh. The presenter does not call
                        // loadActivityChecklistDetail here.
                        mvpView?.onRefresh()
                    } else if (code in ServiceResult.error) {
                        // A rejected submit leaves the screen as it was and reports only the
                        // status number.
                        mvpView?.showProgress(value.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // Loading is hidden before the error is shown, so the user can retry the
                    // submit.
                    mvpView?.showError(error)
                })

        // The submit subscription is added like the others; its result handler starts no further
        // request.
        addDisposable(disposable)
    }

    /**
     * Loads the plain-scope checklist detail and passes the reply body to onCheckListLoaded. This
     * request, like the QR fetch, sends no CSRF token.
     */
    fun loadActivityChecklistDetail(
            broadcastId: Int,
            activityChecklistId: Int,
            showProgress: Boolean
    ) {
        // showProgress only decides whether hideProgress runs before the request. Example: passing
        // false calls hideProgress first, while passing true leaves the view's progress state as
        // the caller set it.
        if(!showProgress) mvpView?.hideProgress()

        // No showLoading is called in the load methods; they only hide loading when the reply
        // arrives.
        checkViewAttached()
        // The request takes only broadcastId and activityChecklistId.
        val disposable = dataManager.callActivityChecklistDetail(
                broadcastId,
                activityChecklistId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mvpView?.showContent()
                    // showContent and hideLoading run before the code is checked, so the content
                    // area is shown even when the reply is an error code.
                    mvpView?.hideLoading()
                    val code = result.code()
                    if (code in ServiceResult.success) {
                        // body()!! takes a success reply to carry the checklist, which the view
                        // builds the screen from.
                        mvpView?.onCheckListLoaded(result.body()!!)
                    } else if (code in ServiceResult.error) {
                        // An error status reaches showProgress after the content area was already
                        // made visible above.
                        mvpView?.showProgress(result.code())
                    }
                }, { error: Throwable ->
                    mvpView?.showContent()
                    // The error handler repeats the result handler's first two calls, so content
                    // is shown again after a transport failure too.
                    mvpView?.hideLoading()
                    mvpView?.showError(error)
                })
        // The load subscription is added like every other in this presenter.
        addDisposable(disposable)
    }

    /**
     * Fetches the plain-scope QR code without a CSRF token and passes the reply body straight to
     * showQrCode.
     */
    fun fetchActivityChecklistQrCode(
            broadcastId: Int,
            activityChecklistId: Int
    ) {
        // Loading is shown for the QR request alone.
        mvpView?.showLoading()

        checkViewAttached()
        // The QR request takes the same two ids as the detail load.
        val disposable = dataManager.callActivityChecklistQrcode(
                broadcastId,
                activityChecklistId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mvpView?.hideLoading()
                    // Only the status code decides whether the QR body is used.
                    val code = result.code()
                    if (code in ServiceResult.success) {
                        // body()!! takes a success reply to carry the QR data; the presenter does
                        // not inspect it.
                        mvpView?.showQrCode(result.body()!!)
                    } else if (code in ServiceResult.error) {
                        // On an error code no QR is shown, only the number.
                        mvpView?.showProgress(result.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // Loading is hidden first so the screen is not left blocked after a failed
                    // fetch.
                    mvpView?.showError(error)
                })
        // The QR subscription is added like the others.
        addDisposable(disposable)
    }

    fun showChecklistError() {
        // Only forwards to setupToolbar on the view; no request is made.
        mvpView?.setupToolbar()
    }

    fun showChecklistEmptyState() {
        // Only forwards to showBottomButtons on the view; no request is made.
        mvpView?.showBottomButtons()
    }

    fun dismissChecklistDialog() {
        // Only forwards to initProgressDialog on the view; no request is made.
        mvpView?.initProgressDialog()
    }

    /**
     * Step one for the course section scope. moduleId, courseId and sectionId are passed in that
     * order to each DataManager call of this chain, and body and fileUpload wait until
     * uploadCourseSectionResumable.
     */
    fun uploadCourseSectionActivityChecklist(
            broadcastId: Int,
            moduleId: Int,
            courseId: Int,
            sectionId: Int,
            activityChecklistId: Int,
            fileName: String,
            body: MultipartBody.Part,
            fileUpload: HashMap<String, RequestBody>
    ) {
        // The indicator stays up across all three course-section steps unless a step fails or ends
        // early.
        mvpView?.showLoading()

        // The view check comes before the first request of the chain.
        checkViewAttached()
        // Carries the CSRF token and the file name only; the file part is not sent yet.
        val disposable = dataManager.callCourseSectionActivityChecklistUpload(
                dataManager.csrfToken,
                broadcastId,
                moduleId,
                courseId,
                sectionId,
                activityChecklistId,
                fileName
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    val code = result.code()
                    // Loading stays up on success. The reply body becomes the attachment whose id
                    // the check and the content upload use.
                    if (code in ServiceResult.success) {
                        // The course-section ids are forwarded unchanged, so all three requests
                        // address the same checklist.
                        checkCourseSectionUploadResumable(
                                broadcastId,
                                moduleId,
                                courseId,
                                sectionId,
                                activityChecklistId,
                                fileName,
                                body,
                                fileUpload,
                                result.body()!!
                        )
                    } else if (code in ServiceResult.error) {
                        // The chain stops on an error code, so loading is hidden here and not
                        // later.
                        mvpView?.hideLoading()
                        // The status number is reported, and no attachment is created on the view
                        // side.
                        mvpView?.showProgress(result.code())
                    }
                }, { throwable ->
                    mvpView?.hideLoading()
                    // A Throwable from step one ends the chain before the check.
                    mvpView?.showError(throwable)
                })
        // The first of up to three disposables for a course-section upload.
        addDisposable(disposable)
    }

    /**
     * Course section variant of step two. Only a 404 continues to the content upload. Any other
     * code ends the chain, hides loading and reports a success or error code to the view.
     */
    fun checkCourseSectionUploadResumable(
            broadcastId: Int,
            moduleId: Int,
            courseId: Int,
            sectionId: Int,
            activityChecklistId: Int,
            fileName: String,
            body: MultipartBody.Part,
            fileUpload: HashMap<String, RequestBody>,
            attachment: BaseAttachment
    ) {
        // No showLoading here; step one's indicator is still visible.
        checkViewAttached()
        // A read-only request without a CSRF token, keyed by the id from step one.
        val disposable = dataManager.callCourseSectionActivityChecklistUploadDetailResumableCheck(
                broadcastId,
                moduleId,
                courseId,
                sectionId,
                activityChecklistId,
                attachment.id
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    // The file content is sent only when the check answers 404
                    if (response.code() == 404) {
                        // On 404 the same attachment, file part and form fields move on to the
                        // only request that sends content.
                        uploadCourseSectionResumable(
                                broadcastId,
                                moduleId,
                                courseId,
                                sectionId,
                                activityChecklistId,
                                attachment,
                                fileName,
                                body,
                                fileUpload
                        )
                    } else {
                        // endUpload is shared by the step two of every scope, so a change there
                        // affects all six upload chains.
                        endUpload(attachment, fileName, response.code())
                    }
                }, { throwable ->
                    mvpView?.hideLoading()
                    // A failed check hides loading and ends the chain without sending content.
                    mvpView?.showError(throwable)
                })
        // Added separately because this subscription is created inside step one's success
        // consumer.
        addDisposable(disposable)
    }

    /**
     * Step three for the course section scope. It is the only request of the chain that carries
     * the file part and form fields, and it includes the CSRF token.
     */
    fun uploadCourseSectionResumable(
            broadcastId: Int,
            moduleId: Int,
            courseId: Int,
            sectionId: Int,
            activityChecklistId: Int,
            attachment: BaseAttachment,
            fileName: String,
            body: MultipartBody.Part,
            fileUpload: HashMap<String, RequestBody>
    ) {
        // The view check guards this last request as well.
        checkViewAttached()
        // attachment.id from step one links the content to the registered upload.
        val disposable = dataManager.callCourseSectionActivityChecklistUploadDetailResumable(
                dataManager.csrfToken,
                broadcastId,
                moduleId,
                courseId,
                sectionId,
                activityChecklistId,
                attachment.id,
                body,
                fileUpload
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mvpView?.hideLoading()
                    // hideLoading ran above, so the indicator from step one clears whatever the
                    // status.
                    val code = value.code()
                    if (code in ServiceResult.success) {
                        // run executes its block at once and its result is unused, so the rename
                        // and the callback behave as in the other scopes' step three.
                        run {
                            attachment.name = fileName
                            mvpView?.onFileUploaded(attachment)
                        }

                    } else if (code in ServiceResult.error) {
                        // An error after the content was sent reports only the number;
                        // onFileUploaded is not called.
                        mvpView?.showProgress(value.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A failure during the content transfer reaches the view as a Throwable.
                    mvpView?.showError(error)
                })
        // The final disposable of the course-section upload chain.
        addDisposable(disposable)
    }

    /**
     * Fetches the course-section QR code with no CSRF token and passes the reply body to
     * showQrCode.
     */
    fun fetchCourseSectionQrCode(
            broadcastId: Int,
            moduleId: Int,
            courseId: Int,
            sectionId: Int,
            activityChecklistId: Int
    ) {
        // Loading covers only this request.
        mvpView?.showLoading()

        // The view check runs before the request is built.
        checkViewAttached()
        // The same five ids as the course-section detail load, in the same order.
        val disposable = dataManager.callCourseSectionActivityChecklistQrCode(
                broadcastId,
                moduleId,
                courseId,
                sectionId,
                activityChecklistId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mvpView?.hideLoading()
                    // The status code alone decides whether the body is used.
                    val code = result.code()
                    if (code in ServiceResult.success) {
                        // body()!! takes a success reply to carry the QR data.
                        mvpView?.showQrCode(result.body()!!)
                    } else if (code in ServiceResult.error) {
                        // An error status shows the number instead of a QR code.
                        mvpView?.showProgress(result.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A Throwable is reported after loading is hidden.
                    mvpView?.showError(error)
                })
        // Added like the other subscriptions.
        addDisposable(disposable)
    }

    /**
     * Loads the course-section checklist detail; showProgress behaves as in
     * loadActivityChecklistDetail.
     */
    fun loadCourseSectionActivityChecklistDetail(
            broadcastId: Int,
            moduleId: Int,
            courseId: Int,
            sectionId: Int,
            activityChecklistId: Int,
            showProgress: Boolean
    ) {
        // With false, hideProgress is called before the request; with true nothing is changed
        // here.
        if(!showProgress) mvpView?.hideProgress()

        // No showLoading is called for the load.
        checkViewAttached()
        // No CSRF token is sent for the detail read.
        val disposable = dataManager.callCourseSectionActivityChecklistDetail(
                broadcastId,
                moduleId,
                courseId,
                sectionId,
                activityChecklistId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mvpView?.showContent()
                    // Runs on both branches, right after showContent, before the code is checked.
                    mvpView?.hideLoading()
                    // Only the status code is used to choose the branch.
                    val code = result.code()
                    if (code in ServiceResult.success) {
                        // The whole body goes to onCheckListLoaded.
                        mvpView?.onCheckListLoaded(result.body()!!)
                    } else if (code in ServiceResult.error) {
                        // The error code reaches showProgress even though content is already
                        // shown.
                        mvpView?.showProgress(result.code())
                    }
                }, { error: Throwable ->
                    mvpView?.showContent()
                    // The failure path shows content and hides loading in the same order as the
                    // result path.
                    mvpView?.hideLoading()
                    // The Throwable is passed to showError unchanged.
                    mvpView?.showError(error)
                })
        // Added like the other subscriptions.
        addDisposable(disposable)
    }

    /**
     * Deletes one course-section attachment and, on a success code, echoes attachmentId to
     * removeAttachment so the view can drop that entry.
     */
    fun deleteCourseSectionActivityChecklistUpload(
            broadcastId: Int,
            moduleId: Int,
            courseId: Int,
            sectionId: Int,
            activityChecklistId: Int,
            attachmentId: Int
    ) {
        // Loading is shown for the single delete request.
        mvpView?.showLoading()

        // The view check runs before the request is built.
        checkViewAttached()
        // The CSRF token is sent because the request removes data on the server.
        val disposable = dataManager.callCourseSectionActivityChecklistUploadDelete(
                dataManager.csrfToken,
                broadcastId,
                moduleId,
                courseId,
                sectionId,
                activityChecklistId,
                attachmentId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mvpView?.hideLoading()
                    // The reply body is not read.
                    val code = value.code()
                    if (code in ServiceResult.success) {
                        // The same attachmentId passed in is handed back, so no reload is needed.
                        mvpView?.removeAttachment(attachmentId)
                    } else if (code in ServiceResult.error) {
                        // On an error code the attachment stays listed.
                        mvpView?.showProgress(value.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A failure likewise leaves the list as it was.
                    mvpView?.showError(error)
                })
        // Added like the other subscriptions.
        addDisposable(disposable)
    }

    /**
     * Clears every upload of the course-section checklist in one request. On a success code it
     * calls refreshAttachments, which carries no ids.
     */
    fun clearCourseSectionActivityChecklistUploads(
            broadcastId: Int,
            moduleId: Int,
            courseId: Int,
            sectionId: Int,
            activityChecklistId: Int
    ) {
        // Loading is shown for the single clear request.
        mvpView?.showLoading()

        // The view check runs before the request is built.
        checkViewAttached()
        // No attachment ids are sent; the checklist ids alone select what is cleared.
        val disposable = dataManager.callCourseSectionActivityChecklistUploadClearAll(
                dataManager.csrfToken,
                broadcastId,
                moduleId,
                courseId,
                sectionId,
                activityChecklistId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mvpView?.hideLoading()
                    // Only the status code decides the outcome.
                    val code = value.code()
                    if (code in ServiceResult.success) {
                        // Called only when the status code is in ServiceResult.success.
                        mvpView?.refreshAttachments()
                    } else if (code in ServiceResult.error) {
                        // An error code leaves the list untouched.
                        mvpView?.showProgress(value.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A failure reports the Throwable after loading is hidden.
                    mvpView?.showError(error)
                })
        // Added like the other subscriptions.
        addDisposable(disposable)
    }

    /**
     * Submits the course-section checklist with a note; on a success code it calls onRefresh so
     * the view can reload.
     */
    fun submitCourseSectionActivityChecklistUpload(
            broadcastId: Int,
            moduleId: Int,
            courseId: Int,
            sectionId: Int,
            activityChecklistId: Int,
            note: String
    ) {
        // Loading covers the submit request only.
        mvpView?.showLoading()

        // The view check runs before the request is built.
        checkViewAttached()
        // The note is sent with the CSRF token and the five course-section ids.
        val disposable = dataManager.callCourseSectionActivityChecklistUploadSubmit(
                dataManager.csrfToken,
                broadcastId,
                moduleId,
                courseId,
                sectionId,
                activityChecklistId,
                note
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mvpView?.hideLoading()
                    // The reply body is not used.
                    val code = value.code()
                    if (code in ServiceResult.success) {
                        // The reload is left to the view; no detail request is made here.
                        mvpView?.onRefresh()
                    } else if (code in ServiceResult.error) {
                        // A rejected submit only shows the number.
                        mvpView?.showProgress(value.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A failure hides loading, then reports the Throwable.
                    mvpView?.showError(error)
                })

        // Added like the other subscriptions.
        addDisposable(disposable)
    }

    /**
     * The onboard section scope orders its ids onboardId, sectionId, moduleId, unlike the course
     * section scope's moduleId, courseId, sectionId. All onboard-section calls below keep this
     * order.
     */
    fun loadOnboardSectionActivityChecklistDetail(
            broadcastId: Int,
            onboardId: Int,
            sectionId: Int,
            moduleId: Int,
            activityChecklistId: Int,
            showProgress: Boolean
    ) {
        // Same rule as the other loads: false hides progress first, true leaves it alone.
        if (!showProgress) mvpView?.hideProgress()

        // No showLoading is called for the load.
        checkViewAttached()
        // A read request, so no CSRF token is sent.
        val disposable = dataManager.callOnboardSectionActivityChecklistDetail(
                broadcastId,
                onboardId,
                sectionId,
                moduleId,
                activityChecklistId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mvpView?.showContent()
                    // Paired with showContent above, on the result and the failure paths alike.
                    mvpView?.hideLoading()
                    // Only the status code is used to choose the branch.
                    val code = result.code()
                    if (code in ServiceResult.success) {
                        // body()!! takes a success reply to carry the checklist.
                        mvpView?.onCheckListLoaded(result.body()!!)
                    } else if (code in ServiceResult.error) {
                        // The raw code goes to showProgress, as in every scope.
                        mvpView?.showProgress(result.code())
                    }
                }, { error: Throwable ->
                    mvpView?.showContent()
                    // The failure path mirrors the result path before showing the error.
                    mvpView?.hideLoading()
                    // The Throwable is passed through unchanged.
                    mvpView?.showError(error)
                })
        // Added like the other subscriptions.
        addDisposable(disposable)
    }

    /**
     * Step one for the onboard section scope. It registers fileName and, on a success code, passes
     * the returned attachment to the check.
     */
    fun uploadOnboardSectionActivityChecklist(
            broadcastId: Int,
            onboardId: Int,
            sectionId: Int,
            moduleId: Int,
            activityChecklistId: Int,
            fileName: String,
            body: MultipartBody.Part,
            fileUpload: HashMap<String, RequestBody>
    ) {
        // The indicator stays up across the chain unless a step fails or ends early.
        mvpView?.showLoading()

        // The view check runs before the first request of the chain.
        checkViewAttached()
        // The file part is not sent here; only the name, the ids and the CSRF token are.
        val disposable = dataManager.callOnboardSectionActivityChecklistUpload(
                dataManager.csrfToken,
                broadcastId,
                onboardId,
                sectionId,
                moduleId,
                activityChecklistId,
                fileName
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    val code = result.code()
                    // Loading is not hidden on success because step two continues the chain.
                    if (code in ServiceResult.success) {
                        // The reply body is passed last as the attachment.
                        checkOnboardSectionActivityChecklistUploadResumable(
                                broadcastId,
                                onboardId,
                                sectionId,
                                moduleId,
                                activityChecklistId,
                                fileName,
                                body,
                                fileUpload,
                                result.body()!!
                        )
                    } else if (code in ServiceResult.error) {
                        // Hidden here because the chain ends on an error code.
                        mvpView?.hideLoading()
                        // The status number is all the view receives.
                        mvpView?.showProgress(result.code())
                    }
                }, { throwable ->
                    mvpView?.hideLoading()
                    // A Throwable ends the chain before the check.
                    mvpView?.showError(throwable)
                })
        // The first of up to three disposables for this chain.
        addDisposable(disposable)
    }

    /**
     * Onboard section step two. Only a 404 continues. Other codes end the chain, hide loading and
     * report a success or error code to the view.
     */
    fun checkOnboardSectionActivityChecklistUploadResumable(
            broadcastId: Int,
            onboardId: Int,
            sectionId: Int,
            moduleId: Int,
            activityChecklistId: Int,
            fileName: String,
            body: MultipartBody.Part,
            fileUpload: HashMap<String, RequestBody>,
            attachment: BaseAttachment
    ) {
        // No showLoading here; the step-one indicator is still up.
        checkViewAttached()
        // Keyed by attachment.id and sent without a CSRF token.
        val disposable = dataManager.callOnboardSectionActivityChecklistUploadDetailResumableCheck(
                broadcastId,
                onboardId,
                sectionId,
                moduleId,
                activityChecklistId,
                attachment.id
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    // The file content is sent only when the check answers 404
                    if (response.code() == 404) {
                        // On 404 the chain moves to the content upload with the same attachment.
                        uploadOnboardSectionActivityChecklistResumable(
                                broadcastId,
                                onboardId,
                                sectionId,
                                moduleId,
                                activityChecklistId,
                                attachment,
                                fileName,
                                body,
                                fileUpload
                        )
                    } else {
                        // endUpload clears loading and reports or completes the upload for any
                        // code other than 404.
                        endUpload(attachment, fileName, response.code())
                    }
                }, { throwable ->
                    mvpView?.hideLoading()
                    // A failed check ends the chain without sending content.
                    mvpView?.showError(throwable)
                })
        // Added separately from step one's subscription.
        addDisposable(disposable)
    }

    /**
     * Onboard section step three. It renames the attachment to fileName before calling
     * onFileUploaded.
     */
    fun uploadOnboardSectionActivityChecklistResumable(
            broadcastId: Int,
            onboardId: Int,
            sectionId: Int,
            moduleId: Int,
            activityChecklistId: Int,
            attachment: BaseAttachment,
            fileName: String,
            body: MultipartBody.Part,
            fileUpload: HashMap<String, RequestBody>
    ) {
        // The view check guards the content request.
        checkViewAttached()
        // The only onboard-section request that carries the file part and form fields.
        val disposable = dataManager.callOnboardSectionActivityChecklistUploadDetailResumable(
                dataManager.csrfToken,
                broadcastId,
                onboardId,
                sectionId,
                moduleId,
                activityChecklistId,
                attachment.id,
                body,
                fileUpload
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mvpView?.hideLoading()
                    // Read after hideLoading has already cleared the chain's indicator.
                    val code = value.code()
                    if (code in ServiceResult.success) {
                        attachment.name = fileName
                        mvpView?.onFileUploaded(attachment)
                    } else if (code in ServiceResult.error) {
                        // An error after the content was sent shows only the number.
                        mvpView?.showProgress(value.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A failure during the transfer is reported as a Throwable.
                    mvpView?.showError(error)
                })
        // The last disposable of this chain.
        addDisposable(disposable)
    }

    /**
     * Deletes one onboard-section attachment and echoes attachmentId to removeAttachment on a
     * success code.
     */
    fun deleteOnboardSectionActivityChecklistUpload(
            broadcastId: Int,
            onboardId: Int,
            sectionId: Int,
            moduleId: Int,
            activityChecklistId: Int,
            attachmentId: Int
    ) {
        // Loading covers the single delete request.
        mvpView?.showLoading()

        // The view check runs before the request is built.
        checkViewAttached()
        // The CSRF token is sent with the delete; the ids keep the onboard order.
        val disposable = dataManager.callOnboardSectionActivityChecklistUploadDelete(
                dataManager.csrfToken,
                broadcastId,
                onboardId,
                sectionId,
                moduleId,
                activityChecklistId,
                attachmentId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mvpView?.hideLoading()
                    // The reply body is not read.
                    val code = value.code()
                    if (code in ServiceResult.success) {
                        // The same id passed in is removed from the view.
                        mvpView?.removeAttachment(attachmentId)
                    } else if (code in ServiceResult.error) {
                        // An error code keeps the attachment in the list.
                        mvpView?.showProgress(value.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A failure likewise keeps the list as it was.
                    mvpView?.showError(error)
                })
        // Added like the other subscriptions.
        addDisposable(disposable)
    }

    /**
     * Clears all uploads of the onboard-section checklist; refreshAttachments follows a success
     * code.
     */
    fun clearOnboardSectionActivityChecklistUploads(
            broadcastId: Int,
            onboardId: Int,
            sectionId: Int,
            moduleId: Int,
            activityChecklistId: Int
    ) {
        // Loading covers the single clear request.
        mvpView?.showLoading()

        // The view check runs before the request is built.
        checkViewAttached()
        // No attachment ids are sent; the checklist ids alone select what is cleared.
        val disposable = dataManager.callOnboardSectionActivityChecklistUploadClearAll(
                dataManager.csrfToken,
                broadcastId,
                onboardId,
                sectionId,
                moduleId,
                activityChecklistId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mvpView?.hideLoading()
                    // Only the status code decides the outcome.
                    val code = value.code()
                    if (code in ServiceResult.success) {
                        // Carries no ids, so the view decides how to redraw its list.
                        mvpView?.refreshAttachments()
                    } else if (code in ServiceResult.error) {
                        // An error code leaves the list as it is.
                        mvpView?.showProgress(value.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A failure reports the Throwable after loading is hidden.
                    mvpView?.showError(error)
                })
        // Added like the other subscriptions.
        addDisposable(disposable)
    }

    /**
     * Submits the onboard-section checklist with a note; onRefresh follows a success code.
     */
    fun submitOnboardSectionActivityChecklistUpload(
            broadcastId: Int,
            onboardId: Int,
            sectionId: Int,
            moduleId: Int,
            activityChecklistId: Int,
            note: String
    ) {
        // Loading covers the submit request only.
        mvpView?.showLoading()

        // The view check runs before the request is built.
        checkViewAttached()
        // The note travels with the CSRF token and the onboard ids.
        val disposable = dataManager.callOnboardSectionActivityChecklistUploadSubmit(
                dataManager.csrfToken,
                broadcastId,
                onboardId,
                sectionId,
                moduleId,
                activityChecklistId,
                note
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mvpView?.hideLoading()
                    // The reply body is not used.
                    val code = value.code()
                    if (code in ServiceResult.success) {
                        // The reload is left to the view.
                        mvpView?.onRefresh()
                    } else if (code in ServiceResult.error) {
                        // A rejected submit shows only the number.
                        mvpView?.showProgress(value.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A failure hides loading, then reports the Throwable.
                    mvpView?.showError(error)
                })

        // Added like the other subscriptions.
        addDisposable(disposable)
    }

    /**
     * Fetches the onboard-section QR code without a CSRF token.
     */
    fun fetchOnboardSectionQrCode(
            broadcastId: Int,
            onboardId: Int,
            sectionId: Int,
            moduleId: Int,
            activityChecklistId: Int
    ) {
        // Loading covers only this request.
        mvpView?.showLoading()

        // The view check runs before the request is built.
        checkViewAttached()
        // The same ids in the same onboard order as the detail load.
        val disposable = dataManager.callOnboardSectionActivityChecklistQrcode(
                broadcastId,
                onboardId,
                sectionId,
                moduleId,
                activityChecklistId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mvpView?.hideLoading()
                    // The status code alone decides whether the body is used.
                    val code = result.code()
                    if (code in ServiceResult.success) {
                        // body()!! takes a success reply to carry the QR data.
                        mvpView?.showQrCode(result.body()!!)
                    } else if (code in ServiceResult.error) {
                        // An error status shows the number instead of a QR code.
                        mvpView?.showProgress(result.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A Throwable is reported after loading is hidden.
                    mvpView?.showError(error)
                })
        // Added like the other subscriptions.
        addDisposable(disposable)
    }

    /**
     * Onboard course section detail. Both sectionId and courseSectionId are sent, sectionId in the
     * onboard position and courseSectionId after courseId. Both are Int, so swapping them would
     * still compile but address a different record.
     */
    fun loadOnboardCourseSectionActivityChecklistDetail(
            broadcastId: Int,
            onboardId: Int,
            sectionId: Int,
            moduleId: Int,
            courseId: Int,
            courseSectionId: Int,
            activityChecklistId: Int,
            showProgress: Boolean
    ) {
        // false hides progress before the request; true leaves it alone.
        if (!showProgress) mvpView?.hideProgress()

        // No showLoading is called for the load.
        checkViewAttached()

        // Seven ids and no CSRF token, since this is a read.
        val disposable = dataManager.callOnboardSectionCourseSectionActivityChecklistDetail(
                broadcastId,
                onboardId,
                sectionId,
                moduleId,
                courseId,
                courseSectionId,
                activityChecklistId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mvpView?.showContent()
                    // Runs on both paths right after showContent.
                    mvpView?.hideLoading()
                    // Only the status code is used to choose the branch.
                    val code = result.code()
                    if (code in ServiceResult.success) {
                        // body()!! takes a success reply to carry the checklist for the view.
                        mvpView?.onCheckListLoaded(result.body()!!)
                    } else if (code in ServiceResult.error) {
                        // The error code reaches showProgress with content already visible.
                        mvpView?.showProgress(result.code())
                    }
                }, { error: Throwable ->
                    mvpView?.showContent()
                    // The failure path mirrors the result path.
                    mvpView?.hideLoading()
                    // The Throwable is passed through unchanged.
                    mvpView?.showError(error)
                })
        // Added like the other subscriptions.
        addDisposable(disposable)
    }

    /**
     * Step one for the onboard course section scope. The ids follow the detail load's order
     * through all three steps, and the file content waits for step three.
     */
    fun uploadOnboardCourseSectionActivityChecklist(
            broadcastId: Int,
            onboardId: Int,
            sectionId: Int,
            moduleId: Int,
            courseId: Int,
            courseSectionId: Int,
            activityChecklistId: Int,
            fileName: String,
            body: MultipartBody.Part,
            fileUpload: HashMap<String, RequestBody>
    ) {
        // The indicator stays up until step two or three, or an error handler, hides it.
        mvpView?.showLoading()

        // The view check runs before the first request of the chain.
        checkViewAttached()
        // Sends the name, the ids and the CSRF token, but no file part.
        val disposable = dataManager.callOnboardSectionCourseSectionActivityChecklistUpload(
                dataManager.csrfToken,
                broadcastId,
                onboardId,
                sectionId,
                moduleId,
                courseId,
                courseSectionId,
                activityChecklistId,
                fileName
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    val code = result.code()
                    // Loading stays up because the chain continues.
                    if (code in ServiceResult.success) {
                        // The attachment from the reply is passed last.
                        checkOnboardCourseSectionActivityChecklistUploadResumable(
                                broadcastId,
                                onboardId,
                                sectionId,
                                moduleId,
                                courseId,
                                courseSectionId,
                                activityChecklistId,
                                fileName,
                                body,
                                fileUpload,
                                result.body()!!
                        )
                    } else if (code in ServiceResult.error) {
                        // The chain ends on an error code, so loading is hidden here.
                        mvpView?.hideLoading()
                        // The status number is all the view receives.
                        mvpView?.showProgress(result.code())
                    }
                }, { throwable ->
                    mvpView?.hideLoading()
                    // A Throwable ends the chain before the check.
                    mvpView?.showError(throwable)
                })
        // The first of up to three disposables for this chain.
        addDisposable(disposable)
    }


    /**
     * Step two for the onboard course section scope. Only a 404 goes on to the content upload, and
     * any other code goes to endUpload.
     */
    fun checkOnboardCourseSectionActivityChecklistUploadResumable(
            broadcastId: Int,
            onboardId: Int,
            sectionId: Int,
            moduleId: Int,
            courseId: Int,
            courseSectionId: Int,
            activityChecklistId: Int,
            fileName: String,
            body: MultipartBody.Part,
            fileUpload: HashMap<String, RequestBody>,
            attachment: BaseAttachment
    ) {
        // No showLoading here; step one's indicator is still up.
        checkViewAttached()
        // Keyed by attachment.id from step one and sent without a CSRF token.
        val disposable = dataManager.callOnboardSectionCourseSectionActivityChecklistUploadDetailResumableCheck(
                broadcastId,
                onboardId,
                sectionId,
                moduleId,
                courseId,
                courseSectionId,
                activityChecklistId,
                attachment.id
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    // The file content is sent only when the check answers 404
                    if (response.code() == 404) {
                        // On 404 the same attachment, part and fields move on to step three.
                        uploadOnboardCourseSectionActivityChecklistResumable(
                                broadcastId,
                                onboardId,
                                sectionId,
                                moduleId,
                                courseId,
                                courseSectionId,
                                activityChecklistId,
                                attachment,
                                fileName,
                                body,
                                fileUpload
                        )
                    } else {
                        // endUpload handles every code other than 404, including hiding loading.
                        endUpload(attachment, fileName, response.code())
                    }
                }, { throwable ->
                    mvpView?.hideLoading()
                    // A failed check ends the chain before content is sent.
                    mvpView?.showError(throwable)
                })
        // Added separately from step one's subscription.
        addDisposable(disposable)
    }

    /**
     * Step three for the onboard course section scope. It sends the file part and form fields with
     * the CSRF token, then renames the attachment on a success code.
     */
    fun uploadOnboardCourseSectionActivityChecklistResumable(
            broadcastId: Int,
            onboardId: Int,
            sectionId: Int,
            moduleId: Int,
            courseId: Int,
            courseSectionId: Int,
            activityChecklistId: Int,
            attachment: BaseAttachment,
            fileName: String,
            body: MultipartBody.Part,
            fileUpload: HashMap<String, RequestBody>
    ) {
        // The view check guards the content request.
        checkViewAttached()
        // attachment.id links this content to the record from step one.
        val disposable = dataManager.callOnboardSectionCourseSectionActivityChecklistUploadDetailResumable(
                dataManager.csrfToken,
                broadcastId,
                onboardId,
                sectionId,
                moduleId,
                courseId,
                courseSectionId,
                activityChecklistId,
                attachment.id,
                body,
                fileUpload
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mvpView?.hideLoading()
                    // Read after hideLoading has already cleared the indicator.
                    val code = value.code()
                    if (code in ServiceResult.success) {
                        // The step-one attachment object is renamed in place before the view sees
                        // it.
                        attachment.name = fileName
                        mvpView?.onFileUploaded(attachment)
                    } else if (code in ServiceResult.error) {
                        // An error after the content was sent shows only the number.
                        mvpView?.showProgress(value.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A failure during the transfer is reported as a Throwable.
                    mvpView?.showError(error)
                })
        // The last disposable of this chain.
        addDisposable(disposable)
    }

    /**
     * Deletes one onboard course section attachment and echoes attachmentId to removeAttachment on
     * a success code.
     */
    fun deleteOnboardCourseSectionActivityChecklistUpload(
            broadcastId: Int,
            onboardId: Int,
            sectionId: Int,
            moduleId: Int,
            courseId: Int,
            courseSectionId: Int,
            activityChecklistId: Int,
            attachmentId: Int
    ) {
        // Loading covers the single delete request.
        mvpView?.showLoading()

        // The view check runs before the request is built.
        checkViewAttached()
        // Seven ids plus attachmentId, with the CSRF token.
        val disposable = dataManager.callOnboardSectionCourseSectionActivityChecklistUploadDelete(
                dataManager.csrfToken,
                broadcastId,
                onboardId,
                sectionId,
                moduleId,
                courseId,
                courseSectionId,
                activityChecklistId,
                attachmentId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mvpView?.hideLoading()
                    // The reply body is not read.
                    val code = value.code()
                    if (code in ServiceResult.success) {
                        // The id passed in is handed back unchanged.
                        mvpView?.removeAttachment(attachmentId)
                    } else if (code in ServiceResult.error) {
                        // An error code keeps the attachment listed.
                        mvpView?.showProgress(value.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A failure keeps the list as it was.
                    mvpView?.showError(error)
                })
        // Added like the other subscriptions.
        addDisposable(disposable)
    }

    /**
     * Clears all uploads of the onboard course section checklist; refreshAttachments follows a
     * success code.
     */
    fun clearOnboardCourseSectionActivityChecklistUploads(
            broadcastId: Int,
            onboardId: Int,
            sectionId: Int,
            moduleId: Int,
            courseId: Int,
            courseSectionId: Int,
            activityChecklistId: Int
    ) {
        // Loading covers the single clear request.
        mvpView?.showLoading()

        // The view check runs before the request is built.
        checkViewAttached()
        // No attachment ids are sent; the checklist ids alone select what is cleared.
        val disposable = dataManager.callOnboardSectionCourseSectionActivityChecklistUploadClearAll(
                dataManager.csrfToken,
                broadcastId,
                onboardId,
                sectionId,
                moduleId,
                courseId,
                courseSectionId,
                activityChecklistId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mvpView?.hideLoading()
                    // Only the status code decides the outcome.
                    val code = value.code()
                    if (code in ServiceResult.success) {
                        // Carries no ids, so the view decides how to redraw.
                        mvpView?.refreshAttachments()
                    } else if (code in ServiceResult.error) {
                        // An error code leaves the list as it is.
                        mvpView?.showProgress(value.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A failure reports the Throwable after loading is hidden.
                    mvpView?.showError(error)
                })
        // Added like the other subscriptions.
        addDisposable(disposable)
    }

    /**
     * Submits the onboard course section checklist with a note; onRefresh follows a success code.
     */
    fun submitOnboardCourseSectionActivityChecklistUpload(
            broadcastId: Int,
            onboardId: Int,
            sectionId: Int,
            moduleId: Int,
            courseId: Int,
            courseSectionId: Int,
            activityChecklistId: Int,
            note: String
    ) {
        // Loading covers the submit request only.
        mvpView?.showLoading()

        // The view check runs before the request is built.
        checkViewAttached()
        // The note goes with the CSRF token and all seven ids.
        val disposable = dataManager.callOnboardSectionCourseSectionActivityChecklistUploadSubmit(
                dataManager.csrfToken,
                broadcastId,
                onboardId,
                sectionId,
                moduleId,
                courseId,
                courseSectionId,
                activityChecklistId,
                note
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mvpView?.hideLoading()
                    // The reply body is not used.
                    val code = value.code()
                    if (code in ServiceResult.success) {
                        // The reload is left to the view.
                        mvpView?.onRefresh()
                    } else if (code in ServiceResult.error) {
                        // A rejected submit shows only the number.
                        mvpView?.showProgress(value.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A failure hides loading, then reports the Throwable.
                    mvpView?.showError(error)
                })

        // Added like the other subscriptions.
        addDisposable(disposable)
    }

    /**
     * Fetches the onboard course section QR code without a CSRF token.
     */
    fun fetchOnboardCourseSectionQrCode(
            broadcastId: Int,
            onboardId: Int,
            sectionId: Int,
            moduleId: Int,
            courseId: Int,
            courseSectionId: Int,
            activityChecklistId: Int
    ) {
        // Loading covers only this request.
        mvpView?.showLoading()

        // The view check runs before the request is built.
        checkViewAttached()
        // The same seven ids as the detail load.
        val disposable = dataManager.callOnboardSectionCourseSectionActivityChecklistQrcode(
                broadcastId,
                onboardId,
                sectionId,
                moduleId,
                courseId,
                courseSectionId,
                activityChecklistId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mvpView?.hideLoading()
                    // The status code alone decides whether the body is used.
                    val code = result.code()
                    if (code in ServiceResult.success) {
                        // body()!! takes a success reply to carry the QR data.
                        mvpView?.showQrCode(result.body()!!)
                    } else if (code in ServiceResult.error) {
                        // An error status shows the number instead of a QR code.
                        mvpView?.showProgress(result.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A Throwable is reported after loading is hidden.
                    mvpView?.showError(error)
                })
        // Added like the other subscriptions.
        addDisposable(disposable)
    }

    /**
     * Step one for the learning path course section scope. moduleType only selects the endpoint
     * family and is never sent, while workflowId and workflowType go to both families. moduleType
     * is forwarded through all three steps so that the whole chain stays on one family.
     */
    fun uploadLearningPathCourseSectionActivityChecklist(
            broadcastId: Int,
            moduleId: Int,
            moduleType: Int,
            workflowId: Int,
            workflowType: Int,
            courseId: Int,
            sectionId: Int,
            activityChecklistId: Int,
            fileName: String,
            body: MultipartBody.Part,
            fileUpload: HashMap<String, RequestBody>
    ) {
        // The indicator stays up across the chain unless a step fails or ends early.
        mvpView?.showLoading()

        // The view check runs before either endpoint family is chosen.
        checkViewAttached()
        // Example: moduleType 0 selects
        // callLearningPathSectionCourseSectionActivityChecklistUpload, while 1, 2 or -1 all fall
        // to the Schedule variant, because only 0 is tested.
        val call = if(moduleType == 0){
            // The section-family request, with the CSRF token and the file name but no file part.
            dataManager.callLearningPathSectionCourseSectionActivityChecklistUpload(
                    dataManager.csrfToken,
                    broadcastId,
                    moduleId,
                    workflowId,
                    workflowType,
                    courseId,
                    sectionId,
                    activityChecklistId,
                    fileName
            )
        } else {
            // The schedule-family request, taking exactly the same arguments as the branch above.
            dataManager.callLearningPathScheduleSectionCourseSectionActivityChecklistUpload(
                    dataManager.csrfToken,
                    broadcastId,
                    moduleId,
                    workflowId,
                    workflowType,
                    courseId,
                    sectionId,
                    activityChecklistId,
                    fileName
            )
        }
        // Both branches yield the same kind of call, so the schedulers and handlers are attached
        // once to whichever was chosen.
        val disposable = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    val code = result.code()
                    // Loading stays up on success because step two continues.
                    if (code in ServiceResult.success) {
                        // moduleType is passed on so that step two picks the same family as this
                        // step.
                        checkLearningPathCourseSectionActivityChecklistUploadResumable(
                                broadcastId,
                                moduleId,
                                moduleType,
                                workflowId,
                                workflowType,
                                courseId,
                                sectionId,
                                activityChecklistId,
                                fileName,
                                body,
                                fileUpload,
                                result.body()!!
                        )
                    } else if (code in ServiceResult.error) {
                        // The chain ends on an error code, so loading is hidden here.
                        mvpView?.hideLoading()
                        // The status number is all the view receives.
                        mvpView?.showProgress(result.code())
                    }
                }, { throwable ->
                    mvpView?.hideLoading()
                    // A Throwable ends the chain before the check.
                    mvpView?.showError(throwable)
                })
        // The first of up to three disposables for this chain.
        addDisposable(disposable)
    }

    /**
     * Step two for the learning path course section scope. It chooses the check endpoint by
     * moduleType, and only a 404 leads on to step three.
     */
    fun checkLearningPathCourseSectionActivityChecklistUploadResumable(
            broadcastId: Int,
            moduleId: Int,
            moduleType: Int,
            workflowId: Int,
            workflowType: Int,
            courseId: Int,
            sectionId: Int,
            activityChecklistId: Int,
            fileName: String,
            body: MultipartBody.Part,
            fileUpload: HashMap<String, RequestBody>,
            attachment: BaseAttachment
    ) {
        // No showLoading here; step one's indicator is still up.
        checkViewAttached()
        // Uses the same test as step one, so a moduleType passed on unchanged selects the same
        // family.
        val call = if(moduleType == 0){
            // A read-only check keyed by attachment.id, sent without a CSRF token.
            dataManager.callLearningPathSectionCourseSectionActivityChecklistUploadDetailResumableCheck(
                    broadcastId,
                    moduleId,
                    workflowId,
                    workflowType,
                    courseId,
                    sectionId,
                    activityChecklistId,
                    attachment.id
            )
        } else {
            // The schedule-family check takes the same arguments.
            dataManager.callLearningPathScheduleSectionCourseSectionActivityChecklistUploadDetailResumableCheck(
                    broadcastId,
                    moduleId,
                    workflowId,
                    workflowType,
                    courseId,
                    sectionId,
                    activityChecklistId,
                    attachment.id
            )
        }
        // One handler pair serves both families.
        val disposable = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    // The file content is sent only when the check answers 404
                    if (response.code() == 404) {
                        // On 404, moduleType goes on again so that step three stays in the same
                        // family.
                        uploadLearningPathCourseSectionActivityChecklistResumable(
                                broadcastId,
                                moduleId,
                                moduleType,
                                workflowId,
                                workflowType,
                                courseId,
                                sectionId,
                                activityChecklistId,
                                attachment,
                                fileName,
                                body,
                                fileUpload
                        )
                    } else {
                        // endUpload handles any other code and hides loading.
                        endUpload(attachment, fileName, response.code())
                    }
                }, { throwable ->
                    mvpView?.hideLoading()
                    // A failed check ends the chain before content is sent.
                    mvpView?.showError(throwable)
                })
        // Added separately from step one's subscription.
        addDisposable(disposable)
    }

    /**
     * Step three for the learning path course section scope. It sends the file part and form
     * fields with the CSRF token to the family chosen by moduleType.
     */
    fun uploadLearningPathCourseSectionActivityChecklistResumable(
            broadcastId: Int,
            moduleId: Int,
            moduleType: Int,
            workflowId: Int,
            workflowType: Int,
            courseId: Int,
            sectionId: Int,
            activityChecklistId: Int,
            attachment: BaseAttachment,
            fileName: String,
            body: MultipartBody.Part,
            fileUpload: HashMap<String, RequestBody>
    ) {
        // The view check guards the content request.
        checkViewAttached()
        // The same moduleType test as steps one and two.
        val call = if(moduleType == 0){
            // The section-family content request, keyed by attachment.id.
            dataManager.callLearningPathSectionCourseSectionActivityChecklistUploadDetailResumable(
                    dataManager.csrfToken,
                    broadcastId,
                    moduleId,
                    workflowId,
                    workflowType,
                    courseId,
                    sectionId,
                    activityChecklistId,
                    attachment.id,
                    body,
                    fileUpload
            )
        } else {
            // The schedule-family content request, with the same arguments.
            dataManager.callLearningPathScheduleSectionCourseSectionActivityChecklistUploadDetailResumable(
                    dataManager.csrfToken,
                    broadcastId,
                    moduleId,
                    workflowId,
                    workflowType,
                    courseId,
                    sectionId,
                    activityChecklistId,
                    attachment.id,
                    body,
                    fileUpload
            )
        }
        // One handler pair serves both families.
        val disposable = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mvpView?.hideLoading()
                    // Read after hideLoading has already cleared the indicator.
                    val code = value.code()
                    if (code in ServiceResult.success) {
                        // The step-one attachment is renamed in place to the local fileName.
                        attachment.name = fileName
                        mvpView?.onFileUploaded(attachment)
                    } else if (code in ServiceResult.error) {
                        // An error after the content was sent shows only the number.
                        mvpView?.showProgress(value.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A failure during the transfer is reported as a Throwable.
                    mvpView?.showError(error)
                })
        // The last disposable of this chain.
        addDisposable(disposable)
    }

    /**
     * Learning path course section delete. attachmentId is echoed to removeAttachment.
     */
    fun deleteLearningPathCourseSectionActivityChecklistUpload(
            broadcastId: Int,
            moduleId: Int,
            moduleType: Int,
            workflowId: Int,
            workflowType: Int,
            courseId: Int,
            sectionId: Int,
            activityChecklistId: Int,
            attachmentId: Int
    ) {
        // Loading covers the single delete request.
        mvpView?.showLoading()

        // The view check runs before the family is chosen.
        checkViewAttached()
        // 0 selects the section delete; any other value selects the schedule delete.
        val call = if(moduleType == 0){
            // Sent with the CSRF token and attachmentId.
            dataManager.callLearningPathSectionCourseSectionActivityChecklistUploadDelete(
                    dataManager.csrfToken,
                    broadcastId,
                    moduleId,
                    workflowId,
                    workflowType,
                    courseId,
                    sectionId,
                    activityChecklistId,
                    attachmentId
            )
        } else {
            // The schedule-family delete takes the same arguments.
            dataManager.callLearningPathScheduleSectionCourseSectionActivityChecklistUploadDelete(
                    dataManager.csrfToken,
                    broadcastId,
                    moduleId,
                    workflowId,
                    workflowType,
                    courseId,
                    sectionId,
                    activityChecklistId,
                    attachmentId
            )
        }
        // One handler pair serves both families.
        val disposable = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mvpView?.hideLoading()
                    // The reply body is not read.
                    val code = value.code()
                    if (code in ServiceResult.success) {
                        mvpView?.removeAttachment(attachmentId)
                    } else if (code in ServiceResult.error) {
                        // An error code keeps the attachment listed.
                        mvpView?.showProgress(value.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A failure keeps the list as it was.
                    mvpView?.showError(error)
                })
        // Added like the other subscriptions.
        addDisposable(disposable)
    }

    /**
     * Clears all uploads of a learning path course section checklist in the family chosen by
     * moduleType; refreshAttachments follows a success code.
     */
    fun clearLearningPathCourseSectionActivityChecklistUploads(
            broadcastId: Int,
            moduleId: Int,
            moduleType: Int,
            workflowId: Int,
            workflowType: Int,
            courseId: Int,
            sectionId: Int,
            activityChecklistId: Int
    ) {
        // Loading covers the single clear request.
        mvpView?.showLoading()

        // The view check runs before the family is chosen.
        checkViewAttached()
        // 0 selects the section family; any other value selects the schedule family.
        val call = if(moduleType == 0){
            // No attachment ids are sent; the checklist ids alone select what is cleared.
            dataManager.callLearningPathSectionCourseSectionActivityChecklistUploadClearAll(
                    dataManager.csrfToken,
                    broadcastId,
                    moduleId,
                    workflowId,
                    workflowType,
                    courseId,
                    sectionId,
                    activityChecklistId
            )
        } else {
            // The schedule-family clear takes the same arguments.
            dataManager.callLearningPathScheduleSectionCourseSectionActivityChecklistUploadClearAll(
                    dataManager.csrfToken,
                    broadcastId,
                    moduleId,
                    workflowId,
                    workflowType,
                    courseId,
                    sectionId,
                    activityChecklistId
            )
        }
        // One handler pair serves both families.
        val disposable = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mvpView?.hideLoading()
                    // Only the status code decides the outcome.
                    val code = value.code()
                    if (code in ServiceResult.success) {
                        // Carries no ids, so the view decides how to redraw.
                        mvpView?.refreshAttachments()
                    } else if (code in ServiceResult.error) {
                        // An error code leaves the list as it is.
                        mvpView?.showProgress(value.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A failure reports the Throwable after loading is hidden.
                    mvpView?.showError(error)
                })
        // Added like the other subscriptions.
        addDisposable(disposable)
    }

    /**
     * Submits a learning path course section checklist with a note in the family chosen by
     * moduleType; onRefresh follows a success code.
     */
    fun submitLearningPathCourseSectionActivityChecklistUpload(
            broadcastId: Int,
            moduleId: Int,
            moduleType: Int,
            workflowId: Int,
            workflowType: Int,
            courseId: Int,
            sectionId: Int,
            activityChecklistId: Int,
            note: String
    ) {
        // Loading covers the submit request only.
        mvpView?.showLoading()

        // The view check runs before the family is chosen.
        checkViewAttached()
        // 0 selects the section submit; any other value selects the schedule submit.
        val call = if(moduleType == 0){
            // The note goes with the CSRF token and seven ids; moduleType itself is not sent.
            dataManager.callLearningPathSectionCourseSectionActivityChecklistUploadSubmit(
                    dataManager.csrfToken,
                    broadcastId,
                    moduleId,
                    workflowId,
                    workflowType,
                    courseId,
                    sectionId,
                    activityChecklistId,
                    note
            )
        } else {
            // The schedule-family submit takes the same arguments.
            dataManager.callLearningPathScheduleSectionCourseSectionActivityChecklistUploadSubmit(
                    dataManager.csrfToken,
                    broadcastId,
                    moduleId,
                    workflowId,
                    workflowType,
                    courseId,
                    sectionId,
                    activityChecklistId,
                    note
            )
        }
        // One handler pair serves both families.
        val disposable = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mvpView?.hideLoading()
                    // The reply body is not used.
                    val code = value.code()
                    if (code in ServiceResult.success) {
                        // The reload is left to the view.
                        mvpView?.onRefresh()
                    } else if (code in ServiceResult.error) {
                        // A rejected submit shows only the number.
                        mvpView?.showProgress(value.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A failure hides loading, then reports the Throwable.
                    mvpView?.showError(error)
                })

        // Added like the other subscriptions.
        addDisposable(disposable)
    }

    /**
     * Fetches a learning path course section QR code from the family chosen by moduleType, without
     * a CSRF token.
     */
    fun fetchLearningPathCourseSectionQrCode(broadcastId: Int,
                                             moduleId: Int,
                                             moduleType: Int,
                                             workflowId: Int,
                                             workflowType: Int,
                                             courseId: Int,
                                             sectionId: Int,
                                             activityChecklistId: Int) {
        // Loading covers only this request.
        mvpView?.showLoading()

        // The view check runs before the family is chosen.
        checkViewAttached()
        // 0 selects the section QR endpoint; any other value selects the schedule one.
        val call = if(moduleType == 0){
            dataManager.callLearningPathSectionCourseSectionActivityChecklistQrCode(
                    broadcastId,
                    moduleId,
                    workflowId,
                    workflowType,
                    courseId,
                    sectionId,
                    activityChecklistId
            )
        } else {
            // The schedule-family QR request takes the same arguments.
            dataManager.callLearningPathScheduleSectionCourseSectionActivityChecklistQrCode(
                    broadcastId,
                    moduleId,
                    workflowId,
                    workflowType,
                    courseId,
                    sectionId,
                    activityChecklistId
            )
        }
        // One handler pair serves both families.
        val disposable = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mvpView?.hideLoading()
                    // The status code alone decides whether the body is used.
                    val code = result.code()
                    if (code in ServiceResult.success) {
                        // body()!! takes a success reply to carry the QR data.
                        mvpView?.showQrCode(result.body()!!)
                    } else if (code in ServiceResult.error) {
                        // An error status shows the number instead of a QR code.
                        mvpView?.showProgress(result.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A Throwable is reported after loading is hidden.
                    mvpView?.showError(error)
                })
        // Added like the other subscriptions.
        addDisposable(disposable)
    }

    /**
     * Loads a learning path course section checklist detail from the family chosen by moduleType.
     * showProgress works as in the other loads.
     */
    fun loadLearningPathCourseSectionActivityChecklistDetail(
            broadcastId: Int,
            moduleId: Int,
            moduleType: Int,
            workflowId: Int,
            workflowType: Int,
            courseId: Int,
            sectionId: Int,
            activityChecklistId: Int,
            showProgress: Boolean
    ) {
        // false hides progress before the request; true leaves it alone.
        if (!showProgress) mvpView?.hideProgress()

        // No showLoading is called for the load.
        checkViewAttached()
        // Example: moduleType 0 reads from the section family, and moduleType 1 from the schedule
        // family.
        val call = if(moduleType == 0){
            // A read request, so no CSRF token is sent.
            dataManager.callLearningPathSectionCourseSectionActivityChecklistDetail(
                    broadcastId,
                    moduleId,
                    workflowId,
                    workflowType,
                    courseId,
                    sectionId,
                    activityChecklistId
            )
        } else {
            // The schedule-family detail takes the same arguments.
            dataManager.callLearningPathScheduleSectionCourseSectionActivityChecklistDetail(
                    broadcastId,
                    moduleId,
                    workflowId,
                    workflowType,
                    courseId,
                    sectionId,
                    activityChecklistId
            )
        }
        // One handler pair serves both families.
        val disposable = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mvpView?.showContent()
                    // Runs on both paths right after showContent.
                    mvpView?.hideLoading()
                    // Only the status code is used to choose the branch.
                    val code = result.code()
                    if (code in ServiceResult.success) {
                        // body()!! takes a success reply to carry the checklist.
                        mvpView?.onCheckListLoaded(result.body()!!)
                    } else if (code in ServiceResult.error) {
                        // The error code reaches showProgress with content already visible.
                        mvpView?.showProgress(result.code())
                    }
                }, { error: Throwable ->
                    mvpView?.showContent()
                    // The failure path mirrors the result path.
                    mvpView?.hideLoading()
                    // The Throwable is passed through unchanged.
                    mvpView?.showError(error)
                })
        // Added like the other subscriptions.
        addDisposable(disposable)
    }

    /**
     * The learning path section scope sends no workflowType and no course ids. Its calls take
     * broadcastId, moduleId, workflowId, sectionId and activityChecklistId, with moduleType again
     * only choosing the family.
     */
    fun loadLearningPathSectionActivityChecklistDetail(
            broadcastId: Int,
            moduleId: Int,
            moduleType: Int,
            workflowId: Int,
            sectionId: Int,
            activityChecklistId: Int,
            showProgress: Boolean
    ) {
        // false hides progress before the request; true leaves it alone.
        if (!showProgress) mvpView?.hideProgress()

        // No showLoading is called for the load.
        checkViewAttached()
        // 0 selects the section detail; any other value selects the schedule detail.
        val call = if(moduleType == 0){
            // A read request without a CSRF token.
            dataManager.callLearningPathSectionActivityChecklistDetail(
                    broadcastId,
                    moduleId,
                    workflowId,
                    sectionId,
                    activityChecklistId
            )
        } else {
            // The schedule-family detail takes the same five ids.
            dataManager.callLearningPathScheduleSectionActivityChecklistDetail(
                    broadcastId,
                    moduleId,
                    workflowId,
                    sectionId,
                    activityChecklistId
            )
        }
        // One handler pair serves both families.
        val disposable = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mvpView?.showContent()
                    // Runs on both paths right after showContent.
                    mvpView?.hideLoading()
                    // Only the status code is used to choose the branch.
                    val code = result.code()
                    if (code in ServiceResult.success) {
                        // body()!! takes a success reply to carry the checklist.
                        mvpView?.onCheckListLoaded(result.body()!!)
                    } else if (code in ServiceResult.error) {
                        // The error code reaches showProgress with content already visible.
                        mvpView?.showProgress(result.code())
                    }
                }, { error: Throwable ->
                    mvpView?.showContent()
                    // The failure path mirrors the result path.
                    mvpView?.hideLoading()
                    // The Throwable is passed through unchanged.
                    mvpView?.showError(error)
                })
        // Added like the other subscriptions.
        addDisposable(disposable)
    }

    /**
     * Step one for the learning path section scope. It registers fileName in the family chosen by
     * moduleType and forwards moduleType, body and fileUpload to the check.
     */
    fun uploadLearningPathSectionActivityChecklist(
            broadcastId: Int,
            moduleId: Int,
            moduleType: Int,
            workflowId: Int,
            sectionId: Int,
            activityChecklistId: Int,
            fileName: String,
            body: MultipartBody.Part,
            fileUpload: HashMap<String, RequestBody>
    ) {
        // The indicator stays up across the chain unless a step fails or ends early.
        mvpView?.showLoading()

        // The view check runs before the family is chosen.
        checkViewAttached()
        // 0 selects the section family; any other value selects the schedule family.
        val call = if(moduleType == 0){
            // Sends the name, the ids and the CSRF token, but no file part.
            dataManager.callLearningPathSectionActivityChecklistUpload(
                    dataManager.csrfToken,
                    broadcastId,
                    moduleId,
                    workflowId,
                    sectionId,
                    activityChecklistId,
                    fileName
            )
        } else {
            // The schedule-family registration takes the same arguments.
            dataManager.callLearningPathScheduleSectionActivityChecklistUpload(
                    dataManager.csrfToken,
                    broadcastId,
                    moduleId,
                    workflowId,
                    sectionId,
                    activityChecklistId,
                    fileName
            )
        }
        // One handler pair serves both families.
        val disposable = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    val code = result.code()
                    // Loading stays up on success because step two continues.
                    if (code in ServiceResult.success) {
                        // moduleType is forwarded so that step two picks the same family.
                        checkLearningPathSectionActivityChecklistUploadResumable(
                                broadcastId,
                                moduleId,
                                moduleType,
                                workflowId,
                                sectionId,
                                activityChecklistId,
                                fileName,
                                body,
                                fileUpload,
                                result.body()!!
                        )
                    } else if (code in ServiceResult.error) {
                        // The chain ends on an error code, so loading is hidden here.
                        mvpView?.hideLoading()
                        // The status number is all the view receives.
                        mvpView?.showProgress(result.code())
                    }
                }, { throwable ->
                    mvpView?.hideLoading()
                    // A Throwable ends the chain before the check.
                    mvpView?.showError(throwable)
                })
        // The first of up to three disposables for this chain.
        addDisposable(disposable)
    }

    /**
     * Step two for the learning path section scope. It checks attachment.id in the family chosen
     * by moduleType, and only a 404 continues to step three.
     */
    fun checkLearningPathSectionActivityChecklistUploadResumable(
            broadcastId: Int,
            moduleId: Int,
            moduleType: Int,
            workflowId: Int,
            sectionId: Int,
            activityChecklistId: Int,
            fileName: String,
            body: MultipartBody.Part,
            fileUpload: HashMap<String, RequestBody>,
            attachment: BaseAttachment
    ) {
        // No showLoading here; step one's indicator is still up.
        checkViewAttached()
        // The same moduleType test as step one.
        val call = if(moduleType == 0){
            // A read-only check without a CSRF token.
            dataManager.callLearningPathSectionActivityChecklistUploadDetailResumableCheck(
                    broadcastId,
                    moduleId,
                    workflowId,
                    sectionId,
                    activityChecklistId,
                    attachment.id
            )
        } else {
            // The schedule-family check takes the same arguments.
            dataManager.callLearningPathScheduleSectionActivityChecklistUploadDetailResumableCheck(
                    broadcastId,
                    moduleId,
                    workflowId,
                    sectionId,
                    activityChecklistId,
                    attachment.id
            )
        }
        // One handler pair serves both families.
        val disposable = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    // The file content is sent only when the check answers 404
                    if (response.code() == 404) {
                        // On 404, moduleType and the attachment move on together to step three.
                        uploadLearningPathSectionActivityChecklistResumable(
                                broadcastId,
                                moduleId,
                                moduleType,
                                workflowId,
                                sectionId,
                                activityChecklistId,
                                attachment,
                                fileName,
                                body,
                                fileUpload
                        )
                    } else {
                        // endUpload handles every other code, including hiding loading.
                        endUpload(attachment, fileName, response.code())
                    }
                }, { throwable ->
                    mvpView?.hideLoading()
                    // A failed check ends the chain before content is sent.
                    mvpView?.showError(throwable)
                })
        // Added separately from step one's subscription.
        addDisposable(disposable)
    }

    /**
     * Learning path section step three. It renames the attachment to fileName before calling
     * onFileUploaded.
     */
    fun uploadLearningPathSectionActivityChecklistResumable(
            broadcastId: Int,
            moduleId: Int,
            moduleType: Int,
            workflowId: Int,
            sectionId: Int,
            activityChecklistId: Int,
            attachment: BaseAttachment,
            fileName: String,
            body: MultipartBody.Part,
            fileUpload: HashMap<String, RequestBody>

    ) {
        // The view check guards the content request.
        checkViewAttached()
        // The same moduleType test as steps one and two, so the chain stays in one family.
        val call = if(moduleType == 0){
            // The section-family content request, with the CSRF token, attachment.id, file part
            // and form fields.
            dataManager.callLearningPathSectionActivityChecklistUploadDetailResumable(
                    dataManager.csrfToken,
                    broadcastId,
                    moduleId,
                    workflowId,
                    sectionId,
                    activityChecklistId,
                    attachment.id,
                    body,
                    fileUpload
            )
        } else {
            // The schedule-family content request takes the same arguments.
            dataManager.callLearningPathScheduleSectionActivityChecklistUploadDetailResumable(
                    dataManager.csrfToken,
                    broadcastId,
                    moduleId,
                    workflowId,
                    sectionId,
                    activityChecklistId,
                    attachment.id,
                    body,
                    fileUpload
            )
        }
        // One handler pair serves both families.
        val disposable = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mvpView?.hideLoading()
                    // Read after hideLoading has already cleared the indicator.
                    val code = value.code()
                    if (code in ServiceResult.success) {
                        attachment.name = fileName
                        mvpView?.onFileUploaded(attachment)
                    } else if (code in ServiceResult.error) {
                        // An error after the content was sent shows only the number.
                        mvpView?.showProgress(value.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A failure during the transfer is reported as a Throwable.
                    mvpView?.showError(error)
                })
        // The last disposable of this chain.
        addDisposable(disposable)
    }

    /**
     * Deletes one learning path section attachment in the family chosen by moduleType and echoes
     * attachmentId to removeAttachment on a success code.
     */
    fun deleteLearningPathSectionActivityChecklistUpload(
            broadcastId: Int,
            moduleId: Int,
            moduleType: Int,
            workflowId: Int,
            sectionId: Int,
            activityChecklistId: Int,
            attachmentId: Int
    ) {
        // Loading covers the single delete request.
        mvpView?.showLoading()

        // The view check runs before the family is chosen.
        checkViewAttached()
        // 0 selects the section delete; any other value selects the schedule delete.
        val call = if(moduleType == 0){
            // Sent with the CSRF token and attachmentId.
            dataManager.callLearningPathSectionActivityChecklistUploadDelete(
                    dataManager.csrfToken,
                    broadcastId,
                    moduleId,
                    workflowId,
                    sectionId,
                    activityChecklistId,
                    attachmentId
            )
        } else {
            // The schedule-family delete takes the same arguments.
            dataManager.callLearningPathScheduleSectionActivityChecklistUploadDelete(
                    dataManager.csrfToken,
                    broadcastId,
                    moduleId,
                    workflowId,
                    sectionId,
                    activityChecklistId,
                    attachmentId
            )
        }
        // One handler pair serves both families.
        val disposable = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mvpView?.hideLoading()
                    // The reply body is not read.
                    val code = value.code()
                    if (code in ServiceResult.success) {
                        // The id passed in is handed back unchanged.
                        mvpView?.removeAttachment(attachmentId)
                    } else if (code in ServiceResult.error) {
                        // An error code keeps the attachment listed.
                        mvpView?.showProgress(value.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A failure keeps the list as it was.
                    mvpView?.showError(error)
                })
        // Added like the other subscriptions.
        addDisposable(disposable)
    }

    /**
     * Clears all uploads of a learning path section checklist in the family chosen by moduleType;
     * refreshAttachments follows a success code.
     */
    fun clearLearningPathSectionActivityChecklistUploads(
            broadcastId: Int,
            moduleId: Int,
            moduleType: Int,
            workflowId: Int,
            sectionId: Int,
            activityChecklistId: Int
    ) {
        // Loading covers the single clear request.
        mvpView?.showLoading()

        // The view check runs before the family is chosen.
        checkViewAttached()
        // 0 selects the section clear; any other value selects the schedule clear.
        val call = if(moduleType == 0){
            // No attachment ids are sent; the checklist ids alone select what is cleared.
            dataManager.callLearningPathSectionActivityChecklistUploadClearAll(
                    dataManager.csrfToken,
                    broadcastId,
                    moduleId,
                    workflowId,
                    sectionId,
                    activityChecklistId
            )
        } else {
            // The schedule-family clear takes the same arguments.
            dataManager.callLearningPathScheduleSectionActivityChecklistUploadClearAll(
                    dataManager.csrfToken,
                    broadcastId,
                    moduleId,
                    workflowId,
                    sectionId,
                    activityChecklistId
            )
        }
        // One handler pair serves both families.
        val disposable = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mvpView?.hideLoading()
                    // Only the status code decides the outcome.
                    val code = value.code()
                    if (code in ServiceResult.success) {
                        // Carries no ids, so the view decides how to redraw.
                        mvpView?.refreshAttachments()
                    } else if (code in ServiceResult.error) {
                        // An error code leaves the list as it is.
                        mvpView?.showProgress(value.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A failure reports the Throwable after loading is hidden.
                    mvpView?.showError(error)
                })
        // Added like the other subscriptions.
        addDisposable(disposable)
    }

    /**
     * Submits a learning path section checklist with a note in the family chosen by moduleType;
     * onRefresh follows a success code.
     */
    fun submitLearningPathSectionActivityChecklistUpload(
            broadcastId: Int,
            moduleId: Int,
            moduleType: Int,
            workflowId: Int,
            sectionId: Int,
            activityChecklistId: Int,
            note: String
    ) {
        // Loading covers the submit request only.
        mvpView?.showLoading()

        // The view check runs before the family is chosen.
        checkViewAttached()
        // 0 selects the section submit; any other value selects the schedule submit.
        val call = if(moduleType == 0){
            // The note goes with the CSRF token and five ids.
            dataManager.callLearningPathSectionActivityChecklistUploadSubmit(
                    dataManager.csrfToken,
                    broadcastId,
                    moduleId,
                    workflowId,
                    sectionId,
                    activityChecklistId,
                    note
            )
        } else {
            // The schedule-family submit takes the same arguments.
            dataManager.callLearningPathScheduleSectionActivityChecklistUploadSubmit(
                    dataManager.csrfToken,
                    broadcastId,
                    moduleId,
                    workflowId,
                    sectionId,
                    activityChecklistId,
                    note
            )
        }
        // One handler pair serves both families.
        val disposable = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    mvpView?.hideLoading()
                    // The reply body is not used.
                    val code = value.code()
                    if (code in ServiceResult.success) {
                        // The reload is left to the view.
                        mvpView?.onRefresh()
                    } else if (code in ServiceResult.error) {
                        // A rejected submit shows only the number.
                        mvpView?.showProgress(value.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A failure hides loading, then reports the Throwable.
                    mvpView?.showError(error)
                })

        // Added like the other subscriptions.
        addDisposable(disposable)
    }

    /**
     * Fetches a learning path section QR code from the family chosen by moduleType, without a CSRF
     * token.
     */
    fun fetchLearningPathSectionQrCode(broadcastId: Int,
                                       moduleId: Int,
                                       moduleType: Int,
                                       workflowId: Int,
                                       sectionId: Int,
                                       activityChecklistId: Int) {
        // Loading covers only this request.
        mvpView?.showLoading()

        // The view check runs before the family is chosen.
        checkViewAttached()
        // 0 selects the section QR endpoint; any other value selects the schedule one.
        val call = if(moduleType == 0){
            // Takes the same five ids as the learning path section detail load.
            dataManager.callLearningPathSectionActivityChecklistQrCode(
                    broadcastId,
                    moduleId,
                    workflowId,
                    sectionId,
                    activityChecklistId
            )
        } else {
            // The schedule-family QR request takes the same arguments.
            dataManager.callLearningPathScheduleSectionActivityChecklistQrCode(
                    broadcastId,
                    moduleId,
                    workflowId,
                    sectionId,
                    activityChecklistId
            )
        }
        // One handler pair serves both families.
        val disposable = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    mvpView?.hideLoading()
                    // The status code alone decides whether the body is used.
                    val code = result.code()
                    if (code in ServiceResult.success) {
                        // body()!! takes a success reply to carry the QR data.
                        mvpView?.showQrCode(result.body()!!)
                    } else if (code in ServiceResult.error) {
                        // An error status shows the number instead of a QR code.
                        mvpView?.showProgress(result.code())
                    }
                }, { error: Throwable ->
                    mvpView?.hideLoading()
                    // A Throwable is reported after loading is hidden.
                    mvpView?.showError(error)
                })
        // Added like the other subscriptions.
        addDisposable(disposable)
    }

}
