/*
 * Lists classes page by page and lets the user narrow them through a filter screen. The presenter
 * fetches a page and calls back into showList, showProgress or showError. The first page builds
 * the adapter and scroll listener. Each later page is requested through loadPage, which appends a
 * null placeholder row that removeLoadingItem takes out again. The classes list is shared by
 * reference with the adapter, and page, loadingIndex and isLoading together track the request in
 * flight.
 */
package com.talsazo.hrd.ui.main.content.main.classprogram

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.classprogram.detail.ClassesProgramDetailActivity
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.GsonHelper
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.NetworkUtils
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import javax.inject.Inject
import logging.Logger
import style.onVisibleRangeChanged
import app.classes3.ClassListViewHolder

class ClassProgramFragment : BaseFragment(), ClassProgramView, ClassListViewHolder.ClassClickListener, MultiTypeClickListener {

    @Inject lateinit var presenter: ClassProgramPresenter
    @Inject lateinit var adapter: ClassProgramAdapter

    private lateinit var mDialogProgressCustom: ProgressDialog
    private lateinit var mDataManager: DataManager
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var mBaseResponseList: BaseResponseList

    private var classes = ArrayList<Classes?>()
    /**
     * Keeps the scroll listener from starting another page while one is in flight;
     * removeLoadingItem clears it.
     */
    private var isLoading = false

    /**
     * -1 means there is no placeholder row; otherwise it is the placeholder's list index plus one,
     * which is also its adapter position below the header.
     */
    private var loadingIndex = -1
    private var page = 1

    private var filterData = HashMap<String, Any?>()
    private var categoryFilter = HashMap<String, String>()

    private var subCategories = ArrayList<SubCategory>()

    private var totalCount = 0

    companion object {
        fun newInstance(): ClassProgramFragment = ClassProgramFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectClassProgram(this)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_filter -> {
                // Request code 1 is the value onActivityResult checks before applying the chosen
                // filters.
                FilterActivity.startFilterWithCategories(
                        activity = requireBaseActivity(),
                        fragment = this,
                        mFilterList = ArrayList(),
                        mFilterCategoryList = subCategories,
                        filterData = filterData,
                        filterDataSubCategory = categoryFilter,
                        requestCode = 1,
                        filterType = 1
                )
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        readArguments()
        // This must run before requestData: it supplies mDataManager, which requestData reads, and
        // builds the ProgressDialog used for later pages.
        initPresenterViews()
        requestData()
    }

    fun initPresenterViews() {
        presenter.attachData()
        presenter.createDialog()
    }

    fun readArguments() {
        arguments
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Restarts paging: page 1 and an emptied list make the next showList rebuild the
            // adapter and scroll listener from scratch.
            setReady(false)
            page = 1
            classes.clear()
            filterData = (data?.getSerializableExtra("filter_data") as HashMap<String, Any?>)
            categoryFilter = data.getSerializableExtra("filter_data_category") as HashMap<String, String>

            var categoryID = 0

            // Takes the deepest category level chosen and stops at the first level set to "0". For
            // example, {"1":"5","2":"12","3":"0"} gives 12, and a level 1 of null or "0" gives 0,
            // which removes the category key below. Levels 2 to 4 are expected to be present
            // whenever the level above is non-zero.
            if (categoryFilter["1"] != null && categoryFilter["1"] != "0") {
                categoryID = categoryFilter["1"]!!.toInt()
                if (categoryFilter["2"] != "0") {
                    categoryID = categoryFilter["2"]!!.toInt()
                    if (categoryFilter["3"] != "0") {
                        categoryID = categoryFilter["3"]!!.toInt()
                        if (categoryFilter["4"] != "0") {
                            categoryID = categoryFilter["4"]!!.toInt()
                        }
                    }
                }
            }

            if (categoryID != 0) {
                filterData["category"] = categoryID.toString()
            } else {
                filterData.remove("category")
            }

            requestData()
        }
    }


    fun requestData() {
        // Without a network the request is skipped and any placeholder row is dropped, which also
        // clears isLoading.
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)) {
            presenter.loadClasses(page, filterData)
        } else {
            dropLoadingItem()
        }
    }

    private fun dropLoadingItem() {
        if (loadingIndex != -1) {
            view?.findViewById<RecyclerView>(ViewIds.rvItem)?.post { removeLoadingItem() }
        }
    }

    fun handleResponse(mBaseResponseList: BaseResponseList) {
        this.mBaseResponseList = mBaseResponseList
        // Results are appended rather than replaced, so the list grows by one page per response,
        // placeholder included until it is removed.
        this.classes.addAll(GsonHelper.fromJson(mBaseResponseList.results))
        totalCount = this.mBaseResponseList.count!!
    }

    /*
    * This function used for handling pagination for scrolling
    * */
    fun loadPage(pageNumber: Int) {
        this.page = pageNumber
        // Example: with 10 classes, the null goes in at index 10 and loadingIndex becomes 11. The
        // response then appends its results from index 11 on, and removeLoadingItem removes index
        // 10.
        classes.add(null)
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).post {
            adapter.notifyItemInserted(classes.size - 1)
        }
        loadingIndex = classes.size
        requestData()
    }

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
        dropLoadingItem()
    }

    override fun refresh() {
        mDialogProgressCustom = ProgressDialog(requireBaseActivity())
    }

    override fun showProgress(errorAlertId: Int) {
        // Receives the HTTP code of an error response, shows the matching alert and drops any
        // placeholder row.
        ServiceResult.onAlertError(requireBaseActivity(), errorAlertId, mDataManager)
        dropLoadingItem()
    }

    override fun hideProgress() {
        // The presenter calls this before each request. On the first page it puts the EmptyView
        // into its empty state; on later pages it shows the ProgressDialog that refresh created.
        // showContent undoes the same branch afterwards.
        if (page == 1) {
            view?.findViewById<EmptyView>(ViewIds.emptyView)?.showEmpty()
        } else {
            mDialogProgressCustom.show()
        }
    }

    override fun showContent() {
        if (page == 1) {
            view?.findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
        } else {
            mDialogProgressCustom.dismiss()
        }
    }


    fun setupAdapter() {
        // The fragment's totalCount goes into the adapter's categoryId parameter, which the header
        // is bound with, and the adapter keeps this same classes list object.
        adapter.initAdapter(requireBaseActivity(), mDataManager, classes, totalCount)
        adapter.setListeners(this, this)
    }

    override fun onMultiTypeItemClicked(contentId: Int, contentType: ContentTypeLite, isFromSchedule: Boolean, contentTypeId: Int) {
        ContentTypeHelper.openContentDetail(
            activity = requireBaseActivity(),
            finishCaller = false,
            contentType = contentType.code,
            contentId = contentId,
            isFromSchedule = isFromSchedule,
            learningPathType = contentTypeId
        )
    }

    override fun onClassSelected(mClasses: Classes) {
        ClassesProgramDetailActivity.start2(requireBaseActivity(), mClasses.id)
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(requireBaseActivity())

        requireView().findViewById<RecyclerView>(ViewIds.rvItem).apply {
            this.layoutManager = this@ClassProgramFragment.layoutManager
            this.adapter = this@ClassProgramFragment.adapter
            // Asks for the next page once the last row is visible, the list is not empty and a row
            // is visible. The page number comes from the last response's next value, and a null
            // next means there are no more pages. isLoading is set after loadPage so that repeated
            // scroll callbacks start no second request.
            onVisibleRangeChanged(this@ClassProgramFragment.layoutManager) { totalItemCount, lastVisibleItem ->
                if (!isLoading && totalItemCount <= lastVisibleItem + 1 && totalItemCount != 0 && lastVisibleItem != -1) {
                    val next = mBaseResponseList.next
                    if (next != null) {
                        loadPage(next.toInt())
                        isLoading = true
                    }
                }
            }
        }
    }


    private fun showEmptyState() {
        val layout = view?.findViewById<LinearLayout>(ViewIds.layoutEmpty)
        // Runs after the page has been appended, so the message shows only when nothing has been
        // loaded at all.
        if (classes.isEmpty()) {
            this.requireView().findViewById<TextViewCustom>(ViewIds.tvNoContent).text = mDataManager.getDict("no_contents")
            if (layout != null) layout.visibility = View.VISIBLE
        } else {
            if (layout != null) layout.visibility = View.GONE
        }
    }


    override fun showList(mBaseResponseList: BaseResponseList) {
        handleResponse(mBaseResponseList)
        showEmptyState()
        // A filter reset also lands in the first-page branch. Later pages only strip their
        // placeholder, and setClasses then notifies the adapter.
        if (page == 1) {
            setupAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }
    }

    fun removeLoadingItem() {
        if (loadingIndex != -1) {
            // loadingIndex - 1 is the placeholder's list index. It is still correct because the
            // new results were appended after it.
            classes.removeAt(loadingIndex - 1)
            adapter.setClasses(classes)
        }
        isLoading = false
        loadingIndex = -1
    }
}
