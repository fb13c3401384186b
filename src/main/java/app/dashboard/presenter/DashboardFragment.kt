/*
 * Hosts a tabbed pager of library sections for the profile passed in through newInstance, with a
 * themed toolbar and an options menu. onCreate injects the presenter and reads the profile.
 * onViewCreated attaches this fragment to the presenter, asks it to set up the data manager and
 * toolbar, and requests content types unless isInitialized() is true. When onContentTypesLoaded
 * delivers the list, the fragment marks itself ready, builds one page per enabled section, sets
 * the pager adapter and links the tabs to it. mDataManager is assigned only in applyTheme, so
 * applyTheme has to run before any method that reads it.
 */
package app.dashboard.presenter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.talsazo.hrd.base.FragmentTitlePagerAdapter
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.calendar.CalendarActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.list.ChooseMaterialTypeActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.list.PlaylistListFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.content.MyLibraryFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.dashboard.DashboardMyLibraryFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ECertificateFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.history.LearningHistoryFragment
import com.talsazo.hrd.ui.main.search.newsearch.SearchSuggestionActivity
import com.talsazo.hrd.util.NetworkUtils
import com.google.android.material.tabs.TabLayout
import con.conicle.aia.betogether.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_viewpager_toolbar.*
import logging.Logger
import style.setBackgroundColorHex

class DashboardFragment : BaseFragment(), TransactionTypeView {

    /**
     * Set only in readArguments and stays uninitialized if the fragment was created without
     * arguments, in which case setupPages throws when it first reads it.
     */
    private lateinit var mProfile: Profile
    private lateinit var adapter: FragmentTitlePagerAdapter
    /**
     * Assigned only by applyTheme, while setupToolbar, setupPages, the menu, the error and
     * progress handlers and the network check all read it, so calling any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager
    private lateinit var mBaseContentType: List<BaseContentType>
    @Inject
    lateinit var presenter: TransactionTypePresenter

    companion object {
        /**
         * Create the fragment through this factory rather than the constructor, because the
         * profile travels in the arguments bundle under ARGS_PROFILE, which Android restores when
         * it recreates the fragment, and readArguments depends on that key.
         */
        fun newInstance(profile: Profile): DashboardFragment {
            return DashboardFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ARGS_PROFILE", profile)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before onViewCreated uses the injected presenter.
        getFragmentComponent().inject(this)
        readArguments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        loadData()
        // Loading is skipped when isInitialized() reports true, and onContentTypesLoaded is where
        // setReady(true) is called once the pages exist.
        if (!isInitialized()) {
            refreshIfNeeded()
        }
    }

    fun loadData() {
        presenter.setupDataManager()
        presenter.setupToolbar()
    }

    override fun applyTheme(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
        tabs.apply {
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so
            // these values must be valid color strings such as #RRGGBB.
            setSelectedTabIndicatorColor(Color.parseColor(mDataManager.primaryColor))
            setTabTextColors(Color.parseColor(mDataManager.blackColor), Color.parseColor(mDataManager.primaryColor))
            // Scrollable mode keeps each tab at its natural width, because the number of tabs
            // varies with the flags and with the loaded content types.
            tabMode = TabLayout.MODE_SCROLLABLE
        }
    }

    override fun setupToolbar() {
        // This reads mDataManager, so applyTheme must already have run, and the title comes from
        // the dictionary entry for my_library.
        val title = mDataManager.getDict("my_library")
        setupToolbar(toolBar, title, mDataManager)
    }

    override fun onContentTypesLoaded(mBaseContentTypeList: MutableList<BaseContentType>) {
        // setupPages creates a new adapter on each call, so a reload replaces every tab rather
        // than adding to the existing ones.
        setReady(true)
        this.mBaseContentType = mBaseContentTypeList
        setupPages()
        setupPager()
        setupTabs()
    }

    /**
     * Tabs follow a fixed order: the dashboard if enabled, then e-certificates, then the playlist
     * if enabled, then each content type in list order. For example, with the dashboard off,
     * playlists on and types history (count 3), A (count 0) and B (count 2), the tabs are
     * e_certification, learning_playlist, history and B.
     */
    fun setupPages() {
        adapter = FragmentTitlePagerAdapter(childFragmentManager)

        if (mDataManager.enableUserDashboard) {
            adapter.addFragment(DashboardMyLibraryFragment.newInstance(mProfile), mDataManager.getDict("dashboard"))
        }

        adapter.addFragment(ECertificateFragment.create(), mDataManager.getDict("e_certification"))

        if (mDataManager.learningPlaylistIsEnable) {
            adapter.addFragment(PlaylistListFragment.newInstanceForOwner(mProfile.id, false, null), mDataManager.getDict("learning_playlist"))
        }

        // Only types with a count above zero get a tab, and because count is force-unwrapped,
        // every type in the list must carry a count.
        mBaseContentType.filter {
            it.count!! > 0
        }.forEach {
            // The learning history code gets its own fragment. Every other type opens a
            // MyLibraryFragment keyed by its id and code, and the code also serves as the
            // dictionary key for the tab title.
            if (it.code == "learning_history.learninghistory") {
                adapter.addFragment(LearningHistoryFragment.newInstance(), mDataManager.getDict(it.code))
            } else {
                adapter.addFragment(MyLibraryFragment.newInstance(it.id, it.code!!), mDataManager.getDict(it.code))
            }
        }
    }

    override fun showProgress(messageKey: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), messageKey, mDataManager)
    }

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    override fun hideProgress() {
        emptyview?.showEmpty()
    }

    override fun showContent() {
        emptyview?.showContent()
    }

    override fun getLayoutId(): Int = R.layout.view_viewpager_toolbar

    fun refreshIfNeeded() {
        // Content types are requested only when NetworkUtils reports a connection; otherwise
        // nothing is loaded and no pages are built.
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)) {
            presenter.loadContentTypes()
        }
    }

    fun readArguments() {
        // With no arguments at all, the profile stays unset instead of failing here, while a
        // bundle that lacks ARGS_PROFILE throws on the !! right away.
        arguments?.let {
            mProfile = it.getParcelable("ARGS_PROFILE")!!
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_search_calendar, menu)
        val size = menu.size()
        (0 until size).forEach {
            val drawable = menu.getItem(it).icon
            // mutate() gives this icon its own drawable state, so the color filter does not tint
            // other drawables loaded from the same resource.
            drawable?.mutate()
            drawable?.setColorFilter(Color.parseColor(mDataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
            // Only the first menu item has a visibility rule: it stays visible only when
            // kmsIsEnable and isCreator are both true.
            if (it == 0) {
                val isVisible = mDataManager.kmsIsEnable && mDataManager.isCreator
                if (!isVisible) {
                    menu.getItem(it).isVisible = false
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with attachView in onViewCreated, so the presenter holds this view only while
        // its layout exists.
        presenter.detachView()
    }

    /**
     * Each handled id starts its activity but still returns the superclass result, so a handled
     * item does not return true from here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            R.id.menu_search -> SearchSuggestionActivity.start(
                    requireBaseActivity(),
                    1
            )
            R.id.menu_calendar -> CalendarActivity.start(requireBaseActivity())
            R.id.menu_create_material -> ChooseMaterialTypeActivity.start(requireBaseActivity(), false)
        }
        return super.onOptionsItemSelected(item)
    }

    fun setupPager() {
        viewpager.adapter = adapter
    }

    fun setupTabs() {
        tabs.setupWithViewPager(viewpager)
        // In addition to the link made by setupWithViewPager, selecting a tab sets the pager's
        // current item to that tab's position.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewpager.currentItem = tab.position
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 999 reloads the content types on success
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            // This reload goes through the same network check as the first load.
            refreshIfNeeded()
        }
    }

}
