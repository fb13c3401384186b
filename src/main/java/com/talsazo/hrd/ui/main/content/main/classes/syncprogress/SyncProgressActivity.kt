/*
 * Shows a picker screen that runs in one of two modes, chosen by the integer type extra. In mode 0
 * it asks the presenter for a course, learning-path or onboard sync progress and lists its
 * progress rows. In any other mode it lists the class events passed in through the intent.
 * onCreate injects dependencies, attaches the presenter, reads the extras and calls loadData. The
 * presenter reports back through onSyncProgressLoaded, which fills the adapter and attaches it to
 * the RecyclerView. Row taps open course or class detail screens, and results that return with
 * request code 999 either reload the list or close this screen.
 */
package com.talsazo.hrd.ui.main.content.main.classes.syncprogress

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import con.conicle.aia.betogether.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.util.NetworkUtils
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_sync_progress.*
import logging.Logger
import style.setBackgroundColorHex
import syncprogress.SyncProgressAdapter
import syncprogress.SyncProgressPresenter
import syncprogress.SyncProgressView
import syncprogress.viewholder.ProgressItemHandler
import syncprogress.viewholder.ProgressViewHolder

/**
 * Acts as the presenter's view and as the adapter's click target. The type field set from the
 * extras decides the branch in almost every method.
 */
class SyncProgressActivity : BaseMvpActivity(), SyncProgressView, ProgressViewHolder.ProgressClickListener,
    ProgressItemHandler.TitleListener {

    companion object {

        /**
         * Launches progress mode, since type defaults to 0, with request code 999. Every id
         * defaults to 0, and loadContent treats 0 as unset. For example, passing only courseId=12
         * loads the course's own sync progress.
         */
        fun start(
            activity: Activity,
            classesId: Int = 0,
            courseId: Int = 0,
            learningpathId: Int = 0,
            learningpathSectionId: Int = 0,
            learningpathType: Int=0,
            onboardId: Int = 0,
            onboardSectionId: Int = 0,
            titleName:String,
            schedulePathList:ArrayList<SchedulePath> = arrayListOf(),
            isFromSchedule:Boolean,
            type: Int = 0
        ) {
            activity.startActivityForResult(Intent(activity, SyncProgressActivity::class.java).apply {
                putExtra("EXTRAS_TYPE", type)
                putExtra("EXTRAS_CLASSES_ID", classesId)
                putExtra("EXTRAS_COURSE_ID", courseId)
                putExtra("EXTRAS_LEARNINGPATH_ID", learningpathId)
                putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningpathSectionId)
                putExtra("EXTRAS_ONBOARD_ID", onboardId)
                putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
                putExtra("EXTRAS_SCHEDULE_PATH_LIST", schedulePathList)
                putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
                putExtra("EXTRAS_TITLE_NAME", titleName)
                putExtra("EXTRAS_LEARNINGPATH_TYPE", learningpathType)
            }, 999)
        }

        /**
         * Launches event mode: type defaults to 1 and isFromSchedule defaults to true. Course,
         * learning-path and onboard ids are not put, so parseIntentExtras reads them as 0.
         */
        fun startForEvents(
            activity: Activity, mEventList: ArrayList<Content.Event>,
            contentId: Int,
            contentSectionId: Int,
            eventProgramId: Int,
            learningpathType : Int,
            titleName:String,
            schedulePathList:ArrayList<SchedulePath> = arrayListOf(),
            isFromSchedule:Boolean = true,
            type: Int = 1
        ) {
            activity.startActivityForResult(Intent(activity, SyncProgressActivity::class.java).apply {
                putExtra("EXTRAS_EVENT_LIST", mEventList)
                putExtra("EXTRAS_TYPE", type)
                putExtra("EXTRAS_CONTENT_ID", contentId)
                putExtra("EXTRAS_CONTENT_SECTION_ID", contentSectionId)
                putExtra("EXTRAS_EVENT_PROGRAM_ID", eventProgramId)
                putExtra("EXTRAS_TITLE_NAME", titleName)
                putExtra("EXTRAS_SCHEDULE_PATH_LIST", schedulePathList)
                putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
                putExtra("EXTRAS_LEARNINGPATH_TYPE", learningpathType)
            }, 999)
        }
    }

    /**
     * A value of 0 selects progress mode; any other value selects event mode.
     */
    private var type = 0

    private var contentId = 0

    private var contentSectionId = 0

    private var eventProgramId = 0

    private var isFromSchedule = false

    private var courseId = 0

    private var learningpathId = 0

    private var learningpathSectionId = 0

    private var learningpathType = 0

    private var onboardId = 0

    private var onboardSectionId = 0

    @Inject
    lateinit var presenter: SyncProgressPresenter

    @Inject
    lateinit var adapter: SyncProgressAdapter

    private lateinit var mDataManager: DataManager

    /**
     * Stays null until onSyncProgressLoaded in mode 0; refreshList treats null as an empty
     * progress list.
     */
    private var syncProgress: SyncProgress? = null

    private var eventList: ArrayList<Content.Event> = arrayListOf()

    private var schedulepathList: ArrayList<SchedulePath> = arrayListOf()

    private var titleName:String = ""

    override fun getLayoutId(): Int = R.layout.activity_sync_progress

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectSyncProgress(this)
        presenter.attachView(this)
        parseIntentExtras()
        loadData()
    }

    /**
     * Stores the manager that later methods read. It must run before loadData, because
     * updateDescriptionText and refreshList read the lateinit field, and reading it unset throws.
     */
    override fun onDataManagerReady(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
    }

    /**
     * In mode 0 the adapter is filled later, when the presenter calls onSyncProgressLoaded. In the
     * other modes it is filled at once from the eventList parsed from the intent.
     */
    fun loadData() {
        presenter.showProgressData()
        presenter.showEmpty()
        presenter.clearView()
        updateDescriptionText()

        if (type == 0) {
            loadContent()
        } else {
            refreshList()
            setupRecyclerView()
        }
    }

    fun parseIntentExtras() {
        intent.extras?.apply {
            // A missing list extra becomes an empty list, so the event branch of
            // updateDescriptionText then shows the expired-class warning.
            eventList = getParcelableArrayList("EXTRAS_EVENT_LIST") ?: arrayListOf()
            type = getInt("EXTRAS_TYPE")
            if (type != 0) {
                // In non-zero modes this reads a SyncProgress extra; getParcelable returns null
                // when the key is absent.
                syncProgress = getParcelable("EXTRAS_SYNC_PROGRESS")
            }
            contentId = getInt("EXTRAS_CONTENT_ID")
            contentSectionId = getInt("EXTRAS_CONTENT_SECTION_ID")
            eventProgramId = getInt("EXTRAS_EVENT_PROGRAM_ID")
            titleName = getString("EXTRAS_TITLE_NAME") ?: ""
            val classesId = getInt("EXTRAS_CLASSES_ID")
            courseId = getInt("EXTRAS_COURSE_ID")
            learningpathId = getInt("EXTRAS_LEARNINGPATH_ID")
            learningpathSectionId = getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            onboardId = getInt("EXTRAS_ONBOARD_ID")
            onboardSectionId = getInt("EXTRAS_ONBOARD_SECTION_ID")
            // A missing schedule list becomes empty, so detail screens always receive a non-null
            // list.
            schedulepathList = getParcelableArrayList("EXTRAS_SCHEDULE_PATH_LIST") ?: arrayListOf()
            isFromSchedule = getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            learningpathType = getInt("EXTRAS_LEARNINGPATH_TYPE")
        }
    }

    fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    /**
     * Both view callbacks only switch emptyView's state, and the safe call skips them when the
     * view is null.
     */
    override fun hideProgress() {
        emptyView?.showEmpty()
    }

    override fun showContent() {
        emptyView?.showContent()
    }

    /**
     * Branch priority for example ids: learningpathId=5 with onboardId=7 loads the learning path,
     * because that test comes first. Both ids at 0 load the course, and the onboard branch is
     * reached only with learningpathId=0 and a non-zero onboardId.
     */
    fun loadContent() {
        if (type == 0) {
            // takeIf turns a false network check into null, so no request is made when the network
            // is unavailable.
            NetworkUtils.checkNetworkAvailable(this, true, mDataManager).takeIf { it }?.apply {
                if (learningpathId == 0 && onboardId == 0) {
                    presenter.loadCourseSyncProgress(courseId)
                } else if (learningpathId != 0) {
                    presenter.loadLearningPathSyncProgress(learningpathId, learningpathSectionId, learningpathType,courseId)
                } else if (onboardId != 0) {
                    presenter.loadOnboardSyncProgress(onboardId, onboardSectionId,courseId)
                }
            }
        }
    }

    /**
     * Keeps the result so refreshList and onProgressClick can read it, then rebuilds the list.
     */
    override fun onSyncProgressLoaded(mSyncProgress: SyncProgress) {
        this.syncProgress = mSyncProgress
        refreshList()
        setupRecyclerView()
    }

    fun refreshList() {
        adapter.apply {
            if (type == 0) {
                // The whole SyncProgress object goes to the adapter along with its progress_list,
                // which defaults to empty when either is null.
                setProgressData(this@SyncProgressActivity, mDataManager, syncProgress?.progress_list ?: arrayListOf(), syncProgress)
            } else {
                setEventData(this@SyncProgressActivity, mDataManager, eventList)
            }
            // Listeners are set again on each refresh, with this activity as both the progress and
            // the title callback.
            setClickListeners(this@SyncProgressActivity, this@SyncProgressActivity)
        }
    }

    override fun updateToolbarTitle() {
        if (type == 0) {
            // The dictionary key for the toolbar title depends on the mode: "select_content" in
            // mode 0, "select_class" otherwise.
            setupToolbar(toolBar, mDataManager.getDict("select_content"), mDataManager)
        } else {
            setupToolbar(toolBar, mDataManager.getDict("select_class"), mDataManager)
        }
    }

    override fun showError(error: Throwable) {
        // A throwable with a null message logs and toasts the text "null", because toString is
        // applied to the nullable message.
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showDialog() {
        ProgressDialog(this)
    }

    override fun showProgress(code: Int) {
        // The code is forwarded to the shared alert handler together with the data manager.
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    private fun updateDescriptionText() {
        if (type == 0) {
            // The dictionary template is expected to hold a format placeholder that titleName
            // fills.
            val descText1 = String.format(mDataManager.getDict("sync_progress_dialog_desc_1"), titleName)
            val descText2 = mDataManager.getDict("sync_progress_dialog_desc_2")
            // Formats the ARGB color int as hex and drops the first two characters, the alpha
            // byte. For example, 0xFF888888 prints "FF888888" and becomes "888888". This holds
            // only for colors whose alpha prints as two digits.
            val descTextColor = String.format("%X", ContextCompat.getColor(this, R.color.gray)).substring(2)
            val descText3 = String.format("<font color=\"#%s\">(${mDataManager.getDict("sync_progress_dialog_desc_3")})</font>", descTextColor)
            // Both branches produce a Spanned from the same HTML. The text is three parts joined
            // by spaces, the last one grey and in parentheses.
            val dialogDescText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                HtmlCompat.fromHtml(String.format("%s %s %s", descText1, descText2, descText3), HtmlCompat.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(String.format("%s %s %s", descText1, descText2, descText3))
            }
            descriptionTextView.text = dialogDescText
        } else {
            val descText1 = titleName
            val descTextColor = String.format("%X", ContextCompat.getColor(this, R.color.gray)).substring(2)
            var descText3 = ""
            // An empty event list shows the expired-class warning; otherwise the hint to pick a
            // class from the program is shown.
            if(eventList.isEmpty()) {
                descText3 = String.format("<font color=\"#%s\">(${mDataManager.getDict("warning_class_expired")})</font>", descTextColor)
            } else {
                descText3 = String.format("<font color=\"#%s\">(${mDataManager.getDict("select_class_in_class_program_suggest")})</font>", descTextColor)
            }
            val dialogDescText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                HtmlCompat.fromHtml(String.format("%s %s", descText1, descText3), HtmlCompat.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(String.format("%s %s", descText1, descText3))
            }
            descriptionTextView.text = dialogDescText
        }
    }

    /**
     * Opens class detail with the content, section and event program ids from the extras, a fixed
     * learning-path content code, the flag true and the schedule list.
     */
    override fun onClassSelected(classId: Int) {
        ClassesDetailActivity.start(
            this, classId, contentId, contentSectionId, eventProgramId, learningpathType,
            "learning_path.learningpath", true, schedulepathList
        )
    }

    /**
     * Acts only when the loaded progress is of type "course.course"; any other type, or a null
     * progress, does nothing. The route then depends on the tapped row's parent content: a
     * learning path, no parent, or an onboard. Any other parent code opens nothing.
     */
    override fun onProgressClick(mProgress: SyncProgress.Progress) {
        when{
            syncProgress?.content_type?.code == "course.course" -> {
                when{
                    //parent content (section id) is from learning path
                    //this if true mean that this syncprogress is row of list of progress 
                    mProgress.parent_content?.content_type?.code == "learning_path.learningpath" -> {
                        // The outer check already required syncProgress to be non-null, so its id
                        // serves as the course id here.
                        val classesId = syncProgress!!.id
                        val learnigpathId = mProgress.parent_content.id
                        val learnigpathSectionId = mProgress.parent_content.section_id
                        // section_id is force-unwrapped, so a learning-path parent with a null
                        // section id throws.
                        CourseDetailActivity.startWithSchedule(
                            this,classesId,onboardId = 0,onboardSectionId = 0,
                            learningPathId = learnigpathId,learningPathSectionId = learnigpathSectionId!!,
                            learningPathType = learningpathType,isShowSyncProgress = true,isFromSchedule = isFromSchedule,
                            scheduleList = schedulepathList
                        )
                    }

                    //single course without learningpath & onboard
                    //this is progress from single course
                    mProgress.parent_content?.content_type?.code == null -> {
                        val classesId = syncProgress!!.id
                        CourseDetailActivity.startWithSchedule(
                            this,classesId,learningPathType = learningpathType,isShowSyncProgress = true,
                            isFromSchedule = isFromSchedule,scheduleList = schedulepathList)
                    }

                    //parent content (section id) is from onboard
                    //this if true mean that this syncprogress is row of list of progress
                    mProgress.parent_content?.content_type?.code == "onboard.onboard" -> {
                        val classesId = syncProgress!!.id
                        val onboardId = mProgress.parent_content.id
                        val onboardSectionId = mProgress.parent_content.section_id
                        // The learning-path ids are passed as 0 so that only the onboard context
                        // applies.
                        CourseDetailActivity.startWithSchedule(
                            this,classesId,onboardId = onboardId,onboardSectionId = onboardSectionId!!,
                            learningPathId = 0,learningPathSectionId = 0,
                            learningPathType = learningpathType,isShowSyncProgress = true,isFromSchedule = isFromSchedule,
                            scheduleList = schedulepathList)
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home button goes through onBackPressed, so the caller still receives RESULT_OK.
            android.R.id.home -> onBackPressed()
            else -> { }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 999 is handled. RESULT_OK reloads the progress in mode 0, result 101
        // passes RESULT_OK up and closes this screen, and other codes are ignored.
        if(requestCode == 999) {
            when(resultCode) {
                Activity.RESULT_OK -> {
                    if(type == 0) {
                        loadContent()
                    }
                }
                101 -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches after super.onDestroy, so the presenter stops reporting to this view.
        presenter.detachView()
    }

    override fun onBackPressed() {
        // Sets RESULT_OK on every back exit, so the caller's result handler always runs.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }
}
