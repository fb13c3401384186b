/*
 * Shows a paged list of exams in a RecyclerView, loaded by an injected presenter that reports back
 * through the view callbacks. The arguments choose the source: either a type with ids, or a title
 * with a filter map, and loadContent sends the current page and filterMap to the matching
 * presenter call. showExamList adds each response to the shared exams list; the first response
 * also builds the adapter and a scroll listener. Each later page adds a null placeholder row,
 * which removeLoadingItem takes out again. The filter menu opens FilterActivity with request code
 * 1, and its result resets to page 1 and reloads.
 */
package com.talsazo.hrd.ui.main.content.main.exam.list

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.exam.ui.ExamItemHolder
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import javax.inject.Inject
import logging.Logger
import org.json.JSONArray
import style.setBackgroundColorHex
import style.onVisibleRangeChanged

class ExamListFragment : BaseFragment(), ExamListView, ExamItemHolder.ExamClickListener, MultiTypeClickListener {

    override fun getLayoutId(): Int = R.layout.view_recyclerview_toolbar

    @Inject lateinit var presenter: ExamListPresenter
    @Inject lateinit var adapter: ExamListAdapter
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Set only by setDataManager; any method that reads it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager

    /**
     * The last page response. Its next value drives scroll paging, and appendResults replaces it
     * on every page.
     */
    private lateinit var mBaseResponseList: BaseResponseList

    /**
     * True while a next-page request is in flight, so scrolling cannot queue another one;
     * removeLoadingItem clears it.
     */
    private var isLoading = false

    private var isFiltered = false
    private var totalCount = 0
    private var contentId: Int = 0
    private var contentTypeId: Int = 0
    private var type = ""
    private var hasTitle: Boolean = true

    /**
     * Nullable because a null entry is the loading placeholder row that loadNextPage appends.
     */
    private val exams = ArrayList<Exam?>()
    private val filters = ArrayList<Filter>()
    private val subCategories = ArrayList<SubCategory>()

    private var page: Int = 1

    /**
     * -1 means no placeholder is present; otherwise it holds the list size just after the
     * placeholder was added, so the placeholder sits at pendingPosition - 1.
     */
    private var pendingPosition: Int = -1

    private var title: String = ""

    /**
     * categoryFilters holds the chosen category per level under keys "1" to "4", with "0" meaning
     * nothing chosen at that level.
     */
    private var filterMap: HashMap<String, Any?> = hashMapOf()
    private var categoryFilters: HashMap<String, String> = hashMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getFragmentComponent().injectExamList(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)

        menu.let {
            for (i in 0 until it.size()) {
                val drawable = it.getItem(i).icon
                if (drawable != null) {
                    // mutate gives this item its own drawable state, so the tint does not spread
                    // to other users of the same icon resource; parseColor throws if the header
                    // text color is not a valid color string.
                    drawable.mutate()
                }
                drawable?.setColorFilter(Color.parseColor(mDataManager.getHeaderTextColor()), PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Back navigation works only when the toolbar is shown, that is, when a title was
                // given.
                if (hasTitle) {
                    requireBaseActivity().onBackPressed()
                }
            }
            R.id.menu_filter -> {
                // Request code 1 must match the check in onActivityResult, or the filter result is
                // ignored.
                FilterActivity.startFilterWithCategories(requireBaseActivity(),
                    this,
                    filters,
                    subCategories,
                    filterMap,
                    categoryFilters,
                    1,
                    1)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        // Arguments must be read before any load, because loadContent depends on type, ids and
        // filterMap; readArguments calls requireView, so it can only run once the view exists.
        readArguments()
        resetPresenter()
        // The first load runs while the fragment is not yet marked ready; the page is requested
        // again if a next-page load was still flagged when the view was rebuilt.
        if (!isInitialized()) {
            loadContent()
        }
        if (isLoading) {
            loadContent()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Clearing the ready flag makes the next showExamList rebuild the adapter and the
            // RecyclerView from page 1.
            setReady(false)
            page = 1
            exams.clear()

            var categoryId = 0
            filterMap = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>

            categoryFilters = data.getSerializableExtra("filter_data_category") as HashMap<String, String>

            // The deepest chosen level wins. Example: {"1":"5","2":"12","3":"0"} sets 5, then 12,
            // then stops at level 3, giving categoryId 12.
            if (categoryFilters["1"] != null && categoryFilters["1"] != "0") {
                categoryId = categoryFilters["1"]!!.toInt()
                if (categoryFilters["2"] != "0") {
                    categoryId = categoryFilters["2"]!!.toInt()
                    if (categoryFilters["3"] != "0") {
                        categoryId = categoryFilters["3"]!!.toInt()
                        if (categoryFilters["4"] != "0") {
                            categoryId = categoryFilters["4"]!!.toInt()
                        }
                    }
                }
            }

            // A categoryId of 0 means no category was chosen, so the key is dropped instead of
            // being sent as "0".
            if(categoryId != 0){
                filterMap["category"] = categoryId.toString()
            } else{
                filterMap.remove("category")

            }

            loadContent()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun resetPresenter() {
        presenter.bindDataManager()
        presenter.onRetry()
    }

    override fun showProgress(maxValue: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), maxValue, mDataManager)
    }

    override fun showLoading() {
        val toolbar = requireView().findViewById<Toolbar>(ViewIds.toolBar)
        // The title argument is a dictionary key, looked up to get the displayed text.
        val title = mDataManager.getDict(title)
        setupToolbarWithBackArrow(toolbar, title, mDataManager)
    }

    override fun hideProgress() {
        // Before the first results arrive, the empty view switches to its empty state; the
        // no-content panel is hidden in every case.
        if(!isInitialized())
            view?.findViewById<EmptyView>(ViewIds.emptyView)?.showEmpty()

        requireView().findViewById<LinearLayout>(ViewIds.viewNoContent).visibility = View.GONE
    }

    override fun setDataManager(dataManager: DataManager) {
        this.mDataManager = dataManager
        // Besides storing the manager, this colors the toolbar with the header background color.
        val toolBar = requireView().findViewById<Toolbar>(ViewIds.toolBar)
        toolBar.setBackgroundColorHex(dataManager.headerBackgroundColor)
    }

    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        // Removing the placeholder clears isLoading, so a later scroll can try the page again.
        removeLoadingItem()
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    override fun showContent() {
        if (!isInitialized())
            view?.findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
    }

    override fun showExamList(baseResponseList: BaseResponseList) {
        // Results are appended before updateEmptyState runs, because that check reads exams. Only
        // the first response builds the adapter; later pages reach the adapter through
        // removeLoadingItem.
        appendResults(baseResponseList)
        updateEmptyState()
        if (!isInitialized()) {
            setReady(true)
            initAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }
    }

    override fun onExamClick(mExam: Exam?) {
        // Throws if the clicked exam is null.
        ExamDetailActivity.startWithExam(requireBaseActivity(), mExam!!.id, "exam.exam")
    }

    override fun onMultiTypeItemClicked(position: Int, contentType: ContentTypeLite, hide: Boolean, progress: Int) {
        ContentTypeHelper.openContentDetail(requireBaseActivity(), false, contentType.code, position, hide, progress)
    }

    fun readArguments() {
        val args = arguments
        // Any arguments bundle hides the toolbar and clears hasTitle; only a non-null ARGS_TITLE
        // shows it again, so instances from newInstanceById have no toolbar.
        args?.let {
            contentId = args.getInt("ARGS_CONTENT_ID")
            contentTypeId = args.getInt("ARGS_CONTENT_TYPE_ID")
            type = args.getString("ARGS_TYPE") ?: ""
            requireView().findViewById<Toolbar>(ViewIds.toolBar).visibility = View.GONE

            hasTitle = false

            if (args.getString("ARGS_TITLE") != null) {
                title = args.getString("ARGS_TITLE") ?: ""
                requireView().findViewById<Toolbar>(ViewIds.toolBar).visibility = View.VISIBLE
                hasTitle = true
            }

            if(args.getSerializable("ARGS_FILTER") != null){
                filterMap = args.getSerializable("ARGS_FILTER") as HashMap<String, Any?>
            }

        }
    }

    override fun loadContent() {
        val activity = requireBaseActivity()
        // Nothing is requested when no network is available. Only contentprogram and category pass
        // filterMap; any other type, including the empty default, falls through to loadExamList.
        if (NetworkUtils.checkNetworkAvailable(activity, true, mDataManager)) {
            when (type) {
                "contentprogram" -> presenter.loadContentProgramDetail(contentId, contentTypeId, page, filterMap as HashMap<String, Any>)
                "category" -> presenter.loadCategoryContent(contentId, contentTypeId, page, filterMap as HashMap<String, Any>)
                "contentprovider" -> presenter.loadContentType(contentId, contentTypeId, page)
                "instructor" -> presenter.loadInstructorContent(contentId, contentTypeId, page)
                else -> presenter.loadExamList(page, filterMap as HashMap<String, Any>)
            }
        }
    }

    private fun updateEmptyState() {
        // The no-content panel depends on exams alone, and the placeholder row counts as an entry.
        if (exams.isEmpty()) {
            view?.findViewById<TextViewCustom>(ViewIds.txtNoResult)?.let { txtEmpty ->
                txtEmpty.text = mDataManager.getDict("no_contents")
            }
            view?.findViewById<LinearLayout>(ViewIds.viewNoContent)?.let { viewNoContent ->
                viewNoContent.visibility = View.VISIBLE
            }
        } else {
            view?.findViewById<LinearLayout>(ViewIds.viewNoContent)?.let { viewNoContent ->
                viewNoContent.visibility = View.GONE
            }
        }
    }

    fun initAdapter() {
        // The cast is unchecked and does not copy, so the same list object is passed; null
        // placeholders can still be in it at runtime.
        adapter.setup(requireBaseActivity(), mDataManager, exams as ArrayList<Exam>, totalCount, isFiltered)
        adapter.setListeners(this, this)
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(requireBaseActivity())
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).adapter = adapter

        // This triggers when the last visible index reaches the end, for example 20 items with
        // last index 19 (20 <= 19 + 1). A null next means there are no more pages, so nothing
        // loads.
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).onVisibleRangeChanged(layoutManager) { totalItemCount: Int, lastVisibleItem: Int ->
            when {
                isLoading -> Unit
                totalItemCount <= lastVisibleItem + 1 && totalItemCount != 0 && lastVisibleItem != -1 -> {
                    mBaseResponseList.next?.let {
                        loadNextPage(it.toInt())
                        isLoading = true
                    }
                }
            }
        }
    }

    override fun loadNextPage(PageNumber: Int) {
        page = PageNumber
        // The null row is the placeholder. Its insert notice is posted so the adapter change runs
        // outside the scroll callback that started it.
        exams.add(null)

        requireView().findViewById<RecyclerView>(ViewIds.rvItem).post {
            adapter.notifyItemInserted(exams.size - 1)
        }

        // Example: 20 exams plus the placeholder gives 21, and removeLoadingItem later removes
        // index 20.
        pendingPosition = exams.size
        loadContent()
    }

    fun appendResults(results: BaseResponseList) {
        mBaseResponseList = results
        // The raw results are turned into a JSON string and parsed by Gson as Exam objects. count
        // must be non-null, and totalCount reaches the adapter only when it is first set up.
        exams.addAll(Gson().fromJson<Collection<Exam>>(JSONArray(results.results).toString(), ExamListTypeToken().type))
        totalCount = results.count!!.toInt()
    }

    override fun removeLoadingItem() {
        // Without a placeholder, this only clears the loading flag.
        if (pendingPosition == -1) {
            isLoading = false
            pendingPosition = -1
        } else {
            pendingPosition -= 1
            exams.removeAt(pendingPosition)
            adapter.setExamDetailList(exams as ArrayList<Exam>)
            isLoading = false
            pendingPosition = -1
        }
    }

    companion object {
        /**
         * isFiltered is stored on the instance field, not in the arguments bundle.
         */
        fun newInstance(title: String, filterMap: HashMap<String, String>? = null, isFiltered: Boolean = false): ExamListFragment {
            val fragment = ExamListFragment()
            val args = Bundle()
            args.putString("ARGS_TITLE", title)
            args.putSerializable("ARGS_FILTER", filterMap)
            fragment.arguments = args
            fragment.isFiltered = isFiltered
            return fragment
        }

        fun newInstanceById(contentId: Int, contentTypeId: Int, type: String): ExamListFragment {
            val fragment = ExamListFragment()
            val args = Bundle()
            args.putInt("ARGS_CONTENT_ID", contentId)
            args.putInt("ARGS_CONTENT_TYPE_ID", contentTypeId)
            args.putString("ARGS_TYPE", type)
            fragment.arguments = args
            return fragment
        }
    }
}
