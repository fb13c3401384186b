/*
 * Hosts a two-tab pager of learning path lists, "schedule" and "online", both built from the same
 * filter map, and opens it on the tab picked by the learning path type. onViewCreated fixes the
 * order: it attaches the presenter, reads the arguments, then calls loadContent, which makes the
 * presenter call attachData (storing the DataManager and coloring the toolbar and tabs) and then
 * hideLoading (setting the toolbar title). Only after that are the adapter, pager and tabs built,
 * because they read mDataManager and filterMap. The presenter is injected in onCreate and detached
 * in onDestroy.
 */
package app.learningpath

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.FragmentTitlePagerAdapter
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.main.content.main.learningpath.list.LearningPathListFragment
import com.google.android.material.tabs.TabLayout
import con.conicle.aia.betogether.R
import com.talsazo.hrd.data.remote.ServiceResult
import javax.inject.Inject
import logging.Logger
import style.setBackgroundColorHex

class LearningPathFragment: BaseFragment(),ListView {


    private var title: String = ""
    /**
     * A value of 0 opens the second ("online") tab; any other value opens the first.
     */
    private var learningPathType: Int = 1
    /**
     * Stays empty unless the arguments hold a non-null filter map.
     */
    private var filterMap = HashMap<String, String>()
    /**
     * Set only in attachData; every reader must run after it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager
    private lateinit var adapter: FragmentTitlePagerAdapter
    @Inject lateinit var presenter: LearningPathPresenter

    companion object {
        /**
         * The argument keys written here must match the ones readArguments reads; a null filterMap
         * is stored as null, so the empty default is kept.
         */
        fun newInstance(title: String = "learning_path", filterMap: HashMap<String, String>?=null, learningPathType: Int = 1): LearningPathFragment {
            val args = Bundle()
            val fragment = LearningPathFragment()
            args.putString("ARGS_TITLE", title)
            args.putSerializable("ARGS_FILTER", filterMap)
            args.putInt("ARGS_LEARNING_PATH_TYPE", learningPathType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getFragmentComponent().inject(this)
    }

    @SuppressLint("ResourceType")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)

        for (i in 0 until menu.size()) {
            val drawable: Drawable? = menu.getItem(i).icon
            // mutate keeps the tint from spreading to other users of the same drawable, and
            // SRC_ATOP colors only the icon's opaque pixels with the header text color.
            drawable?.mutate()
            drawable?.setColorFilter(Color.parseColor(mDataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
        }
    }

    override fun getLayoutId(): Int = R.layout.view_viewpager_toolbar

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Back navigation is triggered for the home button, but the call still falls through to
        // the superclass.
        if (item.getItemId() == android.R.id.home)
         {
            requireBaseActivity().onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    fun setupAdapters() {

        // The order of addFragment fixes the tab indices, 0 for schedule and 1 for online, and
        // setupTabs selects a tab by these indices; tab titles are dictionary lookups.
        adapter = FragmentTitlePagerAdapter(
            childFragmentManager
        )
        adapter.addFragment(
            LearningPathListFragment
                .newInstanceWithFilter(filterData = filterMap, type = "schedule", isSelectable = true), mDataManager.getDict("schedule"))
        adapter.addFragment(
            LearningPathListFragment
                .newInstanceWithFilter(filterData = filterMap, type = "online", isSelectable = true), mDataManager.getDict("online"))

    }

    fun setupTabs() {
        val tabs: TabLayout = requireView().findViewById<View>(ViewIds.tabLayout) as TabLayout
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE)
        // setupWithViewPager builds the tabs from the pager's adapter, so setupViewPager must run
        // before this.
        tabs.setupWithViewPager(requireView().findViewById(ViewIds.viewPager))
        tabs.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                requireView().findViewById<ViewPager>(ViewIds.viewPager).setCurrentItem(
                    tab.position
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // For example, learningPathType 0 opens the online tab at index 1, while the default 1
        // opens schedule at index 0.
        if (learningPathType ==0) {

            requireView().findViewById<ViewPager>(ViewIds.viewPager).setCurrentItem(
                1
            )

        }
        else
        {
            requireView().findViewById<ViewPager>(ViewIds.viewPager).setCurrentItem(
                0
            )
        }
    }

    fun setupViewPager() {
        val viewPager = requireView().findViewById<View>(ViewIds.viewPager) as ViewPager
        viewPager.adapter = adapter

    }

    override fun attachData(mDataManager: DataManager) {
       this.mDataManager = mDataManager

        // Colors the toolbar background and the tab indicator and text colors: unselected tabs use
        // blackColor, the selected tab primaryColor.
        requireView().findViewById<Toolbar>(ViewIds.toolBar).setBackgroundColorHex(mDataManager.headerBackgroundColor
        )
        val tabs: TabLayout = requireView().findViewById(ViewIds.tabLayout)
        tabs.setSelectedTabIndicatorColor(Color.parseColor(mDataManager.primaryColor))
        tabs.setTabTextColors(
            Color.parseColor(mDataManager.blackColor),
            Color.parseColor(mDataManager.primaryColor)
        )
    }

    /**
     * Called by the presenter to set the title: the "all_xx" dictionary format is filled with the
     * translation of the title key, which defaults to "learning_path".
     */
    override fun hideLoading() {
        val toolbar: Toolbar = requireView().findViewById(ViewIds.toolBar)
        setupToolbarWithBackArrow(
            toolbar,
            String.format(mDataManager.getDict("all_xx"), mDataManager.getDict(title)), mDataManager
        )
    }

    /**
     * Logs the error message, shows it as a toast, then lets ServiceResult handle the throwable.
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    /**
     * Despite the name, this shows an alert for the given error code through ServiceResult.
     */
    override fun showProgress(errorCode: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), errorCode, mDataManager)
    }

    // The tabs hold the lists and their loading views; this host shows none of its own.
    override fun hideProgress() {
    }

    override fun showContent() {
    }

    /**
     * pushDataManager must come first, because showTitle ends in hideLoading, which reads
     * mDataManager.
     */
    override fun loadContent() {
       presenter.pushDataManager()
        presenter.showTitle()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        readArguments()
        loadContent()
        setupAdapters()
        setupViewPager()
        setupTabs()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a fragment created without newInstance opens
     * the online tab.
     */
    fun readArguments() {

        if (arguments != null) {
            title =
                requireArguments().getString("ARGS_TITLE") ?: ""
            learningPathType =
                requireArguments().getInt("ARGS_LEARNING_PATH_TYPE")
            if (requireArguments().getSerializable("ARGS_FILTER") != null) filterMap =
                requireArguments().getSerializable("ARGS_FILTER") as HashMap<String, String>
        }
    }
}
