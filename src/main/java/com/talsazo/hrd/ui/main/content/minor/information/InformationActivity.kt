/*
 * Shows the details of one piece of learning content (a class, course, onboard, learning path or
 * activity) in a list with a bottom action bar, and reports results back to the screen that opened
 * it. The companion starters pack the content and its parent ids into intent extras and launch
 * with request code 999. onCreate injects dependencies, attaches both presenters, reads the
 * extras, asks the presenter for the setup that fits the content kind, then loads or renders the
 * data. A course is fetched through the presenter and rendered when showCourseReviews delivers it;
 * every other kind renders at once. Results that come back under code 999 are passed up, end the
 * screen, or trigger a reload.
 */
package com.talsazo.hrd.ui.main.content.minor.information

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import con.conicle.aia.betogether.R
import app.coursereview.InformationAdapter
import app.coursereview.InformationView
import app.coursereview.ReviewPresenter
import app.download.ContentListener
import app.ui.SpaceItemDecoration
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.ReviewCustomDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.onboard.Information
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.NetworkUtils
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar_bottom_click.*
import style.setBackgroundColorHex
import logging.Logger

/**
 * Serves as the presenter's view and as the listener for review submission, downloaded-file clicks
 * and the confirm dialog, so callbacks from all four come back to this one screen.
 */
class InformationActivity : BaseMvpActivity(), InformationView,ReviewCustomDialog.ReviewSubmitListener,ContentListener,
    ConfirmDialog2.ConfirmListener
{
    // parseIntentExtras fills at most one of these five, checked in the order classes, course,
    // onboard, learning path, activity; showCourseReviews later replaces course with the loaded
    // one.
    private var course : Course? = null
    private var onboard : Onboard? = null
    private var learningPath : LearningPath? = null
    private var activity : Activity? = null
    private var classes : Classes? = null

    // Stay null until showCourseReviews stores them, so an earlier bindCourse call would receive
    // nulls here.
    private var reviewScore : ReviewScore? = null
    private var reviewMessages : ArrayList<ReviewMessage>? = null

    // Read with Bundle.getInt, so any id the starter did not send is 0; loadCourseData treats 0 as
    // "no onboard or learning path parent".
    private var courseId = 0
    private var courseSectionId = 0
    private var onboardId = 0
    private var onboardSectionId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var learningPathType = 0
    private var slotId = 0
    // Set only in the activity branch of parseIntentExtras, and read only by renderData when
    // activity is non-null.
    private lateinit var mInformation: Information

    // Only startFromClasses sends this flag; every other starter leaves it false.
    private var isFromSchedule = false
    override fun getLayoutId(): Int = R.layout.view_recyclerview_toolbar_bottom_click

    @Inject lateinit var presenter : ReviewPresenter
    @Inject lateinit var adapter : InformationAdapter
    @Inject lateinit var presenterFile : MaterialFileListener
    // Assigned only in refresh, so every method that reads it needs refresh to have run first or
    // it throws.
    private lateinit var mDataManager : DataManager

    // Logs the message, shows it as a toast, then hands the throwable to ServiceResult for shared
    // error handling.
    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    // Binds each content field that is non-null to the adapter, passing along the parent ids; the
    // course binding also registers this screen as the review click listener.
    fun renderData() {
        classes?.let {
            adapter.bindClasses(this,mDataManager, it, isFromSchedule, learningPathId, learningPathSectionId)
        }
        course?.let {
            adapter.bindCourse(this,mDataManager, it, reviewScore, reviewMessages, onboardId, onboardSectionId, learningPathId, learningPathSectionId ,learningPathType)
            adapter.setReviewClickListener(this)
        }
        onboard?.let {
            adapter.bindOnboard(this, mDataManager, it)
        }

        learningPath?.let {
            adapter.bindLearningPath(this, mDataManager, it, learningPathType)
        }
        activity?.let {
            adapter.bindInformation(this, mDataManager, it, mInformation, lifecycle)
        }
    }

    override fun hideProgress() {
        emptyView.showEmpty()
    }

    override fun openReviewEditor() {
        // Reads activity!!, so it must only run for activity content.
        this.bindActivityBottom(layoutBottom, tvNameBottom, btnBottom, activity!!, mDataManager, this)
    }

    override fun submitReview(message: String, score: Int) {
        // Posts only when the network check passes; course!! means it needs course content.
        if(NetworkUtils.checkNetworkAvailable(this,true, mDataManager))
        {
            presenter.postReview(message, score,course!!.id)
        }
    }

    override fun onOptionSelected(option: Int) {
        when(option)
        {
            // Option 1 returns requestCode 101 to the caller and closes, the same as a child
            // result of 101 in onActivityResult.
            1 ->
            {
                val resultIntent = Intent()
                resultIntent.putExtra("requestCode", 101)
                setResult(RESULT_OK, resultIntent)
                finish()
            }
        }
    }

    override fun showReviewScore() {
        // Needs course to be non-null; loadInitialData asks the presenter for showReviewScore only
        // in that case.
        this.bindCourseSectionBottom(layoutBottom, tvNameBottom, btnBottom, course!!,mDataManager, onboardId, onboardSectionId, learningPathId, learningPathSectionId,learningPathType,this)
    }

    override fun showContent() {
        emptyView.showContent()
    }

    override fun showLoading() {
        // Needs learningPath to be non-null; loadInitialData asks the presenter for showLoading
        // only in that case.
        this.bindLearningPathBottom(layoutBottom, tvNameBottom,btnBottom,learningPath!!, mDataManager)
    }

    // Must run after parseIntentExtras, because each branch depends on which content field was
    // filled.
    fun loadInitialData()
    {
        presenter.refreshView()
        presenter.showEmptyState()

        if(classes != null) presenter.showReviewList()

        if(course != null) presenter.showReviewScore()

        if(learningPath != null) presenter.showLoading()

        if(activity != null)
        {
            // open review editor condition
            if (EnrollmentHelper.isEnrollClosed(activity!!.enroll_condition!!))
            {
                presenter.openReviewEditor()
            }
            else if (EnrollmentHelper.canEnroll(activity!!.enroll_condition!!))
            {
                presenter.openCourseDetail()
            }
        }
    }

    // Does nothing when there are no extras, which leaves every content field null and every id 0.
    fun parseIntentExtras()
    {
        if(intent.extras != null)
        {

            if(intent.extras!!.getParcelable<Classes>("EXTRAS_CLASSES") != null)
                classes = intent.extras!!.getParcelable<Classes>("EXTRAS_CLASSES")

            else if(intent.extras!!.getParcelable<Course>("EXTRAS_COURSE") != null)
                course = intent.extras!!.getParcelable<Course>("EXTRAS_COURSE")

            else if(intent.extras!!.getParcelable<Onboard>("EXTRAS_ONBOARD") != null)
                onboard = intent.extras!!.getParcelable<Onboard>("EXTRAS_ONBOARD")

            else if(intent.extras!!.getParcelable<LearningPath>("EXTRAS_LEARNINGPATH") != null)
                learningPath = intent.extras!!.getParcelable<LearningPath>("EXTRAS_LEARNINGPATH")
            else
            {
                // Reached when none of the four other parcelables is present; EXTRAS_INFORMATION
                // must then be present, or the !! throws.
                activity = intent.extras!!.getParcelable("EXTRAS_ACTIVITY")
                mInformation = intent.extras!!.getParcelable("EXTRAS_INFORMATION")!!
            }

            // These are read for every content kind, whatever starter was used.
            courseId = intent.extras!!.getInt("EXTRAS_COURSE_ID")
            courseSectionId = intent.extras!!.getInt("EXTRAS_COURSE_SECTION_ID")
            onboardId = intent.extras!!.getInt("EXTRAS_ONBOARD_ID")
            onboardSectionId = intent.extras!!.getInt("EXTRAS_ONBOARD_SECTION_ID")
            learningPathId = intent.extras!!.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = intent.extras!!.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            learningPathType = intent.extras!!.getInt("EXTRAS_LEARNINGPATH_TYPE")
            slotId = intent.extras!!.getInt("EXTRAS_SLOT_ID")
            isFromSchedule = intent.extras!!.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
        }
    }

    override fun refresh(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        // Tints the toolbar with the header color as soon as the data manager is available.
        toolBar.setBackgroundColorHex(mDataManager.getHeaderBackgroundColor())
    }

    // Course content is loaded over the network and rendered later in showCourseReviews; any other
    // kind is rendered here straight from the extras.
    fun loadCourseData()
    {
        if(course != null)
        {
            // if parent is not onboard or learning path
            if(NetworkUtils.checkNetworkAvailable(this,true, mDataManager))
            {
                // With both parent ids at 0 the course is loaded on its own; a non-zero onboardId
                // wins over learningPathId (onboardId 5 with learningPathId 9 loads the onboard
                // section). If the network check fails, nothing is loaded.
                if(onboardId == 0 && learningPathId == 0)
                {
                    presenter.loadCourseDetail(course!!.id)
                }
                else
                {
                    if(onboardId != 0)
                    {
                        presenter.loadOnboardSection(onboardId, onboardSectionId, course!!.id)
                    }
                    else
                    {
                        presenter.loadLearningPath(learningPathId, learningPathSectionId, learningPathType, course!!.id)
                    }
                }
            }
        }
        else
        {
            renderData()
            setupRecyclerView()
        }
    }

    override fun showEmptyState() {
        setupToolbarWithLayout(toolBar, mDataManager.getDict("information"), mDataManager)
    }

    fun setupRecyclerView()
    {
        // Each call adds one more SpaceItemDecoration; it is reached from both loadCourseData and
        // showCourseReviews.
        rvItem.layoutManager = LinearLayoutManager(this)
        rvItem.addItemDecoration(SpaceItemDecoration(16))
        rvItem.adapter = adapter
    }

    override fun showReviewList() {
        // Needs classes to be non-null; loadInitialData asks the presenter for showReviewList only
        // in that case.
        this.bindCheckInBottom(layoutBottom,tvNameBottom, btnBottom, classes!!, mDataManager, isFromSchedule, learningPathId, learningPathSectionId)
    }

    override fun showProgress(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, mDataManager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        // 999 matches the code the starters use, so only results from screens launched that way
        // are handled here.
        if (requestCode == 999 && resultCode == RESULT_OK)
        {
            val resultIntent = Intent()
            // Without a requestCode extra this is 999 and no branch matches; if data is null, id
            // is null and nothing happens either.
            val id = data?.getIntExtra("requestCode", 999)

            when(id)
            {
                101 -> {
                    resultIntent.putExtra("requestCode", 101)
                    setResult(RESULT_OK, resultIntent)
                    finish()
                }
                // Sets the result to pass up later but keeps this screen open.
                102 -> {
                    resultIntent.putExtra("requestCode", 102)
                    setResult(RESULT_OK, resultIntent)
                }
                104 ->
                {
                    // Reloads the course through the same network path used at startup.
                    loadCourseData()
                }
            }


        }
    }

    override fun onBackPressed() {
        // Always reports RESULT_OK to the caller, with no data intent.
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    // The order matters: injection must come before attachView, and parseIntentExtras must come
    // before loadInitialData and loadCourseData.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // inject
        this.activityComponent.injectInformation(this)

        // attach view
        presenter.attachView(this)

        // The file presenter is tied to this screen's lifecycle, and permission results are
        // forwarded to it later.
        presenterFile.attach(this, this.lifecycle)

        // parsing intent extras
        parseIntentExtras()

        // load Data
        loadInitialData()

        // attach view with data
        loadCourseData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // detach presenter with activity
        presenter.detachView()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when(menuItem.itemId)
        {
            // The toolbar home button behaves like Back, so it also returns RESULT_OK.
            android.R.id.home -> {onBackPressed()}
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards permission results so the file presenter can continue a download it requested.
        presenterFile.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // Stores the loaded reviews and course before rendering, so bindCourse sees them.
    override fun showCourseReviews(mCourse: Course, mScore: ReviewScore?, mReviewMessages: ArrayList<ReviewMessage>?)
    {
        reviewMessages = mReviewMessages
        reviewScore = mScore
        course = mCourse

        renderData()
        setupRecyclerView()
    }

    override fun onCancel3() {
    }

    override fun fileDownloadedItemClicked(unitId: Int, materialFileId: Int, materialFileCategoryId: Int, materialId: Int, courseId : Int, onboardId : Int, learningPathId : Int, learningPathSectionId : Int, materials: ArrayList<Material>?)
    {
        // Acts only for course content, and passes the callback's own ids, which shadow the fields
        // of the same names.
        course?.let {
            presenterFile.update(1, unitId, materialFileId, materialFileCategoryId, materialId, courseId, onboardId, learningPathId, learningPathSectionId, materials = materials)
        }
    }

    override fun openCourseDetail() {
        // Needs activity to be non-null, and sends every stored parent id so the bottom bar can
        // act within that context.
        this.bindActivityBottomWithIds(layoutBottom, tvNameBottom, btnBottom, activity!!, mDataManager, courseId, courseSectionId, slotId,
            onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType)
    }

    companion object {

        /**
         * Sends the activity together with its Information, which parseIntentExtras requires for
         * this kind of content.
         */
        fun startFromActivity(activity : android.app.Activity, mActivity: Activity, mInformation: Information, courseId: Int, courseSectionId: Int, slotId: Int,
                              onboardId: Int, onboardSectionId: Int, learningPathId: Int, learningPathSectionId: Int, learningPathType: Int)
        {
            val i = Intent(activity, InformationActivity::class.java)
            i.putExtra("EXTRAS_ACTIVITY", mActivity)
            i.putExtra("EXTRAS_INFORMATION", mInformation)
            i.putExtra("EXTRAS_COURSE_ID", courseId)
            i.putExtra("EXTRAS_COURSE_SECTION_ID", courseSectionId)
            i.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            i.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            i.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            i.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            i.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            i.putExtra("EXTRAS_SLOT_ID", slotId)
            activity.startActivityForResult(i, 999)
        }

        /**
         * Only this starter sends EXTRAS_IS_FROM_SCHEDULE.
         */
        fun startFromClasses(activity : android.app.Activity, mClasses : Classes, isFromSchedule: Boolean, learningPathId: Int, learningPathSectionId: Int)
        {
            val i = Intent(activity, InformationActivity::class.java)
            i.putExtra("EXTRAS_CLASSES", mClasses)
            i.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            i.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            i.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            activity.startActivityForResult(i, 999)
        }

        /**
         * The onboard and learning path ids sent here decide which loader loadCourseData uses.
         */
        fun startFromCourse(activity : android.app.Activity, mCourse : Course, onboardId: Int, onboardSectionId: Int, learningPathId: Int, learningPathSectionId: Int, learningPathType : Int)
        {
            val i = Intent(activity, InformationActivity::class.java)
            i.putExtra("EXTRAS_COURSE", mCourse)
            i.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            i.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            i.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            i.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            i.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            activity.startActivityForResult(i, 999)
        }

        fun startFromLearningPath(activity : android.app.Activity, mLearningPath : LearningPath, learningPathType: Int )
        {
            val i = Intent(activity, InformationActivity::class.java)
            i.putExtra("EXTRAS_LEARNINGPATH", mLearningPath)
            i.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            activity.startActivityForResult(i, 999)
        }

        /**
         * Sends no ids, so every id reads as 0 on arrival.
         */
        fun startFromOnboard(activity : android.app.Activity, mOnboard : Onboard)
        {
            val i = Intent(activity, InformationActivity::class.java)
            i.putExtra("EXTRAS_ONBOARD", mOnboard)
            activity.startActivityForResult(i, 999)
        }
    }

}
