/*
 * Hosts one or two class list pages inside a view pager under a toolbar, picking pages and titles
 * from launch arguments and dictionary text. In onViewCreated the arguments are read first. The
 * presenter then calls back into applyDictionary, which stores the DataManager that page setup,
 * tab titles and the menu tint all read, and then into refreshToolbar. Tabs appear only when the
 * fragment is opened from a class program, with a class program page and a class list page each
 * added only when its event flag in DataManager is on. Otherwise one class list page is shown and
 * the tab strip is hidden.
 */
package classlist

import android.annotation.SuppressLint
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
import com.talsazo.hrd.ui.main.content.main.classes.list.classes.ClassListFragment as ClassContentList
import com.talsazo.hrd.ui.main.content.main.classprogram.ClassProgramFragment
import com.google.android.material.tabs.TabLayout
import con.conicle.aia.betogether.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_viewpager_toolbar.*
import logging.Logger
import style.setBackgroundColorHex

class ClassListFragment : BaseFragment(), ClassListView {
    @Inject
    lateinit var presenter: ClassListPresenter
    /**
     * Assigned only in applyDictionary, so reading it before the presenter calls that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager
    private lateinit var adapter: FragmentTitlePagerAdapter
    private var isFromClassProgram: Boolean = false
    private var isGetSecondTab: Boolean = false
    /**
     * Defaults stay in place when the arguments lack a value, which gives an empty filter and an
     * empty class type.
     */
    private var filter = hashMapOf<String, String>()
    private var classType: String = ""

    override fun getLayoutId(): Int{
        return R.layout.view_viewpager_toolbar
    }

    private fun setupPages() {
        adapter = FragmentTitlePagerAdapter(childFragmentManager)

        when {
            isFromClassProgram -> {
                //Class Program List
                if (mDataManager.getEventProgramIsEnabled())
                    adapter.addFragment(ClassProgramFragment.newInstance(), mDataManager.getDict("class_program"))
                //Class List
                if (mDataManager.eventIsEnabled)
                    adapter.addFragment(ClassContentList.newInstanceForClass(mDataManager.getDict(classType), filter, ""), getDictForType(classType))
            }
            else -> adapter.addFragment(ClassContentList.newInstanceForClass(mDataManager.getDict(classType), filter, ""), getDictForType(classType))
        }
    }

    fun startPresenter() {
        // applyDictionary goes first because refreshToolbar reads the DataManager it stores.
        presenter.applyDictionary()
        presenter.refreshToolbar()
    }

    @SuppressLint("WrongConstant")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)

        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            val drawable = item.icon
            // Mutating first gives this item its own drawable state, so the tint does not carry
            // over to other users of the same icon resource.
            drawable?.mutate()
            drawable?.setColorFilter(Color.parseColor(mDataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection here, before onViewCreated, fills the presenter that onViewCreated attaches
        // to.
        fragmentComponent.inject(this)
    }

    /**
     * Strips a latest_, popular_ or editor_pick_ prefix before the dictionary lookup. For example,
     * latest_course splits into an empty string and course, and course is looked up. Any other
     * string is looked up as it is.
     */
    private fun getDictForType(string: String):String{
        return when{
            string.startsWith("latest_")->{
                val listStr = string.split("latest_")
                mDataManager.getDict(listStr[1])
            }

            string.startsWith("popular_")->{
                val listStr = string.split("popular_")
                mDataManager.getDict(listStr[1])
            }

            string.startsWith("editor_pick_")->{
                val listStr = string.split("editor_pick_")
                mDataManager.getDict(listStr[1])
            }

            else->{
                mDataManager.getDict(string)
            }
        }
    }

    private fun readArguments() {
        arguments?.let {
            // Each value is read only when present, so a missing key keeps the field's default,
            // and the booleans fall back to false.
            if (it.getString(ARGS_TYPE_CLASS) != null) {
                classType = it.getString(ARGS_TYPE_CLASS) ?: ""
            }

            if (it.getSerializable(ARGS_FILTER) != null) {
                filter = it.getSerializable(ARGS_FILTER) as HashMap<String, String>
            }

            isFromClassProgram = it.getBoolean(ARGS_IS_FROM_CLASS_PROGRAM)
            isGetSecondTab = it.getBoolean(ARGS_IS_GET_SECOND_TAB)
        }
    }

    private fun setupTabs() {
        view_tab_viewpager.setTabMode(TabLayout.MODE_SCROLLABLE)
        view_tab_viewpager.setupWithViewPager(view_pager)
        // Selecting a tab moves the pager to it and retitles the toolbar through the all_xx
        // format. Position 0 uses the class program name, and any other position uses the name for
        // classType.
        view_tab_viewpager.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                view_pager.currentItem = tab.position

                Logger.log("current is "+ tab.position )

                when (tab.position) {
                    0 -> {
                        setupToolbarWithBackArrow(toolBar, String.format(mDataManager.getDict("all_xx"), mDataManager.getDict("class_program")), mDataManager)
                    }
                    else -> {
                        setupToolbarWithBackArrow(toolBar, String.format(mDataManager.getDict("all_xx"), mDataManager.getDict(classType)), mDataManager)
                    }
                }
            }
        })

        // getTabAt returns null when there is no second tab, and the selection is then skipped.
        if (isGetSecondTab) view_tab_viewpager.getTabAt(1)?.select()
    }

    private fun setupViewPager() {
        view_pager.adapter = adapter
    }

    override fun refreshToolbar() {
        if (isFromClassProgram) {
            setupToolbarWithBackArrow(toolBar, mDataManager.getDict(String.format(mDataManager.getDict("all_xx"), mDataManager.getDict("class_program"))), mDataManager)
        } else {
            setupToolbarWithBackArrow(toolBar, mDataManager.getDict(classType), mDataManager)
        }
    }

    override fun applyDictionary(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        // The hex color strings go through Color.parseColor, which throws IllegalArgumentException
        // on text it cannot parse.
        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)

        view_tab_viewpager.setSelectedTabIndicatorColor(Color.parseColor(mDataManager.primaryColor))
        view_tab_viewpager.setTabTextColors(Color.parseColor(mDataManager.blackColor), Color.parseColor(mDataManager.primaryColor))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the link made by attachView in onViewCreated.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow goes back through the hosting activity.
            android.R.id.home -> this.requireBaseActivity().onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)

        readArguments()
        startPresenter()
        // Pages are built after startPresenter because setupPages reads the DataManager that
        // applyDictionary stores.
        setupPages()
        setupViewPager()

        // Tabs are wired only for the class program case, since a single page needs no tab strip.
        if (isFromClassProgram) setupTabs() else view_tab_viewpager.visibility = View.GONE
    }

    companion object {
        private const val ARGS_TYPE_CLASS = "ARGS_TYPE_CLASS"
        private const val ARGS_FILTER = "ARGS_FILTER"
        private const val ARGS_IS_FROM_CLASS_PROGRAM = "ARGS_IS_FROM_CLASS_PROGRAM"
        private const val ARGS_IS_GET_SECOND_TAB = "ARGS_IS_GET_SECOND_TAB"

        fun newInstance(classType: String, filter: HashMap<String, String>? = null, isFromClassProgram: Boolean = false, isGetSecondTab: Boolean = false): ClassListFragment {
            val arg = Bundle()
            arg.putString(ClassListFragment.ARGS_TYPE_CLASS, classType)
            // A null filter is stored as null, and readArguments then keeps its empty default map.
            arg.putSerializable(ClassListFragment.ARGS_FILTER, filter)
            arg.putBoolean(ClassListFragment.ARGS_IS_FROM_CLASS_PROGRAM, isFromClassProgram)
            arg.putBoolean(ClassListFragment.ARGS_IS_GET_SECOND_TAB, isGetSecondTab)

            val fragment = ClassListFragment()
            fragment.arguments = arg

            return fragment
        }
    }
}
