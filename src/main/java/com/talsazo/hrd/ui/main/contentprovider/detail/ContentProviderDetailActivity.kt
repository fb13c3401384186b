/*
 * Shows the detail screen for one content provider, whose id arrives in the launching Intent.
 * onCreate injects the presenter, attaches this activity as its view, reads the id and calls the
 * presenter's share, back and close hooks. If the network check passes, it then asks for the
 * provider's details. The presenter calls back into the view: applyTheme stores the DataManager
 * that the toolbar, title, pager and error methods later read, showContentProvider fills the
 * header, and onContentTypesLoaded builds a four-tab pager whose fixed positions onRefresh and
 * openContentType rely on. Pressing back returns RESULT_OK to the activity that used launch.
 */
package com.talsazo.hrd.ui.main.contentprovider.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import com.talsazo.hrd.base.FragmentTitlePagerAdapter
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.instructor.list.InstructorListFragment
import com.talsazo.hrd.util.NetworkUtils
import com.google.android.material.tabs.TabLayout
import con.conicle.aia.betogether.R
import app.home.HomeFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_content_provider_detail.*
import app.learningcenter.ContentDetailPresenter
import app.learningcenter.ContentDetailView
import app.learningcenter.LearningCenterFragment
import logging.Logger
import provider.ContentProviderAboutFragment
import style.loadImageWithDefaultIcon
import style.loadResourceImage
import style.setBackgroundColorHex
import style.setTextColorHex

class ContentProviderDetailActivity : BaseMvpActivity(), ContentDetailView, HomeFragment.Listener {

    /**
     * Filled by injectContentProviderDetail in onCreate; it is lateinit, so any use before that
     * call throws.
     */
    @Inject lateinit var presenter: ContentDetailPresenter

    /**
     * Stays 0 when the Intent carries no extras.
     */
    private var providerId: Int = 0
    private lateinit var adapter: FragmentTitlePagerAdapter
    /**
     * Null until onContentTypesLoaded builds the pager, so openContentType and onRefresh do
     * nothing before then.
     */
    private var learningCenterFragment: LearningCenterFragment? = null
    private var instructorListFragment: InstructorListFragment? = null
    /**
     * Set only in applyTheme; because it is lateinit, any method reading it before that call
     * throws.
     */
    private lateinit var mDataManager: DataManager
    /**
     * Holds only the content types whose count is positive; it is rebuilt on each
     * onContentTypesLoaded.
     */
    private lateinit var mBaseContentTypeList: ArrayList<BaseContentType>

    override fun getLayoutId(): Int = R.layout.activity_content_provider_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, since presenter is lateinit.
        activityComponent.injectContentProviderDetail(this)

        presenter.attachView(this)
        readIntentExtras()
        loadInitialData()
        // Runs last and reads mDataManager, so applyTheme must already have been called by this
        // point.
        checkConnectionAndLoad()
    }

    /**
     * Logs the message, shows it as a toast, then lets ServiceResult handle the Throwable; a null
     * message appears as the text null.
     */
    override fun showError(error: Throwable) { Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Receives the HTTP error code from the presenter and passes it, with the DataManager, to
     * ServiceResult.onAlertError.
     */
    override fun showProgress(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, mDataManager)
    }

    override fun applyTheme(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
        // Color.parseColor throws IllegalArgumentException if the stored colour string cannot be
        // parsed.
        tabLayoutContentProviderDetails.setSelectedTabIndicatorColor(Color.parseColor(mDataManager.primaryColor))
        // Unselected tabs use the black colour and the selected tab uses the primary colour.
        tabLayoutContentProviderDetails.setTabTextColors(Color.parseColor(mDataManager.blackColor), Color.parseColor(mDataManager.primaryColor))
    }


    /**
     * Needs mBaseContentTypeList and mDataManager to be set first, so it is called only from
     * onContentTypesLoaded.
     */
    fun setupPagerAdapter() {
        adapter = FragmentTitlePagerAdapter(supportFragmentManager)

        learningCenterFragment = LearningCenterFragment.create(providerId, mBaseContentTypeList)

        instructorListFragment = InstructorListFragment.newInstance(providerId, "provider.provider")

        val homeFragment = HomeFragment.newInstance(providerId, mBaseContentTypeList)

        // Insertion order fixes the tab positions: 0 home, 1 learning centre, 2 instructors, 3
        // about. The hard-coded indices in onRefresh and openContentType depend on this order.
        adapter.addFragment(homeFragment, mDataManager.getDict("home"))
        adapter.addFragment(learningCenterFragment!!, mDataManager.getDict("learning_center"))
        adapter.addFragment(instructorListFragment!!, mDataManager.getDict("all_instructors"))
        adapter.addFragment(ContentProviderAboutFragment.newInstance(providerId, "contentprovider"), mDataManager.getDict("about"))
        vpContentProviderDetails.adapter = adapter
    }

    override fun onRefresh() {
        instructorListFragment?.let {
            // Index 2 is the instructor tab, added third in setupPagerAdapter.
            vpContentProviderDetails.setCurrentItem(2, true)
        }
    }

    override fun hideProgress() {
        // Switches elEmptyView to its empty state rather than showing a spinner.
        elEmptyView?.showEmpty()
    }

    override fun showContent() {
        elEmptyView?.showContent()

    }

    override fun openContentType(contentCode : String) {
        learningCenterFragment?.let {
            // Moves to tab 1, the learning centre, then selects the tab for contentCode inside it.
            vpContentProviderDetails.setCurrentItem(1, true)
            learningCenterFragment?.selectContentTab(contentCode)
        }
    }

    fun readIntentExtras() {
        intent.extras?.let {
            providerId = it.getInt(PROVIDER_ID_EXTRA_KEY)
        }
    }

    fun loadInitialData() {
        presenter.onShareClicked()
        presenter.onBackClicked()
        presenter.onCloseClicked()
    }

    fun checkConnectionAndLoad() {
        // When the check fails, no detail request is made and the screen waits without data.
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            presenter.loadContentDetail(providerId)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home button goes through onBackPressed so the result gets set;
            // super.onOptionsItemSelected is still called afterwards.
            android.R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun setupToolbar() {
        setupToolbar(toolBar, "", mDataManager)
    }

    override fun showTitle() {
        tvToolbarContentProviderDetailTitle.text = mDataManager.getDict("content_provider")
    }

    override fun showContentProvider(mContentProvider: ContentProvider) {
        imgContentProvider.loadImageWithDefaultIcon(mContentProvider.image)
        imgProfile.loadResourceImage(R.drawable.bg_content_provider_header)
        tvContentProviderName.text = mContentProvider.name

        tvContentProviderName.setTextColorHex(mDataManager.primaryColor)
    }

    fun setupTabListener() {
        // setupWithViewPager already links tabs to pages; the listener below also sets the pager
        // item whenever a tab is selected.
        tabLayoutContentProviderDetails.setupWithViewPager(vpContentProviderDetails)

        tabLayoutContentProviderDetails.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                vpContentProviderDetails?.setCurrentItem(tab.position)
            }
        })


    }

    override fun onContentTypesLoaded(mBaseContentTypeList : List<BaseContentType>) {
        // Replaces any earlier list and keeps each entry whose count is above 0, so counts of 3, 0
        // and 5 leave two types. A null count throws.
        this.mBaseContentTypeList = ArrayList()
        mBaseContentTypeList.forEach {
            if(it.count!! > 0) this.mBaseContentTypeList.add(it)
        }
        // Pager and tabs are built only after the filtered list exists, because the home and
        // learning-centre fragments receive it.
        setupPagerAdapter()
        setupTabListener()
    }

    override fun onBackPressed() {
        // Set before super so the caller's onActivityResult sees RESULT_OK.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases this activity from the presenter once it is destroyed.
        presenter.detachView()
    }

    companion object LAUNCHER {
        private val PROVIDER_ID_EXTRA_KEY = "EXTRAS_PROVIDER_ID"


        fun launch(activity: Activity, providerId: Int) {
            val intent = Intent(activity, ContentProviderDetailActivity::class.java)
            intent.putExtra(LAUNCHER.getProviderIdExtraKey(), providerId)
            // Request code 999 lets the calling activity recognise this screen's result.
            activity.startActivityForResult(intent, 999)
        }

        fun getProviderIdExtraKey() : String {
            return PROVIDER_ID_EXTRA_KEY
        }
    }
}
