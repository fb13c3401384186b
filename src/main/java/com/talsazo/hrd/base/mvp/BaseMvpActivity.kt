/*
 * Provides an abstract Activity base that gives each screen a dependency-injection component,
 * screen-capture handling, analytics, and themed toolbar and bottom-bar helpers. onCreate assigns
 * a numeric id, which onSaveInstanceState saves and recreation reads back. It uses that id to
 * fetch or build an AppComponent held in a static cache, so the component survives configuration
 * changes, and onDestroy drops the entry only when the Activity is not being recreated. The
 * activity component built from that cache injects the DataManagerHolder and ScreenCaptureGuard
 * fields before anything reads them. The bind*Bottom helpers share one pattern: label and tint a
 * button, show the bar only when EnrollmentHelper.canEnroll allows it, and wire a click that opens
 * a dialog or another screen.
 */
package com.talsazo.hrd.base.mvp

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.collection.LongSparseArray
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.di2.ActivityComponent
import app.di2.AppComponent
import app.di2.AppComponent2
import app.download.ContentListener
import app.ui.ScreenUtils
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.ui.main.content.main.activity.checklist.CheckListDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.qrcode.QRCodeActivity
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DataManagerHolder
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.DisplayHelper
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.NullSafeUtils
import com.talsazo.hrd.util.ScreenCaptureGuard
import com.talsazo.hrd.util.SlotContentHelper
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import con.conicle.aia.betogether.R
import di.provider.ActivityModule
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setTextColorHex
import logging.Logger

/**
 * Subclasses supply getLayoutId(), which onCreate inflates before any injection, so views exist by the
 * time subclass code runs after super.onCreate.
 */
abstract class BaseMvpActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    /**
     * Companion state is static, so the cache and the counter are shared by every subclass
     * instance in the process and outlive any single Activity.
     */
    companion object {
        private const val KEY_ACTIVITY_ID = "KEY_ACTIVITY_ID"
        /**
         * Maps an activity id to its AppComponent. onCreate adds entries, and onDestroy removes
         * them unless a configuration change is in progress.
         */
        private val configComponentCache = LongSparseArray<AppComponent>()
        /**
         * Source of fresh ids. onCreate bumps it past any restored id, so a newly issued id does
         * not collide with one restored from saved state.
         */
        private val activityIdCounter = AtomicLong(0)
    }

    private var mActivityComponent: ActivityComponent? = null

    /**
     * Non-null view of mActivityComponent. Reading it before onCreate has assigned the component
     * makes the cast throw.
     */
    val activityComponent: ActivityComponent
        get() = mActivityComponent as ActivityComponent

    @Inject
    lateinit var dataManagerUtils: DataManagerHolder
    /**
     * Filled by injectBaseMvp in onCreate, and onCreate applies its screen-capture flag to the
     * window right after injection, so it cannot be read earlier.
     */
    @Inject
    lateinit var capture : ScreenCaptureGuard

    protected var isBottomEnabled = true
    protected var isCheckInAllowed = false
    private var activityId: Long = 0
    protected lateinit var mFirebaseAnalytics: FirebaseAnalytics

    /**
     * Binds a confirm-style bottom bar for an activity item. The button label is the dictionary
     * entry for the enroll condition code, and the bar is visible only when canEnroll passes. A
     * click shows ConfirmDialog2 named after the item and hands it the caller's listener.
     * enroll_condition must be non-null or the !! throws.
     */
    protected fun bindActivityBottom(
        layoutBottom: LinearLayout,
        tvNameBottom: TextView,
        btnBottom: Button,
        myActivity : Activity,
        dataManager: DataManager,
        clickListener: ConfirmDialog2.ConfirmListener
    ) {
        tvNameBottom.text = myActivity.name
        btnBottom.text = dataManager.getDict(myActivity.enroll_condition!!.code)
        btnBottom.setBackgroundTintHex(myActivity.enroll_condition!!.color)
        if (EnrollmentHelper.canEnroll(myActivity.enroll_condition)) {
            layoutBottom.visibility = View.VISIBLE
        } else {
            layoutBottom.visibility = View.GONE
        }
        btnBottom.setOnClickListener {
                ConfirmDialog2(this, dataManager,myActivity.name)
                    .show(1, clickListener)
        }
    }

    /**
     * Uses the same label, tint and visibility rules as bindActivityBottom, but a click opens
     * CheckListDetailActivity directly instead of a dialog. It forwards the item's id and all the
     * given context ids unchanged.
     */
    protected fun bindActivityBottomWithIds(
        layoutBottom: LinearLayout,
        tvNameBottom: TextView,
        btnBottom: Button,
        myActivity : Activity,
        dataManager: DataManager,
        onboardId: Int,
        onboardSectionId: Int,
        learningPathId: Int,
        learningPathType: Int,
        slotId: Int,
        sectionId: Int,
        materialId: Int,
        contentId: Int
    ) {
        btnBottom.text = dataManager.getDict(myActivity.enroll_condition!!.code)
        btnBottom.setBackgroundTintHex(myActivity.enroll_condition.color)
        tvNameBottom.text = myActivity.name
        
        if (EnrollmentHelper.canEnroll(myActivity.enroll_condition)) {
            layoutBottom.visibility = View.VISIBLE
        } else {
            layoutBottom.visibility = View.GONE
        }
        
        btnBottom.setOnClickListener {
            // When the enroll condition carries no checklist_id, the click does nothing.
            myActivity.enroll_condition.checklist_id?.let { checklistId ->
                CheckListDetailActivity.start(
                    this,
                    myActivity,
                    checklistId,
                    myActivity.id,
                    onboardId,
                    onboardSectionId,
                    learningPathId,
                    learningPathType,
                    slotId,
                    sectionId,
                    materialId,
                    contentId
                )
            }
        }
    }

    /**
     * Binds the check-in bar for a class. Unlike the other helpers, the button label is fixed and
     * the tint comes from the configured check-in color rather than the enroll condition.
     */
    protected fun bindCheckInBottom(
        layoutBottom: LinearLayout,
        tvNameBottom: TextView,
        btnBottom: Button,
        classes: Classes,
        dataManager: DataManager,
        isCheckInClass : Boolean,
        idMaterial: Int,
        idLearningPath: Int,

        ) {
        val progress = classes.transaction?.progress
        if (progress != null) {
            // Missing counts show as 0. For 2 of 5 check-ins, the text becomes the
            // you_have_checkedin entry, 2, the out_of entry, then 5. With no progress, the label
            // keeps whatever text it already had.
            val userCheckIn = progress.user_check_in ?: 0
            val countCheckIn = progress.count_check_in ?: 0

            // Checked-in count out of the total, with dictionary labels
            tvNameBottom.text = String.format("%s %d %s %d", dataManager.getDict("you_have_checkedin"), userCheckIn, dataManager.getDict("out_of"), countCheckIn)
        }

        // Set button text
        btnBottom.text = dataManager.getDict("check_in")
        btnBottom.setBackgroundTintHex(dataManager.getButtonCheckInColor())

        // Handle enroll_condition before checking is_allow_check_in
        val enrollCondition = classes.enroll_condition!!
        // The bar ends up visible only when all three hold: canEnroll passes, datetime_end is not
        // expired, and is_allow_check_in is true, with null counting as false.
        if (EnrollmentHelper.canEnroll(enrollCondition)) {
            layoutBottom.visibility = View.VISIBLE
        
            // Check datetime_end - if expired, hide layout
            if (DateTimeUtil.isExpired(classes.datetime_end)) {
                // Expired class, hide layout regardless of is_allow_check_in
                layoutBottom.visibility = View.GONE
            } else {
                // Class not expired, check is_allow_check_in
                val isAllowCheckIn = classes.is_allow_check_in ?: false
                if (isAllowCheckIn) {
                    layoutBottom.visibility = View.VISIBLE
                } else {
                    layoutBottom.visibility = View.GONE
                }
            }
        } else {
            // enroll_condition doesn't allow enrollment, hide layout
            layoutBottom.visibility = View.GONE
        }

        btnBottom.setOnClickListener {
            // Opens the QR screen for this class, passing the check-in flag and the material and
            // learning path ids through unchanged.
            QRCodeActivity.startForSchedule(this, classes.id,isCheckInClass,idMaterial,idLearningPath)
        }
    }

    /**
     * Class variant of bindActivityBottom. A null class name is shown, and passed to the dialog,
     * as an empty string.
     */
    protected fun bindClassBottom(
        layoutBottom: LinearLayout,
        tvNameBottom: TextView,
        btnBottom: Button,
        classes: Classes,
        dataManager: DataManager,
        clickListener: ConfirmDialog2.ConfirmListener
    ) {
        val name = classes.name
        tvNameBottom.text = name ?: ""

        btnBottom.text = dataManager.getDict(classes.enroll_condition!!.code)
        btnBottom.setBackgroundTintHex(classes.enroll_condition!!.color)

        if (EnrollmentHelper.canEnroll(classes.enroll_condition)) {
            layoutBottom.visibility = View.VISIBLE
        } else {
            layoutBottom.visibility = View.GONE
        }

        btnBottom.setOnClickListener {
                ConfirmDialog2(this, dataManager, classes.name ?: "")
                    .show(
                        msg = 1,
                        clickListener = clickListener)
        }
    }

    /**
     * Course variant of the confirm-style bar. The click throws if course.name is null, because of
     * the !! on it.
     */
    protected fun bindCourseBottom(
        layoutBottom: LinearLayout,
        tvNameBottom: TextView,
        btnBottom: Button,
        course : Course,
        dataManager: DataManager,
        clickListener: ConfirmDialog2.ConfirmListener
    ) {
        tvNameBottom.text = course.name
        btnBottom.text = dataManager.getDict(course.enroll_condition!!.code)
        btnBottom.setBackgroundTintHex(course.enroll_condition!!.color)

        if (EnrollmentHelper.canEnroll(course.enroll_condition)) {
            layoutBottom.visibility = View.VISIBLE
        } else {
            layoutBottom.visibility = View.GONE
        }

        btnBottom.setOnClickListener {
                ConfirmDialog2(this, dataManager,course.name!!)
                    .show(
                        msg = 1,
                        clickListener = clickListener)
        }
    }
    // Helper function to bind course section bottom view
    protected fun bindCourseSectionBottom(
        layoutBottom: LinearLayout,
        tvNameBottom: TextView,
        btnBottom: Button,
        course : Course,
        dataManager: DataManager,
        onboardId: Int,
        onboardSectionId: Int,
        learningPathId: Int,
        learningPathSectionId: Int,
        learningPathType: Int,
        listener: ContentListener
    ) {
        // Binds a bar that jumps straight into the course's current material. Label, tint and
        // visibility follow the enroll condition, as in the other helpers.
        btnBottom.text = dataManager.getDict(course.enroll_condition!!.code)
        btnBottom.setBackgroundTintHex(course.enroll_condition.color)
        tvNameBottom.text = course.name

        if (EnrollmentHelper.canEnroll(course.enroll_condition)) {
            layoutBottom.visibility = View.VISIBLE
        } else {
            layoutBottom.visibility = View.GONE
        }
        
        btnBottom.setOnClickListener {
            // The enroll condition's section_id is matched against section_list ids, and slot_id
            // against that section's slot_list. If either id is null or no match is found, the
            // click does nothing. For section_id 4 and slot_id 9, the section with id 4 is found,
            // then its slot with id 9, and both go to SlotContentHelper with content type
            // course.course.
            NullSafeUtils.ifBothNotNull(course.enroll_condition.section_id, course.enroll_condition.slot_id) { material_id, slot_id ->
                val material = course.section_list!!.firstOrNull { it.id == material_id }
                val slot = material?.slot_list?.find { it.id == slot_id }
                NullSafeUtils.ifBothNotNull(material, slot) { itemMaterial, itemSlot ->
                    SlotContentHelper.openCourseMaterial(
                        activity = this,
                        mCourse = course,
                        mMaterial = itemMaterial,
                        mSlot = itemSlot,
                        onboardId = onboardId,
                        onboardSectionId = onboardSectionId,
                        learningPathId = learningPathId,
                        learningPathType = learningPathType,
                        learningPathSectionId = learningPathSectionId,
                        contentType = "course.course",
                        listener = listener
                    )}
                
            }
        }
    }
    
    // Helper function to bind learning path bottom view
    protected fun bindLearningPathBottom(
        layoutBottom: LinearLayout,
        tvNameBottom: TextView,
        btnBottom: Button,
        learningPath : LearningPath,
        dataManager: DataManager
    ) {
        // Learning-path variant. The bar uses the same enroll-condition rules, and a click looks
        // up the section and slot named by the enroll condition exactly as bindCourseSectionBottom
        // does.
        btnBottom.text = dataManager.getDict(learningPath.enroll_condition!!.code)
        btnBottom.setBackgroundTintHex(learningPath.enroll_condition.color)
        tvNameBottom.text = learningPath.name

        if (EnrollmentHelper.canEnroll(learningPath.enroll_condition)) {
            layoutBottom.visibility = View.VISIBLE
        } else {
            layoutBottom.visibility = View.GONE
        }
        
        btnBottom.setOnClickListener {
            // Handle bottom button click - navigate to course or exam
            // Button navigates to current section and slot from enroll_condition
            NullSafeUtils.ifBothNotNull(learningPath.enroll_condition.section_id, learningPath.enroll_condition.slot_id) { material_id, slot_id ->
                val material = learningPath.section_list!!.firstOrNull { it.id == material_id }
                val slot = material?.slot_list?.find { it.id == slot_id }
                // Dispatches on the slot content type code. course.course opens the course detail
                // and exam.exam opens the exam detail, each with onboard ids of 0 plus the
                // learning path and section ids; any other code does nothing. A null content, type
                // or code makes the !! chain throw.
                NullSafeUtils.ifBothNotNull(material, slot) { itemMaterial, itemSlot ->
                    when (slot?.content!!.content_type!!.code!!) {
                        "course.course" -> {
                            val courseId = itemSlot.content!!.id
                            CourseDetailActivity.startWithSchedule(this, courseId,0,0,learningPath.id,itemMaterial.id)
                        }
                        "exam.exam" -> {
                            val examId = itemSlot.content!!.id
                            ExamDetailActivity.start(
                                activity = this,
                                onboardId = 0,
                                onboardSectionId = 0,
                                learningPathId = learningPath.id,
                                learningPathSectionId = itemMaterial.id,
                                slotId = slot_id,
                                learningPathType = learningPath.type_learning_path,
                                examId = examId,
                                contentType = "learning_path.learningpath"
                            )
                        }
                    }
                    
                }
                
            }

        }
    }
    
    /**
     * Makes the toolbar the support action bar and colors it with the header background. It tints
     * the back arrow with the header text color and shows the title in the layout's tvTitle view
     * instead of the built-in title. Color.parseColor throws IllegalArgumentException if the
     * header text color cannot be parsed.
     */
    protected fun setupToolbar(
        toolBar: Toolbar,
        titleName: String,
        dataManager: DataManager
    ) {
        setSupportActionBar(toolBar)
        val toolbarBackgroundColor = dataManager.getHeaderBackgroundColor()
        toolBar?.setBackgroundColorHex(toolbarBackgroundColor)
        
        // Set navigation icon
        val icArrowLeft = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_left, null)
        // Wrapping gives DrawableCompat a drawable it can tint on every supported API level.
        val wrappedDrawable = DrawableCompat.wrap(icArrowLeft!!)
        DrawableCompat.setTint(
            wrappedDrawable,
            Color.parseColor(dataManager.getHeaderTextColor())
        )
        
        // Configure ActionBar
        supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(wrappedDrawable)
            // Hiding the built-in title leaves tvTitle as the only visible title.
            setDisplayShowTitleEnabled(false)
        }
        
        // Set custom title
        val tvTitle : TextViewCustom? = findViewById(R.id.tvTitle)
        // Layouts without a tvTitle view simply get no title text.
        tvTitle?.let {
            it.visibility = View.VISIBLE
            it.text = titleName
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.resources.getDimension(R.dimen.text_22))
            it.setTextColorHex(dataManager.getHeaderTextColor())
        }
        val statusBarColorHex = dataManager.getHeaderBackgroundColor()
        // The status bar is styled from the same header background color as the toolbar.
        ColorShadeUtils.applyStatusBarStyle(
            activity = this,
            defaultHeaderBackgroundColor = statusBarColorHex,
        )
    }

    /**
     * Does the same setup as setupToolbar, except the background is applied before
     * setSupportActionBar and the toolbar's AppBarLayout scroll flags are cleared.
     */
    protected fun setupToolbarWithLayout(
        toolBar: Toolbar,
        titleName: String,
        dataManager: DataManager
    ) {
        val toolbarBackgroundColor = dataManager.getHeaderBackgroundColor()
        toolBar?.setBackgroundColorHex(toolbarBackgroundColor)
        setSupportActionBar(toolBar)
        
        // Set navigation icon
        val icArrowLeft = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_left, null)
        val wrappedDrawable = DrawableCompat.wrap(icArrowLeft!!)
        DrawableCompat.setTint(
            wrappedDrawable,
            Color.parseColor(dataManager.getHeaderTextColor())
        )
        
        // Configure ActionBar
        supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(wrappedDrawable)
            setDisplayShowTitleEnabled(false)
        }
        
        // Set custom title
        val tvTitle : TextViewCustom? = findViewById(R.id.tvTitle)
        tvTitle?.let {
            it.visibility = View.VISIBLE
            it.text = titleName
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.resources.getDimension(R.dimen.text_22))
            it.setTextColorHex(dataManager.getHeaderTextColor())
        }
        
        // Disable toolbar scroll flags
        val params = toolBar.layoutParams as AppBarLayout.LayoutParams
        // Zero scroll flags keep the toolbar pinned instead of scrolling away with the content.
        // The cast above throws ClassCastException if the toolbar's layout params are not
        // AppBarLayout.LayoutParams.
        params.scrollFlags = 0
        val statusBarColorHex = dataManager.getHeaderBackgroundColor()
        ColorShadeUtils.applyStatusBarStyle(
            activity = this,
            defaultHeaderBackgroundColor = statusBarColorHex,
        )
    }
    
    protected fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
    
    /**
     * After the default back handling, supportFinishAfterTransition runs any shared-element return
     * transition before finishing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        supportFinishAfterTransition()
    }

    /**
     * The order matters. The layout is set first, then the id and cached component are resolved,
     * the component injects this instance, and only then are the injected capture guard and screen
     * tracking used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        
        // Get or create activity ID
        activityId = savedInstanceState?.getLong(KEY_ACTIVITY_ID)?.also { savedId ->
            var next = activityIdCounter.get()
            // Raises the shared counter past a restored id with compare-and-set, retrying if
            // another thread changed it in between. With the counter at 3 and a saved id of 7, it
            // becomes 8, so the next new Activity gets 8; if the counter is already 9, the loop
            // does not run. A null bundle instead takes the next counter value.
            while (next <= savedId && !activityIdCounter.compareAndSet(next, savedId + 1)) {
                next = activityIdCounter.get()
            }
        } ?: activityIdCounter.getAndIncrement()
        
        // Get or create app component
        var componentConfig = configComponentCache.get(activityId)
        // A cache hit means this is the same logical screen recreated after a configuration
        // change, so its existing component and whatever it scopes are reused.
        if (componentConfig == null) {
            Logger.info("Creating new ConfigPersistentComponent id=%d", activityId)
            componentConfig = AppComponent2.builder()
                    .applicationComponent(BaseApplication.getInstance(this).applicationComponent)
                    .build()
            configComponentCache.put(activityId!!, componentConfig)
        } else {
            Logger.info("Reusing ConfigPersistentComponent id=%d", activityId)
        }
        
        // Create and inject activity component
        mActivityComponent = componentConfig.activityComponent(ActivityModule(this))

        // Fills dataManagerUtils and capture, which must not be used before this call.
        mActivityComponent?.injectBaseMvp(this)
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val window: Window = this.window
        capture.applyScreenCaptureFlag(window)
        trackScreen()
    }

    override fun onDestroy() {
        // Clean up the component cache only if activity is actually being destroyed
        if (!isChangingConfigurations) {
            Logger.info("Clearing ConfigPersistentComponent id=%d", activityId)
            // During a configuration change the entry stays, so the recreated Activity, restoring
            // the same id, finds it in onCreate.
            configComponentCache.remove(activityId!!)
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the id that onCreate reads back to look up the cached component.
        outState.putLong(KEY_ACTIVITY_ID, activityId!!)
    }
    /**
     * Measures the screen through DisplayHelper and stores the width in ScreenUtils. onCreate
     * calls it on every creation, so the stored width is refreshed each time the Activity is
     * recreated.
     */
    protected fun trackScreen(){
        val displayHelper = DisplayHelper(this)
        ScreenUtils.setScreenWidth(displayHelper.screenWidth())
    }
}
