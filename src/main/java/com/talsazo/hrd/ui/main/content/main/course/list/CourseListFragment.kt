/*
 * Shows a paged list of courses in a RecyclerView, loaded through CourseListPresenter and reported
 * back through the CourseListView callbacks. loadData picks a presenter call from the list type
 * and sends the current page and filter parameters. showList appends the parsed results and, on
 * page 1, builds the adapter and the scroll listener. The scroll listener requests
 * responseList.next, adding a null loading row that removeLoadingItem later takes out using
 * pendingIndex. FilterActivity results replace the filter and category parameters and reload from
 * page 1, while returning to the screen by other routes resets them to the original arguments.
 */
package com.talsazo.hrd.ui.main.content.main.course.list

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import con.conicle.aia.betogether.R
import app.course.CourseViewHolder
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import logging.Logger
import org.json.JSONArray
import style.onVisibleRangeChanged
import style.setBackgroundColorHex

class CourseListFragment : BaseFragment(), CourseListView, CourseViewHolder.OnCourseClickListener,
    MultiTypeClickListener {

    @Inject
    lateinit var presenter: CourseListPresenter
    @Inject
    lateinit var adapter: CourseListAdapter

    private lateinit var dataManager : DataManager
    private lateinit var responseList : BaseResponseList
    private lateinit var layoutManager: LinearLayoutManager

    private var contentId = 0
    private var contentTypeId = 0
    private var listType: String = ""
    private var showBackArrow = true

    /**
     * Shared with the adapter through setup and setCourseList; a null entry is the loading row
     * added by loadNextPage.
     */
    private val courseList = arrayListOf<Course?>()
    private val filterList = arrayListOf<Filter>()
    private val filterCategoryList = arrayListOf<SubCategory>()

    private var pageNumber = 1
    /**
     * One past the index of the loading row while a next page is pending, otherwise -1;
     * removeLoadingItem relies on this.
     */
    private var pendingIndex = -1

    private var titleKey : String = ""
    /**
     * Starts true so the first onResume, which follows the load in onViewCreated, does not reload;
     * the filter menu sets it again so returning from FilterActivity leaves the work to
     * onActivityResult.
     */
    private var skipNextResume = true

    private var filterParams: HashMap<String, Any?> = hashMapOf()
    /**
     * Maps category levels "1" to "4" to the chosen category id as text, with "0" meaning no
     * choice at that level.
     */
    private var categoryParams: HashMap<String, String> = hashMapOf()
    private var totalCount: Int = 0
    private var hasHeader: Boolean = false
    private var isConiclex: Boolean = false
    private var isExplore: Boolean = false
    /**
     * Set while a next page is requested, so the scroll listener does not ask for the same page
     * twice.
     */
    private var isLoadingMore: Boolean = false

    companion object {
        fun newInstance(contentId: Int, contentTypeId: Int, type: String) : CourseListFragment {
            val fragment = CourseListFragment()
            val args = Bundle()
            args.putInt("ARGS_CONTENT_ID", contentId)
            args.putInt("ARGS_CONTENT_TYPE_ID", contentTypeId)
            args.putString("ARGS_TYPE", type)
            fragment.arguments = args
            return fragment
        }

        fun newInstanceWithFilter(title: String, filter: HashMap<String, String>, hasHeader: Boolean, isConiclex: Boolean) : CourseListFragment {
            val fragment = CourseListFragment()
            val args = Bundle()
            args.putString("ARGS_TITLE", title)
            // The filter map becomes the base query parameters; no ARGS_TYPE is set, so loadData
            // falls through to loadCourseList.
            args.putSerializable("ARGS_FILTER", filter)
            args.putBoolean("ARGS_IS_TALSAZO_X", isConiclex)
            fragment.arguments = args
            // hasHeader is written to the field directly instead of the arguments bundle, so
            // readArguments never sees it.
            fragment.hasHeader = hasHeader
            return fragment
        }

        fun newExploreInstance(title: String, filter: HashMap<String, String>, hasHeader: Boolean, isConiclex: Boolean, isExplore: Boolean) : CourseListFragment {
            val fragment = CourseListFragment()
            val args = Bundle()
            args.putString("ARGS_TITLE", title)
            args.putSerializable("ARGS_FILTER", filter)
            args.putBoolean("ARGS_IS_TALSAZO_X", isConiclex)
            args.putBoolean("ARGS_IS_EXPLORE", isExplore)
            fragment.arguments = args
            fragment.hasHeader = hasHeader
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.view_recyclerview_toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getFragmentComponent().injectCourseList(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)

        readArguments()
        resetPresenterView()

        if (!isInitialized()) {
            loadData()
        }

        // If the view is rebuilt while a next page was pending, the request for the current
        // pageNumber is sent again.
        if (isLoadingMore) {
            loadData()
        }
    }

    override fun onResume() {
        super.onResume()
        if (skipNextResume) {
            skipNextResume = false
        } else {
            // Returning to the screen drops any chosen filters and categories and reloads from the
            // original arguments, starting again from the first page.
            pageNumber = 1
            pendingIndex = -1
            isLoadingMore = false
            filterParams.clear()
            // Copied so that later additions such as is_coniclex and category go into a separate
            // map.
            filterParams = (arguments?.getSerializable("ARGS_FILTER") as? HashMap<String, Any?>)?.let { HashMap(it) } ?: hashMapOf()
            categoryParams.clear()

            courseList.clear()
            // Views recycled for the old rows are dropped along with the list they showed.
            rvItem.recycledViewPool.clear()
            adapter.setCourseList(courseList)

            filterParams["is_coniclex"] = isConiclex
            loadData()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)
        (0 until menu.size()).forEach {
            val icon = menu.getItem(it).icon
            icon?.mutate()
            icon?.run {
                setColorFilter(Color.parseColor(dataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the one passed to FilterActivity from the filter menu item.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            pageNumber = 1
            courseList.clear()

            // A non-empty filter_data map replaces the filters; an empty one falls back to a copy
            // of the original ARGS_FILTER.
            filterParams = if ((data!!.getSerializableExtra("filter_data") as HashMap<String, Any?>
                    ).isNotEmpty()) data.getSerializableExtra("filter_data") as HashMap<String, Any?> else
                            (arguments?.getSerializable("ARGS_FILTER") as? HashMap<String, Any?>)?.let { HashMap(it) } ?: hashMapOf()

            // An empty category map keeps the previously chosen categories.
            if ((data.getSerializableExtra("filter_data_category") as HashMap<String, String>).isNotEmpty()) {
                categoryParams = data.getSerializableExtra("filter_data_category") as HashMap<String, String>
            }

            // The deepest selected category level wins
            var categoryId = 0
            // Example: {"1":"5","2":"12","3":"0"} gives 12, since level 3 stops the descent;
            // {"1":"0"} leaves 0.
            if (categoryParams["1"] != null && categoryParams["1"] != "0") {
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

            // Zero means no category, so any category left from an earlier filter is removed.
            if (categoryId != 0) {
                filterParams["category"] = categoryId.toString()
            } else {
                filterParams.remove("category")
            }

            loadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager

        toolBar.run {
            setBackgroundColorHex(dataManager.headerBackgroundColor)
        }
    }

    override fun refresh() {
        if (isExplore) {
            toolBar.visibility = View.GONE
        } else {
            // The title key is looked up in the dictionary and placed into the all_xx template
            // with format.
            setupToolbarWithBackArrow(toolBar, dataManager.getDict("all_xx").format(dataManager.getDict(titleKey)), dataManager)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (showBackArrow) {
                    requireBaseActivity().onBackPressed()
                }
            }
            R.id.menu_filter -> {
                skipNextResume = true
                FilterActivity.startFilterWithCategories(requireBaseActivity(), this, filterList, filterCategoryList, filterParams, categoryParams, 1, 0)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showProgress(error: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), error, dataManager)
        removeLoadingItem()
    }

    override fun hideProgress() {
        // Only the first page switches emptyView; later pages keep the list on screen while their
        // loading row is used.
        if (pageNumber == 1) {
            emptyView.showEmpty()
        }

        viewNoContent.visibility = View.GONE
    }

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
        removeLoadingItem()
    }

    override fun showContent() {
        if (pageNumber == 1) {
            emptyView.showContent()
        }
    }

    override fun showList(responseList: BaseResponseList) {
        addCourses(responseList)
        updateEmptyState()

        // The adapter and recycler are set up once, on the first page; later pages were already
        // appended to the shared list, so only the loading row is removed.
        if (pageNumber == 1) {
            setupAdapter()
            setRecyclerView()
        } else {
            removeLoadingItem()
        }
    }

    override fun onClick(course: Course) = CourseDetailActivity.startCourse(requireBaseActivity(), course.id)

    override fun onMultiTypeItemClicked(idCategory: Int, contentType: ContentTypeLite, isPremium: Boolean, index: Int) {
        ContentTypeHelper.openContentDetail(requireBaseActivity(), false, contentType.code, idCategory, isPremium, index)
    }

    fun resetPresenterView() {
        presenter.showData()
        presenter.clearView()
    }

    fun setupAdapter() {
        adapter.setup(requireBaseActivity(), dataManager, courseList, totalCount, hasHeader, isConiclex)
        adapter.setListeners(this, this)
    }

    fun setRecyclerView() {
        layoutManager = CourseListLayoutManager(requireBaseActivity())
        rvItem.run {
            layoutManager = this@CourseListFragment.layoutManager
            adapter = this@CourseListFragment.adapter
            onVisibleRangeChanged(this@CourseListFragment.layoutManager) { firstVisibleItem, visibleItemCount ->
                if (!isLoadingMore && firstVisibleItem <= (visibleItemCount + 1) && firstVisibleItem != 0 && visibleItemCount != RecyclerView.NO_POSITION) {
                    // When next is null nothing is requested; otherwise its text is parsed as the
                    // page number to load.
                    responseList.next?.let {
                        loadNextPage(it.toInt())
                        isLoadingMore = true
                    }
                }
            }
        }
    }

    fun readArguments() {
        arguments?.let {
            contentId = it.getInt("ARGS_CONTENT_ID")
            contentTypeId = it.getInt("ARGS_CONTENT_TYPE_ID")
            listType = it.getString("ARGS_TYPE") ?: ""
            // Without ARGS_TITLE the toolbar stays hidden and the home button does nothing.
            toolBar.visibility = View.GONE

            showBackArrow = false

            isConiclex = it.getBoolean("ARGS_IS_TALSAZO_X")
            isExplore = it.getBoolean("ARGS_IS_EXPLORE")

            it.getString("ARGS_TITLE")?.let {
                titleKey = it
                toolBar.visibility = View.VISIBLE


                showBackArrow = true
            }

            if (it.getSerializable("ARGS_FILTER") != null) filterParams = HashMap(it.getSerializable("ARGS_FILTER") as HashMap<String, Any?>)
        }
    }

    fun loadData() {
        // Written on every load, so the flag survives any replacement of filterParams.
        filterParams["is_coniclex"] = isConiclex

        // With no network nothing is requested, so the loading row is removed and isLoadingMore
        // is reset.
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)) {
            // instructor and contentprovider lists ignore filterParams; category and
            // contentprogram send them; any other type, including the empty default, loads the
            // general course list.
            when (listType) {
                "instructor" -> presenter.loadInstructorContentType(contentId, contentTypeId ,pageNumber)
                "contentprovider" -> presenter.loadContentType(contentId, contentTypeId, pageNumber)
                "category" -> presenter.loadCategoryContentType(contentId, contentTypeId, pageNumber, filterParams)
                "contentprogram" -> presenter.loadProgramContentTypeDetail(contentId, contentTypeId, pageNumber, filterParams)
                else -> presenter.loadCourseList(pageNumber, filterParams)
            }
        } else {
            // Posted so the row is removed on a later pass of the view's message queue rather than
            // during the current callback.
            rvItem.post { removeLoadingItem() }
        }
    }

    fun loadNextPage(pageNumber: Int) {
        this.pageNumber = pageNumber
        // A null entry stands for the loading row until the next page arrives
        courseList.add(null)

        rvItem.post {
            // Posted so the adapter is not notified from inside the scroll callback that called
            // this method.
            adapter.notifyItemInserted(courseList.size - 1)
        }

        // Example: with 10 courses the null goes to index 10 and pendingIndex becomes 11.
        pendingIndex = courseList.size

        loadData()
    }

    private fun updateEmptyState() {
        if (courseList.isEmpty()) {
            txtNoResult.text = dataManager.getDict("no_contents")
            viewNoContent.visibility = View.VISIBLE
        } else {
            viewNoContent.visibility = View.GONE
        }
    }

    fun removeLoadingItem() {
        if (pendingIndex == -1) {
            isLoadingMore = false
            pendingIndex = -1
        } else {
            // pendingIndex - 1 is the loading row; new courses were appended after it, so with 10
            // old and 10 new courses index 10 is removed, leaving 20.
            courseList.removeAt(pendingIndex - 1)
            adapter.setCourseList(courseList)
            isLoadingMore = false
            pendingIndex = -1
        }
    }

    fun addCourses(responseList: BaseResponseList) {
        // Kept so the scroll listener, attached only after the first response, can read next.
        this.responseList = responseList
        // The results are serialized back to JSON text and parsed with Gson into Course objects,
        // then appended to the existing pages.
        courseList.addAll(Gson().fromJson<Collection<Course>>(JSONArray(responseList.results).toString(), CourseTypeToken().type))
        // A missing count is read as 0; the adapter receives this total through setupAdapter.
        totalCount = responseList.count ?: 0
    }
}
