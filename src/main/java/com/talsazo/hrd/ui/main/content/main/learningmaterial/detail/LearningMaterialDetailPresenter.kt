/*
 * Drives a learning material detail screen by running DataManager request observables on the io
 * scheduler and handling every response on the main thread, where results go to the attached view
 * through mvpView. A full load is a chain of callbacks: loadDetail or loadLearningPathSection
 * stores the detail in mLearningMaterialDetail, loadRelatedMaterials fills learningMaterials,
 * loadGamificationPoint sets criteria, loadReview sets responseList, and only then does the
 * innermost callback call showMaterial with all four. The review, enrolment, gamification and
 * stamp methods pick their endpoints from mLearningMaterialDetail, so one full load must succeed
 * before they run. The smaller loaders only refresh progress, and every subscription is handed to
 * addDisposable.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ReviewMessageRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ErrorResponseParser
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import java.lang.reflect.Type
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger

/**
 * Presenter for one learning material's detail screen. It picks endpoints by content type code and
 * by whether a learning path schedule is involved, then passes results to the view.
 */
class LearningMaterialDetailPresenter(private val mDataManager: DataManager) : BasePresenter<LearningMaterialDetailView>() {

    /**
     * This is set only by loadDetail or loadLearningPathSection. loadReview, submitReview, enroll,
     * loadGamificationPoint and both slot stamp methods read it, so they must not run before one
     * of those loads succeeds.
     */
    lateinit var mLearningMaterialDetail: LearningMaterial
    /**
     * This holds the gamification result. It is null until loadGamificationPoint succeeds, and it
     * is passed to showMaterial as is.
     */
    private var criteria: Criteria? = null
    /**
     * This holds the last review list from loadReview. It is null until that call succeeds.
     */
    private var responseList: BaseResponseList? = null
    /**
     * Related materials are appended here by loadRelatedMaterials. Nothing in this class removes
     * entries from it.
     */
    val learningMaterials: ArrayList<LearningMaterial> = ArrayList()

    /**
     * The progress value is optional here: a missing transaction or progress skips showProgress
     * without failing.
     */
    fun loadSectionDocumentDetail(learningPathId: Int, sectionId: Int, scheduleId: Int, contentId: Int) {
        // A scheduleId of 0 means no schedule, so the plain section endpoint is used. Any other
        // value selects the schedule section endpoint.
        val observable =
            if (scheduleId == 0) mDataManager.callLearningPathSectionDocumentDetail(learningPathId, sectionId, contentId)
            else mDataManager.callLearningPathScheduleSectionDocumentDetail(learningPathId, sectionId, contentId)
        // The request is subscribed on the io scheduler and observed on the main thread, so both
        // callbacks below call the view on the UI thread.
        val disposable = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // showContent runs before the code is checked, so the loading state is cleared for
                // a success code, an error code and any other code alike.
                mvpView?.showContent()
                // Codes that fall in neither ServiceResult range only get showContent.
                when (it.code()) {
                    in ServiceResult.success -> {
                        // Each safe call stops at the first null, so a null body also skips
                        // showProgress. When a value is present, the true flag marks it as
                        // progress from a detail load rather than from a stamp.
                        it.body()?.transaction?.progress?.let { progress ->
                            mvpView?.showProgress(progress, true)
                        }
                    }
                    in ServiceResult.error -> mvpView?.showHttpError(it.code())
                }
            }, {
                // The throwable path covers failures that produce no response code at all. It also
                // clears the loading state before the error is shown.
                mvpView?.showContent()
                mvpView?.showError(it)
            })
        // The subscription is passed to addDisposable from BasePresenter instead of being kept in
        // a field of this class.
        addDisposable(disposable)
    }

    /**
     * This has the same flow as loadSectionDocumentDetail for external videos. scheduleId is only
     * compared with 0 and is never sent, so scheduleId 0 calls the section endpoint and scheduleId
     * 7 calls the schedule section endpoint with the same three ids.
     */
    fun loadSectionExternalVideoDetail(learningPathId: Int, sectionId: Int, scheduleId: Int, contentId: Int) {
        val observable =
            if (scheduleId == 0) mDataManager.callLearningPathSectionExternalVideoDetail(learningPathId, sectionId, contentId)
            else mDataManager.callLearningPathScheduleSectionExternalVideoDetail(learningPathId, sectionId, contentId)
        val disposable = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                when (it.code()) {
                    in ServiceResult.success -> {
                        // Unlike the document and audio loaders, this one asserts that progress is
                        // present instead of skipping it.
                        val progress = it.body()?.transaction?.progress!!
                        // The asserted progress is passed with true, which is the same flag every
                        // detail loader uses.
                        mvpView?.showProgress(progress, true)
                    }
                    in ServiceResult.error -> mvpView?.showHttpError(it.code())
                }
            }, {
                // A thrown error gets the same handling in every loader here: restore the content,
                // then show the throwable.
                mvpView?.showContent()
                mvpView?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * This is the internal video counterpart of loadSectionExternalVideoDetail. Only the two
     * DataManager calls differ, and again neither of them takes scheduleId.
     */
    fun loadSectionVideoDetail(learningPathId: Int, sectionId: Int, scheduleId: Int, contentId: Int) {
        val observable =
            if (scheduleId == 0) mDataManager.callLearningPathSectionVideoDetail(learningPathId, sectionId, contentId)
            else mDataManager.callLearningPathScheduleSectionVideoDetail(learningPathId, sectionId, contentId)
        val disposable = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                when (it.code()) {
                    in ServiceResult.success -> {
                        val progress = it.body()?.transaction?.progress!!
                        // The true flag tells the view that this progress comes from a detail
                        // refresh and not from a slot stamp.
                        mvpView?.showProgress(progress, true)
                    }
                    in ServiceResult.error -> mvpView?.showHttpError(it.code())
                }
            }, {
                mvpView?.showContent()
                mvpView?.showError(it)
            })
        // The subscription is kept through addDisposable, like in every other request method of
        // this presenter.
        addDisposable(disposable)
    }

    /**
     * This sets responseList and then runs callSuccess. It only reads the review endpoint, and the
     * endpoint follows the content type code of mLearningMaterialDetail.
     */
    fun loadReview(contentId: Int, callSuccess: () -> Unit) {
        mvpView?.showProgressBar()
        // mLearningMaterialDetail is read right after this. Because it is a lateinit property,
        // reading it before loadDetail or loadLearningPathSection assigns it throws.
        checkViewAttached()
        // Any code other than video, pdf or flashcard, including a null content_type, uses the
        // audio review endpoint.
        val observable = when (mLearningMaterialDetail.content_type?.code) {
            "video.video" -> {
                // Among videos, type 1 selects the internal video endpoint and any other type
                // selects the external one.
                if (mLearningMaterialDetail.type == 1)
                    // For example, code video.video with type 1 calls callVideoReview. The same
                    // code with type 2, or any value other than 1, calls callExternalVideoReview.
                    mDataManager.callVideoReview(contentId)
                else
                    mDataManager.callExternalVideoReview(contentId)
            }
            "material.pdf" -> {
                mDataManager.callDocumentReview(contentId)
            }
            "flashcard.flashcard" -> {
                mDataManager.callFlashCardReview(contentId)
            }
            else -> {
                mDataManager.callAudioReview(contentId)
            }
        }
        val disposable = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The loading state is cleared first. The list is stored and the chain continued
                // only for a success code.
                mvpView?.showContent()
                when (it.code()) {
                    in ServiceResult.success -> {
                        // The list is stored before callSuccess runs, so the callback from the
                        // full load chain sees the new responseList when it calls showMaterial.
                        responseList = it.body()!!
                        callSuccess()
                    }
                    in ServiceResult.error -> mvpView?.showHttpError(it.code())
                }
            }, {
                mvpView?.showContent()
                mvpView?.showError(it)
            })
        // An error code here ends the chain without calling callSuccess, so showMaterial is not
        // reached on that load.
        addDisposable(disposable)
    }

    /**
     * This posts or edits a review and then reloads the review list. callSuccess receives the
     * reloaded list, not the post response.
     */
    fun submitReview(contentId: Int, message: String, score: Int, isEdit: Boolean, callSuccess: (BaseResponseList) -> Unit) {
        // showLoading pairs with hideLoading in both subscriber callbacks at the end of the chain,
        // unlike the showProgressBar and showContent pair that the loaders use.
        mvpView?.showLoading()
        checkViewAttached()
        // This branch has no flashcard case, so flashcard content goes to the audio review
        // endpoints.
        val observable = if (mLearningMaterialDetail.content_type?.code == "video.video") {
            if (mLearningMaterialDetail.type == 1)
                if (isEdit)
                    // Every post sends the csrfToken currently held by DataManager and a
                    // ReviewMessageRequest built from score and then message. isEdit only switches
                    // between the edit endpoint and the new post endpoint.
                    mDataManager.callVideoReviewEditPost(mDataManager.csrfToken, contentId, ReviewMessageRequest(score, message))
                else
                    mDataManager.callVideoReviewPost(mDataManager.csrfToken, contentId, ReviewMessageRequest(score, message))
            else if (isEdit)
                mDataManager.callExternalVideoReviewEditPost(mDataManager.csrfToken, contentId, ReviewMessageRequest(score, message))
            else
                mDataManager.callExternalVideoReviewPost(mDataManager.csrfToken, contentId, ReviewMessageRequest(score, message))
        } else if (mLearningMaterialDetail.content_type?.code == "material.pdf") {
            if (isEdit)
                // For example, material.pdf with isEdit true calls callDocumentReviewEditPost, and
                // with isEdit false it calls callDocumentReviewPost.
                mDataManager.callDocumentReviewEditPost(mDataManager.csrfToken, contentId, ReviewMessageRequest(score, message))
            else
                mDataManager.callDocumentReviewPost(mDataManager.csrfToken, contentId, ReviewMessageRequest(score, message))
        } else {
            if (isEdit)
                // This branch also takes a null content_type, since the safe call gives null and
                // matches neither string comparison.
                mDataManager.callAudioReviewEditPost(mDataManager.csrfToken, contentId, ReviewMessageRequest(score, message))
            else
                mDataManager.callAudioReviewPost(mDataManager.csrfToken, contentId, ReviewMessageRequest(score, message))
        }
        // flatMap replaces the post response with the review list request, so the subscriber at
        // the end only ever receives the reloaded list.
        val disposable = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // An error code from the post is shown, but the review list is still reloaded
                // afterwards.
                when (it.code()) {
                    in ServiceResult.success -> {}
                    in ServiceResult.error -> mvpView?.showHttpError(it.code())
                    else -> {}
                }
                // After posting, reload the review list of this content type
                val reviewObservable = if (mLearningMaterialDetail.content_type?.code == "video.video") {
                    // The reload uses the same branch rules as the post above, so the list is read
                    // from the same endpoint family that the review was posted to.
                    if (mLearningMaterialDetail.type == 1)
                        mDataManager.callVideoReview(contentId)
                    else
                        mDataManager.callExternalVideoReview(contentId)
                } else if (mLearningMaterialDetail.content_type?.code == "material.pdf") {
                    mDataManager.callDocumentReview(contentId)
                } else {
                    mDataManager.callAudioReview(contentId)
                }
                // The inner request is moved back to the io scheduler because flatMap runs on the
                // main thread after the earlier observeOn.
                reviewObservable.subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // hideLoading runs before the code check, whatever code the reloaded list came
                // back with.
                mvpView?.hideLoading()
                when (it.code()) {
                    in ServiceResult.success -> {
                        // The reloaded list goes straight to callSuccess, and responseList is left
                        // as it was.
                        callSuccess(it.body()!!)
                    }
                    in ServiceResult.error -> mvpView?.showHttpError(it.code())
                }
            }, {
                // An error from the post or from the reload arrives here, because flatMap sends
                // outer and inner errors to the same subscriber.
                mvpView?.hideLoading()
                mvpView?.showError(it)
            })
        // A single disposable covers both the post and the chained reload.
        addDisposable(disposable)
    }

    /**
     * This is the learning path counterpart of loadDetail. On success it starts the chain of
     * related materials, then gamification points, then reviews, and it calls showMaterial only at
     * the end.
     */
    fun loadLearningPathSection(contentTypeCode: String, contentId: Int, contentTypeId: Int, learningPathId: Int, sectionId: Int, scheduleId: Int) {
        // The progress bar stays up through the chain, and each later step shows it again before
        // its own request.
        mvpView?.showProgressBar()
        checkViewAttached()
        // scheduleId chooses between the section and schedule section endpoint families. Each
        // family has the same four-way content type split, and scheduleId itself is never sent.
        val observable =
            if (scheduleId == 0)
                when (contentTypeCode) {
                    "video.video" -> {
                        // Here a contentTypeId of 0 or 1 selects the internal video endpoint.
                        // loadDetail accepts only 1 for that.
                        if (contentTypeId == 0 || contentTypeId == 1)
                            // For example, video.video with contentTypeId 0 calls
                            // callLearningPathSectionVideoDetail here, while loadDetail with the
                            // same arguments would call callExternalVideoDetail.
                            mDataManager.callLearningPathSectionVideoDetail(learningPathId, sectionId, contentId)
                        else
                            mDataManager.callLearningPathSectionExternalVideoDetail(learningPathId, sectionId, contentId)
                    }
                    "material.pdf"      -> mDataManager.callLearningPathSectionDocumentDetail(learningPathId, sectionId, contentId)
                    "flashcard.flashcard"      -> mDataManager.callLearningPathSectionFlashCardDetail(learningPathId, sectionId, contentId)
                    else                -> mDataManager.callLearningPathSectionAudioDetail(learningPathId, sectionId, contentId)
                }
            else
                when (contentTypeCode) {
                    "video.video" -> {
                        if (contentTypeId == 0 || contentTypeId == 1)
                            // The schedule branch splits on contentTypeId in the same way as the
                            // plain section branch.
                            mDataManager.callLearningPathScheduleSectionVideoDetail(learningPathId, sectionId, contentId)
                        else
                            mDataManager.callLearningPathScheduleSectionExternalVideoDetail(learningPathId, sectionId, contentId)
                    }
                    "material.pdf"      -> mDataManager.callLearningPathScheduleSectionDocumentDetail(learningPathId, sectionId, contentId)
                    "flashcard.flashcard"      -> mDataManager.callLearningPathScheduleSectionFlashCardDetail(learningPathId, sectionId, contentId)
                    else                -> mDataManager.callLearningPathScheduleSectionAudioDetail(learningPathId, sectionId, contentId)
                }
        val disposable = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The success path does not call showContent itself. loadRelatedMaterials shows
                // the progress bar again and clears it when its own response arrives.
                when (it.code()) {
                    in ServiceResult.success -> {
                        // mLearningMaterialDetail must be assigned before the chain starts,
                        // because loadGamificationPoint and loadReview pick their endpoints from
                        // it.
                        mLearningMaterialDetail = it.body()!!
                        // A missing content_type sends 0 as the related material type id. The
                        // lambda is handed down through loadRelatedMaterials,
                        // loadGamificationPoint and loadReview, and it reads criteria and
                        // responseList only when it finally runs, after both have been assigned.
                        loadRelatedMaterials(mLearningMaterialDetail.content_type?.id ?: 0, contentId) {
                            mvpView?.showMaterial(mLearningMaterialDetail, learningMaterials, criteria, responseList)
                        }
                    }
                    in ServiceResult.error -> mvpView?.showHttpError(it.code())
                }
            }, {
                // A failure of the detail request itself is shown here, and the chain is never
                // started.
                mvpView?.showContent()
                mvpView?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * scheduleId only selects a branch here, and both branches call the same stamp endpoints.
     * pageNumber is sent only for pdf content.
     */
    fun submitLearningPathSlotStamp(learningPathId: Int, sectionId: Int, scheduleId: Int, contentTypeCode: String?, contentId: Int, slotId: Int, startX: Int, startY: Int, endX: Int, endY: Int, screenSize: String, pageNumber: Int) {
        // Stamps never show a progress bar. Only the response handlers below touch the view.
        checkViewAttached()
        // Both arms of this if build the same calls, so scheduleId 0 and scheduleId 3 produce an
        // identical request for the same other arguments.
        val observable = if (scheduleId == 0) {
            if (contentTypeCode == "video.video") {
                // The code comes from the contentTypeCode parameter, but the video branch reads
                // type from the loaded detail, so both have to describe the same content.
                if (mLearningMaterialDetail.type == 1)
                    mDataManager.callLearningPathLMVideoSlotStamp(learningPathId, sectionId, contentId, slotId, startX, startY, endX, endY, screenSize)
                else
                    mDataManager.callLearningPathLMExternalVideoSlotStamp(learningPathId, sectionId, contentId, slotId, startX, startY, endX, endY, screenSize)
            } else if (contentTypeCode == "material.pdf")
                // Only the document stamp sends pageNumber. The video and audio stamps send the
                // coordinates and screenSize without it.
                mDataManager.callLearningPathDocumentSlotStamp(learningPathId, sectionId, contentId, slotId, startX, startY, endX, endY, screenSize, pageNumber)
            else
                mDataManager.callLearningPathLMAudioSlotStamp(learningPathId, sectionId, contentId, slotId, startX, startY, endX, endY, screenSize)
        } else {
            if (contentTypeCode == "video.video") {
                if (mLearningMaterialDetail.type == 1)
                    mDataManager.callLearningPathLMVideoSlotStamp(learningPathId, sectionId, contentId, slotId, startX, startY, endX, endY, screenSize)
                else
                    mDataManager.callLearningPathLMExternalVideoSlotStamp(learningPathId, sectionId, contentId, slotId, startX, startY, endX, endY, screenSize)
            } else if (contentTypeCode == "material.pdf")
                mDataManager.callLearningPathDocumentSlotStamp(learningPathId, sectionId, contentId, slotId, startX, startY, endX, endY, screenSize, pageNumber)
            else
                mDataManager.callLearningPathLMAudioSlotStamp(learningPathId, sectionId, contentId, slotId, startX, startY, endX, endY, screenSize)
        }
        val disposable = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // An error code only restores the content, with no message. Codes outside both
                // ranges are ignored.
                when (it.code()) {
                    in ServiceResult.success -> {
                        // Here the body is the progress value itself, not a detail that holds a
                        // transaction.
                        val progress = it.body()
                        // false marks this as progress reported from a stamp. The detail loaders
                        // pass true.
                        mvpView?.showProgress(progress!!, false)
                    }
                    in ServiceResult.error -> mvpView?.showContent()
                }
            }, {
                mvpView?.showContent()
                mvpView?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * This refreshes progress for standalone audio. A null body, transaction or progress is
     * skipped without error.
     */
    fun loadAudioDetail(contentId: Int) {
        val disposable = mDataManager.callAudioDetail(contentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                when (it.code()) {
                    in ServiceResult.success -> {
                        // Progress is optional here, as in the document loaders.
                        it.body()?.transaction?.progress?.let { progress ->
                            mvpView?.showProgress(progress, true)
                        }
                    }
                    in ServiceResult.error -> mvpView?.showHttpError(it.code())
                }
            }, {
                mvpView?.showContent()
                mvpView?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * This refreshes progress for standalone internal video. Like the other video loaders, it
     * asserts progress instead of skipping a null.
     */
    fun loadVideoDetail(contentId: Int) {
        val disposable = mDataManager.callVideoDetail(contentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                when (it.code()) {
                    in ServiceResult.success -> {
                        val progress = it.body()?.transaction?.progress!!
                        mvpView?.showProgress(progress, true)
                    }
                    in ServiceResult.error -> mvpView?.showHttpError(it.code())
                }
            }, {
                mvpView?.showContent()
                mvpView?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * This is the entry point for standalone content. It runs the sequence detail, related
     * materials, gamification points, review list, and then showMaterial. Each step starts only
     * after the previous one succeeds.
     */
    fun loadDetail(contentTypeCode: String, contentId: Int, contentTypeId: Int) {
        // The progress bar shown here is cleared later in the chain, or by the error callback if
        // this request fails.
        mvpView?.showProgressBar()
        checkViewAttached()
        // For example, video.video with contentTypeId 2 calls callExternalVideoDetail. Any code
        // not listed, such as an unknown string, falls through to callAudioDetail.
        val observable = when (contentTypeCode) {
            "video.video" -> {
                // Only contentTypeId 1 counts as internal video here.
                if (contentTypeId == 1) mDataManager.callVideoDetail(contentId)
                else mDataManager.callExternalVideoDetail(contentId)
            }
            "material.pdf"      -> mDataManager.callDocumentDetail(contentId)
            "flashcard.flashcard"      -> mDataManager.callFlashCardDetail(contentId)
            else                -> mDataManager.callAudioDetail(contentId)
        }
        val disposable = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The response code decides whether the chain starts. An error code shows
                // showHttpError and stops the chain here.
                when (it.code()) {
                    in ServiceResult.success -> {
                        // This must be assigned before loadRelatedMaterials runs. The later steps
                        // in the chain read it.
                        mLearningMaterialDetail = it.body()!!
                        // A missing content_type sends 0 as the content type id.
                        loadRelatedMaterials(mLearningMaterialDetail.content_type?.id ?: 0, contentId) {
                            // showMaterial receives the shared learningMaterials list itself,
                            // which includes everything loadRelatedMaterials has appended so far.
                            mvpView?.showMaterial(mLearningMaterialDetail, learningMaterials, criteria, responseList)
                        }
                    }
                    in ServiceResult.error -> mvpView?.showHttpError(it.code())
                }
            }, {
                mvpView?.showContent()
                mvpView?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * The endpoint is built from mLearningMaterialDetail.type before the view check, so the detail
     * must already be loaded.
     */
    fun enroll(contentTypeCode: String?, contentId: Int) {
        // Only the video branch reads the loaded detail. A null contentTypeCode matches no string
        // and falls to callAudioEnroll.
        val observable = when (contentTypeCode) {
            "video.video" -> {
                if (mLearningMaterialDetail.type == 1) mDataManager.callVideoEnroll(contentId)
                else mDataManager.callExternalVideoEnroll(contentId)
            }
            "material.pdf"      -> mDataManager.callDocumentEnroll(contentId)
            "flashcard.flashcard"      -> mDataManager.callFlashCardEnroll(contentId)
            else                -> mDataManager.callAudioEnroll(contentId)
        }
        // Loading is shown only after the endpoint has been chosen, and it is cleared by
        // hideLoading in both callbacks.
        mvpView?.showLoading()
        checkViewAttached()
        val disposable = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.hideLoading()
                when (it.code()) {
                    in ServiceResult.success -> {
                        // The body is an enrolment transaction, and its status decides what the
                        // screen does next.
                        val transaction = it.body()!!
                        // Status 3 means a form must be filled in before continuing
                        if (transaction.status == 3) {
                            // The form id is asserted to be present whenever status is 3.
                            mvpView?.updatePagePosition(contentId, transaction.form!!.id)
                        } else {
                            // Any status other than 3 hides the content view.
                            mvpView?.hideContent()
                        }
                    }
                    // These codes come before the generic error range in the when, so they show
                    // the parsed error detail as a title instead of the generic HTTP error.
                    400, 402, 412 -> {
                        // The detail parsed from the error response is shown with showTitle and
                        // not as a generic error.
                        val title = ErrorResponseParser.parseErrorDetail(it)
                        mvpView?.showTitle(title)
                    }
                    in ServiceResult.error -> mvpView?.showHttpError(it.code())
                }
            }, {
                mvpView?.hideLoading()
                mvpView?.showError(it)
            })
        // Codes outside the success range, the three listed codes and the error range are ignored
        // after hideLoading.
        addDisposable(disposable)
    }

    /**
     * This appends the related materials and then continues to loadGamificationPoint. callSuccess
     * runs only when that step and the review load both succeed.
     */
    fun loadRelatedMaterials(contentTypeId: Int, contentId: Int, callSuccess: () -> Unit) {
        // The progress bar is shown again for this step, and the response handler clears it.
        mvpView?.showProgressBar()
        checkViewAttached()
        // The request uses the content type id passed by the caller, which the full loads take
        // from the stored detail, together with the content id.
        val disposable = mDataManager.callContentRelatedMaterial(contentTypeId, contentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                when (it.code()) {
                    in ServiceResult.success -> {
                        // Results arrive as generic objects; re-parse them as learning materials
                        val results = it.body()!!.results
                        // A new Gson instance is created for each response.
                        val gson = Gson()
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds LearningMaterial objects rather than maps.
                        val type: Type = object : TypeToken<Collection<LearningMaterial>>() {}.type
                        // The results are serialised back to a JSON string so that Gson can read
                        // them into the target type.
                        val jsonString = JSONArray(results).toString()
                        // addAll keeps earlier entries, so a second full load on the same
                        // presenter leaves the first load's materials ahead of the new ones.
                        learningMaterials.addAll(gson.fromJson<Collection<LearningMaterial>>(jsonString, type))
                        // The chain continues only after the list has been filled, so showMaterial
                        // later gets the complete list.
                        loadGamificationPoint(contentId) { callSuccess() }
                    }
                    in ServiceResult.error -> mvpView?.showHttpError(it.code())
                }
            }, {
                mvpView?.showContent()
                mvpView?.showError(it)
            })
        // An error code from the related material request stops the chain before gamification and
        // reviews.
        addDisposable(disposable)
    }

    /**
     * This stores the result in criteria and then loads the reviews. The endpoint follows the
     * content type of mLearningMaterialDetail.
     */
    fun loadGamificationPoint(contentId: Int, callSuccess: () -> Unit) {
        // The progress bar is shown for this step and cleared when its response arrives.
        mvpView?.showProgressBar()
        checkViewAttached()
        // The endpoint is chosen by the same rules as loadReview: type 1 for internal video, and
        // dedicated branches for pdf and flashcard with audio as the fallback.
        val observable = when (mLearningMaterialDetail.content_type?.code) {
            "video.video" -> {
                if (mLearningMaterialDetail.type == 1) mDataManager.callVideoGamificationPoint(contentId)
                else mDataManager.callExternalVideoGamificationPoint(contentId)
            }
            "material.pdf"      -> mDataManager.callDocumentGamificationPoint(contentId)
            "flashcard.flashcard"      -> mDataManager.callFlashCardGamificationPoint(contentId)
            else                -> mDataManager.callAudioGamificationPoint(contentId)
        }
        val disposable = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                when (it.code()) {
                    in ServiceResult.success -> {
                        // criteria is assigned before loadReview starts, so both criteria and
                        // responseList are set when the final callback runs.
                        criteria = it.body()!!
                        // callSuccess is wrapped and passed on, so it runs only when the review
                        // load also gets a success code.
                        loadReview(contentId) { callSuccess() }
                    }
                    in ServiceResult.error -> mvpView?.showHttpError(it.code())
                }
            }, {
                mvpView?.showContent()
                mvpView?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * This is the standalone version of submitLearningPathSlotStamp. Codes other than video and
     * pdf use the audio stamp endpoint.
     */
    fun submitSlotStamp(contentTypeCode: String?, contentId: Int, slotId: Int, startX: Int, startY: Int, endX: Int, endY: Int, screenSize: String, pageNumber: Int) {
        // As with the learning path stamp, no progress bar is shown.
        checkViewAttached()
        // For example, contentTypeCode material.pdf calls callDocumentStamp with pageNumber, and a
        // null contentTypeCode uses callAudioSlotStamp.
        val observable = if (contentTypeCode == "video.video") {
            if (mLearningMaterialDetail.type == 1)
                mDataManager.callVideoSlotStamp(contentId, slotId, startX, startY, endX, endY, screenSize)
            else
                mDataManager.callExternalVideoSlotStamp(contentId, slotId, startX, startY, endX, endY, screenSize)
        } else if (contentTypeCode == "material.pdf")
            mDataManager.callDocumentStamp(contentId, slotId, startX, startY, endX, endY, screenSize, pageNumber)
        else
            mDataManager.callAudioSlotStamp(contentId, slotId, startX, startY, endX, endY, screenSize)
        val disposable = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when (it.code()) {
                    in ServiceResult.success -> {
                        val progress = it.body()
                        // The false flag marks stamp progress, the same as in
                        // submitLearningPathSlotStamp.
                        mvpView?.showProgress(progress!!, false)
                    }
                    in ServiceResult.error -> {
                        mvpView?.showContent()
                        // A failed stamp is only logged and the screen content is restored. The
                        // user sees no error message.
                        Logger.debug("-- Call Content Slot Stamp Failed --")
                    }
                }
            }, {
                // A thrown error is still shown to the user, unlike an error code.
                mvpView?.showContent()
                mvpView?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * This refreshes progress for a standalone document. A null body, transaction or progress is
     * skipped.
     */
    fun loadDocumentDetail(contentId: Int) {
        val disposable = mDataManager.callDocumentDetail(contentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                when (it.code()) {
                    in ServiceResult.success -> {
                        it.body()?.transaction?.progress?.let { progress ->
                            mvpView?.showProgress(progress, true)
                        }
                    }
                    in ServiceResult.error -> mvpView?.showHttpError(it.code())
                }
            }, {
                mvpView?.showContent()
                mvpView?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * The response body is passed on as a stream, so the view is responsible for reading and
     * closing it.
     */
    fun downloadPdf(url: String) {
        // The url is passed unchanged to callDownloadPdf.
        mvpView?.showProgressBar()
        checkViewAttached()
        val disposable = mDataManager.callDownloadPdf(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                // Unlike the other handlers, this one does not branch on the response code. It
                // passes the body's byteStream straight to showAttachment.
                mvpView?.showAttachment(it.body()!!.byteStream())
            }, {
                mvpView?.showContent()
                mvpView?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * This refreshes progress for standalone external video, with the same asserted progress as
     * loadVideoDetail.
     */
    fun loadExternalVideoDetail(contentId: Int) {
        val disposable = mDataManager.callExternalVideoDetail(contentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                when (it.code()) {
                    in ServiceResult.success -> {
                        val progress = it.body()?.transaction?.progress!!
                        mvpView?.showProgress(progress, true)
                    }
                    in ServiceResult.error -> mvpView?.showHttpError(it.code())
                }
            }, {
                mvpView?.showContent()
                mvpView?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * This refreshes audio section progress. scheduleId 0 uses the section endpoint and any other
     * value uses the schedule section endpoint, and scheduleId is not sent in either case.
     */
    fun loadLearningPathSectionAudioDetail(learningPathId: Int, sectionId: Int, scheduleId: Int, contentId: Int) {
        val observable =
            if (scheduleId == 0)
                mDataManager.callLearningPathSectionAudioDetail(learningPathId, sectionId, contentId)
            else
                mDataManager.callLearningPathScheduleSectionAudioDetail(learningPathId, sectionId, contentId)
        val disposable = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                when (it.code()) {
                    in ServiceResult.success -> {
                        // A missing progress is skipped, as in the other audio and document
                        // loaders.
                        it.body()?.transaction?.progress?.let { progress ->
                            mvpView?.showProgress(progress, true)
                        }
                    }
                    in ServiceResult.error -> mvpView?.showHttpError(it.code())
                }
            }, {
                mvpView?.showContent()
                mvpView?.showError(it)
            })
        addDisposable(disposable)
    }

}
