/*
 * Lists a manager's team members with scroll-driven paging and a department filter. Paging state
 * lives in page, loading and next. loadPage records the requested page and sets loading, and the
 * presenter's callbacks clear it. showTeams also stores next from the response. Reaching the last
 * row asks for page + 1 only while no load is running and the server reported a next page. The
 * filter screen returns a map that replaces filterData and restarts at page 1, which the adapter
 * treats as a reset.
 */
package com.talsazo.hrd.ui.main.menu.more.teamdashboard.teamlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.filter.Department
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.ui.main.menu.mylibrary.TeamDashboardLibraryActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.fragment_team_list.*
import logging.Logger
import org.json.JSONArray
import style.onVisibleRangeChanged
import javax.inject.Inject

/**
 * The "team list" tab of the team dashboard (TeamDashboardFragment): the manager's team members, page by
 * page, filterable by department. A member opens that member's library (TeamDashboardLibraryActivity).
 */
class TeamDashboardListFragment : BaseFragment(), TeamListView, TeamListAdapter.MemberClickListener {

    @Inject
    lateinit var adapter: TeamListAdapter

    @Inject
    lateinit var presenter: TeamDashboardPresenter

    /**
     * Taken from dataManagerUtils in onCreate, right after injection.
     */
    private lateinit var mDataManager: DataManager
    /**
     * The page last requested, not last received. showTeams passes it to setMembers to choose
     * between replacing and appending.
     */
    private var page = 1
    /**
     * Blocks a second page request while one is in flight. Every presenter callback path sets it
     * back to false.
     */
    private var loading = false
    /**
     * Null means there are no more pages. It starts null, so scrolling cannot trigger a load
     * before the first response arrives.
     */
    private var next: Int? = null
    private var filters = ArrayList<Filter>()
    private var departments = ArrayList<Department>()
    /**
     * Passed to the filter screen and to every loadTeams call. It starts empty, which means
     * unfiltered.
     */
    private var filterData = HashMap<String, Any?>()

    companion object {
        fun create(): TeamDashboardListFragment = TeamDashboardListFragment().apply { arguments = Bundle() }
    }

    override fun getLayoutId(): Int = R.layout.fragment_team_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectTeamList(this)
        mDataManager = dataManagerUtils.dataManager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        adapter.setListener(this)
        val layoutManager = LinearLayoutManager(requireBaseActivity())
        rvTeam.layoutManager = layoutManager
        rvTeam.adapter = adapter
        // Example: with 20 items and last visible index 19, 20 <= 20 holds, so page 2 is requested
        // if next is set and nothing is loading.
        rvTeam.onVisibleRangeChanged(layoutManager) { itemCount, lastItem ->
            if (!loading && itemCount <= lastItem + 1 && next != null) {
                loadPage(page + 1)
            }
        }
        tvFilter.text = mDataManager.getDict("filter")
        // Stays hidden until showFilters reports at least one department.
        layoutFilter.visibility = View.GONE
        layoutFilter.setOnClickListener {
            // Request code 1 is the one onActivityResult matches. The current filters and
            // selection are passed so the screen opens showing them.
            NewFilterActivity.startFromFragment(1, requireBaseActivity(), this, filters, filterData, departmentList = departments)
        }
        // The filters and the first page are requested together, and their callbacks can arrive in
        // either order.
        presenter.loadFilters()
        loadPage(1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so a recreated view attaches again.
        presenter.detachView()
    }

    private fun loadPage(page: Int) {
        this.page = page
        loading = true
        presenter.loadTeams(page, filterData)
    }

    override fun showTeams(teams: BaseResponseList) {
        loading = false
        next = teams.next
        // Results arrive untyped, so they are written out as JSON text and read back as Profile
        // objects. Null results become an empty list.
        val members: ArrayList<Profile> = Gson().fromJson(
            JSONArray(teams.results ?: ArrayList<Any>()).toString(),
            object : TypeToken<ArrayList<Profile>>() {}.type
        )
        adapter.setMembers(page, members)
        // The empty state is judged on all accumulated rows, so an empty later page keeps the
        // earlier rows showing.
        if (adapter.itemCount == 0) emptyView.showEmpty() else emptyView.showContent()
    }

    override fun showFilters(filters: ArrayList<Filter>, departments: ArrayList<Department>) {
        this.filters = filters
        this.departments = departments
        layoutFilter.visibility = if (departments.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onMemberClick(member: Profile) {
        TeamDashboardLibraryActivity.start(requireBaseActivity(), member.id)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            @Suppress("UNCHECKED_CAST")
            filterData = data?.getSerializableExtra("filter_data") as? HashMap<String, Any?> ?: HashMap()
            loadPage(1)
        }
    }

    override fun showContent() {
        loading = false
    }

    /**
     * No spinner is shown; loading is tracked only by the flag.
     */
    override fun hideProgress() {}

    /**
     * Receives the code of a non-success response, ends loading and shows the code as an alert
     * through ServiceResult.
     */
    override fun showProgress(code: Int) {
        loading = false
        ServiceResult.onAlertError(requireBaseActivity(), code, mDataManager)
    }

    override fun showError(error: Throwable) {
        loading = false
        Logger.error("${error.message}")
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }
}
