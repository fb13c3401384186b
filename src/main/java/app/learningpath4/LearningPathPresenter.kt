/*
 * Loads a learning path through chained network calls and turns the results into one flat list for
 * the view. loadLearningPathDetail fetches the path, and handleDetailResponse stores it and starts
 * loadSection. handleSectionResponse then builds schedulePaths: one section entry per material,
 * each followed by one entry per slot. With gamification on, loadCriteria fetches criteria and
 * handleCriteriaResponse hands everything to onDataLoaded; otherwise onDataLoaded gets null
 * criteria at once. Requests run on the io scheduler and their handlers on the Android main
 * thread, so the shared fields are written only from the main thread.
 */
package app.learningpath4

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers

class LearningPathPresenter(private val mDataManager: DataManager) : BasePresenter<LearningPathView>() {

    /**
     * Set only by a successful detail response; the section and criteria handlers read it, so they
     * depend on loadLearningPathDetail having succeeded first, or the lateinit read throws.
     */
    private lateinit var learningPath: LearningPath
    /**
     * Cleared at the start of each successful section response, so a reload replaces entries
     * instead of appending to them.
     */
    private val schedulePaths = arrayListOf<SchedulePath>()
    /**
     * Replaced with a copy of the filtered materials on each successful section response, then
     * passed to onDataLoaded.
     */
    private var materials = arrayListOf<Material>()

    fun hideContent() {
        mvpView?.createProgressDialog()
    }

    /**
     * The refresh flag picks which loading state to close, hideProgress for a refresh and
     * showContent otherwise, before the throwable is passed on unchanged; the detail and criteria
     * error handlers follow the same pattern.
     */
    private fun handleSectionError(refresh: Boolean, throwable: Throwable) {
        if (refresh) {
            mvpView?.hideProgress()
        } else {
            mvpView?.showContent()
        }
        mvpView?.showError(throwable)
    }

    private fun handleSectionResponse(refresh: Boolean, learningPathId: Int, response: Response<*>) {
        if (refresh) {
            mvpView?.hideProgress()
        } else {
            mvpView?.showContent()
        }

        // A code in neither ServiceResult range does nothing beyond closing the loading state
        // above.
        when (response.code()) {
            in ServiceResult.success -> {
                schedulePaths.clear()

                // The double-bang throws NullPointerException when theme_config or its config is
                // null.
                val config = learningPath.theme_config?.config!!

                // Step 2 : Keep only materials that have slots
                val bodyResponse = (response.body() as List<Material>).filter { it.slot_list.isNotEmpty() }

                // Section images are handed out round-robin from index 0, so section n gets list[n
                // % size]. With three images the sections get 0, 1, 2, 0, and so on; a null or
                // empty list leaves every icon as "".
                var sectionImageIndex = 0

                // Counts slots across all materials without resetting, so materials with 2 and 3
                // slots give indexSlot 1, 2, then 3, 4, 5.
                var index = 0
                bodyResponse.forEachIndexed { i, material ->
                    val position = i + 1

                    var image = ""
                    // Generate section image
                    config.section_image_list?.let {
                        if (it.isNotEmpty()) {
                            image = it[sectionImageIndex]
                            sectionImageIndex = if (sectionImageIndex == it.size - 1) {
                                0
                            } else {
                                sectionImageIndex + 1
                            }
                        }
                    }

                    // sort is the 1-based position in the filtered list, so dropped materials with
                    // no slots leave no gap in the numbering.
                    schedulePaths.add(SchedulePath(
                            id = material.id,
                            name = material.name,
                            type = "section",
                            icon = image,
                            sort = position,
                            desc = material.desc ?: "",
                            datetime_start = material.datetime_start,
                            datetime_end = material.datetime_end
                    ))

                    material.slot_list.forEach {
                        index++;
                        schedulePaths.add(SchedulePath(
                                id = it.id,
                                name = it.content?.name ?: "",
                                type = "slot",
                                slot = it,
                                content_type = it.content?.content_type?.code ?: "",
                                materialId = material.id,
                                indexSlot = index
                        ))
                    }
                }

                // Step 3 : Generate variable to store trigger completed
                // Get data progress
                val slotPaths = schedulePaths.filter { it.type == "slot" }

                var completed = 0
                val completedTmp = LinkedHashMap<Int, Int>()
                // Keys are positions among slot entries only, not in schedulePaths, and they are
                // inserted in ascending order for slots whose progress status is 30.
                slotPaths.forEachIndexed { index, schedulePath ->
                    if (schedulePath.slot?.progress?.status == 30) {
                        completedTmp[index] = schedulePath.id
                    }
                }

                // Keeps the id of the last slot in the unbroken run of completed slots that starts
                // at slot 0. With completed positions 0, 1, 3, the keys match their own positions
                // at 0 and 1 but not at 3, so completed becomes slot 1's id. If slot 0 is not
                // completed, completed stays 0.
                completedTmp.keys.forEachIndexed { index, i ->
                    if (index == i) completed = completedTmp[i]!!
                }

                //-- Get position of the completed slot in the schedule
                var userProgressPredicate = 0
                // Maps that id back to a position in the full schedulePaths list; if several slots
                // share the id, the last one wins.
                schedulePaths.forEachIndexed { index, schedulePath ->
                    if (schedulePath.type == "slot" && completed == schedulePath.id) userProgressPredicate = index
                }

                // schedulePaths[0] is always a section entry, so a matched slot is at position 1
                // or later, and 0 means no match. The loop marks every entry up to and including
                // the slot, sections too.
                if (userProgressPredicate != 0) {
                    for (f in 0..userProgressPredicate) {
                        schedulePaths[f].isCompleted = true
                    }
                }

                // Step 4 : Generate element icons
                var elementImageIndex = 0
                // Element images cycle like the section images but are assigned one entry back.
                // Entry k gets the image drawn at step k+1, which is list[(k+1) % size], and the
                // final entry gets none from this loop.
                schedulePaths.forEachIndexed { index, schedulePath ->
                    var image = ""
                    config.element_image_list?.let {
                        // Generate element image
                        if (it.isNotEmpty()) {
                            image = it[elementImageIndex]
                            elementImageIndex = if (elementImageIndex == it.size - 1) {
                                0
                            } else {
                                elementImageIndex + 1
                            }
                        }
                    }

                    if (index > 0) {
                        // Generate element icon
                        schedulePaths[index - 1].icon_element = image
                    }
                }

                // Built after schedulePaths is complete, so the criteria response and onDataLoaded
                // see both lists in their final form.
                materials = ArrayList(bodyResponse)

                // The criteria call starts only here, after the lists are built, because
                // handleCriteriaResponse reads learningPath, materials and schedulePaths as they
                // stand.
                if (mDataManager.gamificationIsEnable) {
                    loadCriteria(learningPathId, refresh)
                } else {
                    if (refresh) {
                        mvpView?.hideProgress()
                    } else {
                        mvpView?.showContent()
                    }
                    mvpView?.onDataLoaded(learningPath, materials, schedulePaths, null)
                }
            }
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun handleDetailError(refresh: Boolean, throwable: Throwable) {
        if (refresh) {
            mvpView?.hideProgress()
        } else {
            mvpView?.showContent()
        }
        mvpView?.showError(throwable)
    }

    /**
     * The loading state is closed only on error codes; on success it stays open while loadSection
     * runs, which reuses pathType to pick the matching section endpoint.
     */
    private fun handleDetailResponse(learningPathId: Int, pathType: Int, refresh: Boolean, response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                learningPath = response.body() as LearningPath
                loadSection(learningPathId, pathType, refresh)
            }
            in ServiceResult.error -> {
                if (refresh) {
                    mvpView?.hideProgress()
                } else {
                    mvpView?.showContent()
                }
                // Show progress dari status response
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun handleCriteriaError(refresh: Boolean, throwable: Throwable) {
        if (refresh) {
            mvpView?.hideProgress()
        } else {
            mvpView?.showContent()
        }
        mvpView?.showError(throwable)
    }

    private fun handleCriteriaResponse(refresh: Boolean, response: Response<*>) {
        if (refresh) {
            mvpView?.hideProgress()
        } else {
            mvpView?.showContent()
        }

        when (response.code()) {
            in ServiceResult.success -> mvpView?.onDataLoaded(learningPath, materials, schedulePaths, response.body() as Criteria)
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    override fun attachView(mvpView: LearningPathView) {
        super.attachView(mvpView)
    }

    /**
     * pathType 0 selects callLearningPathDetail, and any other value selects the schedule variant.
     * The same split is applied again in loadSection.
     */
    fun loadLearningPathDetail(learningPathId: Int, pathType: Int, refresh: Boolean) {
        if (refresh) {
            mvpView?.showProgress()
        } else {
            mvpView?.hideProgress()
        }

        checkViewAttached()

        val apiDetail = if (pathType == 0)
            mDataManager.callLearningPathDetail(learningPathId)
        else
            mDataManager.callLearningPathScheduleDetail(learningPathId)

        addDisposable(apiDetail
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleDetailResponse(learningPathId, pathType, refresh, response)
                }, { error ->
                    handleDetailError(refresh, error)
                }))
    }

    /**
     * Called from handleSectionResponse only when gamification is enabled, so the lists it later
     * passes to onDataLoaded are already filled.
     */
    fun loadCriteria(learningPathId: Int, refresh: Boolean) {
        if (refresh) {
            mvpView?.hideProgress()
        } else {
            mvpView?.showContent()
        }

        checkViewAttached()

        // The second argument is fixed at 1 for every criteria request.
        val callCriteria = mDataManager.callLearningPathCriteriaDetail(learningPathId, 1)

        addDisposable(callCriteria
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleCriteriaResponse(refresh, response)
                }, { error ->
                    handleCriteriaError(refresh, error)
                }))
    }

    /**
     * Meant to run after a successful detail response, because its success handler reads
     * learningPath and its theme config.
     */
    fun loadSection(learningPathId: Int, pathType: Int, refresh: Boolean) {
        if (refresh) {
            mvpView?.showProgress()
        } else {
            mvpView?.hideProgress()
        }

        checkViewAttached()

        val apiSection = if (pathType == 0)
            mDataManager.callLearningPathSection(learningPathId)
        else
            mDataManager.callLearningPathScheduleSection(learningPathId)

        addDisposable(apiSection
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleSectionResponse(refresh, learningPathId, response)
                }, { error ->
                    handleSectionError(refresh, error)
                }))
    }

    fun showEmpty() {
        mvpView?.updateBottomBar()
    }

    fun showSchedule() {
        mvpView?.setDataManager(mDataManager)
    }

}
