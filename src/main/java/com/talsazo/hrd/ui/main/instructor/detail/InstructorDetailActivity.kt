/*
 * Shows one instructor's name, position and image, plus a tabbed pager of that instructor's
 * content lists, driven by an injected InstructorProfilePresenter through the InstructorDetailView
 * callbacks. Startup runs in a fixed order: the presenter is attached, the instructor id is read
 * from the launch intent, the presenter's bindView and showContent run, the profile row click is
 * wired, and only then is the profile requested. setDataManager stores the DataManager and colours
 * the toolbar, texts and tabs. showProfile fills the header and then builds the tabs, the pager
 * adapter and the tab bar, in that order.
 */
package com.talsazo.hrd.ui.main.instructor.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.instructor2.InstructorDetailView
import app.instructor2.InstructorProfilePresenter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.FragmentTitlePagerAdapter
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.instructor.InstructorProfile
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.classes.list.classes.ClassListFragment
import com.talsazo.hrd.ui.main.content.main.course.list.CourseListFragment
import com.talsazo.hrd.ui.main.content.main.exam.list.ExamListFragment
import com.talsazo.hrd.ui.main.content.main.learningmaterial.list.LearningMaterialListFragment
import com.talsazo.hrd.ui.main.content.main.learningpath.list.LearningPathListFragment
import com.talsazo.hrd.ui.main.content.main.live.list.LiveListFragment
import com.talsazo.hrd.ui.main.content.main.activity.list.ActivityListFragment
import com.talsazo.hrd.ui.main.content.minor.survey.standalone.SurveyListFragment
import com.talsazo.hrd.ui.main.instructor.profile.InstructorProfileActivity
import com.talsazo.hrd.util.NetworkUtils
import com.google.android.material.tabs.TabLayout
import con.conicle.aia.betogether.R
import javax.inject.Inject
import style.loadImageWithTransition
import style.setBackgroundColorHex
import style.setTextColorHex
import logging.Logger

class InstructorDetailActivity : BaseMvpActivity(), InstructorDetailView {


    companion object {
        /**
         * Launches the detail screen with the id under the "EXTRAS_INSTRUCTOR" key, which
         * readIntentExtras reads back, so both keys must change together.
         */
        fun startActivity(activity: Activity, instructorId: Int) {
            val intent = Intent(activity, InstructorDetailActivity::class.java)
            intent.putExtra("EXTRAS_INSTRUCTOR", instructorId)
            activity.startActivity(intent)
        }
    }

    @Inject
    lateinit var presenter: InstructorProfilePresenter

    /**
     * Stays 0 when the activity starts without extras, and that 0 is still passed to the presenter
     * and to every tab fragment.
     */
    private var instructorId: Int = 0
    /**
     * Built anew by setupTabs on each showProfile call, and it must exist before setupViewPager
     * puts it on the pager.
     */
    lateinit var adapter: FragmentTitlePagerAdapter
    private var loadingDialog: ProgressDialog? = null

    /**
     * Assigned only in setDataManager. showEmptyView, loadProfile and setupTabs read it and throw
     * UninitializedPropertyAccessException if it is not set yet.
     */
    private lateinit var dataManager: DataManager

    /**
     * Assigned only in showProfile, and setupTabs reads it right after.
     */
    private lateinit var baseContentTypeList: List<BaseContentType>

    override fun getLayoutId(): Int {
        return R.layout.activity_instructor_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, because presenter is a lateinit field that the
        // component fills.
        activityComponent.injectInstructorDetail(this)
        presenter.attachView(this)

        loadingDialog = ProgressDialog(this)
        // Delays the window enter transition until it is started again, so the shared header image
        // can be ready first.
        supportPostponeEnterTransition()
        readIntentExtras()
        initData()
        loadProfile()
    }

    fun initData() {
        presenter.bindView()
        presenter.showContent()
        bindProfileClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        presenter.detachView()
    }

    override fun hideProgress() {
        loadingDialog?.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * Arriving content only closes the loading dialog; showProfile fills the views.
     */
    override fun showContent() = hideLoading()

    override fun showError(error: Throwable) {
        // If the throwable has no message, the log and the toast both get the text "null". The
        // throwable then goes to ServiceResult for its own handling.
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showProgress(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, presenter.getDataManager())
    }

    override fun showEmptyView() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        // A single space is passed as the title, so the toolbar shows no visible text. dataManager
        // must already be set, or this throws.
        setupToolbar(toolbar, " ", dataManager)
        findViewById<TextView>(ViewIds.tvNoResultsSuggest).text = dataManager.getDict("no_results_suggest")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button reverses the shared transition instead of doing a plain finish, and super
        // still runs afterwards.
        if (item.itemId == android.R.id.home) {
            supportFinishAfterTransition()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager

        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        toolbar.setBackgroundColorHex(dataManager.headerBackgroundColor)

        // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse. If
        // that happens, setDataManager stops part-way, with the toolbar already coloured.
        findViewById<TextViewCustom>(ViewIds.tvName).setTextColorHex(dataManager.blackColor)
        findViewById<TextViewCustom>(ViewIds.tvPosition).setTextColorHex(dataManager.blackColor)
        findViewById<TextViewCustom>(ViewIds.tvSeeProfile).setTextColorHex(dataManager.primaryColor)
        findViewById<ImageView>(ViewIds.imgSeeProfileArrow).setColorFilter(
            Color.parseColor(dataManager.primaryColor)
        )

        val tabs = findViewById<TabLayout>(ViewIds.tabLayout)
        tabs.setSelectedTabIndicatorColor(Color.parseColor(dataManager.primaryColor))
        // Unselected tab text uses blackColor, and the selected tab uses primaryColor, the same
        // colour as the indicator.
        tabs.setTabTextColors(Color.parseColor(dataManager.blackColor), Color.parseColor(dataManager.primaryColor))
    }

    override fun showProfile(
        instructorProfile: InstructorProfile,
        baseContentTypes: List<BaseContentType>
    ) {
        // Kept in a field because setupTabs reads it instead of taking a parameter.
        this.baseContentTypeList = baseContentTypes

        val imgInstructor = findViewById<ImageView>(ViewIds.imgInstructor)
        imgInstructor.loadImageWithTransition(instructorProfile.image, this)
        findViewById<TextViewCustom>(ViewIds.tvName).text = instructorProfile.name
        findViewById<TextViewCustom>(ViewIds.tvPosition).text = instructorProfile.position

        // Order matters: setupTabs creates the adapter that setupViewPager installs, and
        // setupTabLayout needs the pager to have an adapter so that it can create one tab per
        // page.
        setupTabs()
        setupViewPager()
        setupTabLayout()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        supportFinishAfterTransition()
    }

    //region custom function
    fun readIntentExtras() {
        if (intent.extras != null)
            // getInt returns 0 when the key is absent, the same as the field default.
            instructorId = intent.extras!!.getInt("EXTRAS_INSTRUCTOR")
    }

    fun bindProfileClick() {
        // The whole see-profile row takes the click, not just its text.
        findViewById<LinearLayout>(ViewIds.layoutSeeProfile).setOnClickListener {
            onProfileClick()
        }
    }

    private fun onProfileClick() {
        // Opens the full profile for the same id that was read from the intent.
        InstructorProfileActivity.start(
            this@InstructorDetailActivity,
            instructorId
        )
    }


    fun loadProfile() {
        // dataManager is lateinit and only assigned in setDataManager, so this depends on it
        // having run during presenter.bindView or showContent before loadProfile. Without network
        // no request is made and the screen stays empty.
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            presenter.loadInstructorProfile(instructorId)
        }
    }

    fun setupTabs() {
        adapter = FragmentTitlePagerAdapter(supportFragmentManager)
        // Stays true only when no content type is left after the filter, since every pass of the
        // loop clears it.
        var isNoContentInTab = true
        // Content types reporting zero items get no tab; an unknown count is kept
        val baseContentTypeList = baseContentTypeList.filter {
            it.count != 0
        }

        for (baseContentType in baseContentTypeList) {


            // Each known code maps to one list fragment, built from the instructor id, the content
            // type id and the "instructor" source, with the DataManager dictionary entry for the
            // code as the tab title. For example, exam.exam with count 4 and live.live with count
            // 0 give a single tab: an ExamListFragment titled getDict("exam.exam").
            when (baseContentType.code) {
                "learning_content.learningcontent" -> {
                    val fragment = LearningMaterialListFragment.newInstance(instructorId, baseContentType.id, "instructor")
                    adapter.addFragment(fragment, dataManager.getDict(baseContentType.code!!))
                }

                "exam.exam" -> {
                    val fragment = ExamListFragment.newInstanceById(instructorId, baseContentType.id, "instructor")
                    adapter.addFragment(fragment, dataManager.getDict(baseContentType.code!!))
                }

                "live.live" -> {
                    val fragment = LiveListFragment.newInstance(instructorId, baseContentType.id, "instructor")
                    adapter.addFragment(fragment, dataManager.getDict(baseContentType.code!!))
                }

                "activity.activity" -> {
                    val fragment = ActivityListFragment.newInstance(instructorId, baseContentType.id, "instructor")
                    adapter.addFragment(fragment, dataManager.getDict(baseContentType.code!!))
                }

                "survey.survey" -> {
                    val fragment = SurveyListFragment.newInstanceByType(instructorId, baseContentType.id, "instructor")
                    adapter.addFragment(fragment, dataManager.getDict(baseContentType.code!!))
                }

                "learning_path.learningpath" -> {

                    // Only this content type takes the two trailing false flags, and they are
                    // passed as written.
                    val fragment = LearningPathListFragment.newInstanceById(instructorId, baseContentType.id, "instructor", false,false)
                    adapter.addFragment(fragment, dataManager.getDict(baseContentType.code!!))
                }

                "event.event" -> {
                    val fragment = ClassListFragment.newInstance(instructorId, baseContentType.id, "instructor")
                    adapter.addFragment(fragment, dataManager.getDict(baseContentType.code!!))
                }

                "course.course" -> {
                    val fragment = CourseListFragment.newInstance(instructorId, baseContentType.id, "instructor")
                    adapter.addFragment(fragment, dataManager.getDict(baseContentType.code!!))
                }

            }
            isNoContentInTab = false
        }

        if (isNoContentInTab) {
            // Shows the no-content layout. The pager and tab bar are still set up afterwards, with
            // an empty adapter.
            findViewById<LinearLayout>(ViewIds.layoutNoContent).visibility = View.VISIBLE

        }

    }

    fun setupTabLayout() {
        val tabs = findViewById<TabLayout>(ViewIds.tabLayout)
        // setupWithViewPager takes the tab titles from the adapter's page titles, so the order of
        // the addFragment calls in setupTabs is the tab order.
        tabs.setupWithViewPager(findViewById(ViewIds.viewPager))

        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Also moves the pager on each selection, looking the pager up again on every tap.
                findViewById<ViewPager>(ViewIds.viewPager).currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

        })
    }

    fun setupViewPager() {
        // Requires setupTabs to have run first, since adapter is lateinit.
        findViewById<ViewPager>(ViewIds.viewPager).adapter = adapter
    }

    //endregion


}
