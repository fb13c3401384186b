/*
 * Shows one course's detail screen and picks how to load it from the launch extras: a standalone
 * course, an onboard section, or a learning path section. onCreate injects the presenter and
 * attaches it, reads the extras, sets up the toolbar and then starts loading. The presenter
 * answers through the view callbacks. showCourse and showCourseDetail store the course, put a
 * fragment into the frame, decide whether the inbox menu shows and set the title. Screens opened
 * from here use request code 999, and onActivityResult either enrolls, reloads or leaves for the
 * main screen. The lateinit dataManager is assigned in setDataManager and must be set before the
 * playlist bar, menu and loading code read it.
 */
package com.talsazo.hrd.ui.main.content.main.course.detail

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import con.conicle.aia.betogether.R
import app.course.detail.CourseDetailFragment
import app.course2.CourseDetailPresenter
import app.course2.CourseDetailView
import app.ui.EnrollActionHandler
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.dialog.custom.RequestNotSuccessDialog
import com.talsazo.hrd.custom.dialog.custom.WaitingDialog
import com.talsazo.hrd.custom.dialog.custom.WarningDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.messenger.Messenger
import com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.main.classes.syncprogress.SyncProgressActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.enroll.CourseEnrollActivity
import com.talsazo.hrd.ui.main.content.minor.form.enroll.EnrollFormActivity
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoActivity
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationStatus
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.tabbar.PlaylistTabBar
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.chat.MessageChatActivity
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.Dismissible
import com.talsazo.hrd.util.DisplayHelper
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.SlotContentHelper
import com.google.android.material.appbar.AppBarLayout
import com.santalu.emptyview.EmptyView
import javax.inject.Inject
import logging.Logger
import schedule.ScheduleListener
import style.setBackgroundColorHex

/**
 * Serves as the listener for dialogs, schedule navigation, playlist adding and content item
 * clicks. Those callbacks read the ids stored from the launch extras.
 */
class CourseDetailActivity : BaseMvpActivity(), CourseDetailView, Dismissible, ConfirmDialog2.ConfirmListener, ScheduleListener, PlaylistActions.OnAddToPlaylistListener, MultiTypeClickListener, WarningDialog.DialogListener {
  /**
   * Maps a view id to the view found for it, so findViewById runs at most once for each id that
   * exists.
   */
  private val viewCache = mutableMapOf<Int, View>()

  companion object {
    // Opens a course from a playlist; playlistId and playlistContentId later drive the playlist
    // bottom bar.
    fun startPlaylist(
        from: Activity,
        courseId: Int,
        playlistId: Int,
        playlistContentId: Int
    ) {
      val intent = Intent(from, CourseDetailActivity::class.java)
      intent.putExtra("EXTRAS_COURSE_ID", courseId)
      intent.putExtra("EXTRAS_PLAYLIST_ID", playlistId)
      intent.putExtra("EXTRAS_PLAYLIST_CONTENT_ID", playlistContentId)
      from.startActivityForResult(intent, 999)
      // Also sets the caller's own result to OK, so whatever started the caller sees success when
      // it finishes.
      from.setResult(Activity.RESULT_OK)
    }

    // Every id defaults to 0, which readIntentExtras and the loaders treat as absent. For example,
    // onboardId = 0 with learningPathId = 5 selects the learning path section loaders.
    fun startWithSchedule(
        from: Activity,
        courseId: Int = 0,
        onboardId: Int = 0,
        onboardSectionId: Int = 0,
        learningPathId: Int = 0,
        learningPathSectionId: Int = 0,
        slotId: Int = 0,
        learningPathType: Int = 0,
        isShowSyncProgress: Boolean = false,
        isFromSchedule: Boolean = false,
        scheduleList: ArrayList<SchedulePath> = arrayListOf()
    ) {
      val intent = Intent(from, CourseDetailActivity::class.java)
      intent.putExtra("EXTRAS_COURSE_ID", courseId)
      intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
      intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
      intent.putExtra("EXTRAS_LEARNING_PATH_ID", learningPathId)
      intent.putExtra("EXTRAS_LEARNING_PATH_SECTION_ID", learningPathSectionId)
      intent.putExtra("EXTRAS_IS_SHOW_SYNC_PROGRESS", isShowSyncProgress)
      intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
      intent.putExtra("EXTRAS_SCHEDULE_PATH_LIST", scheduleList)
      intent.putExtra("EXTRAS_LEARNING_PATH_TYPE", learningPathType)
      intent.putExtra("EXTRAS_SLOT_ID", slotId)
      from.startActivityForResult(intent, 999)
    }

    // When a fragment is given, it starts this screen, so the 999 result goes to that fragment
    // rather than to the activity.
    fun startCourse(
        from: Activity,
        courseId: Int,
        isShowSyncProgress: Boolean = false,
        fragment: Fragment? = null
    ) {
      val intent = Intent(from, CourseDetailActivity::class.java)
      intent.putExtra("EXTRAS_COURSE_ID", courseId)
      intent.putExtra("EXTRAS_IS_SHOW_SYNC_PROGRESS", isShowSyncProgress)
      if (fragment != null) fragment.startActivityForResult(intent, 999)
      else from.startActivityForResult(intent, 999)
    }
  }

  /**
   * Assigned by injectCourseList in onCreate; any access before that throws.
   */
  @Inject
  lateinit var presenter: CourseDetailPresenter

  override fun getLayoutId() = con.conicle.aia.betogether.R.layout.view_framelayout_toolbar_bottom_click

  /**
   * Taken from EXTRAS_COURSE_ID, or from a "content_id" string extra when that is 0.
   */
  private var courseId: Int = 0
  private var onboardId: Int = 0
  private var onboardSectionId: Int = 0
  /**
   * With onboardId, this picks the load route. When both are 0 the course loads on its own, and a
   * non-zero onboardId takes priority over a learning path.
   */
  private var learningPathId: Int = 0
  private var learningPathSectionId: Int = 0
  private var learningPathType: Int = 0
  private var slotId: Int = 0
  private var showSyncProgress: Boolean = false

  /**
   * A non-zero playlistId with no learning path shows the playlist bar at the bottom.
   */
  private var playlistId = 0
  private var playlistContentId = 0

  /**
   * When false, onCreateOptionsMenu hides every inbox menu item.
   */
  private var hasMessenger: Boolean = false
  /**
   * Only ever set to true, so once a coniclex course has loaded the coniclex title is kept for
   * this screen's life.
   */
  private var isConiclex: Boolean = false

  /**
   * Set by showCourse or showCourseDetail; the enroll and dismiss2 paths read it.
   */
  private lateinit var course: Course
  private var isFromSchedule: Boolean = false
  private var scheduleList: ArrayList<SchedulePath> = arrayListOf()

  /**
   * Created only in showNetworkError, so showLoading and hideLoading need that call to have
   * happened first.
   */
  private lateinit var progressDialog: ProgressDialog
  private lateinit var dataManager: DataManager

  override fun onCreate(savedInstanceState: Bundle?) {
    // Translucent status bar with the action bar drawn over the content
    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    // Window features must be requested before the content view is set, so these calls come ahead
    // of super.onCreate.
    window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
    super.onCreate(savedInstanceState)
    // Injection has to come before attachView, which uses the presenter.
    activityComponent.injectCourseList(this)
    presenter.attachView(this)

    // Extras are read first because the playlist check and startLoading depend on the ids they
    // set.
    readIntentExtras()
    setupToolbar()
    if (playlistId != 0 && learningPathId == 0) {
      PlaylistTabBar(
          findCachedView(ViewIds.layoutBottomPlaylist) as LinearLayout,
          dataManager,
          this,
          lifecycle
      ).start(playlistId, playlistContentId)
    }
    // Loading starts only after the toolbar setup, which is the step where the presenter is asked
    // to hand over the data manager.
    startLoading()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Home acts as back. The inbox item asks the presenter for the course messenger, and the
    // result arrives in showMessenger.
    when (item.itemId) {
      android.R.id.home -> onBackPressed()
      R.id.menu_inbox -> presenter.loadCourseMessenger(courseId)
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_inbox, menu)
    // Items are still inflated but hidden, so the invalidateOptionsMenu call after a course loads
    // can show them.
    if (!hasMessenger) {
      for (i in 0 until menu.size()) {
        menu.getItem(i).isVisible = false
      }
    }
    for (i in 0 until menu.size()) {
      val drawable = menu.getItem(i).icon
      // mutate gives this icon its own drawable state, so the tint does not spread to other users
      // of the same resource. Color.parseColor throws on a malformed header color string.
      drawable?.mutate()
      drawable?.setColorFilter(
          Color.parseColor(dataManager.headerTextColor),
          PorterDuff.Mode.SRC_ATOP
      )
    }
    return true
  }

  override fun onDestroy() {
    super.onDestroy()
    // Detaching after super.onDestroy stops the presenter from calling back into a destroyed
    // screen.
    presenter.detachView()
  }

  /**
   * Picks the detail request by route. For example, onboardId = 3 with learningPathId = 7 takes
   * the onboard call, because onboardId is checked first.
   */
  private fun loadCourseContent() {
    if (onboardId == 0 && learningPathId == 0) {
      presenter.loadCourseDetail(courseId)
    } else {
      if (onboardId != 0)
        presenter.loadOnboardSectionCourseDetail(onboardId, onboardSectionId, courseId)
      else
        presenter.loadLearningPathSectionCourseDetail(
            learningPathId,
            learningPathSectionId,
            learningPathType,
            courseId
        )
    }
  }

  /**
   * Same route choice as loadCourseContent, but asks for sync progress; the presenter's answer can
   * lead to showSyncProgress.
   */
  private fun loadCourseContentWithSync() {
    if (onboardId == 0 && learningPathId == 0) {
      presenter.loadCourseSyncProgress(courseId)
    } else {
      if (onboardId != 0)
        presenter.loadOnboardSectionCourseSyncProgress(onboardId, onboardSectionId, courseId)
      else
        presenter.loadLearningPathSectionCourseSyncProgress(
            learningPathId,
            learningPathSectionId,
            learningPathType,
            courseId
        )
    }
  }

  override fun showMessage(detail: String) {
    // This one message code starts a checkpoint load, which returns through showCheckpoint; any
    // other text is shown in a WaitingDialog with code 1.
    if (detail == "must_take_all_photo")
      presenter.loadIdentificationCheckpoint()
    else {
      WaitingDialog(this, dataManager)
          .show(1, detail)
    }
  }

  fun startLoading() {
    // With no network nothing is requested. When showSyncProgress is true the detail loads
    // directly; when it is false, the sync variant runs only if syncProgressIsEnabled.
    if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
      if (showSyncProgress) {
        loadCourseContent()
      } else {
        if (dataManager.syncProgressIsEnabled) loadCourseContentWithSync() else loadCourseContent()
      }
    }
  }

  override fun hideProgress() {
    // Switches the EmptyView to its empty state, not its content, when progress ends.
    val emptyView = findCachedView(ViewIds.emptyView) as EmptyView?
    if (emptyView != null) {
      emptyView.showEmpty()
    }
  }

  override fun showContent() {
    val emptyView = findCachedView(ViewIds.emptyView) as EmptyView?
    if (emptyView != null) {
      emptyView.showContent()
    }
  }

  override fun showError(error: Throwable) {
    // Logs the message, shows it as a toast, then hands the throwable to ServiceResult.
    Logger.log(error.message.toString())
    showToast(error.message.toString())
    ServiceResult.onThrowableException(this, error)
  }

  override fun showEmptyState() {
    // The empty state sends the user to identification photos with consent already accepted.
    IdentificationPhotoActivity.launch(
        activity = this,
        acceptConsent = true,
        fromType = IdentificationPhotoActivity.FromPage.CourseDetail
    )
  }

  override fun onPreviousSchedule(position: Int) {
    // Schedule positions are 1-based relative to scheduleList. The previous item is at index
    // position - 2, so position 3 opens index 1 and the position must be at least 2. A null slot
    // throws.
    SlotContentHelper.openLearningPathItem(
        this,
        scheduleList[position - 2].slot!!,
        scheduleList[position - 2].materialId,
        learningPathId,
        learningPathType,
        scheduleList,
        "BACK_ANIM"
    )
  }

  override fun onNextSchedule(position: Int) {
    // The next item is at index position, so from position 3 it opens index 3. That index must
    // exist in scheduleList.
    SlotContentHelper.openLearningPathItem(
        this,
        scheduleList[position].slot!!,
        scheduleList[position].materialId,
        learningPathId,
        learningPathType,
        scheduleList,
        "NEXT_ANIM"
    )
  }

  override fun showCourse(course: Course) {
    // This assigns the lateinit course; enroll paths such as onOptionSelected read it and throw if they
    // run before a course has loaded.
    this.course = course

    (findCachedView(ViewIds.appBar) as AppBarLayout).setExpanded(true, true)

    // Standalone courses get the plain enroll fragment. Onboard or learning path courses get the
    // schedule variant, carrying all route ids and the schedule list. commitAllowingStateLoss lets
    // the swap happen even after state is saved.
    if (onboardId == 0 && learningPathId == 0) {
      supportFragmentManager.beginTransaction().replace(
          R.id.frameLayout,
          CourseEnrollActivity.newInstance(course.id)
      ).commitAllowingStateLoss()
    } else {
      supportFragmentManager.beginTransaction().replace(
          R.id.frameLayout,
          CourseEnrollActivity.newInstanceWithSchedule(
              course.id,
              this.onboardId,
              this.onboardSectionId,
              this.slotId,
              this.learningPathId,
              this.learningPathSectionId,
              this.learningPathType,
              isFromSchedule,
              scheduleList
          )
      ).commitAllowingStateLoss()
    }
    // The inbox shows only when the transaction is open and the course has messaging.
    // invalidateOptionsMenu makes onCreateOptionsMenu run again with the new flag.
    this.hasMessenger = EnrollmentHelper.isTransactionOpen(course.transaction) && course.is_messenger
    invalidateOptionsMenu()

    if (this.course.content_type?.code_sub == "course.coniclex") this.isConiclex = true

    updateToolbarTitle()
  }

  override fun showCourseDetail(course: Course) {
    // Same flow as showCourse, but the frame gets CourseDetailFragment instead of the enroll
    // fragment.
    this.course = course

    (findCachedView(ViewIds.appBar) as AppBarLayout).setExpanded(true, true)

    if (onboardId == 0 && learningPathId == 0) {
      supportFragmentManager.beginTransaction().replace(
          R.id.frameLayout,
          CourseDetailFragment.fragment(course.id)
      ).commitAllowingStateLoss()
    } else {
      supportFragmentManager.beginTransaction().replace(
          R.id.frameLayout,
          CourseDetailFragment.fragmentForPath(
              course.id,
              this.onboardId,
              this.onboardSectionId,
              this.slotId,
              this.learningPathId,
              this.learningPathSectionId,
              this.learningPathType,
              isFromSchedule,
              scheduleList
          )
      ).commitAllowingStateLoss()
    }
    this.hasMessenger = EnrollmentHelper.isTransactionOpen(course.transaction) && course.is_messenger
    invalidateOptionsMenu()

    if (this.course.content_type?.code_sub == "course.coniclex") this.isConiclex = true

    updateToolbarTitle()
  }

  override fun showMessenger(messenger: Messenger) {
    // Throws if the room, its id or its name is null.
    MessageChatActivity.start(this, messenger.room!!.id!!, messenger.room!!.name!!, true)
  }

  override fun showSyncProgress(syncProgress: SyncProgress) {
    // onBackPressed first closes this screen with RESULT_OK, then the sync progress screen opens
    // with the same route ids. A null name becomes an empty title.
    onBackPressed()
    SyncProgressActivity.start(
        activity = this,
        courseId = this.courseId,
        learningpathId = this.learningPathId,
        learningpathSectionId = this.learningPathSectionId,
        learningpathType = this.learningPathType,
        onboardId = this.onboardId,
        onboardSectionId = this.onboardSectionId,
        titleName = syncProgress.name ?: "",
        schedulePathList = scheduleList,
        isFromSchedule = isFromSchedule
    )
  }

  override fun showTitle(code: String) {
    // The code is not used; the same dialog with code 997 is always shown.
    RequestNotSuccessDialog(this, dataManager).show(997)
  }

  override fun onOptionSelected(index: Int) {
    // Only option 1 enrolls. It hides the bottom bar before enrolling, and it needs course to be
    // loaded.
    if (index == 1) {
      if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
        (findCachedView(ViewIds.layoutBottomClick) as LinearLayout).visibility = View.GONE
        presenter.enrollCourse(course, showSyncProgress)
      }
    }
  }

  /**
   * Cancelling the confirm dialog does nothing.
   */
  override fun onCancel3() {
  }

  override fun dismiss2() {
    // Passes the learning path id, section id, type and slot id as prerequisiteId, sortIndex,
    // pageIndex and flags, with this screen as the dialog listener.
    EnrollActionHandler(
        context = this,
        dataManager = dataManager,
        name = course.name ?: "",
        id = course.id,
        contentType = "course.course",
        enrollCondition = course.enroll_condition,
        prerequisiteId = learningPathId,
        sortIndex = learningPathSectionId,
        pageIndex = learningPathType,
        flags = slotId,
        schedulePaths = scheduleList,
        dialogListener = this
    )
  }

  override fun onAddToPlaylistClicked(contentId: Int, contentTypeId: Int, index: Int) {
    // Opens the playlist picker; index is ignored.
    SelectPlaylistActivity.start(this, contentId, contentTypeId)
  }

  override fun onSubmitButtonClicked(dialog: Dialog, requestCode: Int?) {
    // Always raises the 401 alert, whatever the dialog or request code.
    ServiceResult.onAlertError(this, 401, dataManager)
  }

  override fun updateProgress(contentId: Int, cesId: Int) {
    // On API 26 and up, learning tasks are closed before this screen finishes and the enroll form
    // opens.
    if (Build.VERSION.SDK_INT >= 26) {
      DisplayHelper(this).closeLearningTasks()
    }
    finish()
    EnrollFormActivity.start(
        this,
        contentId,
        cesId,
        learningPathType,
        "course.course"
    )
  }

  override fun showProgress(errorCode: Int) {
    // Despite its name, this shows the error alert for the given code.
    ServiceResult.onAlertError(this, errorCode, dataManager)
  }

  override fun showCheckpoint(entity: Checkpoint) {
    // Only an explicit false counts as consent not submitted, so null falls to the else branch.
    // There a photo retake is launched only if consent is accepted, the status is non-null and the
    // overall status is neither Complete nor Verify. Otherwise nothing happens.
    if (entity.is_submit_consent == false) {
      IdentificationPhotoActivity.launch(
          activity = this,
          fromType = IdentificationPhotoActivity.FromPage.CourseDetail,
          acceptConsent = false
      )
    } else {
      if (entity.is_accepted_consent == true) {
        if (
            entity.statusAllType != IdentificationStatus.Complete
            && entity.statusAllType != IdentificationStatus.Verify
            && entity.status != null
        ) {
          IdentificationPhotoActivity.launch(
              activity = this,
              fromType = IdentificationPhotoActivity.FromPage.CourseDetail,
              acceptConsent = true
          )
        }
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Results with other request codes are ignored.
    if (requestCode == 999) {
      // The photo camera reports its outcome with a non-OK code, so a finished photo takes the
      // same path as RESULT_OK.
      if (resultCode == Activity.RESULT_OK || data?.getBooleanExtra("onIdenPhotoFinish", false) == true) {
        // Shadows the parameter with the code the child returned, defaulting to 999. It is null
        // only when data is null. Code 101 means enroll again.
        val requestCode = data?.getIntExtra("requestCode", 999)
        if (requestCode != null && requestCode == 101) {
          if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            (findCachedView(ViewIds.layoutBottomClick) as LinearLayout).visibility = View.GONE
            presenter.enrollCourse(course, showSyncProgress)
          }
        } else {
          data?.let {
            // A missing extra counts as a verify step. Reloading happens only when the photo ID
            // card validation setting is also on; otherwise the user goes to the main screen.
            val isVerifyStep = data.getBooleanExtra("EXTRAS_IS_VERIFY_STEP_ID", true)
            val identificationValidatePhotoIdCardIsEnabled = dataManager.identificationValidatePhotoIdCardIsEnabled
            if (isVerifyStep && identificationValidatePhotoIdCardIsEnabled) {
              (findCachedView(ViewIds.layoutBottomClick) as LinearLayout).visibility = View.GONE
              startLoading()
            } else {
              finish()
              MainActivity.start(this, true)
            }
          } ?: run {
            (findCachedView(ViewIds.layoutBottomClick) as LinearLayout).visibility = View.GONE
            startLoading()
          }
        }
      } else {
        (findCachedView(ViewIds.layoutBottomClick) as LinearLayout).visibility = View.GONE
        startLoading()
      }
    }
  }

  fun readIntentExtras() {
    // Missing int and boolean extras read as 0 and false, which the loaders treat as a standalone
    // course with no sync screen.
    intent.extras?.let {
      courseId = it.getInt("EXTRAS_COURSE_ID")
      onboardId = it.getInt("EXTRAS_ONBOARD_ID")
      onboardSectionId = it.getInt("EXTRAS_ONBOARD_SECTION_ID")
      learningPathId = it.getInt("EXTRAS_LEARNING_PATH_ID")
      learningPathSectionId = it.getInt("EXTRAS_LEARNING_PATH_SECTION_ID")
      if (courseId == 0) {
        // The fallback string must be numeric, or toInt throws.
        courseId = if (it.getString("content_id") == null) 0 else it.getString("content_id")!!.toInt()
      }
      showSyncProgress = it.getBoolean("EXTRAS_IS_SHOW_SYNC_PROGRESS")
      isFromSchedule = it.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
      scheduleList = it.getParcelableArrayList<SchedulePath>("EXTRAS_SCHEDULE_PATH_LIST") ?: arrayListOf()
      // The defaults are the current field values, which are 0 at this point.
      learningPathType = it.getInt("EXTRAS_LEARNING_PATH_TYPE", learningPathType)
      slotId = it.getInt("EXTRAS_SLOT_ID", slotId)

      playlistId = it.getInt("EXTRAS_PLAYLIST_ID", 0)
      playlistContentId = it.getInt("EXTRAS_PLAYLIST_CONTENT_ID", 0)
    }
  }

  override fun setDataManager(dataManager: DataManager) {
    // Besides storing the manager, this paints the toolbar with its header background color.
    this.dataManager = dataManager
    (findCachedView(ViewIds.toolBar) as Toolbar).setBackgroundColorHex(dataManager.headerBackgroundColor)
  }

  override fun onMultiTypeItemClicked(
      contentId: Int,
      contentType: ContentTypeLite,
      canOpen: Boolean,
      index: Int
  ) {
    // Forwards the tapped item to ContentTypeHelper, using its type code, with the flag set to
    // true.
    ContentTypeHelper.openContentDetail(
        this,
        true,
        contentType.code,
        contentId,
        canOpen,
        index
    )
  }

  override fun onBackPressed() {
    // Every back press reports OK, so callers waiting on request 999 always get RESULT_OK from
    // this path.
    setResult(Activity.RESULT_OK)
    super.onBackPressed()
  }

  override fun showNetworkError() {
    // Only creates the dialog; showLoading displays it later.
    progressDialog = ProgressDialog(this)
  }

  override fun showLoading() {
    progressDialog.show()
  }

  override fun hideLoading() {
    progressDialog.dismiss()
  }

  fun setupToolbar() {
    // Runs in onCreate before loading. It asks the presenter to refresh and to supply the data
    // manager.
    presenter.refreshView()
    presenter.setDataManagerToView()
    (findCachedView(ViewIds.toolBar) as Toolbar).setPadding(0, LayoutUtils.getStatusBarHeight(this), 0, 0)
    (findCachedView(ViewIds.toolBar) as Toolbar).layoutParams.height += LayoutUtils.getStatusBarHeight(this)
  }

  /**
   * For set dict name
   */
  fun updateToolbarTitle() {
    // Chooses the dictionary key for the title, based on the coniclex flag set when the course
    // loaded.
    if (isConiclex) {
      setupToolbar(findCachedView(ViewIds.toolBar) as Toolbar, dataManager.getDict("course_coniclex_detail"), dataManager)
    } else {
      setupToolbar(findCachedView(ViewIds.toolBar) as Toolbar, dataManager.getDict("course_detail"), dataManager)
    }
  }

  fun findCachedView(id: Int): View? {
    // A missing view is not cached, so later calls look it up again.
    var view = viewCache[id]
    if (view == null) {
      view = findViewById(id)
      if (view != null) {
        viewCache[id] = view
      } else {
        return null
      }
    }
    return view
  }
}
