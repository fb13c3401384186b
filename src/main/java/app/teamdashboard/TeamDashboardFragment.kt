/*
 * Builds a team dashboard screen with a back-arrow toolbar and two tabs: a native team list and a
 * leaderboard web page. Titles, colours and locale all come from the data manager. onCreate must
 * run before onViewCreated, because setupTabs reads the data manager. View lookups go through a
 * per-view cache that is emptied when the view is destroyed.
 */
package app.teamdashboard

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.TitledFragmentStateAdapter
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.main.menu.more.teamdashboard.teamlist.TeamDashboardListFragment
import com.google.android.material.tabs.TabLayout
import con.conicle.aia.betogether.R
import style.setBackgroundColorHex
import app.webview.WebViewFragment

class TeamDashboardFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_team_dashboard_viewpager

    /**
     * Maps view ids to views found in the current view hierarchy.
     */
    val viewCache4= mutableMapOf<Int, View>()

//    injecting
    private lateinit var dataManager: DataManager

//    initiations
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectTeamDashboard(this)
        // Assigned here so it is ready before onViewCreated calls setupTabs; reading this lateinit
        // field earlier would throw.
        dataManager= dataManagerUtils.dataManager
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId== android.R.id.home) {
            // The call still falls through to super, so the back press does not consume the event.
            requireBaseActivity().onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
    }

    fun setupTabs() {
        // The layout must contain this id, since a null lookup makes the non-null cast throw.
        val toolbar= findCachedViewById(ViewIds.toolBar) as Toolbar

        setupToolbarWithBackArrow(toolbar, dataManager.getDict("team_dashboard"), dataManager)

        toolbar.setBackgroundColorHex(dataManager.getHeaderBackgroundColor())

        // Tabs appear in the order pages are added: team list first, then leaderboard.
        val pager= TitledFragmentStateAdapter(childFragmentManager)
        pager.addFragmentWithTitle(TeamDashboardListFragment.create(), dataManager.getDict("team_list"))
        // The leaderboard URL always asks for a 30-day period and passes the current locale.
        val leaderboard= WebViewFragment.newInstance("/team-dashboard/leaderboard/?is_app_webview=true&date_period=30&lang=${dataManager.getLocale()}")
        pager.addFragmentWithTitle(leaderboard, dataManager.getDict("leaderboard"))

        val pd= findCachedViewById(ViewIds.viewPager) as ViewPager
        pd.adapter= pager

        val tabs= findCachedViewById(ViewIds.tabLayout) as TabLayout
        // Called after the adapter is set, so the tabs are built from the pager's pages.
        tabs.setupWithViewPager(pd)
    }

    fun clearFindViewByIdCache() {
        viewCache4.clear()
    }

    // Looks a view up once and keeps it until the view is destroyed
    fun findCachedViewById(id: Int): View? {
        val cached = viewCache4[id]
        if (cached != null) return cached
        // When there is no view yet or any more, null is returned and nothing is cached, so a
        // later call tries again.
        val found = view?.findViewById<View>(id) ?: return null
        viewCache4[id] = found
        return found
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the cache keeps views of the destroyed hierarchy from being returned after the
        // view is recreated.
        clearFindViewByIdCache()
    }

    companion object {
        /**
         * The fragment is given an empty arguments bundle.
         */
        fun create(): TeamDashboardFragment {
            val fragment = TeamDashboardFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }

    }
}
