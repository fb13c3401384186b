/*
 * Loads everything an activity detail screen needs by chaining three requests: activity detail,
 * then checklist, then information. When gamification is enabled, a fourth criteria request runs
 * before the view gets the data through setData. Five detail loaders differ only in which
 * DataManager endpoints fetch the detail and checklist, and all of them finish with the same
 * callActivityInformation request. Each request runs on the io scheduler and each handler on the
 * main thread, storing its body in a presenter field that later steps and setData read. Codes in
 * ServiceResult.error go to showProgress, and thrown errors end in showError.
 */
package app.activitydetail

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseCheckList
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.onboard.Information
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Results live in fields rather than being passed down the chain, so each handler depends on the
 * previous step having stored its value, and values left by an earlier load remain visible to a
 * later one.
 */
class ActivityDetailPresenter(
	private val mDataManager: DataManager
) : BasePresenter<ActivityDetailView>() {

	/**
	 * Set by every detail handler on a success code, and read by every setData call.
	 */
	private lateinit var mActivity: Activity
	/**
	 * Set only when an information step succeeds; the onboard error branch checks whether it has
	 * ever been set.
	 */
	private lateinit var mInformation: Information
	/**
	 * Its isInitialized check gates every information handler, so a checklist stored by any
	 * earlier load on this presenter also satisfies it.
	 */
	private lateinit var mBaseCheckList: BaseCheckList
	/**
	 * Stays null until a criteria response succeeds; the non-gamification paths pass a literal
	 * null to setData rather than this field.
	 */
	private var criteria: Criteria? = null

	/**
	 * Only delegates to BasePresenter.
	 */
	override fun attachView(mvpView: ActivityDetailView) {
		super.attachView(mvpView)
	}

	/**
	 * Each flatMap starts the next request only after the previous response is handled, so detail,
	 * checklist and information run one after another, never in parallel.
	 */
	fun loadActivityDetail(activityId: Int) {
		// This runs before the attachment check; with no view, the safe call makes it a no-op.
		mvpView?.hideProgress()

		checkViewAttached()

		// singleOrError turns the DataManager stream into a Single that fails when the stream
		// emits nothing or more than one item, and that failure reaches handleActivityDetailError.
		// The repeated observeOn(mainThread) keeps every handler on the main thread even though
		// each inner request subscribes on io.
		val subscription = mDataManager.callActivityDetail(activityId).singleOrError()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.flatMap { response -> handleActivityDetailResponse(activityId, response) }
				.observeOn(AndroidSchedulers.mainThread())
				.flatMap { response -> handleActivityChecklistResponse(activityId, response) }
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						{ response -> handleInformationResponse(activityId, response) },
						{ error -> handleActivityDetailError(error) }
				)

		// Registered so clearDisposables can cancel it.
		addDisposable(subscription)
	}

	/**
	 * On a success code this stores the activity, and on an error code it reports the code and
	 * clears disposables. In every case it returns the checklist request, so a code in neither set
	 * leaves mActivity unchanged and the chain still moves on.
	 */
	private fun handleActivityDetailResponse(activityId: Int, response: Response<*>): SingleSource<out Response<*>> {
		if (response.code() in ServiceResult.success) {
			// A null body makes this cast throw, and the throw inside flatMap reaches the error
			// callback.
			mActivity = response.body() as Activity
		} else if (response.code() in ServiceResult.error) {
			mvpView?.showProgress(response.code())
			clearDisposables()
		}

		// subscribeOn(io) on the inner Single moves the next request off the main thread, where
		// this handler runs.
		return mDataManager.callActivityChecklistList(activityId).singleOrError()
				.subscribeOn(Schedulers.io())
	}

	/**
	 * Unlike the detail step, an error code here does not clear disposables, and the information
	 * request still follows.
	 */
	private fun handleActivityChecklistResponse(activityId: Int, response: Response<*>): SingleSource<out Response<*>> {
		if (response.code() in ServiceResult.success) {
			mBaseCheckList = response.body() as BaseCheckList
		} else if (response.code() in ServiceResult.error) {
			mvpView?.showProgress(response.code())
		}

		// The information endpoint takes only the activity id, so every loader converges on this
		// same call.
		return mDataManager.callActivityInformation(activityId).singleOrError()
				.subscribeOn(Schedulers.io())
	}

	/**
	 * The view receives data only when information succeeds and some checklist exists. Example:
	 * with gamification off, the view gets showContent and then setData(activity, checklist,
	 * information, null). With it on, both calls are deferred to handleCriteriaResponse.
	 */
	private fun handleInformationResponse(activityId: Int, response: Response<*>) {
		if (response.code() in ServiceResult.success && ::mBaseCheckList.isInitialized) {
			mInformation = response.body() as Information

			if (mDataManager.getGamificationIsEnable()) {
				// Starts a new, separately tracked subscription from inside this chain's success
				// callback.
				loadCriteria(activityId)
			} else {
				mvpView?.showContent()
				mvpView?.setData(mActivity, mBaseCheckList, mInformation, null)
			}
		} else if (response.code() in ServiceResult.error) {
			mvpView?.showContent()
			mvpView?.showProgress(response.code())
		}
	}

	/**
	 * Receives any throwable from the three-step chain, including a failed cast or a failed
	 * singleOrError.
	 */
	private fun handleActivityDetailError(error: Throwable) {
		mvpView?.showContent()
		mvpView?.showError(error)
	}

	/**
	 * This is public, but handleCriteriaResponse reads all three lateinit fields, so calling it
	 * before a detail load has set them makes that field access throw.
	 */
	fun loadCriteria(activityId: Int) {

		checkViewAttached()

		// A single request with no chaining; both outcomes begin by calling showContent.
		val subscription = mDataManager.callActivityCriteria(activityId, 1).singleOrError()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						{ response -> handleCriteriaResponse(response) },
						{ error -> handleCriteriaError(error) }
				)

		addDisposable(subscription)

	}

	/**
	 * showContent runs first on every response, so a code in neither set leaves content shown with
	 * no new data.
	 */
	private fun handleCriteriaResponse(response: Response<*>) {
		mvpView?.showContent()

		if (response.code() in ServiceResult.success) {
			// The field keeps this value, but later loads with gamification off still pass null
			// instead of it.
			criteria = response.body() as Criteria

			mvpView?.setData(mActivity, mBaseCheckList, mInformation, criteria)
		} else if (response.code() in ServiceResult.error) {
			mvpView?.showProgress(response.code())
		}
	}

	private fun handleCriteriaError(error: Throwable) {
		mvpView?.showContent()
		mvpView?.showError(error)
	}

	/**
	 * Only asks the view to rebind its bottom bar; nothing is reloaded.
	 */
	fun refresh() {
		mvpView?.bindBottomBar()
	}

	/**
	 * Hands the presenter's DataManager to the view instead of loading anything here.
	 */
	fun openDownloads() {
		mvpView?.setDataManager(mDataManager)
	}

	/**
	 * The same three-step chain, with detail and checklist fetched through the course section
	 * endpoints. The course, section and unit ids go only to the detail handler, which needs them
	 * to build the checklist request.
	 */
	fun loadCourseSectionDetail(courseId: Int, sectionId: Int, unitId: Int, activityId: Int) {
		mvpView?.hideProgress()

		checkViewAttached()

		val subscription = mDataManager.callCourseSectionActivityDetail(courseId, sectionId, unitId, activityId).singleOrError()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.flatMap { response -> handleCourseSectionDetailResponse(courseId, sectionId, unitId, activityId, response) }
				.observeOn(AndroidSchedulers.mainThread())
				.flatMap { response -> handleCourseSectionChecklistResponse(activityId, response) }
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						{ response -> handleCourseSectionInformationResponse(activityId, response) },
						{ error -> handleCourseSectionError(error) }
				)

		addDisposable(subscription)
	}

	/**
	 * The extra ids exist only to build the course section checklist call; the store, report and
	 * clear rules match handleActivityDetailResponse.
	 */
	private fun handleCourseSectionDetailResponse(courseId: Int, sectionId: Int, unitId: Int, activityId: Int, response: Response<*>): SingleSource<out Response<*>> {
		if (response.code() in ServiceResult.success) {
			mActivity = response.body() as Activity
		} else if (response.code() in ServiceResult.error) {
			mvpView?.showProgress(response.code())
			clearDisposables()
		}

		return mDataManager.callCourseSectionActivityChecklistList(courseId, sectionId, unitId, activityId).singleOrError()
				.subscribeOn(Schedulers.io())
	}

	/**
	 * Only the checklist source differs upstream; information still comes from
	 * callActivityInformation by activity id alone.
	 */
	private fun handleCourseSectionChecklistResponse(activityId: Int, response: Response<*>): SingleSource<out Response<*>> {
		if (response.code() in ServiceResult.success) {
			mBaseCheckList = response.body() as BaseCheckList
		} else if (response.code() in ServiceResult.error) {
			mvpView?.showProgress(response.code())
		}

		return mDataManager.callActivityInformation(activityId).singleOrError()
				.subscribeOn(Schedulers.io())
	}

	private fun handleCourseSectionInformationResponse(activityId: Int, response: Response<*>) {
		if (response.code() in ServiceResult.success && ::mBaseCheckList.isInitialized) {
			mInformation = response.body() as Information

			if (mDataManager.getGamificationIsEnable()) {
				loadCriteria(activityId)
			} else {
				mvpView?.showContent()
				mvpView?.setData(mActivity, mBaseCheckList, mInformation, null)
			}
		} else if (response.code() in ServiceResult.error) {
			mvpView?.showContent()
			mvpView?.showProgress(response.code())
		}
	}

	private fun handleCourseSectionError(error: Throwable) {
		mvpView?.showContent()
		mvpView?.showError(error)
	}

	/**
	 * Both calls are chosen before subscribing, and the checklist Single is handed to the detail
	 * handler, which returns it so that it is subscribed only after the detail response arrives.
	 * Example: scheduleId 0 uses the section endpoints for both calls, while scheduleId 5 uses the
	 * schedule section endpoints. scheduleId itself is never passed to either endpoint.
	 */
	fun loadLearningPathSectionDetail(learningPathId: Int, pathId: Int, scheduleId: Int, sectionId: Int, activityId: Int) {
		mvpView?.hideProgress()

		checkViewAttached()

		// a non-zero scheduleId selects the schedule endpoints
		val activityDetailCall: Single<Response<Activity>> = if (scheduleId == 0) {
			mDataManager.callLearningPathSectionActivityDetail(learningPathId, pathId, sectionId, activityId).singleOrError()
		} else {
			mDataManager.callLearningPathScheduleSectionActivityDetail(learningPathId, pathId, sectionId, activityId).singleOrError()
		}

		val checklistCall: Single<Response<BaseCheckList>> = if (scheduleId == 0) {
			mDataManager.callLearningPathSectionActivityChecklistList(learningPathId, pathId, sectionId, activityId).singleOrError()
		} else {
			mDataManager.callLearningPathScheduleSectionActivityChecklistList(learningPathId, pathId, sectionId, activityId).singleOrError()
		}

		val subscription = activityDetailCall
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.flatMap { response -> handleLearningPathDetailResponse(checklistCall, response) }
				.observeOn(AndroidSchedulers.mainThread())
				.flatMap { response -> handleLearningPathChecklistResponse(activityId, response) }
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						{ response -> handleLearningPathInformationResponse(activityId, response) },
						{ error -> handleLearningPathError(error) }
				)

		addDisposable(subscription)
	}

	/**
	 * Takes the prebuilt checklist call instead of ids, so detail and checklist always come from
	 * the same endpoint family.
	 */
	private fun handleLearningPathDetailResponse(checklistCall: Single<Response<BaseCheckList>>, response: Response<*>): SingleSource<out Response<*>> {
		if (response.code() in ServiceResult.success) {
			mActivity = response.body() as Activity
		} else if (response.code() in ServiceResult.error) {
			mvpView?.showProgress(response.code())
			clearDisposables()
		}

		return checklistCall
				.subscribeOn(Schedulers.io())
	}

	/**
	 * Returns the shared information request whichever endpoint family produced the checklist.
	 */
	private fun handleLearningPathChecklistResponse(activityId: Int, response: Response<*>): SingleSource<out Response<*>> {
		if (response.code() in ServiceResult.success) {
			mBaseCheckList = response.body() as BaseCheckList
		} else if (response.code() in ServiceResult.error) {
			mvpView?.showProgress(response.code())
		}

		return mDataManager.callActivityInformation(activityId).singleOrError()
				.subscribeOn(Schedulers.io())
	}

	private fun handleLearningPathInformationResponse(activityId: Int, response: Response<*>) {
		if (response.code() in ServiceResult.success && ::mBaseCheckList.isInitialized) {
			mInformation = response.body() as Information

			if (mDataManager.getGamificationIsEnable()) {
				loadCriteria(activityId)
			} else {
				mvpView?.showContent()
				mvpView?.setData(mActivity, mBaseCheckList, mInformation, null)
			}
		} else if (response.code() in ServiceResult.error) {
			mvpView?.showContent()
			mvpView?.showProgress(response.code())
		}
	}

	private fun handleLearningPathError(error: Throwable) {
		mvpView?.showContent()
		mvpView?.showError(error)
	}

	/**
	 * Adds course and unit ids to the learning path variant. Its handlers carry Schedule in their
	 * names but serve both scheduleId branches.
	 */
	fun loadLearningPathCourseSectionDetail(learningPathId: Int, pathId: Int, scheduleId: Int, sectionId: Int, courseId: Int, unitId: Int, activityId: Int) {
		mvpView?.hideProgress()

		checkViewAttached()

		// a non-zero scheduleId selects the schedule endpoints
		val activityDetailCall: Single<Response<Activity>> = if (scheduleId == 0) {
			mDataManager.callLearningPathSectionCourseSectionActivityDetail(learningPathId, pathId, sectionId, courseId, unitId, activityId).singleOrError()
		} else {
			mDataManager.callLearningPathScheduleSectionCourseSectionActivityDetail(learningPathId, pathId, sectionId, courseId, unitId, activityId).singleOrError()
		}

		val checklistCall: Single<Response<BaseCheckList>> = if (scheduleId == 0) {
			mDataManager.callLearningPathSectionCourseSectionActivityChecklistList(learningPathId, pathId, sectionId, courseId, unitId, activityId).singleOrError()
		} else {
			mDataManager.callLearningPathScheduleSectionCourseSectionActivityChecklistList(learningPathId, pathId, sectionId, courseId, unitId, activityId).singleOrError()
		}

		val subscription = activityDetailCall
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.flatMap { response -> handleLearningPathScheduleDetailResponse(checklistCall, response) }
				.observeOn(AndroidSchedulers.mainThread())
				.flatMap { response -> handleLearningPathScheduleChecklistResponse(activityId, response) }
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						{ response -> handleLearningPathScheduleInformationResponse(activityId, response) },
						{ error -> handleLearningPathScheduleError(error) }
				)

		addDisposable(subscription)
	}

	/**
	 * Returns whichever checklist call the loader chose for the scheduleId, so the checklist
	 * matches the detail endpoint family.
	 */
	private fun handleLearningPathScheduleDetailResponse(checklistCall: Single<Response<BaseCheckList>>, response: Response<*>): SingleSource<out Response<*>> {
		if (response.code() in ServiceResult.success) {
			mActivity = response.body() as Activity
		} else if (response.code() in ServiceResult.error) {
			mvpView?.showProgress(response.code())
			clearDisposables()
		}

		return checklistCall
				.subscribeOn(Schedulers.io())
	}

	private fun handleLearningPathScheduleChecklistResponse(activityId: Int, response: Response<*>): SingleSource<out Response<*>> {
		if (response.code() in ServiceResult.success) {
			mBaseCheckList = response.body() as BaseCheckList
		} else if (response.code() in ServiceResult.error) {
			mvpView?.showProgress(response.code())
		}

		return mDataManager.callActivityInformation(activityId).singleOrError()
				.subscribeOn(Schedulers.io())
	}

	private fun handleLearningPathScheduleInformationResponse(activityId: Int, response: Response<*>) {
		if (response.code() in ServiceResult.success && ::mBaseCheckList.isInitialized) {
			mInformation = response.body() as Information

			if (mDataManager.getGamificationIsEnable()) {
				loadCriteria(activityId)
			} else {
				mvpView?.showContent()
				mvpView?.setData(mActivity, mBaseCheckList, mInformation, null)
			}
		} else if (response.code() in ServiceResult.error) {
			mvpView?.showContent()
			mvpView?.showProgress(response.code())
		}
	}

	private fun handleLearningPathScheduleError(error: Throwable) {
		mvpView?.showContent()
		mvpView?.showError(error)
	}

	/**
	 * The same chain through the onboard section endpoints. Only its information handler treats an
	 * error code differently.
	 */
	fun loadOnboardSectionDetail(onboardId: Int, sectionId: Int, unitId: Int, activityId: Int) {
		mvpView?.hideProgress()

		checkViewAttached()

		val subscription = mDataManager.callOnboardSectionActivityDetail(onboardId, sectionId, unitId, activityId).singleOrError()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.flatMap { response -> handleOnboardDetailResponse(onboardId, sectionId, unitId, activityId, response) }
				.observeOn(AndroidSchedulers.mainThread())
				.flatMap { response -> handleOnboardChecklistResponse(activityId, response) }
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						{ response -> handleOnboardInformationResponse(activityId, response) },
						{ error -> handleOnboardError(error) }
				)

		addDisposable(subscription)
	}

	/**
	 * The onboard, section and unit ids are needed here only to build the onboard checklist
	 * request.
	 */
	private fun handleOnboardDetailResponse(onboardId: Int, sectionId: Int, unitId: Int, activityId: Int, response: Response<*>): SingleSource<out Response<*>> {
		if (response.code() in ServiceResult.success) {
			mActivity = response.body() as Activity
		} else if (response.code() in ServiceResult.error) {
			mvpView?.showProgress(response.code())
			clearDisposables()
		}

		return mDataManager.callOnboardSectionActivityChecklistList(onboardId, sectionId, unitId, activityId).singleOrError()
				.subscribeOn(Schedulers.io())
	}

	private fun handleOnboardChecklistResponse(activityId: Int, response: Response<*>): SingleSource<out Response<*>> {
		if (response.code() in ServiceResult.success) {
			mBaseCheckList = response.body() as BaseCheckList
		} else if (response.code() in ServiceResult.error) {
			mvpView?.showProgress(response.code())
		}

		return mDataManager.callActivityInformation(activityId).singleOrError()
				.subscribeOn(Schedulers.io())
	}

	/**
	 * This differs from the other information handlers only in its error branch, which shows the
	 * detail instead of reporting the code once an earlier load has set the information; before
	 * that it reports the code.
	 */
	private fun handleOnboardInformationResponse(activityId: Int, response: Response<*>) {
		if (response.code() in ServiceResult.success && ::mBaseCheckList.isInitialized) {
			mInformation = response.body() as Information

			if (mDataManager.getGamificationIsEnable()) {
				loadCriteria(activityId)
			} else {
				mvpView?.showContent()
				mvpView?.setData(mActivity, mBaseCheckList, mInformation, null)
			}
		} else if (response.code() in ServiceResult.error) {
			// on an error code the detail is still shown, without criteria, once information exists
			mvpView?.showContent()
			// This call's information step failed, so mInformation can be set here only by an
			// earlier successful load. The values passed may then combine this load's activity and
			// checklist with that older information.
			if (::mInformation.isInitialized) {
				mvpView?.setData(mActivity, mBaseCheckList, mInformation, null)
			} else {
				mvpView?.showProgress(response.code())
			}
		}
	}

	/**
	 * Unlike the error-code branch above, a thrown error always goes to showError, even when
	 * earlier data exists.
	 */
	private fun handleOnboardError(error: Throwable) {
		mvpView?.showContent()
		mvpView?.showError(error)
	}
}
