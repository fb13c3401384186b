/*
 * Shows a user's requests in a tabbed pager. Launcher.start opens it with a flag that asks for the
 * waiting-for-approval tab to be selected. onCreate injects the presenter, attaches itself as the
 * view, asks for the inquiry list and, if the network check passes, the request status. The
 * presenter's showTabs callback builds the adapter, binds the pager and decorates the tabs; how
 * many tabs there are and in what order depends on two flags and kmsIsEnable. mDataManager is
 * lateinit, so injectDataManager must have run before onCreate reaches checkNetworkAndLoad or any
 * tab setup.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import con.conicle.aia.betogether.R
import app.presenter.inquiry.InquiryPresenter
import app.presenter.inquiry.InquiryView
import com.talsazo.hrd.base.FragmentTitlePagerAdapter
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry.InquiryListFragment
import com.talsazo.hrd.ui.main.content.main.publicrequest.list.request.PublicRequestListFragment
import com.talsazo.hrd.util.NetworkUtils
import com.google.android.material.tabs.TabLayout
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_viewpager_toolbar.*
import style.setBackgroundColorHex
import logging.Logger

class PublicRequestListActivity : BaseMvpActivity(), InquiryView {

    companion object Launcher {

        /**
         * The flag is stored under the extra key that onCreate reads back; the default false
         * leaves the first tab selected.
         */
        fun start(activity: Activity, isWaitingListTab: Boolean = false) {
            val intent = Intent(activity, PublicRequestListActivity::class.java)
            intent.putExtra("EXTRAS_IS_SELECT_WAITING_LIST_TAB", isWaitingListTab)
            activity.startActivity(intent)
        }
    }

    private lateinit var adapter: FragmentTitlePagerAdapter
    private lateinit var mDataManager: DataManager
    private var firstTabTitle: TextView? = null
    private var secondTabTitle: TextView? = null
    private var lastTabTitle: TextView? = null
    private var badgeView: TextView? = null
    /**
     * True whenever the selected tab is not at position 0; onCreateOptionsMenu reads it to show or
     * hide the filter item.
     */
    private var filterVisible = false
    /**
     * Kept so that setupTabLayout can apply the count once badgeView has been found on the waiting
     * tab.
     */
    private var badgeCount = 0
    private var selectWaitingTab = false

    @Inject
    lateinit var presenter: InquiryPresenter

    fun loadInquiry() {
        presenter.showInquiryList()
        presenter.notifyInquiryEmpty()
    }

    /**
     * The request status is loaded only when NetworkUtils reports a usable connection; otherwise
     * nothing is requested here.
     */
    fun checkNetworkAndLoad() {
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            presenter.loadContentRequestStatus()
        }
    }

    /**
     * The result is set before super finishes the activity, so the caller receives RESULT_OK even
     * on a plain back press.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun showError(error: Throwable) {
        Logger.error("${error.message}")
        showToast("${error.message}")
        ServiceResult.onThrowableException(this, error)
    }

    override fun getLayoutId(): Int {
        return R.layout.view_viewpager_toolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before attachView because presenter is lateinit, and the view must
        // be attached before the loads below report back to it.
        activityComponent.injectPublicRequestList(this)
        presenter.attachView(this)

        // With no extras, selectWaitingTab stays false.
        intent.extras?.let {
            selectWaitingTab = it.getBoolean("EXTRAS_IS_SELECT_WAITING_LIST_TAB")
        }

        loadInquiry()
        checkNetworkAndLoad()
    }

    /**
     * Zero hides the badge; any other value, including a negative one, is shown as text. badgeView
     * stays null when no waiting tab was built, so both branches then do nothing.
     */
    fun updateBadge(count: Int) {
        if (count == 0) {
            badgeView?.visibility = View.GONE
        } else {
            badgeView?.visibility = View.VISIBLE
            badgeView?.text = count.toString()
        }
    }

    override fun hideProgress() {
        emptyContainer?.showEmpty()
    }

    override fun showContent() {
        emptyContainer?.showContent()
    }

    override fun showProgress(message: Int) {
        ServiceResult.onAlertError(this, message, mDataManager)
    }

    /**
     * The request list is always at index 0. The KMS tab is added only when kmsIsEnable and the
     * flag are both true, and the waiting tab always comes last. For example, with KMS enabled and
     * both flags true there are three tabs and the waiting tab is at 2; with KMS disabled there
     * are two and it is at 1.
     */
    fun setupAdapter(isShowInquiryStatus: Boolean, isShowKmsStatus: Boolean) {
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        adapter = FragmentTitlePagerAdapter(supportFragmentManager)
        adapter.addFragment(PublicRequestListFragment.newFragment(), mDataManager.getDict("request_list"))
        if (mDataManager.kmsIsEnable && isShowKmsStatus) {
            adapter.addFragment(InquiryListFragment.newInstance("kms"), mDataManager.getDict("request_material"))
        }
        if (isShowInquiryStatus) {
            adapter.addFragment(InquiryListFragment.newInstance("inquiry"), mDataManager.getDict("waiting_for_approval"))
        }
    }

    override fun injectDataManager(dataManager: DataManager) {
        mDataManager = dataManager
        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(mDataManager.primaryColor))
        tabLayout.setTabTextColors(Color.parseColor(mDataManager.blackColor), Color.parseColor(mDataManager.primaryColor))
    }

    override fun setupLearningToolbar() {
        setupToolbar(toolBar, mDataManager.getDict("learning_request"), mDataManager)
    }

    /**
     * The order matters: the adapter must exist before the pager is bound to it, and the tabs are
     * created from the pager's pages.
     */
    override fun showTabs(count: Int, statusPendingCount: Boolean, kmsPendingCount: Boolean) {
        badgeCount = count
        setupAdapter(statusPendingCount, kmsPendingCount)
        setupViewPager()
        setupTabLayout(statusPendingCount, kmsPendingCount)
    }

    fun setupTabLayout(statusPendingCount: Boolean, kmsPendingCount: Boolean) {
        // This creates one tab per adapter page, so the indices used below mirror the order in
        // setupAdapter. A custom view replaces the default label, so each title is set by hand.
        tabLayout.setupWithViewPager(pager)
        val inquiryTabs = tabLayout.getTabAt(0)
        inquiryTabs?.setCustomView(R.layout.tablayout_notification_item)
        firstTabTitle = inquiryTabs?.customView!!.findViewById<View>(R.id.tv_tab_title) as TextView
        firstTabTitle?.setText(adapter.getPageTitle(0))

        if (mDataManager.kmsIsEnable && kmsPendingCount) {
            val inquiryKMSTabs = tabLayout.getTabAt(1)
            inquiryKMSTabs?.setCustomView(R.layout.tablayout_notification_item)
            secondTabTitle = inquiryKMSTabs?.customView!!.findViewById<View>(R.id.tv_tab_title) as TextView
            secondTabTitle?.setText(adapter.getPageTitle(1))
        }

        // Only the waiting tab's layout supplies badgeView; without that tab the badge is never
        // found.
        if (statusPendingCount) {
            // The waiting-for-approval tab comes after the KMS tab when that one is shown
            if (mDataManager.kmsIsEnable && kmsPendingCount) {
                val waitingForApproval = tabLayout.getTabAt(2)
                waitingForApproval?.setCustomView(R.layout.tablayout_notification_item)
                lastTabTitle = waitingForApproval?.customView!!.findViewById<View>(R.id.tv_tab_title) as TextView
                badgeView = waitingForApproval.customView!!.findViewById<View>(R.id.iv_tab_red) as TextView
                lastTabTitle?.setText(adapter.getPageTitle(2))
            } else {
                val waitingForApproval = tabLayout.getTabAt(1)
                waitingForApproval?.setCustomView(R.layout.tablayout_notification_item)
                lastTabTitle = waitingForApproval?.customView!!.findViewById<View>(R.id.tv_tab_title) as TextView
                badgeView = waitingForApproval.customView!!.findViewById<View>(R.id.iv_tab_red) as TextView
                lastTabTitle?.setText(adapter.getPageTitle(1))
            }
        }
        updateBadge(badgeCount)
        // Position 0 is the request list, which has no filter. invalidateOptionsMenu makes
        // onCreateOptionsMenu run again with the new filterVisible value.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                filterVisible = tab.position != 0
                invalidateOptionsMenu()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

        })
        if (selectWaitingTab) {
            // The waiting-for-approval tab sits at index 2 when the KMS tab is shown and at index 1
            // otherwise; when that tab is absent, getTabAt returns null and nothing is selected.
            tabLayout.getTabAt(if (mDataManager.kmsIsEnable && kmsPendingCount) 2 else 1)?.select()
        }
    }

    fun setupViewPager() {
        (pager as ViewPager).adapter = adapter
    }

    /**
     * Only an OK result with request code 999 reloads the request status; every other combination
     * is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                999 -> {
                    presenter.loadContentRequestStatus()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_filter, menu)
        // The filter item is assumed to be the first item in menu_filter.
        menu.getItem(0).setVisible(filterVisible)

        val filterIcon = menu.getItem(0).icon
        // mutate gives this drawable its own state, so the tint does not change other users of the
        // same icon resource.
        filterIcon?.mutate()
        filterIcon?.setColorFilter(Color.parseColor(mDataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is detached so the presenter keeps no reference to this destroyed activity.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home goes through onBackPressed, which sets RESULT_OK before finishing; the call
            // then still falls through to super.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
