/*
 * Shows one activity's detail screen, loading it in the context it was opened from: on its own, or
 * inside a course section, onboard section, learning path section or playlist. The companion's
 * start methods pack ids into intent extras, readExtras unpacks them in onCreate, and
 * checkIdentification either runs identity checks or goes straight to onContinueMaterial, which
 * calls loadActivityDetail. That method picks one presenter fetch from which ids are non-zero, and
 * the presenter answers through ActivityView callbacks such as showActivityDetail, which swaps a
 * detail fragment in. Results from enrolment and identification screens come back through
 * onActivityResult under request code 999.
 */
package com.talsazo.hrd.ui.main.content.main.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.minor.form.enroll.EnrollFormActivity
import com.talsazo.hrd.ui.main.content.minor.identification.IdentificationHelper
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.tabbar.PlaylistTabBar
import com.talsazo.hrd.util.DisplayHelper
import com.talsazo.hrd.util.Dismissible
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.SlotContentHelper
import con.conicle.aia.betogether.R
import app.activity.ActivityPresenter
import app.activity.ActivityView
import activity.detail.ActivityDetailFragment
import app.ui.EnrollActionHandler
import schedule.ScheduleListener
import style.setBackgroundColorHex
import logging.Logger
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_framelayout_toolbar_bottom_click.*

class ActivityDetailActivity : BaseMvpActivity(), ActivityView, Dismissible
        , ConfirmDialog2.ConfirmListener, ScheduleListener, IdentificationHelper.IdentificationHelperListener
        , PlaylistActions.OnAddToPlaylistListener
{

    // Every id defaults to 0, and 0 means "not opened from that context"; the branches in
    // loadActivityDetail, showActivityDetail and checkIdentification all test against 0.
    private var activityId = 0
    private var courseId = 0
    private var courseSectionId = 0
    private var onboardId = 0
    private var onboardSectionId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var learningPathType = 0
    // Set from the loaded activity; onCreateOptionsMenu hides every menu item while this is false.
    private var isMessenger = false
    private var isFromSchedule = false
    private var playlistId = 0
    private var playlistContentId = 0
    // Only sent by startWithSchedule and only passed on by showActivityDetail, not by
    // showActivityDetailAlt.
    private var courseSectionMaterials: ArrayList<Material>? = null
    private var slotId = 0

    // Indexed by onNextSchedule and onPreviousSchedule; empty when the opener sent no list.
    private var schedulePathList: ArrayList<SchedulePath> = ArrayList()

    // Created at construction with this activity as its listener, so its callbacks can reach
    // onContinueMaterial.
    private val identificationHelper: IdentificationHelper = IdentificationHelper(this)

    @Inject
    lateinit var presenter: ActivityPresenter

    // Both are lateinit: mDataManager must be set through setDataManager before any network check,
    // and mActivity must be set by a show method before the enrol, dialog or result handlers read
    // it.
    private lateinit var mDataManager: DataManager
    private lateinit var mActivity: Activity

    override fun getLayoutId(): Int {
        return R.layout.view_framelayout_toolbar_bottom_click
    }


    // Logs the message, shows it as a toast, then hands the throwable to ServiceResult for further
    // handling.
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    // Stores the activity, expands the app bar and replaces the frame's content with a detail
    // fragment chosen by context.
    override fun showActivityDetail(mActivity: Activity) {

        this.mActivity = mActivity

        appBar.setExpanded(true, true)

        val ft = supportFragmentManager.beginTransaction()

        // With no course, onboard or learning path id, only the activity id is needed; otherwise
        // every context id, the schedule list and the section materials go to the fragment.
        if(courseId == 0 && onboardId == 0 && learningPathId == 0){
            ft.replace(
                R.id.frameLayout,
                ActivityDetailFragment.newInstance(mActivity.id)
            )
        }else{
            ft.replace(
                R.id.frameLayout,
                ActivityDetailFragment.newInstanceFromSchedule(
                    activityId = mActivity.id,
                    courseId = courseId,
                    courseSectionId = courseSectionId,
                    onboardId = onboardId,
                    onboardSectionId = onboardSectionId,
                    learningPathId = learningPathId,
                    learningPathSectionId = learningPathSectionId,
                    learningPathType = learningPathType,
                    slotId = slotId,
                    isFromSchedule = isFromSchedule,
                    schedulePathList = schedulePathList,
                    courseSections = courseSectionMaterials
                )
            )
        }
        // Allowing state loss lets the commit run even if the presenter answers after the activity
        // state was saved.
        ft.commitAllowingStateLoss()
        this.isMessenger = mActivity.is_messenger

        // Re-runs onCreateOptionsMenu so menu visibility follows the new isMessenger value.
        invalidateOptionsMenu()

    }


    // Same flow as showActivityDetail but with the fragment from another package, whose schedule
    // factory takes no section materials.
    override fun showActivityDetailAlt(mActivity: Activity) {

        this.mActivity = mActivity

        appBar.setExpanded(true, true)

        val ft = supportFragmentManager.beginTransaction()

        if(courseId == 0 && onboardId == 0 && learningPathId == 0){
            ft.replace(
                R.id.frameLayout,
                app.activitydetail.ActivityDetailFragment.newInstance(mActivity.id)
            )
        }else{
            ft.replace(
                R.id.frameLayout,
                app.activitydetail.ActivityDetailFragment.newInstanceWithSchedule(
                    activityId = mActivity.id,
                    courseId = courseId,
                    courseSectionId = courseSectionId,
                    onboardId = onboardId,
                    onboardSectionId = onboardSectionId,
                    learningPathId = learningPathId,
                    learningPathSectionId = learningPathSectionId,
                    learningPathType = learningPathType,
                    slotId = slotId,
                    isFromSchedule = isFromSchedule,
                    schedulePathList = schedulePathList
                )
            )
        }
        ft.commitAllowingStateLoss()
        this.isMessenger = mActivity.is_messenger

        invalidateOptionsMenu()

    }

    // Shows the empty view; checkIdentification calls this before loading starts.
    override fun hideProgress() {
        emptyView?.showEmpty()
    }

    // Only option index 1 leads to enrolment, and only when the network check passes.
    override fun onOptionSelected(selectedIndex: Int) {
        if(selectedIndex == 1)
            if(NetworkUtils.checkNetworkAvailable(this, true, mDataManager))
                presenter.enrollActivity(mActivity)
    }

    // Builds an EnrollActionHandler with the loaded activity's name, id and enroll condition plus
    // the learning path and slot context, with this activity as its dialog listener.
    override fun dismiss2() {
        EnrollActionHandler(this, mDataManager, mActivity.name, mActivity.id,
            "activity.activity", mActivity.enroll_condition,
            learningPathId, learningPathSectionId, learningPathType,
            slotId, dialogListener = this, schedulePaths = schedulePathList
        )
    }


    override fun showContent() {
        emptyView?.showContent()
    }

    // Asks the presenter to set up both data and empty views.
    override fun initViewState(){
        presenter.showDataView()
        presenter.showEmptyView()
    }

    // Bundle.getInt gives 0 for a missing key, so unset ids fall back to the "no context" value.
    fun readExtras(){
        val extras = intent.extras
        if(extras != null) {
            this.activityId = extras.getInt("EXTRAS_ACTIVITY_ID")
            this.courseId = extras.getInt("EXTRAS_COURSE_ID")
            this.courseSectionId = extras.getInt("EXTRAS_COURSE_SECTION_ID")
            this.onboardId = extras.getInt("EXTRAS_ONBOARD_ID")
            this.onboardSectionId = extras.getInt("EXTRAS_ONBOARD_SECTION_ID")
            this.learningPathId = extras.getInt("EXTRAS_LEARNINGPATH_ID")
            this.learningPathSectionId = extras.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            // When the numeric id is missing, a string "content_id" is read instead; a missing
            // string gives 0, and a non-numeric one makes toInt throw.
            if(this.activityId == 0) {
                this.activityId = extras.getString("content_id")?.toInt() ?: 0
            }


            this.isFromSchedule = extras.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            // A missing list becomes an empty one, so the field never holds null.
            this.schedulePathList = extras.getParcelableArrayList("EXTRAS_SCHEDULE_PATH_LIST")
                ?: ArrayList()
            this.learningPathType = extras.getInt("EXTRAS_LEARNINGPATH_TYPE")
            this.slotId = extras.getInt("EXTRAS_SLOT_ID")

            this.playlistId = extras.getInt("EXTRAS_PLAYLIST_ID", 0)
            this.playlistContentId = extras.getInt("EXTRAS_PLAYLIST_CONTENT_ID", 0)

            // Unlike the field default of null, a missing section list here becomes an empty list.
            this.courseSectionMaterials = extras.getParcelableArrayList("EXTRAS_COURSE_SECTION") ?: arrayListOf()
        }
    }

    // Does nothing when the network check fails; otherwise calls exactly one presenter fetch.
    override fun loadActivityDetail(){

        if(NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            // The branches are tried in order, so onboard wins over learning path: with onboardId
            // 5, learningPathId 8 and courseId 7, the onboard-course fetch runs. The last branch
            // is reached only when courseId is the sole non-zero context id.
            if (courseId == 0 && onboardId == 0 && learningPathId == 0) {
                presenter.fetchActivityDetail(activityID = activityId)
            } else {
                if(onboardId != 0 && courseId != 0){
                    presenter.fetchOnboardSectionCourseSectionActivityDetail(onboardId,
                        onboardSectionId, courseId, courseSectionId,
                        slotId, activityId)
                }else if(onboardId != 0 && courseId == 0){
                    presenter.fetchOnboardSectionActivityDetail(onboardId,
                        onboardSectionId, slotId, activityId)
                }else if(learningPathId != 0 && courseId != 0) {
                    presenter.fetchLearningPathSectionCourseSectionActivityDetail(
                        learningPathId, learningPathSectionId,
                        learningPathType, courseId, courseSectionId,
                        slotId, activityId)
                }else if(learningPathId != 0 && courseId == 0) {
                    presenter.fetchLearningPathSectionActivityDetail(
                        learningPathId, learningPathSectionId,
                        learningPathType, slotId, activityId)
                }else if(courseId != 0){
                    presenter.fetchCourseSectionActivityDetail(activityID = activityId,
                        courseID = courseId, courseSectionID = courseSectionId, activityBundleID = slotId)
                }
            }
        }
    }


    // Entry point after onCreate and after some results; hides progress, then either starts
    // identification or continues to loading.
    override fun checkIdentification() {
        hideProgress()
        // Identification runs only for a plain course section with course, section and slot ids
        // all set and no onboard or learning path id; any other mix loads at once.
        if (courseId != 0 && courseSectionId != 0 && slotId != 0
            && onboardId == 0 && learningPathId == 0) {
            identificationHelper.initWithSection(courseId = courseId
                , sectionId = courseSectionId
                , slotId = slotId
                , mDataManager = mDataManager
                , lifecycle = lifecycle
                , context = this)
        } else {
            onContinueMaterial()
        }
    }


    // Also colours the toolbar from the data manager's header colour.
    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        toolBar.setBackgroundColorHex(mDataManager.getHeaderBackgroundColor())
    }

    // Because the status bar is translucent, the toolbar is pushed down by its height: a 168 px
    // toolbar with a 63 px status bar gets 63 px top padding and becomes 231 px tall.
    override fun setupToolbarPadding() {
        setupToolbar(toolBar, "", mDataManager)
        toolBar.setPadding(0, LayoutUtils.getStatusBarHeight(this), 0, 0);
        toolBar.layoutParams.height = toolBar.layoutParams.height + LayoutUtils.getStatusBarHeight(this);
    }

    // A playlist bar is started only for playlist openings outside a learning path; the detail
    // load follows in either case.
    override fun onContinueMaterial() {
        if(playlistId != 0 && learningPathId == 0) {
            val playlistTabBar = PlaylistTabBar(layoutBottomPlaylist, mDataManager, this, lifecycle)
            playlistTabBar.start(playlistId, playlistContentId)
        }
        loadActivityDetail()
    }

    // On API 26 and above, learning tasks are closed through DisplayHelper before this screen
    // finishes and the enrol form is started with the given request code.
    override fun openEnrollForm(activityId: Int, requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DisplayHelper(this).closeLearningTasks()
        }
        finish()
        EnrollFormActivity.start(this, activityId, requestCode,
            learningPathType,
            "activity.activity")
    }


    // Shows an alert for the error code through ServiceResult; no progress indicator is touched.
    override fun showProgress(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, mDataManager)
    }

    // Opens the entry two places below the given index with a back animation: index 3 opens list
    // entry 1.
    override fun onPreviousSchedule(index: Int) {
        SlotContentHelper.openLearningPathItem(this
            , schedulePathList[index-2].slot!!
            , schedulePathList[index-2].materialId
            , learningPathId
            , learningPathType
            , schedulePathList
            , "BACK_ANIM"
        )
    }

    // Opens the entry at the given index itself with a forward animation, and passes the whole
    // list on so the next screen can move further.
    override fun onNextSchedule(index: Int) {
        SlotContentHelper.openLearningPathItem(this
            , schedulePathList[index].slot!!
            , schedulePathList[index].materialId
            , learningPathId
            , learningPathType
            , schedulePathList
            , "NEXT_ANIM"
        )
    }

    // The playlistId argument is not used; only the task type and id reach the playlist picker.
    override fun onAddToPlaylistClicked(learningTaskType: Int, learningTaskId: Int, playlistId: Int) {
        SelectPlaylistActivity.start(this, learningTaskType, learningTaskId)
    }

    companion object {

        /**
         * Every launcher uses request code 999, so the caller's onActivityResult gets this
         * screen's result under that code.
         */
        fun start(activity: android.app.Activity, activityId: Int,
                  courseId: Int = 0, courseSectionId: Int = 0,
                  onboardId: Int = 0, onboardSectionId: Int = 0,
                  learningPathId: Int = 0, learningPathSectionId: Int = 0,
                  learningPathType: Int = 0, isFromSchedule: Boolean = false, slotId: Int = 0,
                  schedulePathList: java.util.ArrayList<SchedulePath> = ArrayList()) {
            val intent = Intent(activity, ActivityDetailActivity::class.java)
            intent.putExtra("EXTRAS_ACTIVITY_ID", activityId)
            intent.putExtra("EXTRAS_COURSE_ID", courseId)
            intent.putExtra("EXTRAS_COURSE_SECTION_ID", courseSectionId)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_SCHEDULE_PATH_LIST", schedulePathList)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            // Playlist ids and section materials are not sent, so readExtras reads 0 and an empty
            // list for them.
            activity.startActivityForResult(intent, 999)
        }

        /**
         * When a fragment is given, the result goes to that fragment instead of the host activity.
         */
        fun startWithFragment(activity: android.app.Activity, activityId: Int, fragment: Fragment? = null) {
            val intent = Intent(activity, ActivityDetailActivity::class.java)
            intent.putExtra("EXTRAS_ACTIVITY_ID", activityId)
            if(fragment != null)
                fragment.startActivityForResult(intent, 999)
            else
                activity.startActivityForResult(intent, 999)
        }

        /**
         * Besides launching, marks the caller's own result as OK right away.
         */
        fun startWithPlaylist(activity: android.app.Activity, activityId: Int, playlistId: Int, playlistContentI: Int) {
            val intent = Intent(activity, ActivityDetailActivity::class.java)
            intent.putExtra("EXTRAS_ACTIVITY_ID", activityId)
            intent.putExtra("EXTRAS_PLAYLIST_ID", playlistId)
            intent.putExtra("EXTRAS_PLAYLIST_CONTENT_ID", playlistContentI)
            activity.startActivityForResult(intent, 999)
            activity.setResult(android.app.Activity.RESULT_OK)
        }

        /**
         * The only launcher that sends section materials; slotId and learningPathType have no
         * defaults here.
         */
        fun startWithSchedule(activity: android.app.Activity, activityId: Int,
                              slotId: Int,
                              courseId: Int = 0, courseSectionId: Int = 0,
                              onboardId: Int = 0, onboardSectionId: Int = 0,
                              learningPathId: Int = 0, learningPathSectionId: Int = 0,
                              learningPathType: Int, isFromSchedule: Boolean = false,
                              schedulePathList: java.util.ArrayList<SchedulePath> = ArrayList(),
                              courseSectionMaterials: ArrayList<Material>?
        ) {
            val intent = Intent(activity, ActivityDetailActivity::class.java)
            intent.putExtra("EXTRAS_ACTIVITY_ID", activityId)
            intent.putExtra("EXTRAS_COURSE_ID", courseId)
            intent.putExtra("EXTRAS_COURSE_SECTION_ID", courseSectionId)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_SCHEDULE_PATH_LIST", schedulePathList)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            intent.putExtra("EXTRAS_COURSE_SECTION", courseSectionMaterials)
            activity.startActivityForResult(intent, 999)
        }
    }

    // Only request code 999 is handled; data may be null, in which case verifyStep defaults to
    // true and the other extras are null.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999) {
            val onIdenPhotoFinish: Boolean? = data?.getBooleanExtra("onIdenPhotoFinish",false)
            val newIdenStatus: IdentifyStatus? = data?.getParcelableExtra("newIdenStatus")
            val belongIn: Int? = data?.getIntExtra("belongIn",0)
            val verifyStep: Boolean = data?.getBooleanExtra("EXTRAS_IS_VERIFY_STEP_ID", true) ?: true
            // The photo camera reports its outcome with a non-OK code, so a finished photo is
            // handled here whatever the code.
            if (resultCode == android.app.Activity.RESULT_OK || onIdenPhotoFinish == true) {
                // An inner request code of 101 in the data means enrolment is requested again for
                // the loaded activity.
                if(data?.getIntExtra("requestCode",
                        999
                    ) == 101
                ){
                    // The enrol link is hidden only when the network check passes, while
                    // enrolActivity is called either way.
                    if(NetworkUtils.checkNetworkAvailable(this, true, mDataManager))
                        layout_enroll_link.visibility = View.GONE

                    presenter.enrollActivity(mActivity)
                }else {
                    // After a finished photo, verifyStep decides between showing the new
                    // identification status and leaving for the main screen with the stack below
                    // cleared; newIdenStatus must be present for the first case.
                    if(onIdenPhotoFinish == true) {
                        if(verifyStep) {
                            Logger.debug("-------------------------- onActivityResult Activity REQUEST_REFLESH onIdenPhotoFinish")
                                identificationHelper.showIdentifyResult(newIdenStatus!!)
                        }else{
                            finish()
                            MainActivity.start(this, isFinishAllBelow = true)
                        }
                    }else{
                        // Any other OK result re-runs the identification and load flow and hides
                        // the enrol link.
                        checkIdentification()
                        layout_enroll_link.visibility = View.GONE
                    }
                }
            }
        }
    }

    // Marks the result OK so the opener sees an OK result on every back exit.
    override fun onBackPressed() {
        setResult(android.app.Activity.RESULT_OK)
        super.onBackPressed()
    }

    // The window flags and feature are set before super.onCreate, since Android requires features
    // to be requested before content is added.
    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        super.onCreate(savedInstanceState)

        // Injection must come before attachView because presenter is lateinit, and readExtras must
        // run before checkIdentification because its branches read the ids.
        activityComponent.injectActivityDetail(this)

        presenter.attachView(this)

        readExtras()
        initViewState()
        checkIdentification()
    }

    // Inflates the inbox menu and hides all of its items unless the activity is a messenger one.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_inbox, menu)
        if(!isMessenger) {
            val size = menu.size()
            for (i in 0 until size) {
                menu.getItem(i).setVisible(false)
            }
        }
        return true
    }


    // Detaches the view so the presenter stops calling into a destroyed activity.
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    // Left empty, so cancelling that dialog takes no action here.
    override fun onCancel3() {
    }

    // Home goes through onBackPressed, so it also sets RESULT_OK; the item is then still passed to
    // the superclass.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
