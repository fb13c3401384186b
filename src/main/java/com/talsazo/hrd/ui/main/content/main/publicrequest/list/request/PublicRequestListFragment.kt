/*
 * Shows a paged list of public requests and lets the user open a new request form. Once the view
 * exists the presenter is attached and the first page is requested. The presenter replies through
 * the RequestView callbacks, mainly showRequestList, which merges each page into the shared
 * requests list. page, loadingMore and pendingPosition track the page being loaded and where the
 * temporary loading row sits, and removeLoadingItem resets them when a load ends.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.request

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import con.conicle.aia.betogether.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.publicrequest.RequestForm
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult.ApprovalResultActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.form.RequestFormActivity
import com.talsazo.hrd.util.NetworkUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.santalu.emptyview.EmptyView
import logging.Logger
import org.json.JSONArray
import style.onVisibleRangeChanged
import style.setBackgroundTintHex
import style.setTextColorHex

/**
 * Serves as the presenter's view and the adapter's click target; presenter and adapter are
 * lateinit and must be assigned before onViewCreated uses them.
 */
class PublicRequestListFragment : BaseFragment(), RequestView, PublicRequestAdapter.OnRequestClickListener {

    lateinit var presenter: RequestListPresenter
    lateinit var adapter: PublicRequestAdapter
    private lateinit var dataManager: DataManager
    /**
     * Backing list shared with the adapter; entries are nullable because a null marks the loading
     * row shown while the next page loads.
     */
    private val requests: ArrayList<PublicRequest?> = ArrayList<PublicRequest?>()
    private lateinit var progressDialog: ProgressDialog
    /**
     * Latest page response, whose next value drives paging; the scroll callback that reads it is
     * installed only after the first showRequestList has assigned it.
     */
    private lateinit var responseList: BaseResponseList
    /**
     * Stays true from the start of a next-page load until removeLoadingItem, so scrolling cannot
     * start a second load meanwhile.
     */
    private var loadingMore = false
    /**
     * Page to request; 1 clears the list and rebuilds the adapter and RecyclerView setup.
     */
    private var page: Int = 1
    /**
     * Size of requests just after the loading row was added, so the row sits at pendingPosition -
     * 1; -1 means there is no loading row.
     */
    private var pendingPosition: Int = -1
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var dividerItemDecoration: DividerItemDecoration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectPublicRequestRequest(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.attachView(this)
        prepareLists()
        fetchPage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    fun initAdapter() {
        adapter.setup(requireBaseActivity(), dataManager, requests)
        adapter.setClickListener(this)
    }

    private fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(requireBaseActivity())
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).layoutManager = layoutManager
        // This setup runs again on every first-page result, so the old divider is removed first;
        // otherwise each refresh would stack another divider.
        if (this::dividerItemDecoration.isInitialized) {
            requireView().findViewById<RecyclerView>(ViewIds.rvItem).removeItemDecoration(dividerItemDecoration)
        }
        dividerItemDecoration =
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).addItemDecoration(dividerItemDecoration)
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).adapter = adapter

        requireView().findViewById<RecyclerView>(ViewIds.rvItem).onVisibleRangeChanged(layoutManager) { firstVisibleItemPosition, lastVisibleItemPosition ->
            if (!loadingMore && firstVisibleItemPosition <= (lastVisibleItemPosition + 1) && (firstVisibleItemPosition != 0 && lastVisibleItemPosition != -1)) {
                responseList.next?.let { next ->
                    // Set before the call, so a load that ends straight away can clear it again.
                    loadingMore = true
                    loadNextPage(next.toInt())
                }
            }
        }
    }

    override fun prepareLists() {
        presenter.showLoadingIndicator()
        presenter.openFilterDialog()
        presenter.notifyDataChanged()
        presenter.hideProgress()
        presenter.showEmptyContent()
    }

    override fun showEmptyState() {
        requireView().findViewById<FloatingActionButton>(ViewIds.floatForm).setOnClickListener {
            presenter.loadFilterRequestForms()
        }
    }

    override fun showRequestList(mBaseResponseList: BaseResponseList) {
        this.responseList = mBaseResponseList

        if (page == 1)
            requests.clear()
        val data = mBaseResponseList.results
        // results are turned into a JSON string and parsed by Gson into PublicRequest objects.
        Gson().fromJson<Collection<PublicRequest>>(
            JSONArray(data).toString(),
            PublicRequestListType().type
        ).let {
            requests.addAll(it)
        }
        updateEmptyState()
        if (page == 1) {
            initAdapter()
            setupRecyclerView()
        } else {
            // removeLoadingItem drops the loading row; new items were appended after it, so its
            // index holds. Example: 10 items, row at index 10, pendingPosition 11, new items at 11
            // to 20, removeAt(10) removes the row.
            removeLoadingItem()
        }
    }

    override fun showRequestData(
        mLocationDomestic: ArrayList<Location>,
        mLocationOverseas: ArrayList<Location>,
        mRequestFormList: ArrayList<RequestForm>
    ) {
        // An empty form list does nothing; one form opens directly, several are offered in a
        // bottom sheet.
        if (mRequestFormList.isNotEmpty()) {
            if (mRequestFormList.size == 1) {
                RequestFormActivity.start(requireBaseActivity(), requestCode = 0,
                    mRequestFormList.first().id, mRequestFormList.first().section_id, mLocationDomestic, mLocationOverseas)
            } else {
                showRequestFormDialog(
                    mLocationDomestic,
                    mLocationOverseas,
                    mRequestFormList
                )
            }
        }
    }

    private var formDialog: BottomSheetDialog? = null
    /**
     * Builds one row per form; a tap tints that row's name with the primary color and opens its
     * form.
     */
    private fun showRequestFormDialog(
        mLocationDomestic: ArrayList<Location>,
        mLocationOverseas: ArrayList<Location>,
        requestFormData: ArrayList<RequestForm>
    ) {
        val view =
            layoutInflater.inflate(R.layout.view_bottom_sheet_mutiple_request_form, null)
        formDialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialogCustom)
        requestFormData.forEach { requestForm ->
            val formView = LayoutInflater.from(context).inflate(
                R.layout.vh_item_multiple_request_form, null, false
            )
            formView.findViewById<TextViewCustom>(ViewIds.tvRequestFormName).text = requestForm.name
            formView.setOnClickListener {
                formView.findViewById<TextViewCustom>(ViewIds.tvRequestFormName).setTextColorHex(
                    dataManager.primaryColor
                )
                RequestFormActivity.start(requireBaseActivity(), requestCode = 0,
                     requestForm.id, requestForm.section_id, mLocationDomestic, mLocationOverseas)
            }
            view.findViewById<LinearLayout>(ViewIds.layoutRequestForms).addView(formView)
        }
        formDialog?.setContentView(view)
        formDialog?.setCancelable(true)
        formDialog?.show()
    }

    override fun onPause() {
        super.onPause()
        // Opening a form pauses this fragment, so the sheet is closed here and its reference
        // dropped.
        if (formDialog?.isShowing == true) {
            formDialog?.dismiss()
            formDialog = null
        }
    }

    override fun showError(error: Throwable) {
        // Clears the loading row and paging flag so scrolling can start the next load again.
        removeLoadingItem()
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    override fun showProgress(errorCode: Int) {
        removeLoadingItem()
        // Lets ServiceResult show the alert for the received error code.
        ServiceResult.onAlertError(requireBaseActivity(), errorCode, dataManager)
    }

    override fun showContent() {
        // Only the first page switches EmptyView, so later pages leave the shown list alone.
        if (page == 1) {
            requireView().findViewById<EmptyView>(ViewIds.emptyView).showContent()
        }
    }

    override fun showLoading() {
        // Only creates the dialog; hideLoading and showError() use it, and both throw if this has
        // not run first.
        progressDialog = ProgressDialog(requireBaseActivity()).apply {

        }
    }

    override fun hideProgress() {
        if (page == 1) {
            requireView().findViewById<EmptyView>(ViewIds.emptyView).showEmpty()
        }
    }

    override fun hideLoading() {
        progressDialog.show()
    }

    override fun hideError() {

    }

    override fun showError() {
        progressDialog.dismiss()
    }

    override fun getLayoutId(): Int = R.layout.view_recyclerview_match_floatingbutton

    override fun setupSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).setOnRefreshListener {
            // Resets all paging state so the next response is handled as page one.
            page = 1
            requests.clear()
            loadingMore = false
            pendingPosition = -1
            fetchPage()
        }
    }

    private fun updateEmptyState() {
        if (requests.isEmpty()) {
            requireView().findViewById<TextViewCustom>(ViewIds.tvNoContent)
                .text = dataManager.getDict("no_contents")
            requireView().findViewById<LinearLayout>(ViewIds.layoutNoContent).visibility =
                View.VISIBLE
            // The visible message is the no_xx text formatted with the lowercased form word.
            requireView().findViewById<TextViewCustom>(ViewIds.tvNoContent).text =
                String.format(
                    dataManager.getDict("no_xx"),
                    dataManager.getDict("form").toLowerCase()
                )
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.layoutNoContent).visibility =
                View.GONE
        }
    }

    fun fetchPage() {
        // The refresh spinner is stopped up front. Without a network connection nothing is
        // requested, and any pending loading row is dropped after its insert has been posted.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = false
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)) {
            presenter.loadContentRequests(page)
        } else {
            requireView().findViewById<RecyclerView>(ViewIds.rvItem).post { removeLoadingItem() }
        }
    }

    /**
     * Ends a load: clears loadingMore and, if a loading row exists, removes it and pushes the list
     * to the adapter.
     */
    fun removeLoadingItem() {
        if (pendingPosition == -1) {
            loadingMore = false
            pendingPosition = -1
        } else {
            requests.removeAt(pendingPosition - 1)
            adapter.setRequestList(requests)
            loadingMore = false
            pendingPosition = -1
        }
    }

    fun loadNextPage(p: Int) {
        page = p
        // a null entry stands for the loading row at the end of the list
        requests.add(null)
        // Posted rather than sent at once, so the adapter is not changed from inside the scroll
        // callback that calls this.
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).post {
            adapter.notifyItemInserted(requests.size - 1)
        }
        pendingPosition = requests.size
        fetchPage()
    }

    override fun onRequestClick(position: Int) {
        ApprovalResultActivity.start(requireBaseActivity(), position, 0)
    }

    /**
     * Supplies the DataManager used by adapter setup, network checks and error alerts; needs the
     * view because it tints the button.
     */
    override fun injectDataManager(mDataManager: DataManager) {
        this.dataManager = mDataManager
        requireView().findViewById<FloatingActionButton>(ViewIds.floatForm)
            .setBackgroundTintHex(mDataManager.primaryColor)
    }

    companion object Factory {
        fun newFragment(): PublicRequestListFragment {
            return PublicRequestListFragment().apply {
                arguments = Bundle().apply {

                }
            }
        }
    }

}
