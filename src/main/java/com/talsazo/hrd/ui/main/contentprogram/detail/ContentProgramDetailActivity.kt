/*
 * Shows one content program: a header with its name, code label and image, and a pager with one
 * tab per content type followed by an about tab. onCreate injects the presenter, attaches this
 * activity as its view, reads the program id from the intent, calls fetchData and then requests
 * the program detail. The other view methods are the ContentProgramDetailView callbacks.
 * setDataManager supplies theme colors and dictionary strings, showContentTypes builds the tabs,
 * and showContentProgram fills the header. Every view lookup goes through findCachedView, so all
 * callbacks share the one viewCache map.
 */
package com.talsazo.hrd.ui.main.contentprogram.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.FragmentTitlePagerAdapter
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.contentprogram.ContentProgram
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.classes.list.classes.ClassListFragment
import com.talsazo.hrd.ui.main.content.main.course.list.CourseListFragment
import com.talsazo.hrd.ui.main.content.main.exam.list.ExamListFragment
import com.talsazo.hrd.ui.main.content.main.learningmaterial.list.LearningMaterialListFragment
import com.talsazo.hrd.ui.main.content.main.learningpath.list.LearningPathListFragment
import com.talsazo.hrd.ui.main.content.main.live.list.LiveListFragment
import com.talsazo.hrd.ui.main.content.minor.survey.standalone.SurveyListFragment
import com.talsazo.hrd.util.NetworkUtils
import com.google.android.material.tabs.TabLayout
import com.santalu.emptyview.EmptyView

import con.conicle.aia.betogether.R

import javax.inject.Inject

import provider.ContentProviderAboutFragment

import app.program.ContentProgramDetailView
import app.program.ProgramDetailPresenter

import style.loadImage
import style.setBackgroundColorHex
import style.setStrokeAndColorHex
import style.setTextColorHex

import logging.Logger

class ContentProgramDetailActivity : BaseMvpActivity(), ContentProgramDetailView {


    /**
     * Id of the program whose detail and content lists are shown. It stays 0 until
     * readIntentExtras finds the extra.
     */
    private var mContentProgramId = 0
    /**
     * Content types from the latest showContentTypes call. populateTabs reads this, so it must be
     * assigned before populateTabs runs.
     */
    private lateinit var mTypeList: List<BaseContentType>
    /**
     * Replaced on every populateTabs call. The pager only shows the new pages once setupViewPager
     * assigns this adapter.
     */
    private lateinit var mAdapter: FragmentTitlePagerAdapter
    /**
     * Holds theme colors and the dictionary used for all labels. It is assigned only in
     * setDataManager.
     */
    private lateinit var mDataManager: DataManager

    // Cache of views already looked up by id
    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Filled by activityComponent.injectContentProgramDetail in onCreate. Any use before that
     * throws, because the property is lateinit.
     */
    @Inject
    lateinit var mPresenter: ProgramDetailPresenter

    companion object {

        /**
         * Key for the program id extra. start writes it and readIntentExtras reads it, so the two
         * always agree.
         */
        private val EXTRA_LEARNING_PROGRAM_ID = "EXTRAS_LEARNING_PROGRAM_ID"

        fun getExtraKey() = EXTRA_LEARNING_PROGRAM_ID

        /**
         * The id travels under the key from getExtraKey, the same key readIntentExtras reads.
         */
        fun start(activity: Activity, contentProgramId: Int) {
            val starter = Intent(activity, ContentProgramDetailActivity::class.java)
            starter.putExtra(getExtraKey(), contentProgramId)
            activity.startActivity(starter)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_content_program_detail

    /**
     * Lookups go through viewCache so each id hits findViewById at most once; a miss is not
     * cached, so a view absent now is searched for again on the next call.
     */
    override fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view == null) {
                return null
            }
            viewCache[id] = view
        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first, since the next line already uses mPresenter.
        activityComponent.injectContentProgramDetail(this)
        mPresenter.attachView(this)
        // The id must be read before the program request below, or the request would use the
        // default of 0.
        readIntentExtras()
        fetchData()
        // Nothing is requested when the network check fails, so the header fields stay empty until
        // the screen is opened again.
        requestProgramIfOnline()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is detached after the base teardown so the presenter keeps no reference to a
        // destroyed activity.
        mPresenter.detachView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_filter, menu)
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            val drawable = item.icon
            if (drawable != null) {
                // mutate gives this icon its own drawable state, so the color filter below does
                // not tint other users of the same resource.
                drawable.mutate()
            }
            // parseColor throws IllegalArgumentException if headerTextColor is not a valid color
            // string.
            drawable?.setColorFilter(Color.parseColor(mDataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
        }
        // Returning true lets the inflated filter menu be displayed.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        // Home is handled by onBackPressed, and the item is still passed to the superclass.
        return super.onOptionsItemSelected(item)
    }

    override fun initToolbar() {
        // The toolbar title is left empty, because the program name is shown in the name view by
        // showContentProgram.
        val toolbar = findCachedView(ViewIds.toolbar) as Toolbar
        setupToolbar(toolbar, "", mDataManager)
    }

    /**
     * Assigning the adapter replaces any pages left from an earlier showContentTypes call.
     */
    fun setupViewPager() {
        val pager = findCachedView(ViewIds.viewPager) as ViewPager
        pager.adapter = mAdapter
    }

    /**
     * setupWithViewPager makes one tab per adapter page, titled from the adapter, and the added
     * listener moves the pager to the tapped tab's position. Every call adds one more listener to
     * the same TabLayout.
     */
    fun setupTabs() {
        (findCachedView(ViewIds.tabLayout) as TabLayout).setupWithViewPager(findCachedView(ViewIds.viewPager) as ViewPager)
        (findCachedView(ViewIds.tabLayout) as TabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
                (findCachedView(ViewIds.viewPager) as ViewPager).currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    /**
     * Each kept type maps its code to a list fragment built from the program id, the type id and
     * the "contentprogram" source, and the tab title comes from getDict with the type code as key.
     * For example, [exam.exam count 3, course.course count 0, live.live count null] gives the tabs
     * exam, live and about, in that order.
     */
    fun populateTabs() {
        mAdapter = FragmentTitlePagerAdapter(supportFragmentManager)

        // A type is kept when count is null or nonzero, so only types reported with exactly zero
        // items get no tab.
        for (type in mTypeList.filter { it.count == null || it.count != 0 }) {
            val fragment = when (type.code) {
                "event.event" -> { ClassListFragment.newInstance(mContentProgramId, type.id, "contentprogram") }
                "exam.exam" -> { ExamListFragment.newInstanceById(mContentProgramId, type.id, "contentprogram") }
                "course.course" -> { CourseListFragment.newInstance(mContentProgramId, type.id, "contentprogram") }
                "live.live" -> { LiveListFragment.newInstance(mContentProgramId, type.id, "contentprogram") }
                "learning_content.learningcontent" -> { LearningMaterialListFragment.newInstance(mContentProgramId, type.id, "contentprogram") }
                "learning_path.learningpath" -> { LearningPathListFragment.newInstanceById(mContentProgramId, type.id, "contentprogram", true, true) }
                "survey.survey" -> { SurveyListFragment.newInstanceByType(mContentProgramId, type.id, "contentprogram") }
                else -> {
                    null
                }
            }

            // Types whose code matches none of the branches above yield null and are dropped
            // instead of getting an empty tab.
            if (fragment != null) {
                mAdapter.addFragment(fragment, mDataManager.getDict(type.code))
            }
        }

        // The about tab is always added last, so the pager has at least one page even when every
        // type is filtered out or unknown.
        val fragment2 = ContentProviderAboutFragment.newInstance(mContentProgramId, "contentprogram")
        mAdapter.addFragment(fragment2, mDataManager.getDict("about"))
    }

    /**
     * hideProgress and showLoading both switch the empty view to its empty state. A missing view
     * makes findCachedView return null, and the nullable cast then skips the call.
     */
    override fun hideProgress() {
        (findCachedView(ViewIds.emptyView) as EmptyView?)?.showEmpty()
    }

    override fun showContent() {
        (findCachedView(ViewIds.emptyView) as EmptyView?)?.showContent()
    }

    /**
     * Has the same effect as hideProgress.
     */
    override fun showLoading() = hideProgress()

    override fun showProgress(error: Int) {
        ServiceResult.onAlertError(this, error, mDataManager)
    }

    /**
     * The message is logged, shown as a toast and then passed on with the throwable to
     * ServiceResult. A null message is shown as the text "null", because toString is called on it.
     */
    override fun showError(throwable: Throwable) {
        Logger.error(throwable.message.toString())
        showToast(throwable.message.toString())
        ServiceResult.onThrowableException(this, throwable)
    }

    /**
     * The adapter is rebuilt on each call, then attached to the pager before setupTabs links the
     * tab layout to that pager.
     */
    override fun showContentTypes(typeList: List<BaseContentType>) {
        mTypeList = typeList
        populateTabs()
        setupViewPager()
        setupTabs()
    }

    override fun fetchData() {
        mPresenter.openContentList()
        mPresenter.onBackClicked()
    }

    /**
     * When the intent has no extras bundle at all, the id keeps its current value.
     */
    fun readIntentExtras() {
        val bundle = intent.extras
        bundle?.let {
            // A missing extra leaves the id at 0, since getInt returns 0 for an absent key.
            mContentProgramId = it.getInt(EXTRA_LEARNING_PROGRAM_ID)
        }
    }

    fun getPresenter(): ProgramDetailPresenter = mPresenter

    /**
     * Each parseColor call throws if the string it gets is not a valid color. Tab text is
     * blackColor when a tab is unselected and primaryColor when it is selected.
     */
    override fun setDataManager(dataManager: DataManager) {
        mDataManager = dataManager

        (findCachedView(ViewIds.toolbar) as Toolbar).setBackgroundColorHex(mDataManager.headerBackgroundColor)
        (findCachedView(ViewIds.tabLayout) as TabLayout).setSelectedTabIndicatorColor(Color.parseColor(mDataManager.primaryColor))
        (findCachedView(ViewIds.tabLayout) as TabLayout).setTabTextColors(Color.parseColor(mDataManager.blackColor), Color.parseColor(mDataManager.primaryColor))
        // mDataManager is assigned here, and onCreateOptionsMenu, initToolbar, populateTabs and
        // requestProgramIfOnline all read it, so setDataManager must run before any of them or the
        // lateinit access throws.
        (findCachedView(ViewIds.labelCode) as TextViewCustom).setTextColorHex(mDataManager.contentProgramColor)
        (findCachedView(ViewIds.labelCode) as TextViewCustom).setStrokeAndColorHex(2, mDataManager.contentProgramColor)
    }

    override fun requestProgramIfOnline() {
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            mPresenter.loadProgramDetail(mContentProgramId)
        }
    }

    /**
     * The code label reads "<label> : <code>", where the label comes from
     * getDict("learning_program_id"). For example, a code of "LP01" gives "<label> : LP01", and a
     * null code leaves nothing after the colon.
     */
    override fun showContentProgram(program: ContentProgram) {
        (findCachedView(ViewIds.name) as TextViewCustom).text = program.name
        (findCachedView(ViewIds.labelCode) as TextViewCustom).text = String.format("%s : %s", mDataManager.getDict("learning_program_id"), program.code.orEmpty())
        (findCachedView(ViewIds.image) as ImageView).loadImage(program.image)
    }

}
