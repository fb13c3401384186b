/*
 * Presenter for slot document screens. It loads a slot's learning material from one of several
 * detail endpoints (class, learning-path schedule, course, learning-path section course,
 * onboarding), then chains a PDF download of that material's url, and passes both to the view. The
 * material is shared state: it is written inside each flatMap and read again in the matching
 * subscribe, so the view always gets the last stored material. The stamp methods post slot
 * progress with a caller-built query map, only while a view is attached, and without touching the
 * progress or content state.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SlotDetailPresenter(private val mDataManager: DataManager) : BasePresenter<NewMaterialDocView>() {

    /**
     * Written only when a detail response has a success code. The url of the stored material is
     * read for the PDF download, so the property must already hold a value by then.
     */
    private lateinit var mLearningMaterial: LearningMaterial

    override fun attachView(mvpView: NewMaterialDocView) {
        super.attachView(mvpView)
    }

    fun loadSlotDetail(
        classId: Int,
        slotId: Int,
        isLearningPath: Boolean,
        learningPathId: Int,
        scheduleId: Int
    ) {
        mvpView?.hideProgress()
        checkViewAttached()

        // The schedule endpoint is chosen only when all three conditions hold. For example,
        // isLearningPath true, learningPathId 5 and scheduleId 0 falls back to the plain class
        // endpoint with just classId and slotId.
        val subscription = if (isLearningPath && learningPathId != 0 && scheduleId != 0) {
            mDataManager.callLearningPathScheduleSectionClassesSlotDetail2(
                learningPathId,
                scheduleId,
                classId,
                slotId
            )
        } else {
            mDataManager.callClassesSlotDetail2(classId, slotId)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                // Keep the slot's material, then download its PDF.
                if (response.code() in ServiceResult.success) {
                    mLearningMaterial = response.body()!!
                } else if (response.code() in ServiceResult.error) {
                    // On an error code, the code is handed to the view and the stored material is
                    // left unchanged, so the download below uses whatever material was stored
                    // earlier.
                    mvpView?.showProgress(response.code())
                }
                // The inner download subscribes on IO on its own, and the observeOn after flatMap
                // moves its result back to the main thread for the view.
                mDataManager.callDownloadPdf(mLearningMaterial.url!!)
                    .subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()

                // A null body makes the !! throw inside onNext, after showContent has already run.
                mvpView?.showDocument(mLearningMaterial, response.body()!!.byteStream())


            }, { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })

        addDisposable(subscription)
    }

    /**
     * Uses the same detail-then-download chain as loadSlotDetail, against the course slot
     * endpoint.
     */
    fun loadCourseSlotDetail(
        courseId: Int,
        slotId: Int
    ) {
        mvpView?.hideProgress()
        checkViewAttached()

        val subscription = mDataManager.callCourseSlotDetail2(
            courseId,
            slotId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                // Keep the slot's material, then download its PDF.
                if (response.code() in ServiceResult.success) {
                    mLearningMaterial = response.body()!!
                } else if (response.code() in ServiceResult.error) {
                    mvpView?.showProgress(response.code())
                }
                mDataManager.callDownloadPdf(mLearningMaterial.url!!)
                    .subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                // The material is copied to a local before the null-safe body check, so the lambda
                // uses the value read at this point.
                val material = mLearningMaterial
                // With a null body, no document is shown, but the view has already been switched
                // to content.
                response.body()?.let { body ->
                    mvpView?.showDocument(material, body.byteStream())
                }
            }, { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })

        addDisposable(subscription)
    }

    /**
     * Fire-and-forget progress stamp. callSuccess receives the parsed BaseProgress on the main
     * thread, only for success codes. Error codes and failures produce no callback and no view
     * call.
     */
    fun loadCourseSlotStamp(
        courseId: Int,
        slotId: Int,
        queryMap: HashMap<String, Any>,
        callSuccess: (progress: BaseProgress) -> Unit
    ) {
        // When no view is attached, nothing is sent, rather than checkViewAttached being called.
        if(isViewAttached) {
            val subscription = mDataManager.callCourseSlotStamp(
                courseId,
                slotId,
                queryMap
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.code() in ServiceResult.success) {
                        callSuccess(response.body()!!)
                    }else if(response.code() in ServiceResult.error){
                        // Error responses are not reported here.
                    }
                }, { _ ->
                })

            addDisposable(subscription)
        }
    }

    /**
     * Same chain as the other detail loaders, keyed by learning path, section, course and slot.
     */
    fun loadSectionCourseDetail(
        learningPathId: Int,
        sectionId: Int,
        courseId: Int,
        slotId: Int
    ) {
        mvpView?.hideProgress()
        checkViewAttached()

        val subscription = mDataManager.callLearningPathSectionCourseSlotDetail2(
            learningPathId,
            sectionId,
            courseId,
            slotId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                // Keep the slot's material, then download its PDF.
                if (response.code() in ServiceResult.success) {
                    mLearningMaterial = response.body()!!
                } else if (response.code() in ServiceResult.error) {
                    mvpView?.showProgress(response.code())
                }
                mDataManager.callDownloadPdf(mLearningMaterial.url!!)
                    .subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                // As in loadSlotDetail, a null download body makes the !! throw after showContent.
                mvpView?.showDocument(mLearningMaterial, response.body()!!.byteStream())
            }, { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })

        addDisposable(subscription)
    }

    fun loadSectionCourseSlotStamp(
        learningPathId: Int,
        sectionId: Int,
        scheduleId: Int,
        courseId: Int,
        slotId: Int,
        queryMap: HashMap<String, Any>
    ) {
        if(isViewAttached) {
            // A scheduleId of 0 selects the section stamp endpoint, and any other value selects
            // the schedule variant. Both receive the same five arguments.
            val subscription = (if (scheduleId == 0) {
                mDataManager.callLearningPathSectionCourseSlotStamp(
                    learningPathId,
                    sectionId,
                    courseId,
                    slotId,
                    queryMap
                )
            } else {
                mDataManager.callLearningPathScheduleSectionCourseSlotStamp(
                    learningPathId,
                    sectionId,
                    courseId,
                    slotId,
                    queryMap
                )
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.code() in ServiceResult.success) {
                    } else if (response.code() in ServiceResult.error) {
                        // Error responses are not reported here.
                    }
                }, { throwable ->
                    mvpView?.showError(throwable)
                })

            addDisposable(subscription)
        }
    }

    /**
     * Onboarding variant of the detail-then-download chain.
     */
    fun loadOnboardDetail(
        onboardId: Int,
        sectionId: Int,
        courseId: Int,
        slotId: Int
    ) {
        mvpView?.hideProgress()
        checkViewAttached()

        val subscription = mDataManager.callOnboardSectionCourseSlotDetail2(
            onboardId,
            sectionId,
            courseId,
            slotId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                // Keep the slot's material, then download its PDF.
                if (response.code() in ServiceResult.success) {
                    mLearningMaterial = response.body()!!
                } else if (response.code() in ServiceResult.error) {
                    mvpView?.showProgress(response.code())
                }
                mDataManager.callDownloadPdf(mLearningMaterial.url!!)
                    .subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val material = mLearningMaterial
                // Unlike loadCourseSlotDetail, showContent is called only when a body exists, so a
                // null body leaves the view in its previous state.
                response.body()?.let { body ->
                    mvpView?.showContent()
                    mvpView?.showDocument(material, body.byteStream())
                }
            }, { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })

        addDisposable(subscription)
    }

    fun loadOnboardStamp(
        onboardId: Int,
        sectionId: Int,
        courseId: Int,
        slotId: Int,
        queryMap: HashMap<String, Any>
    ) {
        // Same guard as the other stamps. Here a network failure is passed to showError, while
        // response codes of either kind cause no view call.
        if(isViewAttached) {
            val subscription = mDataManager.callOnboardSectionCourseSlotStamp(
                onboardId,
                sectionId,
                courseId,
                slotId,
                queryMap
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.code() in ServiceResult.success) {

                    } else if (response.code() in ServiceResult.error) {
                        // Error responses are not reported here.
                    }
                }, { throwable ->
                    mvpView?.showError(throwable)
                })

            addDisposable(subscription)
        }
    }

    fun onViewLoaded() {
        // Puts the view into its loading state, before any of the detail loaders are called.
        mvpView?.showLoading()
    }

    fun bindDataManager() {
        mvpView?.injectDataManager(mDataManager)
    }
}
