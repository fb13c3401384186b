/*
 * Shows a paged two-column grid of instructors, loaded by the presenter in one of three ways: a
 * keyword search, an explore listing filtered by query params, or one provider's content. Each
 * response reaches showInstructors, which decodes its rows onto the shared instructors list. The
 * first response builds the adapter and RecyclerView, and later responses remove the trailing
 * loading placeholder. Scrolling to the end asks for the page named by the last response's next
 * value after adding a null placeholder row. A successful return from the filter screen resets the
 * page and the list, then reloads with the new params.
 */
package com.talsazo.hrd.ui.main.instructor.list

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import con.conicle.aia.betogether.R
import app.dashboard.view.FilterCountViewHolder
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.ui.main.instructor.detail.InstructorDetailActivity
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import org.json.JSONArray
import style.onVisibleRangeChanged
import style.setBackgroundColorHex
import style.setImageDrawableRes
import style.setImageTintRes
import logging.Logger

class InstructorListFragment : BaseFragment(), InstructorListView,
        InstructorListAdapter.OnInstructorClickListener,
        FilterCountViewHolder.FilterClickListener {
    /**
     * Never assigned in this class; it must be set by injectInstructorList in onCreate before
     * onViewCreated attaches the view.
     */
    lateinit var presenter: InstructorListPresenter
    lateinit var adapter: InstructorListAdapter

    /**
     * Assigned only through injectDataManager; reading it before that callback throws, since it is
     * lateinit.
     */
    private lateinit var mDataManager: DataManager
    /**
     * Last response received; its next value decides whether scrolling to the end requests another
     * page.
     */
    private lateinit var mBaseResponseList: BaseResponseList
    private lateinit var layoutManager: GridLayoutManager
    private var filters = arrayListOf<Filter>()
    /**
     * Filter selections sent with explore and search loads; a filter result replaces the whole
     * map, and the derived "category" key is set or removed afterwards.
     */
    private var queryParams = hashMapOf<String, Any>()
    /**
     * Category selections keyed by level "1" to "4", with "0" meaning nothing chosen at that
     * level.
     */
    private var categoryParams = hashMapOf<String, String>()
    private var subCategories = arrayListOf<SubCategory>()
    /**
     * Elements are nullable because a null entry is the loading row shown while the next page is
     * fetched.
     */
    private var instructors: ArrayList<Instructor?> = arrayListOf()

    /**
     * One-based page number passed to the presenter; it is reset to 1 whenever filters change.
     */
    private var page = 1
    /**
     * -1 means no placeholder is present; otherwise it holds the list size just after the
     * placeholder was appended, so the placeholder sits at pendingRemoveIndex - 1.
     */
    private var pendingRemoveIndex = -1
    /**
     * "explore.explore" and "provider.provider" choose both the loading route and the toolbar; any
     * other value loads nothing outside search mode.
     */
    private var type = ""
    private var keyword = ""
    private var providerId = 0
    private var hasFilter = false
    private var totalCount = 0
    private var searchMode = false
    private var loadingMore = false

    override fun getLayoutId() = R.layout.view_recyclerview_toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first, because the rest of the lifecycle uses the presenter and
        // adapter.
        fragmentComponent.injectInstructorList(this)
        readArguments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)

        showNoResults()
        if (!isInitialized) loadData()
        // If loadingMore is still true, a page request was in flight when the view was torn down,
        // so the current page is requested again.
        if (loadingMore) {
            loadData()
        }
    }

    override fun showContent() {
        // The stage container is switched only before the first results arrive; afterwards the
        // list owns the screen.
        if (!isInitialized) stage_container.showContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), code, mDataManager)
    }

    override fun hideProgress() {
        if (!isInitialized) stage_container.showEmpty()
    }

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        // Dropping the placeholder also clears loadingMore, so a later scroll to the end can retry
        // the page.
        removeLoadingItem()
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    override fun injectDataManager(dataManager: DataManager) {
        this.mDataManager = dataManager

        toolBar.setBackgroundColorHex(dataManager.headerBackgroundColor)
    }

    override fun release() {
        // Only the explore screen gets its own toolbar with a back arrow and the filter menu;
        // other types hide the toolbar and have no options menu.
        if (type == "explore.explore") {
            val toolbar = includeToolBar.findViewById<Toolbar>(R.id.toolBar)
            setupToolbarWithBackArrow(toolbar, mDataManager.getDict("instructor.instructor"), mDataManager)
            setHasOptionsMenu(true)
        } else {
            toolBar.visibility = View.GONE
            setHasOptionsMenu(false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)
        for (i in 0 until menu.size()) {
            val drawable = menu.getItem(i).icon
            if (drawable != null) {
                // mutate gives this icon its own drawable state, so the colour filter does not
                // tint other users of the same resource.
                drawable.mutate()
                drawable.setColorFilter(
                        Color.parseColor(mDataManager.headerTextColor),
                        PorterDuff.Mode.SRC_ATOP
                )
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Home finishes the activity for a provider list and goes back for explore; other
                // types do nothing.
                if (type == "provider.provider") {
                    requireBaseActivity().finish()
                } else if (type == "explore.explore") {
                    requireBaseActivity().onBackPressed()
                }
            }
            R.id.menu_filter -> {
                // Request code 1 here must match the check in onActivityResult; NewFilterActivity
                // (onFilterClick) also starts with request code 1, its first argument being the
                // screen type.
                FilterActivity.startFilterWithCategories(
                        requireBaseActivity(), this, filters, subCategories,
                        queryParams, categoryParams,
                        1,
                        3
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            var categoryId = 0
            // With isInitialized false, the next showInstructors rebuilds the adapter and
            // RecyclerView around the emptied list.
            isInitialized = false
            page = 1
            instructors.clear()

            queryParams = data?.getSerializableExtra("filter_data") as? HashMap<String, Any>
                    ?: hashMapOf()
            categoryParams = data?.getSerializableExtra("filter_data_category") as? HashMap<String, String>
                    ?: hashMapOf()

            // The deepest selected category level (1 to 4) wins
            if (categoryParams["1"] != null
                    && categoryParams["1"] != "0") {
                // Example: {"1":"5","2":"12","3":"0"} gives 5, then 12, and stops at level 3, so
                // the category sent is 12.
                categoryId = categoryParams["1"]!!.toInt()

                if (categoryParams["2"] != "0") {
                    categoryId = categoryParams["2"]!!.toInt()

                    if (categoryParams["3"] != "0") {
                        categoryId = categoryParams["3"]!!.toInt()

                        if (categoryParams["4"] != "0") {
                            categoryId = categoryParams["4"]!!.toInt()
                        }
                    }
                }
            }
            // A zero id means no category, and the key is removed so an earlier selection does not
            // stay in the query.
            if (categoryId != 0) {
                queryParams["category"] = categoryId.toString()
            } else {
                queryParams.remove("category")
            }
            loadData()
        }
    }

    fun setupAdapter() {
        adapter.apply {
            // Receives the live instructors list and the counts as they stand; it runs only when
            // the fragment is not yet initialized.
            setup(requireBaseActivity(), mDataManager, instructors, totalCount, hasFilter, searchMode)
            setClickListeners(this@InstructorListFragment, this@InstructorListFragment)
        }
    }

    fun readArguments() {
        arguments?.let {
            // Without arguments, type stays "" and providerId stays 0.
            type = it.getString("ARGS_TYPE") ?: ""
            providerId = it.getInt("ARGS_PROVIDER_ID")
        }
    }

    fun loadData() {
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)) {
            // Search mode takes priority over type, and nothing is requested while the network
            // check fails.
            if (searchMode) {
                presenter.searchInstructors(page, keyword, queryParams)
            } else {
                if (type == "explore.explore") {
                    presenter.loadInstructorList(page, queryParams)
                } else if (type == "provider.provider") {
                    presenter.loadContent(providerId, page)
                }
            }
        }
    }

    fun loadNextPage(page: Int) {
        this.page = page
        // Example: with 20 rows the placeholder goes to index 20, the size becomes 21 and
        // pendingRemoveIndex is 21.
        instructors.add(null)
        rvItem.post { rvItem.scrollToPosition(instructors.size - 1) }
        pendingRemoveIndex = instructors.size
        loadData()
    }

    fun removeLoadingItem() {
        if (pendingRemoveIndex != -1) {
            // Removes the placeholder that loadNextPage added and pushes the shortened list to the
            // adapter; this runs after every response except the first, and after errors.
            instructors.removeAt(pendingRemoveIndex - 1)
            adapter.setInstructorList(this.instructors)
            loadingMore = false
            pendingRemoveIndex = -1
        } else {
            loadingMore = false
            pendingRemoveIndex = -1
        }
    }

    fun setupRecyclerView() {
        layoutManager = GridLayoutManager(context, 2)
        layoutManager.apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    if (!searchMode) {
                        // View type 1 takes one column, any other view type spans both
                        return when (adapter.getItemViewType(position)) {
                            1 -> 1
                            else -> 2
                        }
                    } else {
                        // In search mode the first position spans both columns and every other
                        // item takes one.
                        return when (position == 0) {
                            true -> 2
                            else -> 1
                        }
                    }
                }
            }
        }

        rvItem.apply {
            layoutManager = this@InstructorListFragment.layoutManager
            // setPadding takes pixels, so this inset is 8px rather than 8dp.
            setPadding(8, 0, 8, 0)
            adapter = this@InstructorListFragment.adapter
            onVisibleRangeChanged(this@InstructorListFragment.layoutManager) { itemCount, lastVisiblePosition ->
                if (!loadingMore && itemCount <= lastVisiblePosition + 1) {
                    val next = mBaseResponseList.next
                    if (next != null) {
                        loadNextPage(next.toInt())
                        loadingMore = true
                    }
                }
            }
        }
    }

    override fun onFilterClick() {
        // The result of this screen also comes back through onActivityResult, which reads the same
        // filter extras.
        NewFilterActivity.startFromFragment(
            0, requireBaseActivity(), this, filters, queryParams
        )
    }

    fun showNoResults() {
        presenter.setupView()
        tv_no_results.text = mDataManager.getDict("no_results_suggest")
        // The keyword is shown wrapped in double quotes, so yoga appears as "yoga".
        tv_keyword.text = String.format("\"%s\"", keyword)
        imgSearch.setImageDrawableRes(R.drawable.ic_v2_unable_file_result)
        imgSearch.setImageTintRes(R.color.gray_medium)

        if (!searchMode) {
            presenter.showEmptyView()
        } else {
            // In search mode the toolbar is hidden and the empty view is not requested from the
            // presenter.
            includeToolBar.visibility = View.GONE
        }
    }

    override fun showInstructors(baseResponse: BaseResponseList) {
        // Rows are appended before the adapter is set up, so the first setup already holds them.
        appendResults(baseResponse)

        if (!isInitialized) {
            isInitialized = true
            setupAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }

        // Visibility follows only this response's results, not the accumulated list.
        if (baseResponse.results.isNullOrEmpty()) {
            result_empty_container.visibility = View.VISIBLE
        } else {
            result_empty_container.visibility = View.GONE
        }
    }

    fun appendResults(baseResponse: BaseResponseList) {
        this.mBaseResponseList = baseResponse
        // The raw results are serialised to a JSON string through JSONArray and decoded by Gson
        // into Instructor objects.
        this.instructors.addAll(Gson().fromJson(
                JSONArray(baseResponse.results).toString(),
                object : TypeToken<Collection<Instructor?>>() {}.type
        ))
        // A null count is treated as 0.
        totalCount = this.mBaseResponseList.count ?: 0
    }

    override fun onInstructorImageClick(instructor: Instructor, imgInstructor: View) {
        // Opens the detail screen for the tapped instructor by id.
        InstructorDetailActivity.startActivity(requireBaseActivity(), instructor.id)
    }

    companion object InstructorListFactory {
        /**
         * Create/s [InstructorListFragment] instance
         *
         * @param providerId
         * @param type
         */
        fun newInstance(providerId: Int, type: String, type_filter: Boolean = false): InstructorListFragment {
            val fragment = InstructorListFragment()
            val args = Bundle().apply {
                putString("ARGS_TYPE", type)
                putInt("ARGS_PROVIDER_ID", providerId)
            }
            fragment.arguments = args
            // hasFilter is set on the instance directly rather than placed in the arguments
            // bundle.
            fragment.hasFilter = type_filter
            return fragment
        }

        /**
         * Create/s [InstructorListFragment] search instance
         *
         * @param searchMode
         * @param keyword
         */
        fun newSearchInstance(searchMode: Boolean, keyword: String): InstructorListFragment {
            // No arguments are set, so type stays ""; loading then happens only through the search
            // route when searchMode is true.
            return InstructorListFragment().apply {
                this.searchMode = searchMode
                this.keyword = keyword
                this.hasFilter = true
            }
        }
    }
}
