/*
 * Lists the extra surveys of one parent content and opens them. Every launcher goes through
 * open(), which stores a content type string, an id and optional section, unit and auto-open
 * extras, and starts this screen for a result. onCreate injects dependencies, attaches the
 * presenter, reads the extras into fields and then loads. loadSurveys picks one presenter request
 * by content type, and the presenter reaches the screen back through the SurveyView callbacks.
 * Returning from any started screen reloads the list, and a row tap or an edit forwards the same
 * ids to the detail or form screen.
 */
package com.talsazo.hrd.ui.main.content.minor.survey.classes

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.survey2.SurveyPresenter
import app.survey2.SurveyView
import com.santalu.emptyview.EmptyView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import com.talsazo.hrd.data.model.response.success.survey.SurveySlot
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.form.survey.SurveyFormActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.util.NetworkUtils
import con.conicle.aia.betogether.R
import javax.inject.Inject
import style.setBackgroundColorHex
import survey2.SurveyAdapter
import ui.survey2.SurveySlotViewHolder

/**
 * The additional surveys attached to a class, course, onboarding program, learning path or public
 * request (opened from the "additional" survey row, survey.list.SurveyActionViewHolder). A row opens
 * the survey's detail; its edit button opens the survey form again.
 */
class SurveyActivity : BaseMvpActivity(), SurveyView, SurveySlotViewHolder.OnSurveyClickListener {

    @Inject
    lateinit var adapter: SurveyAdapter

    @Inject
    lateinit var presenter: SurveyPresenter

    @Inject
    lateinit var presenterFile: MaterialFileListener

    /**
     * Set only in attachDataManager and read by loadSurveys, showSurveys and showProgress(code).
     * Being lateinit, any read before that call throws.
     */
    private lateinit var mDataManager: DataManager
    private var contentType = ""
    /**
     * All ids default to 0, which is also what Bundle.getInt returns for an absent extra. The
     * branches below treat 0 as "not inside an onboarding program or learning path section".
     */
    private var contentId = 0
    private var onboardId = 0
    private var onboardSectionId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var learningPathUnitId = 0
    private var autoOpen = false

    override fun getLayoutId(): Int = R.layout.view_recyclerview_toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectSurvey(this)
        presenter.attachView(this)
        // Must run before loadSurveys, which branches on the fields filled here.
        readExtras()
        presenter.showSurveyData()
        // loadSurveys reads mDataManager, which only attachDataManager sets, so that callback must
        // already have run by this point.
        loadSurveys()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    // A survey answered from here changes the list, so it is loaded again on return.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads for every request and result code.
        loadSurveys()
    }

    private fun readExtras() {
        intent.extras?.run {
            contentType = getString(EXTRAS_CONTENT_TYPE) ?: ""
            contentId = getInt(EXTRAS_CONTENT_ID)
            onboardId = getInt(EXTRAS_ONBOARD_ID)
            onboardSectionId = getInt(EXTRAS_ONBOARD_SECTION_ID)
            learningPathId = getInt(EXTRAS_LEARNINGPATH_ID)
            learningPathSectionId = getInt(EXTRAS_LEARNINGPATH_SECTION_ID)
            learningPathUnitId = getInt(EXTRAS_LEARNINGPATH_UNIT_ID)
            autoOpen = getBoolean(EXTRAS_AUTO_OPEN)
        }
    }

    private fun loadSurveys() {
        // Without a network no request is made, and the list keeps whatever it showed before.
        if (!NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) return
        // An unknown content type matches no branch, so nothing loads. Example: startWithOnboard
        // puts no onboard extras, so onboardId is 0 and the program's own surveys load; a course
        // with a nonzero onboardId loads that section's course surveys instead. For classes,
        // learningPathId != 0 tells the presenter whether the class sits in a learning path.
        when (contentType) {
            "event.event" -> presenter.loadClassSurveys(contentId, learningPathId, learningPathSectionId, learningPathId != 0)
            "course.course" -> presenter.loadCourseSurveys(contentId)
            "onboard.onboard" ->
                if (onboardId != 0) presenter.loadOnboardSectionCourseSurveys(onboardId, onboardSectionId, contentId)
                else presenter.loadOnboardSurveys(contentId)
            "learning_path.learningpath" ->
                if (learningPathSectionId != 0) presenter.loadLearningPathSectionCourseSurveys(learningPathId, learningPathSectionId, learningPathUnitId, contentId)
                else presenter.loadLearningPathSurveys(contentId, learningPathUnitId)
            "public_learning.publicrequest" -> presenter.loadPublicRequestSurveys(contentId)
        }
    }

    override fun attachDataManager(dataManager: DataManager) {
        mDataManager = dataManager
        findViewById<Toolbar>(ViewIds.toolBar).apply {
            setBackgroundColorHex(dataManager.headerBackgroundColor)
            setupToolbar(this, dataManager.getDict("survey"), dataManager)
        }
    }

    override fun showSurveys(response: SurveyList) {
        // The adapter is set up again on every result, including each reload after returning.
        adapter.setData(this, mDataManager, response.survey_list, 0)
        adapter.setMode(0)
        adapter.setClickListener(this)
        findViewById<RecyclerView>(ViewIds.rvItem).apply {
            layoutManager = LinearLayoutManager(this@SurveyActivity)
            adapter = this@SurveyActivity.adapter
        }
        if (response.survey_list.isEmpty()) showEmpty()
        // Opened with autoOpen from a class with a single survey: go straight to it.
        else if (autoOpen && response.survey_list.size == 1) {
            // Cleared before opening, so the reload that runs on return from the survey does not
            // open it again in a loop.
            autoOpen = false
            onItemClicked(response.survey_list[0])
        }
    }

    override fun showEmpty() {
        findViewById<EmptyView>(ViewIds.emptyView).showEmpty()
    }

    // The presenter calls hideProgress before a request and showContent when it returns.
    override fun hideProgress() {
        findViewById<EmptyView>(ViewIds.emptyView).showLoading()
    }

    override fun showProgress() {
        findViewById<EmptyView>(ViewIds.emptyView).showLoading()
    }

    override fun showContent() {
        findViewById<EmptyView>(ViewIds.emptyView).showContent()
    }

    override fun showProgress(code: Int) {
        // Receives a response code and shows the matching error alert through ServiceResult.
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    override fun showError(error: Throwable) {
        ServiceResult.onThrowableException(this, error)
    }

    override fun onItemClicked(surveySlot: SurveySlot) {
        // contentSectionId is the onboarding section when an onboard id is set, otherwise the
        // learning path section. For example, onboardId 7 with onboardSectionId 3 sends 3, while
        // onboardId 0 sends learningPathSectionId.
        SurveyDetailActivity.launchWithSchedule(
            this, surveySlot.content.id, contentId,
            contentSectionId = if (onboardId != 0) onboardSectionId else learningPathSectionId,
            learningPathId = learningPathId,
            learningPathSectionId = learningPathSectionId,
            contentType = contentType,
            slotId = surveySlot.id,
            isFormAdditional = true
        )
    }

    override fun onEditClicked(surveySlot: SurveySlot) {
        // The survey is identified by its content id and slot id; the parent ids come from the
        // extras read at start.
        SurveyFormActivity.launchWithSlot(
            this, surveySlot.content.id, contentId, 0, onboardId, onboardSectionId,
            learningPathId, learningPathSectionId, 0, 0, contentType, surveySlot.id
        )
    }

    companion object {
        private const val EXTRAS_CONTENT_TYPE = "EXTRAS_CONTENT_TYPE"
        private const val EXTRAS_CONTENT_ID = "EXTRAS_CONTENT_ID"
        private const val EXTRAS_ONBOARD_ID = "EXTRAS_ONBOARD_ID"
        private const val EXTRAS_ONBOARD_SECTION_ID = "EXTRAS_ONBOARD_SECTION_ID"
        private const val EXTRAS_LEARNINGPATH_ID = "EXTRAS_LEARNINGPATH_ID"
        private const val EXTRAS_LEARNINGPATH_SECTION_ID = "EXTRAS_LEARNINGPATH_SECTION_ID"
        private const val EXTRAS_LEARNINGPATH_UNIT_ID = "EXTRAS_LEARNINGPATH_UNIT_ID"
        private const val EXTRAS_AUTO_OPEN = "EXTRAS_AUTO_OPEN"

        /**
         * Content type and id are always set; the caller's block then adds the rest. The screen
         * starts for a result with request code 999, and any extra left out reads back as 0 or
         * false.
         */
        private fun open(activity: Activity, contentType: String, contentId: Int, extras: Intent.() -> Unit = {}) {
            val intent = Intent(activity, SurveyActivity::class.java)
            intent.putExtra(EXTRAS_CONTENT_TYPE, contentType)
            intent.putExtra(EXTRAS_CONTENT_ID, contentId)
            intent.extras()
            activity.startActivityForResult(intent, 999)
        }

        fun startWithClasses(activity: Activity, classes: Classes, learningPathId: Int, learningPathSectionId: Int, autoOpen: Boolean) =
            open(activity, "event.event", classes.id) {
                putExtra(EXTRAS_LEARNINGPATH_ID, learningPathId)
                putExtra(EXTRAS_LEARNINGPATH_SECTION_ID, learningPathSectionId)
                putExtra(EXTRAS_AUTO_OPEN, autoOpen)
            }

        /**
         * contentType says which parent the course is opened in: "course.course" on its own,
         * "onboard.onboard" inside an onboarding program (onboardType, onboardId) or
         * "learning_path.learningpath" inside a learning path section and unit.
         */
        fun startWithCourse(activity: Activity, course: Course, onboardType: Int, onboardId: Int, learningPathId: Int,
                            learningPathSectionId: Int, learningPathUnitId: Int, contentType: String) =
            open(activity, contentType, course.id) {
                putExtra(EXTRAS_ONBOARD_ID, onboardType)
                putExtra(EXTRAS_ONBOARD_SECTION_ID, onboardId)
                putExtra(EXTRAS_LEARNINGPATH_ID, learningPathId)
                putExtra(EXTRAS_LEARNINGPATH_SECTION_ID, learningPathSectionId)
                putExtra(EXTRAS_LEARNINGPATH_UNIT_ID, learningPathUnitId)
            }

        fun startWithOnboard(activity: Activity, onboard: Onboard) =
            open(activity, "onboard.onboard", onboard.id)

        fun startWithLearningPath(activity: Activity, learningPath: LearningPath) =
            open(activity, "learning_path.learningpath", learningPath.id)

        fun startWithPublicRequest(activity: Activity, publicRequest: PublicRequest) =
            open(activity, "public_learning.publicrequest", publicRequest.id)
    }
}
