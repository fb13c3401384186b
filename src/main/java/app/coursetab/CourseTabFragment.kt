/*
 * A screen with a toolbar and a scrollable tab bar over a ViewPager holding two tabs: an explore
 * course list filtered to is_coniclex items and a learning material list. When the view is created
 * it attaches to the presenter, which calls back into applyTheme, storing the DataManager and
 * colouring the toolbar and tabs, and then into showTitle. The tab fragments, pager and tab bar
 * are set up only after that. This order matters because building the tabs and the title reads
 * dataManager, which exists only once applyTheme has run.
 */
package app.coursetab

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.FragmentTitlePagerAdapter
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.course.list.CourseListFragment
import com.talsazo.hrd.ui.main.content.main.learningmaterial.list.LearningMaterialListFragment
import com.google.android.material.tabs.TabLayout
import con.conicle.aia.betogether.R
import javax.inject.Inject
import style.setBackgroundColorHex

class CourseTabFragment : BaseFragment(), CourseTabView {

    @Inject
    lateinit var presenter: CourseTabPresenter
    /**
     * Assigned only in applyTheme, so setupFragments, showTitle and showProgress throw if they run
     * before the presenter's applyTheme callback.
     */
    private lateinit var dataManager:DataManager
    private lateinit var adapter:FragmentTitlePagerAdapter

    fun setupViewPager() {
        // view!! is non-null only between onCreateView and onDestroyView, so these setup methods
        // must be called in that window.
        view!!.findViewById<ViewPager>(ViewIds.vpView).adapter = adapter
    }

    fun setupTabs() {
        view!!.findViewById<TabLayout>(ViewIds.tlView).tabMode = TabLayout.MODE_SCROLLABLE
        // The tab bar takes its tabs and titles from the pager's adapter, so this must run after
        // setupViewPager.
        view!!.findViewById<TabLayout>(ViewIds.tlView).setupWithViewPager(view!!.findViewById<ViewPager>(ViewIds.vpView))
    }

    fun setupFragments(){
        // Uses the child fragment manager so the tab fragments are tied to this fragment's
        // lifecycle.
        adapter = FragmentTitlePagerAdapter(childFragmentManager)

        // Extra query filter passed to the explore course list so it asks only for items with
        // is_coniclex set to true.
        val filter = hashMapOf<String, String>(
            Pair("is_coniclex", "true")
        )
        adapter.addFragment(
            CourseListFragment.newExploreInstance("course_coniclex", filter, true, true, true),
            dataManager.getDict("course")
        )
        adapter.addFragment(LearningMaterialListFragment.newInstanceWithTitle(
            title = dataManager.getDict("learning_content_coniclex"),isSingleSelect = true,type = "coniclex"),
            dataManager.getDict("learning_material"))
    }

    override fun getLayoutId(): Int = R.layout.view_viewpager_toolbar

    override fun applyTheme(mDataManager: DataManager){
        dataManager = mDataManager
        view!!.findViewById<Toolbar>(ViewIds.toolBar).setBackgroundColorHex(mDataManager.getHeaderBackgroundColor())
        // Color.parseColor throws IllegalArgumentException if the stored colour string is
        // malformed.
        view!!.findViewById<TabLayout>(ViewIds.tlView).setSelectedTabIndicatorColor(Color.parseColor(mDataManager.getPrimaryColor()))
        view!!.findViewById<TabLayout>(ViewIds.tlView).setTabTextColors(
            Color.parseColor(mDataManager.getBlackColor()),Color.parseColor(mDataManager.getPrimaryColor()))
    }

    override fun showError(error: Throwable) {
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    override fun showProgress(code: Int) {
        // Passes the HTTP status code and dataManager to ServiceResult.onAlertError.
        ServiceResult.onAlertError(requireBaseActivity(), code, dataManager)
    }

    /**
     * The tabs load their own content, so this screen has no loading or content state to switch.
     */
    override fun hideProgress() {
    }

    override fun showContent() {
    }

    override fun showTitle() {
        setupToolbarWithBackArrow(view!!.findViewById<Toolbar>(ViewIds.toolBar), dataManager.getDict("coniclex"),dataManager)
    }

    fun loadPresenterData() {
        // applyTheme must come before loadTitle, because showTitle reads dataManager, which
        // applyTheme sets.
        presenter.applyTheme()
        presenter.loadTitle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to finish here, before onViewCreated uses the presenter.
        getFragmentComponent().inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter stays attached until the fragment itself is destroyed, not just its view.
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        loadPresenterData()
        setupFragments()
        setupViewPager()
        setupTabs()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        fun newInstance(): CourseTabFragment{
            return CourseTabFragment()
        }
    }
}
