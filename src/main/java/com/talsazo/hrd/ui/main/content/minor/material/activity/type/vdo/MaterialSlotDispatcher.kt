/*
 * Drives a video/audio material screen by chaining network calls and pushing each result to the
 * view. A load usually starts with a slot-detail request, which stores the returned Content in
 * mContent. It then fetches a slot or section list, and that list's handler shows mContent only
 * when its type code is video or audio. The detail handlers share retryCount and slotFallbackDone.
 * They use these to re-request while next.slot_id is -1 and to follow a known next slot once
 * before moving to the list step. Separate report methods post watch-progress stamps and call
 * showEmptyState on success when withContent is set. Each request runs on the io scheduler, its
 * handler runs on the Android main thread, and the subscription goes through addDisposable.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.model.response.success.material.SlotList
import com.talsazo.hrd.data.remote.ServiceResult
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import retrofit2.Response
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Every view call goes through the nullable mvpView with a safe call, so a result that arrives
 * with no view attached updates nothing instead of failing.
 */
class MaterialSlotDispatcher(private val mDataManager: DataManager) :
    BasePresenter<MaterialVdoAudioView>() {

    // --- State ---
    private var retryCount = 0
    /**
     * Only the detail-response success branches assign this lateinit property. When withContent is
     * true, the list handlers read it, so they need a detail call to have succeeded first; reading
     * it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mContent: Content
    /**
     * Only onCourseSectionListResponse fills this list. onCourseSlotDetailResponse searches it and
     * hands it to the view, so the course section list has to load before the course slot detail.
     * While the list is still empty, the slot lookup finds nothing.
     */
    private var materials: ArrayList<Material> = arrayListOf()
    /**
     * A detail chain sets this to true when it follows content.next once, and resets it when it
     * reaches its final step. The onboard, course and section-course chains all share the one
     * flag.
     */
    private var slotFallbackDone = false

    // --- Slot Detail ---

    fun loadSlotDetail(classId: Int, stampId: Int, withContent: Boolean, sectionId: Int, slotId: Int) {
        mvpView?.showLoading()

        if (!isViewAttached) return
        // The scheduled-section endpoint is used only when withContent is set and both ids are
        // non-zero. For example, withContent=true, sectionId=5 and slotId=0 falls to the plain
        // class detail. The response handler tests the same condition again to pick the matching
        // list endpoint.
        val call = if (withContent && sectionId != 0 && slotId != 0) {
            mDataManager.callLearningPathScheduleSectionClassesSlotDetail(sectionId, slotId, classId, stampId)
        } else {
            mDataManager.callClassesSlotDetail(classId, stampId)
        }

        // The request runs on the io scheduler and the handlers run on the main thread, so the
        // view is only touched from the UI thread. Registering the subscription with addDisposable
        // ties it to the presenter's disposal.
        addDisposable(
            call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> onSlotDetailResponse(withContent, sectionId, slotId, classId, stampId, response) },
                    { onSlotDetailError(it) }
                )
        )
    }

    /**
     * Codes in neither ServiceResult.success nor ServiceResult.error fall through the when, and
     * the view gets no update at all.
     */
    private fun onSlotDetailResponse(withContent: Boolean, sectionId: Int, slotId: Int, classId: Int, stampId: Int, response: Response<Content>) {
        when (response.code()) {
            in ServiceResult.success -> {
                // This assumes a success response always carries a body; an empty one makes the !!
                // throw.
                mContent = response.body()!!
                // Retry up to twice while the next slot is not ready yet
                if (mContent.next?.slot_id == -1 && retryCount < 2) {
                    retryCount++
                    Observable.timer(4L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .map {
                            // The timer emits once after 4 seconds on the main thread and reissues
                            // the same request with identical arguments. The return below keeps
                            // this reply from also reaching the list step.
                            loadSlotDetail(classId, stampId, withContent, sectionId, slotId)
                        }.subscribe()
                    return
                }
                // The counter is shared with the other detail chains, so it is reset here. That
                // gives the next independent load its full two retries.
                retryCount = 0
                // The list is loaded with withContent true, so its handler shows mContent before
                // the slot list.
                if (withContent && sectionId != 0 && slotId != 0) {
                    loadScheduleClassSlotList(sectionId, slotId, classId, true)
                } else {
                    loadClassSlotList(classId, true)
                }
            }
            in ServiceResult.error -> {
                // The progress indicator is hidden first, and then the view receives the raw HTTP
                // code to decide what to display.
                mvpView?.hideProgress()
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * This handles failures delivered to the subscriber's error path, such as network failures, as
     * opposed to HTTP error codes.
     */
    private fun onSlotDetailError(e: Throwable) {
        mvpView?.hideProgress()
        mvpView?.showError(e)
    }

    // --- Profile ---

    fun loadProfile(sectionId: Int, slotId: Int, withContent: Boolean = false) {
        // Unlike the other loaders, this one guards with checkViewAttached() instead of returning
        // early when no view is attached.
        checkViewAttached()
        addDisposable(
            mDataManager.callProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> onProfileResponse(sectionId, slotId, withContent, response) },
                    { onProfileError(it) }
                )
        )
    }

    private fun onProfileResponse(sectionId: Int, slotId: Int, withContent: Boolean, response: Response<Profile>) {
        when (response.code()) {
            in ServiceResult.success -> {
                // The email and phone are saved to the DataManager before the section list is
                // requested.
                val profile = response.body()!!
                mDataManager.saveEmailProfile(profile.email)
                mDataManager.savePhoneNumberProfile(profile.phone)
                // Because withSlot is false, the course section list handler goes on to
                // loadCourseSlotDetail(sectionId, slotId, withContent). That gives the chain
                // profile, then sections, then slot detail.
                loadCourseSectionList(sectionId, slotId, withContent, false)
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onProfileError(e: Throwable) {
        mvpView?.showError(e)
    }

    // --- Class Slot List ---

    fun loadClassSlotList(id: Int, withContent: Boolean = false) {
        mvpView?.showLoading()
        if (!isViewAttached) return
        addDisposable(
            mDataManager.callClassesSlotList(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> onClassSlotListResponse(withContent, response) },
                    { onClassSlotListError(it) }
                )
        )
    }

    private fun onClassSlotListResponse(withContent: Boolean, response: Response<SlotList>) {
        // The progress indicator is hidden before the code is checked, so it goes away on error
        // codes as well as on success.
        mvpView?.hideProgress()
        when (response.code()) {
            in ServiceResult.success -> {
                // The type filter works like this: a content_type code of "audio.audio" or
                // "video.video" passes mContent to the view. Any other code, or a null
                // content_type, sends showContent(null) instead.
                if (withContent) {
                    if (mContent.content_type?.code == VDO_CODE ||
                        mContent.content_type?.code == AUDIO_CODE
                    ) {
                        mvpView?.showContent(mContent)
                    } else {
                        mvpView?.showContent(null)
                    }
                }
                // On success the slot list is always shown, after any content call, so the view
                // receives the content first.
                mvpView?.showSlotList(response.body()!!)
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onClassSlotListError(e: Throwable) {
        mvpView?.hideProgress()
        mvpView?.showError(e)
    }

    // --- Schedule Class Slot List ---

    fun loadScheduleClassSlotList(id: Int, sectionId: Int, slotId: Int, withContent: Boolean) {
        // This mirrors loadClassSlotList but calls the scheduled learning-path endpoint.
        mvpView?.showLoading()
        if (!isViewAttached) return
        addDisposable(
            mDataManager.callLearningPathScheduleSectionClassesSlotList(id, sectionId, slotId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> onScheduleClassSlotListResponse(withContent, response) },
                    { onScheduleClassSlotListError(it) }
                )
        )
    }

    private fun onScheduleClassSlotListResponse(withContent: Boolean, response: Response<SlotList>) {
        // The handling matches onClassSlotListResponse: hide progress, apply the optional
        // video/audio content filter, then show the slot list.
        mvpView?.hideProgress()
        when (response.code()) {
            in ServiceResult.success -> {
                if (withContent) {
                    if (mContent.content_type?.code == VDO_CODE ||
                        mContent.content_type?.code == AUDIO_CODE
                    ) {
                        mvpView?.showContent(mContent)
                    } else {
                        mvpView?.showContent(null)
                    }
                }
                mvpView?.showSlotList(response.body()!!)
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onScheduleClassSlotListError(e: Throwable) {
        mvpView?.hideProgress()
        mvpView?.showError(e)
    }

    // --- Slot Stamp ---

    companion object {
        /**
         * These two codes are compared against mContent.content_type.code to decide whether the
         * view gets the content or null.
         */
        private const val VDO_CODE = "video.video"
        private const val AUDIO_CODE = "audio.audio"
    }

    /**
     * This is the shared failure handler for the course and section-course stamp reports. It shows
     * the error without touching the progress indicator.
     */
    private fun onSlotStampFailure(e: Throwable) {
        mvpView?.showError(e)
    }

    // --- Onboard Section Course Slot Detail ---

    fun loadOnboardSlotDetail(sectionId: Int, slotId: Int, courseId: Int, slotId2: Int, withContent: Boolean = false) {
        // slotId2 is the slot whose detail is fetched. The response handler receives it as stampId
        // and forwards it so the section-list step can find that slot.
        mvpView?.showLoading()
        if (!isViewAttached) return
        addDisposable(
            mDataManager.callOnboardSectionCourseSlotDetail(sectionId, slotId, courseId, slotId2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> onOnboardSlotDetailResponse(withContent, sectionId, slotId, courseId, slotId2, response) },
                    { onOnboardSlotDetailError(it) }
                )
        )
    }

    /**
     * Trace with content: a reply whose next is 42 and with the fallback flag clear sets the flag
     * and reloads detail for slot 42. That reply, whatever its next, then resets both counters and
     * loads the section list. A reply with next -1 first goes through the usual two timed retries.
     */
    private fun onOnboardSlotDetailResponse(withContent: Boolean, sectionId: Int, slotId: Int, courseId: Int, stampId: Int, response: Response<Content>) {
        when (response.code()) {
            in ServiceResult.success -> {
                val content = response.body()!!
                mContent = content
                if (withContent) {
                    if (content.next?.slot_id == -1 && retryCount < 2) {
                        retryCount++
                        Observable.timer(4L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .map { loadOnboardSlotDetail(sectionId, slotId, courseId, stampId, true) }
                            .subscribe()
                        return
                    }
                    // Next slot is known and not loaded yet: load it once
                    if ((mContent.next?.slot_id ?: -1) != -1 && !slotFallbackDone) {
                        retryCount = 0
                        slotFallbackDone = true
                        // The followed slot id replaces slotId2, and mContent is overwritten by
                        // the reply for that slot.
                        loadOnboardSlotDetail(sectionId, slotId, courseId, mContent.next?.slot_id!!, true)
                        return
                    }
                    retryCount = 0
                    slotFallbackDone = false
                    // stampId, either the requested slot or the followed one, becomes slotId2, the
                    // slot the list handler looks up for showMaterialSlot.
                    loadOnboardSectionList(sectionId, slotId, courseId, true, true, stampId)
                } else {
                    // Without content, the chain does not follow next. It only retries on -1 and
                    // then loads the section list with withSlot false, so the view gets
                    // setSectionList.
                    if (content.next?.slot_id == -1 && retryCount < 2) {
                        retryCount++
                        Observable.timer(4L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .map { loadOnboardSlotDetail(sectionId, slotId, courseId, stampId) }
                            .subscribe()
                        return
                    }
                    retryCount = 0
                    loadOnboardSectionList(sectionId, slotId, courseId, true)
                }
            }
            in ServiceResult.error -> {
                mvpView?.hideProgress()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onOnboardSlotDetailError(e: Throwable) {
        mvpView?.hideProgress()
        mvpView?.showError(e)
    }

    // --- Onboard Section List ---

    fun loadOnboardSectionList(sectionId: Int, slotId: Int, courseId: Int, withContent: Boolean = false, withSlot: Boolean = false, slotId2: Int = 0) {
        mvpView?.showLoading()

        if (!isViewAttached) return
        addDisposable(
            mDataManager.callOnboardSectionCourseSectionList(sectionId, slotId, courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> onOnboardSectionListResponse(withContent, withSlot, slotId2, response) },
                    { onOnboardSectionListError(it) }
                )
        )
    }

    private fun onOnboardSectionListResponse(withContent: Boolean, withSlot: Boolean, slotId: Int, response: Response<ArrayList<Material>>) {
        mvpView?.hideProgress()
        when (response.code()) {
            in ServiceResult.success -> {
                if (withContent) {
                    if (mContent.content_type?.code == VDO_CODE ||
                        mContent.content_type?.code == AUDIO_CODE
                    ) {
                        mvpView?.showContent(mContent)
                    } else {
                        mvpView?.showContent(null)
                    }
                }
                // The nested scan checks every slot of every material. If the id appears more than
                // once, the last match wins.
                if (withSlot) {
                    val materialList = response.body()!!
                    var mSlot: Slot? = null
                    var mMaterial: Material? = null
                    for (list in materialList.indices) {
                        for (slot in materialList[list].slot_list.indices) {
                            if (slotId == materialList[list].slot_list[slot].id) {
                                mSlot = materialList[list].slot_list[slot]
                                mMaterial = materialList[list]
                            }
                        }
                    }
                    // This requires slotId to match a slot in the list; when nothing matches, the
                    // !! on mMaterial and mSlot throws.
                    mvpView?.showMaterialSlot(materialList, mMaterial!!, mSlot!!)
                } else {
                    mvpView?.setSectionList(response.body()!!, false)
                }
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onOnboardSectionListError(e: Throwable) {
        mvpView?.hideProgress()
        mvpView?.showError(e)
    }

    // --- Onboard Stamp ---

    fun reportOnboardSlotStamp(sectionId: Int, slotId: Int, courseId: Int, slotId2: Int, duration: Int, diff: Int, max: Int, withContent: Boolean) {
        // The payload is built before the attachment check. It sends action 10 and the raw
        // duration, diff and max; unlike the course stamp, it adds no zero-duration adjustment and
        // no current_page.
        val data = java.util.HashMap<String, Any>()
        data.put("action", 10)
        data.put("duration", duration)
        data.put("duration_diff", diff)
        data.put("duration_max", max)
        if (!isViewAttached) return
        addDisposable(
            mDataManager.callOnboardSectionCourseSlotStamp(sectionId, slotId, courseId, slotId2, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> onOnboardStampResponse(withContent, response) },
                    { onOnboardStampError(it) }
                )
        )
    }

    /**
     * Only a success code with withContent set does anything, and then it calls showEmptyState.
     * Error codes are ignored without any view call.
     */
    private fun onOnboardStampResponse(withContent: Boolean, response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                if (withContent) {
                    mvpView?.showEmptyState()
                }
            }
        }
    }

    private fun onOnboardStampError(e: Throwable) {
        mvpView?.showError(e)
    }

    // --- Course Detail ---

    fun loadCourseDetail(id: Int, sectionId: Int, courseId: Int, classId: Int, slotId: Int, isRefresh: Int) {
        mvpView?.showLoading()
        // The first matching branch wins. The onboard endpoint needs both sectionId and courseId
        // to be non-zero; otherwise the learning-path endpoints need both classId and slotId. For
        // example, sectionId=3, courseId=0, classId=7, slotId=2 and isRefresh=1 selects the
        // scheduled section course detail.
        val call = when {
            sectionId != 0 && courseId != 0 -> mDataManager.callOnboardSectionCourseDetail(sectionId, courseId, id)
            classId != 0 && slotId != 0 -> {
                if (isRefresh == 0) {
                    mDataManager.callLearningPathSectionCourseDetail(classId, slotId, id)
                } else {
                    mDataManager.callLearningPathScheduleSectionCourseDetail(classId, slotId, id)
                }
            }
            else -> mDataManager.callCourseDetail(id)
        }
        if (!isViewAttached) return
        addDisposable(
            call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> onCourseDetailResponse(response) },
                    { onCourseDetailError(it) }
                )
        )
    }

    private fun onCourseDetailResponse(response: Response<Course>) {
        when (response.code()) {
            in ServiceResult.success -> {
                // Progress is hidden only on success; the error-code branch passes the code on
                // without hiding it.
                mvpView?.hideProgress()
                mvpView?.showCourse(response.body()!!)
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onCourseDetailError(e: Throwable) {
        mvpView?.hideProgress()
        mvpView?.showError(e)
    }

    // --- Course Section List ---

    fun loadCourseSectionList(id: Int, sectionId: Int, withContent: Boolean = false, withSlot: Boolean = false) {
        mvpView?.showLoading()
        if (!isViewAttached) return
        addDisposable(
            mDataManager.callCourseSectionList(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> onCourseSectionListResponse(withSlot, id, sectionId, withContent, response) },
                    { onCourseSectionListError(it) }
                )
        )
    }

    private fun onCourseSectionListResponse(withSlot: Boolean, id: Int, sectionId: Int, withContent: Boolean, response: Response<ArrayList<Material>>) {
        mvpView?.hideProgress()
        when (response.code()) {
            in ServiceResult.success -> {
                // The list is kept in materials because onCourseSlotDetailResponse later searches
                // it and hands it to the view.
                materials = response.body()!!
                // With withSlot set, the list is shown directly and no slot detail is fetched.
                // Otherwise the chain continues to loadCourseSlotDetail with the same id and
                // sectionId.
                if (withSlot) {
                    mvpView?.setLoading(false)
                    mvpView?.setSectionList(materials, true)
                } else {
                    loadCourseSlotDetail(id, sectionId, withContent)
                }
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onCourseSectionListError(e: Throwable) {
        mvpView?.hideProgress()
        mvpView?.showError(e)
    }

    // --- Course Slot Detail ---

    fun loadCourseSlotDetail(id: Int, sectionCourseId: Int, withContent: Boolean = false) {
        mvpView?.showLoading()
        if (!isViewAttached) return
        addDisposable(
            mDataManager.callCourseSlotDetail(id, sectionCourseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> onCourseSlotDetailResponse(withContent, id, sectionCourseId, response) },
                    { onCourseSlotDetailError(it) }
                )
        )
    }

    /**
     * This follows the same retry-then-follow-once stages as the onboard chain. Instead of
     * fetching another list, it ends by filtering the content and looking up the slot in the
     * stored materials.
     */
    private fun onCourseSlotDetailResponse(withContent: Boolean, id: Int, sectionCourseId: Int, response: Response<Content>) {
        when (response.code()) {
            in ServiceResult.success -> {
                val content = response.body()!!
                mContent = content
                if (withContent) {
                    if (content.next?.slot_id == -1 && retryCount < 2) {
                        retryCount++
                        Observable.timer(4L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .map { loadCourseSlotDetail(id, sectionCourseId, true) }
                            .subscribe()
                        return
                    }
                    // Next slot is known and not loaded yet: load it once
                    if ((mContent.next?.slot_id ?: -1) != -1 && !slotFallbackDone) {
                        retryCount = 0
                        slotFallbackDone = true
                        // The followed slot id replaces sectionCourseId, so the lookup below
                        // searches materials for the followed slot rather than the one first
                        // requested.
                        loadCourseSlotDetail(id, mContent.next?.slot_id!!, true)
                        return
                    }
                    retryCount = 0
                    slotFallbackDone = false
                    if (mContent.content_type?.code == VDO_CODE ||
                        mContent.content_type?.code == AUDIO_CODE
                    ) {
                        mvpView?.showContent(mContent)
                    } else {
                        mvpView?.showContent(null)
                    }

                    var mSlot: Slot? = null
                    var mMaterial: Material? = null
                    // The search runs over the stored materials, so it only succeeds if the course
                    // section list has already loaded and contains sectionCourseId.
                    for (list in materials.indices) {
                        for (slot in materials[list].slot_list.indices) {
                            if (sectionCourseId == materials[list].slot_list[slot].id) {
                                mSlot = materials[list].slot_list[slot]
                                mMaterial = materials[list]
                            }
                        }
                    }

                    mvpView?.hideProgress()
                    // Both !! require the slot lookup above to have matched; if nothing matched,
                    // they throw.
                    mvpView?.showMaterialSlot(materials, mMaterial!!, mSlot!!)
                } else {
                    // Without content there is no next-slot follow. After the retries, the content
                    // is filtered and the stored materials are shown with
                    // setSectionList(materials, false).
                    if (content.next?.slot_id == -1 && retryCount < 2) {
                        retryCount++
                        Observable.timer(4L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .map { loadCourseSlotDetail(id, sectionCourseId) }
                            .subscribe()
                        return
                    }
                    retryCount = 0
                    if (mContent.content_type?.code == VDO_CODE ||
                        mContent.content_type?.code == AUDIO_CODE
                    ) {
                        mvpView?.showContent(mContent)
                    } else {
                        mvpView?.showContent(null)
                    }
                    mvpView?.hideProgress()
                    mvpView?.setSectionList(materials, false)
                }
            }
            in ServiceResult.error -> {
                mvpView?.hideProgress()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onCourseSlotDetailError(e: Throwable) {
        mvpView?.hideProgress()
        mvpView?.showError(e)
    }

    // --- Course Stamp ---

    fun reportCourseSlotStamp(courseId: Int, slotId: Int, duration: Int, diff: Int, max: Int, withContent: Boolean, callSuccess: (BaseProgress) -> Unit) {
        val data = java.util.HashMap<String, Any>()
        data.put("action", 10)
        // A zero duration is sent as 1, so the server never receives 0 for this stamp;
        // current_page is always 1.
        data.put("duration", if (duration == 0) 1 else duration)
        data.put("duration_diff", diff)
        data.put("duration_max", max)
        data.put("current_page", 1)
        if (!isViewAttached) return
        addDisposable(
            mDataManager.callCourseSlotStamp(courseId, slotId, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            // The caller's callback gets the decoded BaseProgress before
                            // showEmptyState. A success reply with an empty body makes the !!
                            // throw before either step runs.
                            callSuccess(response.body()!!)
                            if (withContent) {
                                mvpView?.showEmptyState()
                            }
                        }
                    }
                }, { onSlotStampFailure(it) })
        )
    }

    fun loadSectionCourseSlotDetail(sectionId: Int, slotId: Int, id: Int, sectionCourseId: Int, isRefresh: Int, withContent: Boolean = false) {
        mvpView?.showLoading()

        if (!isViewAttached) return

        // id decides the endpoint family: 0 selects the learning-path section endpoint, anything
        // else the scheduled one. The section-list and stamp calls use the same rule, so one id
        // keeps detail, list and stamp on one family.
        val call = if (id == 0) {
            mDataManager.callLearningPathSectionCourseSlotDetail(sectionId, slotId, sectionCourseId, isRefresh)
        } else {
            mDataManager.callLearningPathScheduleSectionCourseSlotDetail(sectionId, slotId, sectionCourseId, isRefresh)
        }

        addDisposable(
            call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> onSectionCourseSlotDetailResponse(withContent, sectionId, slotId, id, sectionCourseId, isRefresh, response) },
                    { onSectionCourseSlotDetailError(it) }
                )
        )
    }

    /**
     * This has the same stages as the onboard chain. The value in the isRefresh position is passed
     * to the list loader as slotId2, the slot the list handler searches for.
     */
    private fun onSectionCourseSlotDetailResponse(withContent: Boolean, sectionId: Int, slotId: Int, id: Int, sectionCourseId: Int, isRefresh: Int, response: Response<Content>) {
        when (response.code()) {
            in ServiceResult.success -> {
                val content = response.body()!!
                mContent = content
                if (withContent) {
                    if (content.next?.slot_id == -1 && retryCount < 2) {
                        retryCount++
                        Observable.timer(4L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .map { loadSectionCourseSlotDetail(sectionId, slotId, id, sectionCourseId, isRefresh, true) }
                            .subscribe()
                        return
                    }
                    // Next slot is known and not loaded yet: load it once
                    if ((mContent.next?.slot_id ?: -1) != -1 && !slotFallbackDone) {
                        retryCount = 0
                        slotFallbackDone = true
                        // After this follow, the isRefresh position holds the next slot id. The
                        // final list step therefore looks up the followed slot.
                        loadSectionCourseSlotDetail(sectionId, slotId, id, sectionCourseId, mContent.next?.slot_id!!, true)
                        return
                    }
                    retryCount = 0
                    slotFallbackDone = false
                    // sectionCourseId goes in as stampId, which the list loader uses as the third
                    // path argument. Both withContent and withSlot are true, so the handler shows
                    // the content and then the matched slot.
                    loadSectionCourseSectionList(sectionId, slotId, id, sectionCourseId, true, true, isRefresh)
                } else {
                    if (content.next?.slot_id == -1 && retryCount < 2) {
                        retryCount++
                        Observable.timer(4L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .map { loadSectionCourseSlotDetail(sectionId, slotId, id, sectionCourseId, isRefresh) }
                            .subscribe()
                        return
                    }
                    retryCount = 0
                    // Without content, the list is loaded with withSlot false, so the view
                    // receives setSectionList instead of showMaterialSlot.
                    loadSectionCourseSectionList(sectionId, slotId, id, sectionCourseId, true)
                }
            }
            in ServiceResult.error -> {
                mvpView?.hideProgress()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onSectionCourseSlotDetailError(e: Throwable) {
        mvpView?.hideProgress()
        mvpView?.showError(e)
    }

    // --- Section Course Section List ---

    fun loadSectionCourseSectionList(sectionId: Int, slotId: Int, id: Int, stampId: Int, withContent: Boolean = false, withSlot: Boolean = false, slotId2: Int = 0) {
        mvpView?.showLoading()
        if (!isViewAttached) return
        val call = if (id == 0) {
            mDataManager.callLearningPathSectionCourseSectionList(sectionId, slotId, stampId)
        } else {
            mDataManager.callLearningPathScheduleSectionCourseSectionList(sectionId, slotId, stampId)
        }
        addDisposable(
            call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> onSectionCourseSectionListResponse(withContent, withSlot, slotId2, response) },
                    { onSectionCourseSectionListError(it) }
                )
        )
    }

    private fun onSectionCourseSectionListResponse(withContent: Boolean, withSlot: Boolean, slotId: Int, response: Response<ArrayList<Material>>) {
        // The handling matches onOnboardSectionListResponse: an optional content filter, then
        // either the slot lookup or the plain section list.
        mvpView?.hideProgress()
        when (response.code()) {
            in ServiceResult.success -> {
                if (withContent) {
                    if (mContent.content_type?.code == VDO_CODE ||
                        mContent.content_type?.code == AUDIO_CODE
                    ) {
                        mvpView?.showContent(mContent)
                    } else {
                        mvpView?.showContent(null)
                    }
                }
                if (withSlot) {
                    val materialList = response.body()!!
                    var mSlot: Slot? = null
                    var mMaterial: Material? = null
                    for (list in materialList.indices) {
                        for (slot in materialList[list].slot_list.indices) {
                            if (slotId == materialList[list].slot_list[slot].id) {
                                mSlot = materialList[list].slot_list[slot]
                                mMaterial = materialList[list]
                            }
                        }
                    }
                    // Here too, slotId must match a slot in materialList, or the !! assertions
                    // throw.
                    mvpView?.showMaterialSlot(materialList, mMaterial!!, mSlot!!)
                } else {
                    mvpView?.setSectionList(response.body()!!, false)
                }
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onSectionCourseSectionListError(e: Throwable) {
        mvpView?.hideProgress()
        mvpView?.showError(e)
    }

    // --- Section Stamp ---

    fun reportSectionCourseSlotStamp(sectionId: Int, slotId: Int, id: Int, sectionCourseId: Int, isRefresh: Int, duration: Int, diff: Int, max: Int, withContent: Boolean) {
        // The payload matches the onboard stamp: action 10 with the raw duration, diff and max.
        val data = java.util.HashMap<String, Any>()
        data.put("action", 10)
        data.put("duration", duration)
        data.put("duration_diff", diff)
        data.put("duration_max", max)
        if (!isViewAttached) return
        // The id == 0 test picks the same endpoint family as loadSectionCourseSlotDetail and
        // loadSectionCourseSectionList.
        val call = if (id == 0) {
            mDataManager.callLearningPathSectionCourseSlotStamp(sectionId, slotId, sectionCourseId, isRefresh, data)
        } else {
            mDataManager.callLearningPathScheduleSectionCourseSlotStamp(sectionId, slotId, sectionCourseId, isRefresh, data)
        }
        addDisposable(
            call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> onSectionStampResponse(withContent, response) },
                    { onSlotStampFailure(it) }
                )
        )
    }

    private fun onSectionStampResponse(withContent: Boolean, response: Response<*>) {
        // Only a success code with withContent set does anything, and then it calls
        // showEmptyState. Error codes produce no view call.
        when (response.code()) {
            in ServiceResult.success -> {
                if (withContent) {
                    mvpView?.showEmptyState()
                }
            }
        }
    }

    // --- Public API ---

    fun showContent(mContent: Content) {
        // This passes the given Content straight to the view without the video/audio filter the
        // response handlers apply, and it does not update the stored mContent.
        mvpView?.showContent(mContent)
    }

    fun initView() {
        // This hands the presenter's DataManager to the view.
        mvpView?.setDataManager(mDataManager)
    }
}
