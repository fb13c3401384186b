/*
 * Lists the prerequisites of a piece of content. Callers open it for a result through start or
 * startForContent. In onCreate, injection supplies the presenter and adapter, the extras are read,
 * and loads are requested from the presenter. loadPrerequisites picks a presenter load that
 * matches the content type and whether a learning path was given. The presenter replies through
 * onDependenciesLoaded, which stores the list, titles the toolbar with its count and binds the
 * adapter to the recycler view. A result of RESULT_OK for request code 999 triggers a reload, and
 * leaving through back or home always returns RESULT_OK.
 */
package com.talsazo.hrd.ui.main.content.minor.prerequisite

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.dependency.Dependency
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkUtils
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import app.learningpath5.DependencyAdapter
import app.learningpath5.LearningPathPresenter
import app.learningpath5.LearningPathView
import logging.Logger
import style.setBackgroundColorHex
import app.ui.ChoiceFormatter
import app.ui.SpaceItemDecoration

class PrerequisiteActivity : BaseMvpActivity(), LearningPathView {
    /**
     * Both are filled by activityComponent in onCreate, and the presenter is attached there before
     * any load runs.
     */
    lateinit var presenter: LearningPathPresenter
    lateinit var adapter : DependencyAdapter
    /**
     * Set in onDataManagerReady; colours, dictionary text and network checks all read it.
     */
    private lateinit var dataManager: DataManager
    /**
     * Assigned only in onDependenciesLoaded, so bindAdapter and updateAlertText need the
     * dependencies to have arrived first.
     */
    private lateinit var dependencyList: ArrayList<Dependency>
    private var schedulePathList = ArrayList<SchedulePath>()
    /**
     * A value of 0 means not supplied, since getInt returns 0 for a missing extra; for
     * learningPathId, 0 selects the non-section branches in loadPrerequisites.
     */
    private var contentId = 0
    private var contentType = ""
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var eventProgramId = 0
    private var learningPathType = 0
    private var slotId = 0

    companion object {
        /**
         * Puts every id into the extras and starts the screen for a result with request code 999,
         * the code onActivityResult checks.
         */
        fun start(activity: Activity,
                  learningPathId : Int = 0,
                  learningPathSectionId : Int = 0,
                  contentId : Int,
                  eventProgramId : Int = 0,
                  learningPathType : Int = 0,
                  contentType : String ,
                  slotId : Int,
                  schedulePathList : ArrayList<SchedulePath> = ArrayList()) {
            val intent = Intent(activity, PrerequisiteActivity::class.java)
            intent.putExtra("EXTRAS_CONTENT_ID", contentId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_EVENT_PROGRAM_ID", eventProgramId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_SCHEDULE_PATH_LIST", schedulePathList)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            activity.startActivityForResult(intent, 999)
        }

        /**
         * Only content id and type are sent, so the other ids read back as 0 and loading uses the
         * standalone branches.
         */
        fun startForContent(activity: Activity, contentId: Int,
                            contentType : String ) {
            val intent = Intent(activity, PrerequisiteActivity::class.java)
            intent.putExtra("EXTRAS_CONTENT_ID", contentId)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            activity.startActivityForResult(intent, 999)
        }
    }

    /**
     * Asks the presenter for the learning path details and content layout; the dependency list
     * itself comes from loadPrerequisites.
     */
    private fun fetchData() {
        presenter.showLearningPathDetails()
        presenter.showContentLayout()
    }

    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        // The failure is shown three ways: logged, toasted, and passed to the shared handler.
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    fun bindAdapter() {
        adapter.setup(this, dataManager, dependencyList, schedulePathList)
    }

    override fun showEmptyView() {
        findViewById<EmptyView?>(ViewIds.emptyView)?.showEmpty()
    }

    override fun hideEmptyView() {
        findViewById<EmptyView?>(ViewIds.emptyView)?.showContent()
    }

    override fun showContent() {
        hideEmptyView()
    }

    // The list loads without a progress dialog, so there is none to hide.
    override fun hideProgress() {}

    fun fetchPrerequisites() {
        fetchData()
    }

    fun readExtras() {
        intent?.extras?.let {
            contentId = it.getInt("EXTRAS_CONTENT_ID")
            // A missing type becomes empty, which matches no branch in loadPrerequisites, so
            // nothing loads.
            contentType = it.getString("EXTRAS_CONTENT_TYPE") ?: ""
            learningPathId = it.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = it.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            eventProgramId = it.getInt("EXTRAS_EVENT_PROGRAM_ID")
            // A missing list falls back to an empty one, so the adapter always receives a list.
            schedulePathList = it.getParcelableArrayList("EXTRAS_SCHEDULE_PATH_LIST") ?: ArrayList()
            learningPathType = it.getInt("EXTRAS_LEARNINGPATH_TYPE")
            slotId = it.getInt("EXTRAS_SLOT_ID")
        }
    }

    /**
     * Nothing is requested when the network check fails. Without a learning path, only event,
     * exam, course and activity fall back to a standalone load; learning paths always load by
     * content id. For example, exam with learningPathId 0 calls loadExam(contentId), while survey
     * with learningPathId 0 loads nothing.
     */
    fun loadPrerequisites() {
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            when (contentType) {
                "material.pdf" -> { if (learningPathId != 0) presenter.loadSectionDocument(learningPathId, learningPathSectionId, learningPathType, contentId) }
                "material.article" -> { if (learningPathId != 0) presenter.loadSectionArticle(learningPathId, learningPathSectionId, learningPathType, contentId) }
                "event.event" -> {
                    // For example, learningPathId 5 with eventProgramId 0 loads the section event,
                    // and with eventProgramId 8 it loads that event inside the program. With
                    // learningPathId 0, the classes for contentId are loaded whatever the program
                    // id is.
                    if (learningPathId != 0 && eventProgramId == 0) {
                        presenter.loadSectionEvent(learningPathId, learningPathSectionId, learningPathType, contentId)
                    } else if (learningPathId != 0 && eventProgramId != 0) {
                        presenter.loadSectionEventProgramEvent(learningPathId, learningPathSectionId, learningPathType, eventProgramId, contentId)
                    } else {
                        presenter.loadClasses(contentId)
                    }
                }
                "video.external" -> { if (learningPathId != 0) presenter.loadSectionExternalVideo(learningPathId, learningPathSectionId, learningPathType, contentId) }
                "audio.audio" -> { if (learningPathId != 0) presenter.loadSectionAudio(learningPathId, learningPathSectionId, learningPathType, contentId) }
                "exam.exam" -> {
                    // Only exam, activity and survey section loads take the slot id.
                    if (learningPathId != 0) presenter.loadSectionExam(learningPathId, learningPathSectionId, learningPathType, slotId, contentId)
                    else presenter.loadExam(contentId)
                }
                "video.video" -> { if (learningPathId != 0) presenter.loadSectionVideo(learningPathId, learningPathSectionId, learningPathType, contentId) }
                "course.course" -> {
                    if (learningPathId != 0) presenter.loadSectionCourse(learningPathId, learningPathSectionId, learningPathType, contentId)
                    else presenter.loadCourse(contentId)
                }
                "learning_path.learningpath" -> presenter.loadLearningPath(contentId, learningPathType)
                "activity.activity" -> {
                    if (learningPathId != 0) presenter.loadSectionActivity(learningPathId, learningPathSectionId, learningPathType, slotId, contentId)
                    else presenter.loadActivity(contentId)
                }
                "survey.survey" -> { if (learningPathId != 0) presenter.loadSectionSurvey(learningPathId, learningPathSectionId, learningPathType, slotId, contentId) }
            }
        }
    }

    override fun onDataManagerReady(dataManager: DataManager) {
       this.dataManager = dataManager
        // The toolbar colour is applied as soon as the data manager is available, before any title
        // is set.
        findViewById<Toolbar>(ViewIds.toolBar).setBackgroundColorHex(dataManager.headerBackgroundColor)
    }

    fun setupRecyclerView() {
        // The layout manager and spacing are set before the adapter is attached to the same
        // recycler view.
        findViewById<RecyclerView>(ViewIds.rvComponent).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvComponent).addItemDecoration(SpaceItemDecoration(16))
        findViewById<RecyclerView>(ViewIds.rvComponent).adapter = adapter
    }

    override fun setToolbarTitle() {
        val title = dataManager.getDict("prerequisites")
        setupToolbarWithLayout(findViewById<Toolbar>(ViewIds.toolBar), title, dataManager)
    }

    override fun updateAlertText() {
        // The dictionary text and the current dependency count are passed to pickChoice to choose
        // the wording shown in the alert.
        findViewById<TextViewCustom>(ViewIds.alertText).text =
                ChoiceFormatter
                        .pickChoice(dataManager.getDict("dependency_alert_text"),
                                dependencyList.size)
    }

    override fun onDependenciesLoaded(dependencyList: ArrayList<Dependency>) {
        this.dependencyList = dependencyList

        // The title replaces the plain one from setToolbarTitle with text formatted for the loaded
        // count.
        setupToolbarWithLayout(findViewById<Toolbar>(ViewIds.toolBar),
                ChoiceFormatter.formatChoice(dataManager.getDict("prerequisites"), dependencyList.size), dataManager)

        // The presenter is asked to handle the empty state before the list is bound.
        presenter.showEmpty()

        bindAdapter()
        setupRecyclerView()
    }

    override fun showProgress(errorCode: Int) {
       // Despite its name, this shows an alert for the given error code.
       ServiceResult.onAlertError(this, errorCode, dataManager)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_prerequisite
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK under request code 999 reloads the dependencies; other results leave the
        // list as it is.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            loadPrerequisites()
        }
    }

    override fun onBackPressed() {
        // The result has to be set before super finishes the activity so that the caller receives
        // RESULT_OK.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Injection must come first because presenter and adapter are lateinit; attachView has to
        // follow before any load is requested.
        activityComponent.injectPrerequisite(this)
        presenter.attachView(this)
        
        // The extras are read before loading because loadPrerequisites branches on contentType and
        // the ids.
        readExtras()
        fetchPrerequisites()
        loadPrerequisites()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after super means the presenter stops calling back into a destroyed screen.
        presenter.detachView()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            // The toolbar home button goes through onBackPressed, so it also returns RESULT_OK.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
