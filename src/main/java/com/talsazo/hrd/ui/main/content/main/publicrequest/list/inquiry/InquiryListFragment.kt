/*
 * Shows a paged list of public requests in a swipe-to-refresh RecyclerView, and loads it through
 * one of two presenter calls chosen by a type string ("inquiry" or "kms") taken from the fragment
 * arguments. When the view is created, the fragment attaches the presenter, builds the filter and
 * requests page 1. The presenter answers through showInquiryList or showInquiryStatus, which turn
 * the JSON results into publicRequests, then either rebuild the adapter and RecyclerView (page 1)
 * or remove the loading row (later pages). Scrolling to the end calls loadPage with the response's
 * next page, and page, isLoadingMore, loadingIndex, publicRequests and filterData are reset
 * together on refresh or on a new filter. Approve and reject go through NoteInputDialog and come
 * back in onSubmit.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.NoteInputDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.publicrequest.Status
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult.ApprovalResultActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.form.RequestFormActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.list.PublicRequestListActivity
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import logging.Logger
import org.json.JSONArray
import style.onVisibleRangeChanged
import javax.inject.Inject

/**
 * Key under which newInstance stores the type string; initFilter reads it back.
 */
const val ARGS_TYPE = "ARGS_TYPE"

class InquiryListFragment : BaseFragment(),
    InquiryView,
    PublicRequestInquiryAdapter.InquiryClickListener,
    NoteInputDialog.NoteClickListener {

    companion object {
        /**
         * The type is put in the arguments Bundle rather than a field, so it is still there when
         * the system recreates the fragment.
         */
        fun newInstance(type: String): InquiryListFragment {
            val fragment = InquiryListFragment()
            val bundle = Bundle()
            bundle.putString(ARGS_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Both fields are injected in onCreate through fragmentComponent, so they are ready before
     * onViewCreated uses them.
     */
    @Inject lateinit var presenter: InquiryPresenter
    @Inject lateinit var adapter: PublicRequestInquiryAdapter
    private lateinit var dataManager: DataManager
    /**
     * Set only by the two show callbacks. The scroll listener that reads next is installed only
     * after the first response, so the field is assigned by the time the listener reads it.
     */
    private lateinit var baseResponseList: BaseResponseList
    /**
     * Page number that fetchList sends next; when it is 1, the coming response replaces the list
     * instead of appending to it.
     */
    private var page = 1
    private var isLoadingMore = false
    /**
     * Size of publicRequests right after the null loading row was appended, so that row sits at
     * loadingIndex - 1; -1 means no loading row. For example, 10 items plus the null row gives
     * size 11, loadingIndex 11 and the row at index 10.
     */
    private var loadingIndex = -1
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Sent with every load and handed to the filter screen; replaced as a whole from the
     * "filter_data" result extra.
     */
    private var filterData: HashMap<String, Any?> = HashMap()
    private lateinit var progressDialog: ProgressDialog
    /**
     * Assigned only in showInquiryStatus, just before updateInquiryCount reads it.
     */
    private lateinit var status: Status
    private var filter = Filter()
    /**
     * Stays empty when there are no arguments; then neither branch in fetchList or
     * showContentTypes runs.
     */
    private var inquiryType: String = ""

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_match_swipe
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectPublicRequestInquiry(this)
        dataManager = dataManagerUtils.dataManager
    }

    /**
     * Builds one "approve_type" filter with two options whose labels come from the dictionary.
     * With no arguments, filter keeps its default Filter().
     */
    fun initFilter() {
        val bundle = arguments
        if (bundle != null) {
            inquiryType = bundle.getString(ARGS_TYPE) ?: ""
            val title = dataManager.getDict("approve_type")
            val valueType0 = dataManager.getDict("request_for_learning_content")
            val valueType1 = dataManager.getDict("request_for_create_material")
            val dataList = listOf(
                Filter.Option(0, 0, valueType0),
                Filter.Option(1, 1, valueType1)
            )
            filter = Filter(option_list = dataList, param = "approve_type", name = title)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is attached before fetchList runs, because fetchList calls into it.
        presenter.attachView(this)
        initFilter()
        setupViews()
        fetchList()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_filter) {
            // The filter screen is not opened here; the presenter loads the content types and
            // calls back showContentTypes.
            presenter.loadContentTypes()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showContentTypes(filterContentList: ArrayList<BaseContentType>) {
        if (inquiryType == "inquiry") {
            // The "inquiry" branch sends the approve_type filter together with every content type;
            // the codes 8 and 7 are passed on as they are.
            NewFilterActivity.startFromFragment(
                8,
                requireBaseActivity(),
                this@InquiryListFragment,
                mFilterList = arrayListOf(filter),
                filterData = filterData,
                contentTypeList = filterContentList
            )
        } else if (inquiryType == "kms") {
            // Only content types that have learning content can be filtered on
            val filterTypeParms = ArrayList<BaseContentType>()
            // For example, of three types where one has a null list and one an empty list, only
            // the third is kept.
            for (content in filterContentList) {
                val learningList = content.learning_content_list
                if (learningList?.isNotEmpty() == true) {
                    filterTypeParms.add(content)
                }
            }
            NewFilterActivity.startFromFragment(
                7,
                requireBaseActivity(),
                this@InquiryListFragment,
                mFilterList = arrayListOf<Filter>(),
                filterData = filterData,
                contentTypeList = filterTypeParms,
            )
        }
    }

    override fun setupViews() {
        presenter.showFilter()
        presenter.hideFilter()
        presenter.openDetail()
    }

    /**
     * Logs the error, clears any load-more state, shows the message as a toast and passes the
     * throwable to ServiceResult.
     */
    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        finishLoadingMore()
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    override fun hideError() {}

    private var publicRequests = ArrayList<PublicRequest?>()

    /**
     * New items are added after the null loading row, so that row stays at loadingIndex - 1. For
     * example, 10 items plus the row at index 10, then 10 new items at 11–20; finishLoadingMore
     * removes index 10 and leaves 20 items.
     */
    override fun showInquiryList(mBaseResponseList: BaseResponseList) {
        baseResponseList = mBaseResponseList
        if (page == 1) publicRequests.clear()

        val listType = object : TypeToken<Collection<PublicRequest>>() {}.type
        // The results are wrapped in a JSONArray, serialized to a string and then parsed by Gson
        // into PublicRequest objects.
        val list: Collection<PublicRequest> = Gson().fromJson(JSONArray(mBaseResponseList.results).toString(), listType)
        publicRequests.addAll(list)

        updateEmptyState()

        // Page 1 rebuilds the adapter and RecyclerView every time, which also installs the scroll
        // listener again.
        if (page == 1) {
            setupAdapter()
            setupRecyclerView()
        } else {
            finishLoadingMore()
        }

    }

    /**
     * The empty-state text is assigned twice; the one that shows is the second, the "no_xx"
     * pattern filled with the lowercased "form" word.
     */
    private fun updateEmptyState() {
        if (publicRequests.isEmpty()) {
            requireView().findViewById<TextViewCustom>(ViewIds.emptyMessage).text = dataManager.getDict("no_contents")
            requireView().findViewById<LinearLayout>(ViewIds.emptyLayout).visibility = View.VISIBLE
            requireView().findViewById<TextViewCustom>(ViewIds.emptyMessage).text =
                String.format(dataManager.getDict("no_xx"), dataManager.getDict("form").toLowerCase())
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.emptyLayout).visibility = View.GONE
        }
    }

    /**
     * Works the same as showInquiryList, but first stores the status and updates the badge count.
     */
    override fun showInquiryStatus(mBaseResponseList: BaseResponseList, mStatus: Status) {
        baseResponseList = mBaseResponseList
        status = mStatus
        updateInquiryCount()

        if (page == 1) publicRequests.clear()
        val listType = object : TypeToken<Collection<PublicRequest>>() {}.type
        val apply: Collection<PublicRequest> = Gson().fromJson(JSONArray(mBaseResponseList.results).toString(), listType)
        publicRequests.addAll(apply)

        updateEmptyState()

        if (page == 1) {
            setupAdapter()
            setupRecyclerView()
        } else {
            finishLoadingMore()
        }

    }

    private fun updateInquiryCount() {
        // The badge is updated only when the host activity is a PublicRequestListActivity.
        if (requireBaseActivity() is PublicRequestListActivity) {
            (requireBaseActivity() as PublicRequestListActivity).updateBadge(status.count_inquiry)
        }
    }

    fun setupAdapter() {
        adapter.setup(requireBaseActivity(), dataManager, publicRequests, inquiryType)
        adapter.setClickListener(this)
    }

    override fun showEmptyList() {
        // Pulling to refresh resets all paging state and hides the empty layout before asking for
        // page 1 again.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).setOnRefreshListener {
            page = 1
            publicRequests.clear()
            isLoadingMore = false
            loadingIndex = -1
            requireView().findViewById<LinearLayout>(ViewIds.emptyLayout).visibility = View.GONE
            fetchList()
        }
    }

    /**
     * Goes back to page 1 and fetches again; unlike the refresh listener, it leaves loadingIndex
     * unchanged.
     */
    override fun showEmptyState() {
        page = 1
        isLoadingMore = false
        publicRequests.clear()
        fetchList()
    }

    override fun onItemClick(position: Int) {
        ApprovalResultActivity.start(requireBaseActivity(), position, 0)
    }

    override fun onFormClick(requestId: Int, formType: Int, stepId: Int) {
        presenter.loadLocations(requestId, formType, stepId)
    }

    override fun showLocations(requestId: Int, formType: Int, stepId: Int, mLocationDomestic: ArrayList<Location>, mLocationOverseas: ArrayList<Location>) {
        RequestFormActivity.start(requireBaseActivity(), requestId,formType, stepId, mLocationDomestic, mLocationOverseas)
    }

    override fun onApprove(requestId: Int, contentCode: String) {
        // Action 0 marks an approval and 1 a rejection; the dialog returns the action to onSubmit.
        NoteInputDialog(requireBaseActivity(), dataManager).show(0, requestId, contentCode, this)
    }

    override fun onReject(requestId: Int, contentCode: String) {
        NoteInputDialog(requireBaseActivity(), dataManager).show(1, requestId, contentCode, this)
    }

    /**
     * Action 0 is sent as step value 30 and action 1 as -3; any other action is ignored.
     */
    override fun onSubmit(action: Int, requestId: Int, message: String) {
        when (action) {
            0 -> presenter.submitStepAction(requestId, 30, message)
            1 -> presenter.submitStepAction(requestId, -3, message)
        }
    }

    override fun showLoading() {
        // hideLoading and showError dismiss this dialog, so they must come after showLoading has
        // assigned it; otherwise the lateinit field throws.
        progressDialog = ProgressDialog(requireBaseActivity())
    }

    override fun hideLoading() {
        progressDialog.dismiss()
    }

    override fun showError() {
        progressDialog.dismiss()
    }

    override fun showProgress(resCode: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), resCode, dataManager)
    }

    override fun showContent() {
        // The EmptyView changes only for page 1, so loading later pages does not hide the list.
        if (page == 1) {
            requireView().findViewById<EmptyView>(ViewIds.emptyView).showContent()
        }
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(requireBaseActivity())
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).apply {
            layoutManager = this@InquiryListFragment.layoutManager
            adapter = this@InquiryListFragment.adapter
        }
        // A load starts when none is pending, the list is not empty and the last visible position
        // is the last item. For example, total 20 and lastVisible 19 gives 20 <= 20; a null next
        // means no further pages.
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).onVisibleRangeChanged(layoutManager) { total, lastVisible ->
            if (!isLoadingMore && total <= lastVisible + 1 && total != 0 && lastVisible != -1) {
                val next = baseResponseList.next
                if (next != null) {
                    loadPage(next.toInt())
                    // The flag blocks repeated triggers from further scroll events while a page is
                    // loading.
                    isLoadingMore = true
                }
            }
        }
    }

    override fun finishLoadingMore() {
        // The loading row is removed only when loadPage added one; in both cases the flag and the
        // index are cleared.
        if (loadingIndex != -1) {
            publicRequests.removeAt(loadingIndex - 1)
            adapter.setInquiryList(publicRequests)
            isLoadingMore = false
            loadingIndex = -1
        } else {
            isLoadingMore = false
            loadingIndex = -1
        }
    }

    override fun hideProgress() {
        if (page == 1) requireView().findViewById<EmptyView>(ViewIds.emptyView).showEmpty()
    }

    /**
     * Appends a null item as the loading row and records loadingIndex before fetching the given
     * page.
     */
    override fun loadPage(pageNumber: Int) {
        page = pageNumber
        // Placeholder item shown as the loading row at the end of the list
        publicRequests.add(null)
        // Posting delays the insert notice until after the current scroll callback instead of
        // running it during that callback.
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).post {
            adapter.notifyItemInserted(publicRequests.size - 1)
        }
        loadingIndex = publicRequests.size
        fetchList()
    }

    override fun fetchList() {
        // Any refresh spinner is stopped first. If the network check fails, no request is made and
        // the list stays as it was, less a next page's loading row (taken out after its posted
        // insert).
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = false

        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)) {
            if (inquiryType == "inquiry") {
                presenter.loadInquiryList(page, filterData)
            } else if (inquiryType == "kms") {
                presenter.loadContentKms(page, filterData)
            }
        } else {
            // Posted as well, so the removal runs after the loading row's posted insert notice.
            requireView().findViewById<RecyclerView>(ViewIds.rvItem).post { finishLoadingMore() }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On request code 1 with RESULT_OK, paging restarts at page 1 with the returned filter
        // data; the cast to HashMap is unchecked.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setReady(false)
            page = 1
            publicRequests.clear()
            filterData = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
            fetchList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so the presenter does not call into a view that
        // has been destroyed.
        presenter.detachView()
    }

}
