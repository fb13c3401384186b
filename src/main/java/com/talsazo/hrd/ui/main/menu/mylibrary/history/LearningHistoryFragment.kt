/*
 * Shows a paged learning-history list and fetches further pages as the user scrolls. On view
 * creation the presenter is attached, and initPresenter makes it call back setDataManager and then
 * showEmpty, which builds the progress dialog; only then is page 1 requested. Each response is
 * parsed into historyList, the list the adapter displays. Page 1 also wires the adapter and
 * RecyclerView, while later pages drop the trailing null loading row. The HistoryView overrides do
 * other than their names suggest: hideProgress shows the empty view, hideLoading shows the dialog,
 * showError() dismisses it, and showProgress(code) raises an error alert.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.history

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import con.conicle.aia.betogether.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.LearningHistoryDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.learninghistory.LearningHistory
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import style.onVisibleRangeChanged
import javax.inject.Inject
import kotlinx.android.synthetic.main.vh_my_library_learning_history.*
import logging.Logger
import org.json.JSONArray

class LearningHistoryFragment : BaseFragment(), HistoryView, LearningHistoryAdapter.LearningHistoryClickListener {

    /**
     * A null entry marks the loading row at the end of the list.
     */
    private val historyList = ArrayList<LearningHistory?>()
    private var page = 1
    private var isLoading = false
    /**
     * Holds the list size just after the loading row is added, so that row sits at index
     * pendingPosition - 1; a value of -1 means no row is pending.
     */
    private var pendingPosition: Int = -1

    @Inject
    lateinit var presenter: LearningHistoryPresenter

    @Inject
    lateinit var adapter: LearningHistoryAdapter

    private lateinit var dataManager: DataManager

    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var progressDialog: ProgressDialog

    private lateinit var responseList: BaseResponseList

    /*

    Overrides method

     */

    override fun getLayoutId(): Int = R.layout.vh_my_library_learning_history

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before onViewCreated uses presenter and adapter.
        fragmentComponent.injectLibraryHistory(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        initPresenter()
        requestHistoryList()
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    /*

    HistoryView override method

     */

    override fun showContent() {
        emptyView?.showContent()
    }

    override fun showEmpty() {
        // This runs through presenter.initProgress before any request, so hideLoading and
        // showError() always find a dialog.
        progressDialog = ProgressDialog(requireBaseActivity())
    }

    override fun showHistoryList(mBaseResponseList: BaseResponseList) {
        // The scroll listener reads responseList.next to decide whether another page exists.
        responseList = mBaseResponseList
        parseHistoryResponse(mBaseResponseList)
        if (page == 1) {
            initAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }
    }

    override fun hideProgress() {
        emptyView?.showEmpty()
    }

    override fun showProgress(mServiceError: Int) {
        removeLoadingItem()
        // This needs dataManager, which setDataManager has already set through loadTitle.
        ServiceResult.onAlertError(requireBaseActivity(), mServiceError, dataManager)
    }

    override fun hideLoading() {
        progressDialog.show()
    }

    override fun showError() {
        progressDialog.dismiss()
    }

    override fun showError(throwable: Throwable) {
        Logger.log(throwable.message.toString())
        removeLoadingItem()
        showToast(throwable.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), throwable)
    }

    override fun setDataManager(mDataManager: DataManager) {
        dataManager = mDataManager
        // This writes to a view, so it only works once the layout exists, which is why loadTitle
        // is called from onViewCreated.
        titleView.text = dataManager.getDict("my_history")
    }

    /*

    HistoryAdapter override method

     */

    override fun onLearningHistoryClick(mLearningHistory: LearningHistory) {
        val learningHistoryDialog = LearningHistoryDialog(requireBaseActivity(), dataManager, mLearningHistory)
        learningHistoryDialog.show()
    }

    /*

    Custom Method

     */

    fun initPresenter() {
        presenter.loadTitle()
        presenter.initProgress()
    }

    fun requestHistoryList() {
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)) {
            presenter.loadHistoryList(page)
        } else {
            // Without a network no request is made: the next-page row goes (after its posted insert).
            rvItem.post { removeLoadingItem() }
        }
    }

    fun initAdapter() {
        adapter.setup(requireBaseActivity(), dataManager, historyList)
        adapter.setOnLearningHistoryClickListener(this)
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(requireBaseActivity())
        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter
        rvItem.onVisibleRangeChanged(layoutManager) { firstVisibleItemPosition, lastVisibleItemPosition ->
            if (!isLoading) {
                // For example, a first visible position of 3, a last of 9 and a next value of "2"
                // lead to loadNextPage(2).
                if (firstVisibleItemPosition <= lastVisibleItemPosition + 1) {
                    // This skips the range that starts at the top and the empty range, so nothing
                    // loads before the user scrolls.
                    if (firstVisibleItemPosition != 0 && lastVisibleItemPosition != -1) {
                        if (responseList.next != null) {
                            loadNextPage(responseList.next!!.toInt())
                            // This flag blocks further page requests until removeLoadingItem
                            // clears it.
                            isLoading = true
                        }
                    }
                }
            }
        }
    }

    fun loadNextPage(mPage: Int) {
        page = mPage
        historyList.add(null)
        // The notify is posted so the adapter changes outside the scroll callback that triggered
        // it.
        rvItem.post { adapter.notifyItemInserted(historyList.size - 1) }
        // For example, 10 items plus the null row give a size of 11, so pendingPosition is 11 and
        // the row is at index 10.
        pendingPosition = historyList.size
        requestHistoryList()
    }

    fun removeLoadingItem() {
        if (pendingPosition == -1) {
            isLoading = false
            pendingPosition = -1
        } else {
            // New results are appended after the null row, so it stays at pendingPosition - 1;
            // with 10 old items and 10 new ones, index 10 is still the null.
            historyList.removeAt(pendingPosition - 1)
            adapter.setLearningHistoryList(historyList)
            isLoading = false
            pendingPosition = -1
        }
    }

    fun parseHistoryResponse(mBaseResponseList: BaseResponseList) {
        responseList = mBaseResponseList
        // The results are turned back into JSON text through JSONArray so that Gson can map them
        // to LearningHistory objects.
        historyList.addAll(
            Gson().fromJson<Collection<LearningHistory>>(
                JSONArray(mBaseResponseList.results).toString(),
                object : TypeToken<Collection<LearningHistory>>() {}.type
            )
        )
        // The title shows the dictionary label followed by the total count, for example "(25)"
        // when count is 25.
        titleView.text = String.format("%s (%d)", dataManager.getDict("my_history"), mBaseResponseList.count)
    }

    companion object {

        fun newInstance(): LearningHistoryFragment {
            val fragment = LearningHistoryFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }

    }
}
