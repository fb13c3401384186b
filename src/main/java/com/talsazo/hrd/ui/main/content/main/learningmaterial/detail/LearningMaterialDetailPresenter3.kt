/*
 * Loads an article's detail through several routes and runs a fixed follow-up chain: learning path
 * (original or scheduled), class, onboarding program, course, class article, or a plain article
 * id. It also records reading progress stamps and posts or edits reviews. Each detail loader
 * stores the body in mLearningMaterialDetail and calls fetchContentRelatedMaterial, which appends
 * to learningMaterials and calls fetchGamificationPoint, which stores criteria and calls
 * fetchArticleReview, which stores responseList. Only at the end of that sequence does the
 * callback run and hand all four values to showArticleDetail. These fields are shared presenter
 * state, so showArticleDetail reads whatever they hold when the last step succeeds. Every request
 * runs on io, is observed on the main thread, and is registered with addDisposable.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ReviewMessageRequest
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ErrorResponseParser
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray

/**
 * Every request in this class goes through mDataManager. The same instance is also handed to the
 * view by attachDataManager.
 */
class LearningMaterialDetailPresenter3(private val mDataManager: DataManager) : BasePresenter<ArticleDetailView>() {

    /**
     * This holds related materials gathered across every detail load made by this presenter. The
     * view can read it, but only this class changes it.
     */
    var learningMaterials = ArrayList<LearningMaterial>()
        private set
    /**
     * This must be set by a successful detail load before it is read, or reading it throws.
     */
    lateinit var mLearningMaterialDetail: LearningMaterial
    /**
     * fetchGamificationPoint sets this on success. It stays null until the first successful
     * gamification reply, and showArticleDetail receives it as it is.
     */
    private var criteria: Criteria? = null
    /**
     * fetchArticleReview sets this on success. It stays null until the first successful review
     * reply and is passed to showArticleDetail unchanged.
     */
    private var responseList: BaseResponseList? = null

    /**
     * This gives the view the DataManager this presenter uses, and does nothing when no view is
     * attached.
     */
    fun attachDataManager() {
        mvpView?.setDataManager(mDataManager)
    }

    /**
     * This only calls showLoading on the attached view, if there is one. The view stays attached
     * and pending requests keep running.
     */
    fun releaseView() {
        mvpView?.showLoading()
    }

    ////////////////////////////////////////////////
    //////////////// LEARNING PATH /////////////////
    ////////////////////////////////////////////////
    fun fetchLearningPathCourseSectionArticle(learningPathId: Int, sectionId: Int, scheduleId: Int, courseId: Int, slotId: Int, articleId: Int) {
        // The view may be detached here, because this call happens before checkViewAttached and is
        // null-safe.
        mvpView?.hideProgress()
        checkViewAttached()

        // A scheduleId of 0 picks the original learning path endpoint, and any other value picks
        // the scheduled one. The scheduleId itself is not sent with either call.
        val apiCall = if (scheduleId == 0) {
            //Original Learning Path
            mDataManager.callLearningPathCourseSectionArticleDetail(learningPathId, sectionId, courseId, slotId, articleId)
        } else {
            //Scheduled Learning Path
            mDataManager.callLearningPathScheduleCourseSectionArticleDetail(learningPathId, sectionId, courseId, slotId, articleId)
        }

        // A code in ServiceResult.error goes to showProgress with that code and the chain is not
        // started. A code in neither range does nothing at all.
        addDisposable(apiCall
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        // Every detail loader runs the same chain: detail, then related material,
                        // then gamification point, then review. The view gets showArticleDetail
                        // only after all four succeed, and any error or non-success code stops the
                        // chain there.
                        mLearningMaterialDetail = response.body()!!

                        // A missing content type is sent as 0 to the related-material call instead
                        // of skipping that call.
                        fetchContentRelatedMaterial(mLearningMaterialDetail.content_type?.id ?: 0, articleId) {
                            // This lambda runs only after the review step succeeds. Because it
                            // reads the fields at that moment, it sees learningMaterials, criteria
                            // and responseList as stored by the three later steps.
                            mvpView?.showArticleDetail(mLearningMaterialDetail, learningMaterials, criteria, responseList)
                        }
                    }
                    in ServiceResult.error -> mvpView?.showProgress(response.code())
                }
            }) { throwable ->
                mvpView?.showContent()
                // Only a failure of the detail request itself lands here. Failures in later chain
                // steps are reported by those steps' own error handlers.
                mvpView?.showError(throwable)
            })
    }

    /**
     * This records the reading state of one article slot and skips hideProgress, unlike the detail
     * loaders. On a success code the returned progress goes to showArticleProgress, and an error
     * code only calls showContent, without the code.
     */
    fun fetchLearningPathArticleStamp(learningPathId: Int, sectionId: Int, scheduleId: Int, courseTitle: String,
                                      courseId: Int, slotId: Int, articleId: Int, inProgress: Int,
                                      status: Int, studyDuration: Int, device: String, userURL: Int) {
        checkViewAttached()
        // The same rule applies here: 0 means the original path and any other value means the
        // scheduled one. courseTitle and userURL are received but not sent.
        val apiCall = if (scheduleId == 0) {
            //Original Learning Path
            mDataManager.callLearningPathArticleSlotStamp(learningPathId, sectionId,
                courseId, slotId, articleId, inProgress, status, studyDuration, device)
        } else {
            //Scheduled Learning Path
            mDataManager.callLearningPathScheduleArticleSlotStamp(learningPathId, sectionId,
                courseId, slotId, articleId, inProgress, status, studyDuration, device)
        }
        // inProgress, status, studyDuration and device are forwarded unchanged to whichever
        // endpoint was picked.
        addDisposable(apiCall
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> mvpView?.showArticleProgress(response.body()!!)
                    in ServiceResult.error -> mvpView?.showContent()
                }
            }) { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })
    }

    /**
     * scheduleId selects the endpoint the same way as in the course article loader: 0 means
     * original, and anything else means scheduled.
     */
    fun fetchLearningPathSectionArticle(articleId: Int, learningPathId: Int, sectionId: Int, scheduleId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        val apiCall = if (scheduleId == 0) {
            mDataManager.callLearningPathSectionArticleDetail(learningPathId, sectionId, articleId)
        } else {
            mDataManager.callLearningPathScheduleSectionArticleDetail(learningPathId, sectionId, articleId)
        }

        // The reply feeds the same detail chain as fetchLearningPathCourseSectionArticle, and only
        // the endpoint and its arguments differ.
        addDisposable(apiCall
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        mLearningMaterialDetail = response.body()!!

                        fetchContentRelatedMaterial(mLearningMaterialDetail.content_type?.id ?: 0, articleId) {
                            mvpView?.showArticleDetail(mLearningMaterialDetail, learningMaterials, criteria, responseList)
                        }
                    }
                    in ServiceResult.error -> mvpView?.showProgress(response.code())
                }
            }) { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })
    }

    /**
     * This always uses the scheduled class endpoint, with no scheduleId 0 branch.
     */
    fun fetchLearningPathClassArticle(scheduleId: Int, classId: Int, studentId: Int, learningPathId: Int, articleId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // classId and studentId are sent only by this loader. Its success overwrites the same
        // shared fields, so whichever detail load finishes last decides what
        // mLearningMaterialDetail holds.
        addDisposable(mDataManager.callLearningPathScheduleClassSectionArticleDetail(scheduleId, classId, studentId, learningPathId, articleId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        mLearningMaterialDetail = response.body()!!

                        fetchContentRelatedMaterial(mLearningMaterialDetail.content_type?.id ?: 0, articleId) {
                            mvpView?.showArticleDetail(mLearningMaterialDetail, learningMaterials, criteria, responseList)
                        }
                    }
                    in ServiceResult.error -> mvpView?.showProgress(response.code())
                }
            }) { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })
    }

    ////////////////////////////////////////////////
    //////////////// LEARNING PATH /////////////////
    ////////////////////////////////////////////////

    //LEARNING PATH
    fun fetchLearningPathSectionStamp(learningPathId: Int, sectionId: Int, scheduleId: Int, courseId: Int, articleId: Int, queryMap: HashMap<String, Any>) {
        // This call is skipped when no view is attached, instead of failing the way
        // checkViewAttached does in the other loaders.
        if (isViewAttached) {
            // scheduleId 0 picks the original path endpoint. Here both the success and the error
            // codes are ignored, and only thrown errors reach the view.
            val apiCall = if (scheduleId == 0) {
                //Original Learning Path
                mDataManager.callLearningPathSectionCourseSlotStamp(learningPathId, sectionId, courseId, articleId, queryMap)
            } else {
                //Scheduled Learning Path
                mDataManager.callLearningPathScheduleSectionCourseSlotStamp(learningPathId, sectionId, courseId, articleId, queryMap)
            }

            addDisposable(apiCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {

                        }
                        in ServiceResult.error -> {

                        }
                    }
                }) { throwable ->
                    mvpView?.showError(throwable)
                })
        }
    }

    /**
     * This runs only while a view is attached. The reply is ignored apart from thrown errors.
     */
    fun fetchOnboardSectionStamp(onboardProgramId: Int, sectionId: Int, courseId: Int, articleId: Int, queryMap: HashMap<String, Any>) {
        if (isViewAttached) {
            addDisposable(mDataManager.callOnboardSectionCourseSlotStamp(onboardProgramId, sectionId, courseId, articleId, queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {

                        }
                        in ServiceResult.error -> {

                        }
                    }
                }) { throwable ->
                    mvpView?.showError(throwable)
                })
        }
    }

    /**
     * callSuccess runs only on a success code. Error codes and thrown errors are swallowed, so
     * callers get no signal when the call fails.
     */
    fun fetchCourseSlotStamp(courseId: Int, articleId: Int, queryMap: HashMap<String, Any>, callSuccess: (BaseProgress) -> Unit) {
        // When no view is attached, this returns without sending a request, so callSuccess never
        // runs in that case.
        if (isViewAttached) {
            addDisposable(mDataManager.callCourseSlotStamp(courseId, articleId, queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> callSuccess(response.body()!!)
                        in ServiceResult.error -> {

                        }
                    }
                }) { })
        }
    }

    /**
     * projectId is received but not sent with the call.
     */
    fun fetchOnboardArticleStamp(onboardProgramId: Int, sectionId: Int, courseId: Int, slotId: Int, articleId: Int, inProgress: Int,
                                 status: Int, studyDuration: Int, ipAddress: Int, userURL: Int, device: String, projectId: Int) {
        // This mirrors fetchLearningPathArticleStamp for onboarding programs, showing progress on
        // success and calling only showContent on an error code.
        checkViewAttached()
        addDisposable(mDataManager.callOnboardArticleSlotStamp(onboardProgramId, sectionId,
            courseId, slotId, articleId, inProgress, status, studyDuration, ipAddress, userURL, device)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> mvpView?.showArticleProgress(response.body()!!)
                    in ServiceResult.error -> mvpView?.showContent()
                }
            }) { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })
    }

    /**
     * projectID and topicID are received but not sent with the call.
     */
    fun fetchArticleStamp(projectID: String, articleID: Int, finish: Int, read: Int,
                          liveStream: Int, schedule: Int, progress: Int, device: String, topicID: Int) {
        // finish, read, liveStream, schedule, progress and device are forwarded as given, and
        // articleID alone identifies the article.
        checkViewAttached()
        addDisposable(mDataManager.callArticleSlotStamp(articleID,
            finish, read, liveStream, schedule, progress, device)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> mvpView?.showArticleProgress(response.body()!!)
                    in ServiceResult.error -> mvpView?.showContent()
                }
            }) { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })
    }

    /**
     * This loads the article by id alone and then runs the same related material, gamification and
     * review chain as the other detail loaders.
     */
    fun fetchArticleDetail(articleId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callArticleDetail(articleId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        mLearningMaterialDetail = response.body()!!

                        fetchContentRelatedMaterial(mLearningMaterialDetail.content_type?.id ?: 0, articleId) {
                            mvpView?.showArticleDetail(mLearningMaterialDetail, learningMaterials, criteria, responseList)
                        }
                    }
                    in ServiceResult.error -> mvpView?.showProgress(response.code())
                }
            }) { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })
    }

    /**
     * This is the onboarding program route to the detail chain. slotId is used only by the first
     * request, and the later steps get only articleId.
     */
    fun fetchOnboardSectionArticleDetail(onboardId: Int, sectionId: Int, courseId: Int, slotId: Int, articleId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        addDisposable(mDataManager.callOnboardSectionCourseSlotArticleDetail(onboardId, sectionId, courseId, slotId, articleId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        mLearningMaterialDetail = response.body()!!

                        fetchContentRelatedMaterial(mLearningMaterialDetail.content_type?.id ?: 0, articleId) {
                            mvpView?.showArticleDetail(mLearningMaterialDetail, learningMaterials, criteria, responseList)
                        }
                    }
                    in ServiceResult.error -> mvpView?.showProgress(response.code())
                }
            }) { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })
    }

    /**
     * This is the course route. courseId and slotId pick the article for the first request only.
     */
    fun fetchCourseSectionArticle(courseId: Int, slotId: Int, articleId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callCourseSectionArticleDetail(courseId, slotId, articleId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        mLearningMaterialDetail = response.body()!!

                        fetchContentRelatedMaterial(mLearningMaterialDetail.content_type?.id ?: 0, articleId) {
                            mvpView?.showArticleDetail(mLearningMaterialDetail, learningMaterials, criteria, responseList)
                        }
                    }
                    in ServiceResult.error -> mvpView?.showProgress(response.code())
                }
            }) { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })
    }

    /**
     * articleID from the caller, not any id in the loaded body, is passed to every later step of
     * the chain.
     */
    fun fetchClassArticle(classID: Int, jobID: Int, articleID: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        addDisposable(mDataManager.callClassArticleDetail(classID, jobID, articleID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        mLearningMaterialDetail = response.body()!!

                        fetchContentRelatedMaterial(mLearningMaterialDetail.content_type?.id ?: 0, articleID) {
                            mvpView?.showArticleDetail(mLearningMaterialDetail, learningMaterials, criteria, responseList)
                        }
                    }
                    in ServiceResult.error -> mvpView?.showProgress(response.code())
                }
            }) { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })
    }

    /**
     * This is step two of the chain. The content level id comes from the loaded article's content
     * type, or 0 when that is missing.
     */
    fun fetchContentRelatedMaterial(contentLevelID: Int, articleID: Int, callSuccess: () -> Unit) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callContentRelatedMaterial(contentLevelID, articleID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                // showContent has already run above, so even a reply in neither code range clears
                // the loading state, and the chain then stops silently.
                when (response.code()) {
                    in ServiceResult.success -> {
                        // Each successful load appends to this list and nothing in this class ever
                        // clears it, so a second detail load on the same presenter shows the
                        // earlier related items as well as the new ones. results is re-serialised
                        // through JSONArray so Gson can map it into LearningMaterial objects.
                        learningMaterials.addAll(Gson().fromJson(JSONArray(response.body()!!.results).toString(),
                            object : TypeToken<Collection<LearningMaterial>>() {}.type))

                        // callSuccess is passed down the chain unchanged and fires only after
                        // fetchArticleReview succeeds. A failed gamification or review call
                        // therefore means showArticleDetail is never shown.
                        fetchGamificationPoint(articleID) { callSuccess() }
                    }
                    in ServiceResult.error -> mvpView?.showProgress(response.code())
                }
            }) { throwable ->
                mvpView?.showContent()
                // A thrown error in this step ends the chain, so neither the gamification nor the
                // review request is sent.
                mvpView?.showError(throwable)
            })
    }

    /**
     * This is step three of the chain and stores the gamification criteria before the reviews are
     * fetched.
     */
    fun fetchGamificationPoint(articleID: Int, callSuccess: () -> Unit) {
        // Each chain step calls hideProgress and checkViewAttached again, because the view can
        // detach between two replies.
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callArticleGamificationPoint(articleID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                when (response.code()) {
                    in ServiceResult.success -> {
                        // criteria and responseList keep their previous values until a successful
                        // reply replaces them. A failed reload can leave values from the last
                        // successful load.
                        criteria = response.body()!!

                        // The review step starts only from inside this success branch, so it is
                        // never reached when the gamification reply carries an error code.
                        fetchArticleReview(articleID) { callSuccess() }
                    }
                    in ServiceResult.error -> mvpView?.showProgress(response.code())
                }
            }) { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })
    }

    /**
     * This is the final step of the chain. It also runs alone for any caller that wants only the
     * review list.
     */
    fun fetchArticleReview(articleID: Int, callSuccess: () -> Unit) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callArticleReview(articleID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                // As in the earlier steps, an error code goes to showProgress and callSuccess is
                // skipped.
                when (response.code()) {
                    in ServiceResult.success -> {
                        // This is the last step of the chain. Only a success code here reaches
                        // callSuccess.
                        responseList = response.body()!!

                        callSuccess()
                    }
                    in ServiceResult.error -> mvpView?.showProgress(response.code())
                }
            }) { throwable ->
                mvpView?.showContent()
                // A thrown error here leaves mLearningMaterialDetail, learningMaterials and
                // criteria as the earlier steps stored them, but showArticleDetail is not called.
                mvpView?.showError(throwable)
            })
    }

    /**
     * After posting or editing, the latest review list is fetched and passed to callSuccess. It is
     * not built from the post reply itself.
     */
    fun postArticleReview(contentId: Int, message: String, rating: Int, isEdit: Boolean, callSuccess: (BaseResponseList) -> Unit) {
        // This calls hideLoading before the attach check, where the detail loaders call
        // hideProgress.
        mvpView?.hideLoading()
        checkViewAttached()
        // Both the edit and the new-review call send the CSRF token from the data manager together
        // with the same rating and message body.
        val call = if (isEdit) mDataManager.callArticleReviewEditPost(this.mDataManager.getCSRFToken(), contentId, ReviewMessageRequest(rating, message))
        else mDataManager.callArticleReviewPost(this.mDataManager.getCSRFToken(), contentId, ReviewMessageRequest(rating, message))

        // The flatMap runs on the main thread because of the observeOn before it. The inner
        // refetch is moved back onto io by its own subscribeOn.
        addDisposable(call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                    }
                    in ServiceResult.error -> mvpView?.showProgress(response.code())
                }
                // The review list is refetched whatever code the post returned, so after a failed
                // post the view still gets the current reviews, and showProgress is called as
                // well.
                mDataManager.callArticleReview(contentId).subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showEmptyState()
                // showEmptyState runs before the code check on every refetch reply, so it also
                // runs when the review list comes back with an error code.
                when (response.code()) {
                    in ServiceResult.success -> callSuccess(response.body()!!)
                    in ServiceResult.error -> mvpView?.showProgress(response.code())
                }

            }) { throwable ->
                mvpView?.showEmptyState()
                mvpView?.showError(throwable)
            })
    }

    /**
     * On success the page either completes the enrollment or moves to the enrollment form,
     * depending on the returned status.
     */
    fun enrollArticle(articleID: Int, callSuccess: () -> Unit) {
        // This is checked before the request is built, and no hideProgress or hideLoading call
        // comes first.
        checkViewAttached()
        addDisposable(mDataManager.callArticleEnroll(articleID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        // For example, a status of null, 1 or 2 runs callSuccess. Only status 3
                        // reads transaction.form!!.id and passes it with articleID to
                        // updatePagePosition, so a reply with status 3 must carry a form.
                        val transaction = response.body()!!
                        // Status 3 leads to the form page instead of completing the enrollment
                        if (transaction.status == null || transaction.status != 3) callSuccess()
                        else mvpView?.updatePagePosition(articleID, transaction.form!!.id)
                    }
                    // Code 400 is checked before the general error range, so its parsed error
                    // detail is shown as a title message. Any other error code goes to
                    // showProgress.
                    400 -> {
                        // No showContent or showEmptyState call runs on this path, so the view's
                        // loading state is left as it was.
                        val message = ErrorResponseParser.parseErrorDetail(response)
                        mvpView?.showArticleTitle(message)
                    }
                    in ServiceResult.error -> mvpView?.showProgress(response.code())
                }
            }) { throwable ->
                mvpView?.showEmptyState()
                // Unlike the detail loaders, a thrown error here calls showEmptyState before
                // showError instead of showContent.
                mvpView?.showError(throwable)
            })
    }

    /**
     * The companion object declares no members.
     */
    companion object

}
