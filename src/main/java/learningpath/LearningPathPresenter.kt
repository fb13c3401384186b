/*
 * Presenter for a learning path screen: each method starts a DataManager request on the io
 * scheduler, handles the response on the main thread and reports back through mvpView. Every
 * subscription is registered with addDisposable. Responses are sorted by whether their code falls
 * in ServiceResult.success or ServiceResult.error, and a code in neither range gets no result
 * callback. The main load is a chain: loadLearningPath stores mLearningPath, loadSection builds
 * schedulePaths and materials, loadCriteria runs when gamification is on, and loadProfile finally
 * hands all of it to onLearningPathLoaded. loadECertificate and loadECertificateImage share
 * mECertificate in the same way.
 */
package learningpath

import android.graphics.BitmapFactory
import android.net.Uri

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.CancelContentRequest
import com.talsazo.hrd.data.model.request.PublicRequestStepRequestRequest
import com.talsazo.hrd.data.model.response.success.account.UpdateLearningPathViewTypeRequest
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.data.remote.ServiceResult

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger

class LearningPathPresenter(private val mDataManager: DataManager) : BasePresenter<LearningPathView>() {

    /**
     * Assigned on success by loadLearningPath or loadLearningPathWithCriteria, and read by
     * loadSection, loadProfile and the criteria callback; because it is lateinit, reading it
     * before any successful detail load throws.
     */
    private lateinit var mLearningPath: LearningPath
    /**
     * Set by loadECertificate before it calls loadECertificateImage, which passes it to
     * onECertificateLoaded once the image arrives.
     */
    private lateinit var mECertificate: ECertificate
    /**
     * Flat list built by loadSection: each non-empty section entry is followed by one entry per
     * slot in that section.
     */
    private var schedulePaths: ArrayList<SchedulePath> = ArrayList()
    /**
     * Sections that have at least one slot, replaced on each successful loadSection so it lines up
     * with the section entries in schedulePaths.
     */
    private var materials: ArrayList<Material> = ArrayList()
    /**
     * Full location list from filter 1, filled by loadFilterLocations and passed to
     * openRequestForm.
     */
    private var locations: ArrayList<Location> = ArrayList()
    /**
     * Selected locations from filter 2, filled by the second request in loadFilterLocations.
     */
    private var selectedLocations: ArrayList<Location> = ArrayList()

    /**
     * Fetches one content request by id and hands the body to onPublicRequestLoaded.
     */
    fun loadContentDetail(contentId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callContentRequestDetail(contentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()

                    // If the code is in neither range, the view only receives the showContent call
                    // above.
                    if (response.code() in ServiceResult.success) {
                        mvpView?.onPublicRequestLoaded(response.body()!!)
                    } else if (response.code() in ServiceResult.error) {
                        mvpView?.showContent()
                        // For error codes the HTTP code itself is passed to showProgress; the same
                        // pattern recurs in every method below.
                        mvpView?.showProgress(response.code())
                    }
                }) { error ->
                    mvpView?.showContent()
                    mvpView?.showError(error)
                }
        )
    }

    /**
     * Posts a completion flag and message along with the csrfToken; on success the view is asked
     * to refreshContent instead of reading the response body.
     */
    fun sendStepAction(contentId: Int, isCompleted: Int, message: String) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callContentRequestStepAction(mDataManager.csrfToken, contentId, PublicRequestStepRequestRequest(isCompleted, message))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()

                    if (response.code() in ServiceResult.success) {
                        mvpView?.refreshContent()
                    } else if (response.code() in ServiceResult.error) {
                        mvpView?.showProgress(response.code())
                    }
                }) { error ->
                    mvpView?.showContent()
                    mvpView?.showError(error)
                })
    }

    /**
     * Saves the chosen view type against the current userId; loadProfile later reads it back as
     * learning_path_view.
     */
    fun updateViewType(type: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callUpdateLearningPathViewType(mDataManager.csrfToken, mDataManager.userId, UpdateLearningPathViewTypeRequest(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()

                    if (response.code() in ServiceResult.success) {
                        mvpView?.refreshContent()
                    } else if (response.code() in ServiceResult.error) {
                        mvpView?.showProgress(response.code())
                    }
                }) { error ->
                    mvpView?.showContent()
                    mvpView?.showError(error)
                })
    }

    fun onNavigateBack() {
        mvpView?.createProgressDialog()
    }

    fun bindData() {
        // Gives the view the same DataManager instance this presenter uses.
        mvpView?.setDataManager(mDataManager)
    }

    /**
     * Only type 1 shows the progress indicator before the request, but every outcome calls
     * hideProgress.
     */
    fun sendStepProgress(learningPathId: Int, contentId: Int, type: Int) {
        if (type == 1) mvpView?.showProgress()
        checkViewAttached()
        addDisposable(mDataManager.callContentRequestProgressStepAccount(learningPathId, contentId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.hideProgress()

                    if (response.code() in ServiceResult.success) {
                        // contentId is passed along with the body so the view can tell which
                        // content the progress list belongs to.
                        mvpView?.onResponseListLoaded(response.body()!!, contentId)
                    } else if (response.code() in ServiceResult.error) {
                        mvpView?.showProgress(response.code())
                    }
                }) { error ->
                    mvpView?.hideProgress()
                    mvpView?.showError(error)
                })
    }

    /**
     * Cancels a single content request by id; success leads to refreshContent, not to a parsed
     * result.
     */
    fun cancelContent(contentId: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        addDisposable(mDataManager.callContentRequestCancel(contentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.hideProgress()

                    if (response.code() in ServiceResult.success) {
                        mvpView?.refreshContent()
                    } else if (response.code() in ServiceResult.error) {
                        mvpView?.showProgress(response.code())
                    }
                }) { error ->
                    mvpView?.hideProgress()
                    mvpView?.showError(error)
                })
    }

    /**
     * Starts the main load chain. With isRefresh the indicator is shown, otherwise it is hidden.
     * For example, id 5 with type 0 calls callLearningPathDetail(5), stores the body, then calls
     * loadSection(5, 0, isRefresh).
     */
    fun loadLearningPath(id: Int, type: Int, isRefresh: Boolean) {
        if (isRefresh) {
            mvpView?.showProgress()
        } else {
            mvpView?.hideProgress()
        }
        checkViewAttached()
        // type 0 selects the learning path endpoint; any other value selects the schedule variant.
        // Several other methods below choose the same way.
        val data = if (type == 0)
            mDataManager.callLearningPathDetail(id)
        else
            mDataManager.callLearningPathScheduleDetail(id)
        addDisposable(data
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.code() in ServiceResult.success) {
                        mLearningPath = response.body()!!
                        // Success does not notify the view here; the rest of the chain ends in
                        // loadProfile, which delivers the result.
                        loadSection(id, type, isRefresh)
                    } else if (response.code() in ServiceResult.error) {
                        // On failure, isRefresh decides which indicator call undoes the state set
                        // at the start of the method.
                        if (isRefresh) {
                            mvpView?.hideProgress()
                        } else {
                            mvpView?.showContent()
                        }
                        mvpView?.showProgress(response.code())
                    }
                }) { error ->
                    if (isRefresh) {
                        mvpView?.hideProgress()
                    } else {
                        mvpView?.showContent()
                    }
                    mvpView?.showError(error)
                })
    }

    /**
     * Sends the cancel request with the csrfToken to the learning path or schedule endpoint,
     * depending on type.
     */
    fun cancelLearningPathContent(id: Int, type: Int, contentCancelRequest: CancelContentRequest) {
        mvpView?.showProgress()
        checkViewAttached()
        val data = if (type == 0)
            mDataManager.callLearningPathCancelContent(mDataManager.csrfToken, id, contentCancelRequest)
        else
            mDataManager.callLearningPathScheduleCancelContent(mDataManager.csrfToken, id, contentCancelRequest)
        addDisposable(data
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.hideProgress()
                    if (response.code() in ServiceResult.success) {
                        mvpView?.refreshContent()
                    } else if (response.code() in ServiceResult.error) {
                        mvpView?.showProgress(response.code())
                    }
                }) { error ->
                    mvpView?.hideProgress()
                    mvpView?.showError(error)
                })
    }

    /**
     * Fetches criteria with a second argument of 1 and forwards the body to loadProfile, so the
     * criteria reach onLearningPathLoaded.
     */
    fun loadCriteria(id: Int, isRefresh: Boolean) {
        if (isRefresh) {
            mvpView?.hideProgress()
        } else {
            mvpView?.showContent()
        }
        checkViewAttached()
        addDisposable(
                mDataManager.callLearningPathCriteriaDetail(id, 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->

                            if (response.code() in ServiceResult.success) {
                                loadProfile(isRefresh, response.body()!!)
                            } else if (response.code() in ServiceResult.error) {
                                // The error-code branch passes only the code; the failure branch
                                // below also picks the indicator call by isRefresh.
                                mvpView?.showProgress(response.code())
                            }
                        }) { error ->
                            if (isRefresh) {
                                mvpView?.hideProgress()
                            } else {
                                mvpView?.showContent()
                            }
                            mvpView?.showError(error)
                        }
        )
    }

    /**
     * Chains the detail request and the criteria request with flatMap, so the criteria call starts
     * only once the detail response has been handled.
     */
    fun loadLearningPathWithCriteria(id: Int, type: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        val data = if (type == 0)
            mDataManager.callLearningPathDetail(id)
        else
            mDataManager.callLearningPathScheduleDetail(id)
        addDisposable(data
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    if (response.code() in ServiceResult.success) {
                        // mLearningPath is assigned only on success. onCriteriaLoaded later
                        // reads it, so an error code here leaves it holding whatever an earlier
                        // load stored.
                        mLearningPath = response.body()!!
                    } else if (response.code() in ServiceResult.error) {
                        mvpView?.showProgress(response.code())
                        clearDisposables()
                    }

                    // The criteria request gets its own subscribeOn so that it, too, runs on the
                    // io scheduler.
                    mDataManager.callLearningPathCriteriaDetail(id, 1)
                            .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()

                    if (response.code() in ServiceResult.success) {
                        // The stored learning path and the criteria body reach the view together
                        // in one callback.
                        mvpView?.onCriteriaLoaded(mLearningPath, response.body()!!)
                    } else if (response.code() in ServiceResult.error) {
                        mvpView?.showProgress(response.code())
                    }
                }) { error ->
                    mvpView?.showContent()
                    mvpView?.showError(error)
                })
    }

    /**
     * Fetches certificate metadata, then requests its image by the file name at the end of
     * url_thumbnail.
     */
    fun loadECertificate(id: Int, type: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        val data = if (type == 0)
            mDataManager.callLearningPathEcertification(id)
        else
            mDataManager.callLearningPathScheduleEcertification(id)
        addDisposable(data
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()

                    if (response.code() in ServiceResult.success) {
                        mECertificate = response.body()!!
                        // Only the last path segment is used; a thumbnail whose path ends in
                        // /thumbs/cert.png gives cert.png, and a path with no segment gives an
                        // empty name.
                        val lastSegment = Uri.parse(mECertificate.url_thumbnail!!).lastPathSegment
                                ?: ""
                        loadECertificateImage(id, type, lastSegment)
                    } else if (response.code() in ServiceResult.error) {
                        mvpView?.showProgress(response.code())
                    }
                }) { error ->
                    mvpView?.showContent()
                    mvpView?.showError(error)
                })
    }

    /**
     * Fetches the certificate image by name and decodes it; this relies on mECertificate having
     * been set by loadECertificate.
     */
    fun loadECertificateImage(id: Int, type: Int, imageName: String) {
        mvpView?.hideProgress()
        checkViewAttached()
        val data = if (type == 0)
            mDataManager.callLearningPathECertificateImage(id, imageName)
        else
            mDataManager.callLearningPathScheduleECertificateImage(id, imageName)
        addDisposable(data
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()
                    if (response.code() in ServiceResult.success) {
                        // BitmapFactory.decodeStream returns null when the bytes cannot be
                        // decoded, so the view can receive a null bitmap.
                        mvpView?.onECertificateLoaded(mECertificate, BitmapFactory.decodeStream(response.body()!!.byteStream()))
                    } else if (response.code() in ServiceResult.error) {
                        mvpView?.showProgress(response.code())
                    }
                }) { error ->
                    mvpView?.showContent()
                    mvpView?.showError(error)
                })
    }

    /**
     * Fetches the survey list for a learning path or schedule and passes the body to
     * onSurveyListLoaded.
     */
    fun loadSurveyList(id: Int, type: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        val data = if (type == 0)
            mDataManager.callLearningPathSurveyList(id)
        else
            mDataManager.callLearningPathScheduleSurveyList(id)
        addDisposable(data
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()

                    if (response.code() in ServiceResult.success) {
                        mvpView?.onSurveyListLoaded(response.body()!!)
                    } else if (response.code() in ServiceResult.error) {
                        mvpView?.showProgress(response.code())
                    }
                }) { error ->
                    mvpView?.showContent()
                    mvpView?.showError(error)
                })
    }

    /**
     * Builds the flat schedulePaths list from the section response, marks the completed prefix,
     * assigns icons, then continues to loadCriteria or loadProfile. mLearningPath must already be
     * set, because its theme config supplies the icon lists.
     */
    fun loadSection(id: Int, type: Int, isRefresh: Boolean) {
        if (isRefresh) {
            mvpView?.showProgress()
        } else {
            mvpView?.hideProgress()
        }
        checkViewAttached()
        val data = if (type == 0)
            mDataManager.callLearningPathSection(id)
        else
            mDataManager.callLearningPathScheduleSection(id)
        addDisposable(data
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.code() in ServiceResult.success) {
                        // Clearing first keeps a refresh from appending a second copy of every
                        // entry.
                        schedulePaths.clear()
                        // theme_config and config must be non-null; a null throws inside the
                        // success lambda, and RxJava sends that to the error lambda below.
                        val mConfig = mLearningPath.theme_config?.config!!
                        val iconMaterials = ArrayList<String>()
                        val iconElements = ArrayList<String>()

                        // Running slot counter across all sections, so indexSlot numbers slots 1,
                        // 2, 3 and onward without restarting per section.
                        var index = 0

                        // Cursor into iconMaterials that wraps round, giving sections their icons
                        // in turn.
                        var subIndex = 0
                        mConfig.section_image_list?.let {
                            iconMaterials.addAll(it)
                        }

                        var elementPosition = 0
                        mConfig.element_image_list?.let {
                            iconElements.addAll(it)
                        }

                        response.body()!!.let { sections ->
                            sections
                                    .filter { it.slot_list.isNotEmpty() }
                                    .forEachIndexed { i, material ->
                                        var iconMaterial = ""
                                        if (iconMaterials.isNotEmpty()) {
                                            // With 3 section icons and 5 sections, the icons used
                                            // are 0, 1, 2, 0, 1; with no icons each section keeps
                                            // an empty icon.
                                            iconMaterial = iconMaterials[subIndex++]
                                            if (subIndex == iconMaterials.size) subIndex = 0
                                        }

                                        // sort is 1-based and counts only sections that have
                                        // slots, because the forEachIndexed runs after the filter.
                                        schedulePaths.add(SchedulePath(id = material.id,
                                                name = material.name,
                                                type = "section",
                                                icon = iconMaterial,
                                                sort = i + 1,
                                                desc = material.desc
                                                        ?: "",
                                                datetime_start = material.datetime_start,
                                                datetime_end = material.datetime_end))

                                        // Each slot entry inherits its section's start and end
                                        // times and records the section id as materialId.
                                        material.slot_list.forEach { path ->
                                            index++
                                            schedulePaths.add(SchedulePath(path.id,
                                                    path.name ?: "",
                                                    "slot",
                                                    content_type = path.content?.content_type?.code
                                                            ?: "",
                                                    slot = path,
                                                    datetime_start = material.datetime_start,
                                                    datetime_end = material.datetime_end,
                                                    materialId = material.id,
                                                    indexSlot = index,
                                                    content_type_sub = path.content?.content_type?.code_sub
                                                            ?: ""))
                                            Logger.log("index is ${path.name} $index")
                                        }
                                    }

                            // Maps a slot's position among slot entries only (0-based, sections
                            // skipped) to that slot's id, for slots whose progress status is 30.
                            val positionCompletedList = hashMapOf<Int, Int>()
                            var progressIndex = 0
                            schedulePaths
                                    .filter { it.type == "slot" }
                                    .forEachIndexed { i, path ->
                                        Logger.log("slot is $i ${path.slot?.progress?.status} ${path.name}")
                                        if (path.slot?.progress?.status == 30) {
                                            positionCompletedList[i] = path.id
                                        }
                                    }

                            // Completed slot ending the leading run of completed slots
                            positionCompletedList.keys.toList().forEachIndexed { i, position ->
                                if (i == position) {
                                    // With slot statuses 30, 30, other, 30 the keys listed are 0,
                                    // 1, 3; positions 0 and 1 match their list index, so
                                    // progressIndex becomes the id of slot 1.
                                    progressIndex = positionCompletedList[position]!!
                                }
                            }

                            // Position of that slot in the full list, sections included; the loop
                            // does not stop early, so the last entry with a matching id wins.
                            var x = 0
                            schedulePaths.forEachIndexed { i, path ->
                                if (progressIndex == path.id) {
                                    x = i
                                }
                            }
                            // When x stays 0 nothing is marked; otherwise every entry from 0 to x
                            // inclusive, section entries too, gets isCompleted.
                            if (x != 0) {
                                (0..x).forEach { schedulePaths[it].isCompleted = true }
                            }

                            // Each path gets the element icon picked for the path after it
                            schedulePaths.forEachIndexed { i, path ->
                                var iconElement = ""
                                if (iconElements.isNotEmpty()) {
                                    // With icons A and B and three paths, path 0 gets B and path 1
                                    // gets A; the A drawn at i 0 is not used, and the last path's
                                    // icon_element is left as it was.
                                    iconElement = iconElements[elementPosition++]
                                    if (elementPosition == iconElements.size) elementPosition = 0
                                }

                                if (i > 0) schedulePaths[i - 1].icon_element = iconElement
                            }

                            // Uses the same filter as the loop above, so the order of materials
                            // matches the section entries in schedulePaths.
                            materials = ArrayList(sections.filter { it.slot_list.isNotEmpty() })
                        }
                        schedulePaths.forEach {
                            Logger.log("schedule is ${it.name} ${it.isCompleted}")
                        }

                        // gamificationIsEnable decides whether criteria are fetched first;
                        // otherwise loadProfile runs with null criteria.
                        if (mDataManager.gamificationIsEnable) loadCriteria(
                                id,
                                isRefresh
                        ) else loadProfile(isRefresh, null)
                    } else if (response.code() in ServiceResult.error) {
                        if (isRefresh) {
                            mvpView?.hideProgress()
                        } else {
                            mvpView?.showContent()
                        }
                        mvpView?.showProgress(response.code())
                    }
                }) { error ->
                    if (isRefresh) {
                        mvpView?.hideProgress()
                    } else {
                        mvpView?.showContent()
                    }
                    mvpView?.showError(error)
                })
    }

    /**
     * gender, ageFrom and ageTo are not sent with either request; they are passed unchanged to
     * openRequestForm.
     */
    fun loadFilterLocations(gender: Int,
                            ageFrom: Int,
                            ageTo: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        addDisposable(mDataManager.callFilterRequestFormLocation(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    if (response.code() in ServiceResult.success) {
                        locations.clear()
                        // The field now refers to the response list; clear only empties the list
                        // it held before.
                        locations = response.body()!!
                    } else if (response.code() in ServiceResult.error) {
                        mvpView?.hideProgress()
                        mvpView?.showProgress(response.code())
                        clearDisposables()
                    }

                    // Filter 1 fills the full location list and filter 2 the selected ones. Both
                    // lists must be set before openRequestForm, which is why the second
                    // request is chained after the first.
                    mDataManager.callFilterRequestFormLocation(2)
                            .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.hideProgress()

                    if (response.code() in ServiceResult.success) {
                        selectedLocations.clear()
                        selectedLocations = response.body()!!
                        // Runs only after both requests succeed, so the form receives both lists
                        // together.
                        mvpView?.openRequestForm(gender, ageFrom, ageTo, locations, selectedLocations)
                    } else if (response.code() in ServiceResult.error) {
                        mvpView?.hideProgress()
                        mvpView?.showProgress(response.code())
                    }
                }) { error ->
                    mvpView?.hideProgress()
                    mvpView?.showError(error)
                })
    }

    /**
     * Last step of the main chain: it fetches the profile to get the view type, then delivers
     * mLearningPath plus the materials and schedulePaths built by the latest loadSection.
     */
    fun loadProfile(isRefresh: Boolean, criteria: Criteria?) {
        checkViewAttached()

        addDisposable(mDataManager.callProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.code() in ServiceResult.success) {
                        // A missing body or a null learning_path_view gives 1, so a profile
                        // without the field still produces a view type.
                        val viewType = response.body()?.learning_path_view ?: 1

                        if (isRefresh) {
                            mvpView?.hideProgress()
                        } else {
                            mvpView?.showContent()
                        }
                        // criteria is null whenever gamification is off, because loadSection then
                        // passes null directly.
                        mvpView?.onLearningPathLoaded(mLearningPath, materials, schedulePaths, criteria, viewType)
                    } else if (response.code() in ServiceResult.error) {
                        if (isRefresh) {
                            mvpView?.hideProgress()
                        } else {
                            mvpView?.showContent()
                        }
                        mvpView?.showProgress(response.code())
                    }
                }) { error ->
                    if (isRefresh) {
                        mvpView?.hideProgress()
                    } else {
                        mvpView?.showContent()
                    }
                    mvpView?.showError(error)
                })
    }
}
