/*
 * Shows a searchable, filterable list of messenger rooms, fetching them through MessagePresenter
 * and rendering them into rvItem with the injected MessageAdapter. In onViewCreated the view is
 * attached first. Then setupSearch has the presenter hand back the DataManager and build the
 * progress and filter dialogs, and loadMessages sends the first request. A search, a filter pick
 * or reload resets the list and requests again, while scrolling near the end grows pageSize and
 * re-requests the larger list. Pending requests and the presenter's polling are cleared on pause
 * and when the fragment is hidden, and onResume starts a fresh load.
 */
package com.talsazo.hrd.ui.main.menu.notificationmessage.message

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.FilterDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.messenger.Filter
import com.talsazo.hrd.data.model.response.success.messenger.Messenger
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.chat.MessageChatActivity
import com.talsazo.hrd.util.NetworkUtils

import con.conicle.aia.betogether.R

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_message.*

import style.onVisibleRangeChanged
import logging.Logger

/**
 * Receives the presenter's callbacks as MessageView, room taps from MessageAdapter and filter
 * picks from FilterAdapter.
 */
class MessageFragment : BaseFragment(), MessageView, MessageAdapter.OnRoomClickListener, FilterAdapter.OnFilterClickListener {

    companion object {
        fun newInstance(): MessageFragment {
            val args = Bundle()
            val fragment = MessageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var presenter: MessagePresenter

    @Inject
    lateinit var adapter: MessageAdapter

    private lateinit var mDialogProgressCustom: ProgressDialog
    /**
     * Set in onPause so that onResume reloads once, and so that onViewCreated skips its own load
     * when the view is recreated while paused.
     */
    private var isPaused = false
    /**
     * Position of the last chosen filter, passed to FilterDialog.show each time the dialog opens;
     * starts at 0.
     */
    private var filterIndex = 0
    /**
     * List size just after loadMore appends its placeholder row; -1 means no placeholder is
     * pending.
     */
    private var selectedIndex = -1
    /**
     * Keeps the scroll listener from starting a second loadMore until showMessages calls
     * removeItem.
     */
    private var isLoadingMore = false
    private var searchKeyword = ""
    /**
     * Number of items asked for in one request; starts at 30, grows by 15 per loadMore, and goes
     * back to 30 on a new search or filter.
     */
    private var pageSize = 30
    /**
     * Query fields from the selected filter; only non-empty fields are stored, and the map is
     * cleared before each new selection.
     */
    private var filterParams = HashMap<String, String>()
    private lateinit var mDataManager: DataManager
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var mMessengerList: ArrayList<Messenger>
    private lateinit var mFilterList: ArrayList<Filter>
    private var itemDecoration: DividerItemDecoration? = null
    private lateinit var dialogMessageFilterCustom: FilterDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before onViewCreated uses presenter and adapter.
        fragmentComponent.injectMessageNotification(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        // Clears the presenter's disposables, which hold both the pending request and the 5-second
        // refresh timer.
        presenter.clearDisposables()
    }

    override fun onResume() {
        super.onResume()
        // Reloads only after a real pause; on the first resume onViewCreated has already issued
        // the load.
        if (isPaused) {
            isPaused = false
            presenter.clearDisposables()
            loadMessages()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        setupSearch()
        et_search.requestFocus()

        // Skipped when the view is recreated while paused, because onResume loads instead.
        if (!isPaused) {
            loadMessages()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The isInitialized check covers calls that arrive before onCreate has injected the
        // presenter.
        if (!isVisibleToUser && ::presenter.isInitialized) {
            presenter.clearDisposables()
        }
    }

    override fun getLayoutId() = R.layout.fragment_message

    /**
     * Interface: MessageView
     * */

    override fun showError(error: Throwable) {
        // Logs and toasts the message, then hands the throwable to
        // ServiceResult.onThrowableException.
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    fun setupAdapter() {
        adapter.run {
            // Passes mMessengerList itself, which showMessages and loadMore later change in place
            // before notifying the adapter.
            init(requireBaseActivity(), this@MessageFragment.mDataManager, this@MessageFragment.mMessengerList)
            setClickListener(this@MessageFragment)
        }
    }

    override fun onFilterSelected(filter: Filter.Params, position: Int) {
        // Keeps the current search text and rebuilds filterParams from the chosen filter; for
        // example, a filter whose only non-empty field is type sends just the type key.
        searchKeyword = et_search.text.toString()
        filterParams.clear()
        if (filter.type.isNotEmpty()) {
            filterParams["type"] = filter.type
        }
        if (filter.content_type_id.isNotEmpty()) {
            filterParams["content_type_id"] = filter.content_type_id
        }
        if (filter.content_id.isNotEmpty()) {
            filterParams["content_id"] = filter.content_id
        }
        if (filter.content_type_code.isNotEmpty()) {
            filterParams["content_type_code"] = filter.content_type_code
        }
        filterIndex = position
        dialogMessageFilterCustom.dismiss()
        // resetList cancels pending work, removes the divider and calls setReady(false) before the
        // new request goes out.
        resetList()
        pageSize = 30
        // isRefresh true makes the presenter show the progress dialog through onRefresh and
        // dismiss it through showEmptyState on reply.
        presenter.requestMessengers(pageSize, filterParams, searchKeyword, true)
    }

    override fun hideProgress() {
        // Called before a non-refresh request; shows the empty view only while isInitialized() is
        // false.
        if (!isInitialized()) {
            emptyView.showEmpty()
        }
    }

    override fun showMessages(mMessengerList: ArrayList<Messenger>) {
        // First result: this list becomes the backing list, and the adapter, RecyclerView and
        // filter button are wired up; later results replace its contents in place.
        if (!isInitialized()) {
            setReady(true)
            this.mMessengerList = mMessengerList
            setupAdapter()
            setupRecyclerView()
            iv_filter.setOnClickListener { onFilterClick(it) }

        } else {
            // A pending load-more placeholder is dropped before the new items replace the list.
            if (isLoadingMore) {
                removeItem()
            }
            this.mMessengerList.clear()
            this.mMessengerList.addAll(mMessengerList)
            adapter.notifyDataSetChanged()
        }
        // ln_empty is shown only when the result has no items.
        if (this.mMessengerList.size == 0) {
            ln_empty.visibility = View.VISIBLE
        } else {
            ln_empty.visibility = View.GONE
        }
    }

    override fun showContent() {
        if (!isInitialized()) {
            emptyView.showContent()
        }
    }

    override fun showFilters(mFilterList: ArrayList<Filter>) {
        this.mFilterList = mFilterList
        dialogMessageFilterCustom.show(this.mFilterList, this, filterIndex)
    }

    /**
     * Reached from the keyboard search action through presenter.onSearch; starts a refresh with
     * the given keyword and pageSize 30, keeping the current filterParams.
     */
    override fun showError(search: String) {
        searchKeyword = search
        resetList()
        pageSize = 30
        presenter.requestMessengers(pageSize, filterParams, searchKeyword, true)
    }

    fun setupSearch() {
        // Each presenter call bounces back to one view method: setDataManager, onRetry,
        // hideLoading (builds the progress dialog) and showLoading (builds the filter dialog).
        // setupDataManager must come first, since onRetry, FilterDialog and the hint below all
        // read mDataManager.
        presenter.setupDataManager()
        presenter.showNoResults()
        presenter.initProgress()
        presenter.showFilterDialog()

        val searchText = et_search
        val clearButton = iv_delete
        searchText.hint = mDataManager.getDict("search")
        searchText.setOnEditorActionListener { view, actionId, event -> onSearchAction(view, actionId, event) }
        searchText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The clear button is visible only while the field has text.
                if (searchText.text.toString().isNotEmpty()) {
                    clearButton.visibility = View.VISIBLE
                } else clearButton.visibility = View.GONE
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        clearButton.setOnClickListener { clearSearchText(it) }
    }

    fun resetList() {
        presenter.clearDisposables()
        setReady(false)
        // Removing the divider keeps setupRecyclerView, which adds a new one on each run, from
        // stacking dividers.
        itemDecoration?.let {
            rvItem.removeItemDecoration(it)
        }
    }

    override fun setDataManager(mDataManager: DataManager) {
        this@MessageFragment.mDataManager = mDataManager
    }

    fun loadMessages() {
        // Uses the current search text with the existing filterParams and pageSize, as a
        // non-refresh request, so no progress dialog appears; nothing is sent when
        // checkNetworkAvailable returns false.
        searchKeyword = et_search.text.toString()
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)) {
            presenter.requestMessengers(pageSize, filterParams, searchKeyword, false)
        }
    }

    override fun hideLoading() {
        mDialogProgressCustom = ProgressDialog(requireBaseActivity())
    }

    /**
     * Re-requests the whole list with 15 more items. Example: with 30 rows shown, pageSize becomes
     * 45, a blank Messenger makes the list 31 long, and selectedIndex becomes 31.
     */
    fun loadMore(page: Int) {
        pageSize += 15
        mMessengerList.add(Messenger(0, null, null, null, null, null, null, null))
        // The insert notice for the placeholder is posted to rvItem rather than sent inside the
        // scroll callback.
        rvItem.post { scrollToLast() }
        selectedIndex = mMessengerList.size
        presenter.clearDisposables()
        loadMessages()
    }

    private fun scrollToLast() {
        adapter.notifyItemInserted(mMessengerList.size - 1)
    }

    override fun onRefresh() {
        mDialogProgressCustom.show()
    }

    override fun showLoading() {
        dialogMessageFilterCustom = FilterDialog(requireBaseActivity(), mDataManager)
    }

    override fun showEmptyState() {
        mDialogProgressCustom.dismiss()
    }

    fun removeItem() {
        // With no pending placeholder only the flags are reset; otherwise the list is emptied and
        // handed to the adapter, and the flags are reset so scrolling can trigger loadMore again.
        if (selectedIndex == -1) {
            isLoadingMore = false
            selectedIndex = -1
        } else {
            mMessengerList.removeAt(selectedIndex - 1)
            mMessengerList.clear()
            adapter.setMessengerList(mMessengerList)
            isLoadingMore = false
            selectedIndex = -1
        }
    }

    override fun onRetry() {
        tv_empty.text = mDataManager.getDict("no_results_suggest")
    }

    fun reload() {
        // Does nothing before injection has run.
        if (::presenter.isInitialized) {
            resetList()
            loadMessages()
        }
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(requireBaseActivity())
        rvItem.apply {
            this.layoutManager = this@MessageFragment.layoutManager
            itemDecoration = DividerItemDecoration(requireBaseActivity(), DividerItemDecoration.VERTICAL).also {
                addItemDecoration(it)
            }
            adapter = this@MessageFragment.adapter
            // Load-more starts only when no load is pending and the list holds exactly pageSize
            // items. Example: 30 asked for and 30 returned triggers a request for 45, while 28
            // returned starts nothing.
            onVisibleRangeChanged(this@MessageFragment.layoutManager) { first, last ->
                if (!isLoadingMore && first <= (last + 1)) {
                    if (pageSize == mMessengerList.size) {
                        loadMore(pageSize)
                        isLoadingMore = true
                    }
                }
            }
        }
    }

    override fun showProgress(code: Int) {
        // Called with the HTTP code of a reply whose code is in ServiceResult.error; shows the
        // alert through ServiceResult.onAlertError.
        ServiceResult.onAlertError(requireBaseActivity(), code, this.mDataManager)
    }

    /**
     * Callback on action search keyboard
     * */

    private fun onSearchAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            presenter.onSearch(et_search.text.toString())
        }
        return false
    }

    /**
     * Callback clear text search
     * */

    private fun clearSearchText(view: View) {
        et_search.setText("")
    }

    /**
     * Callback on filter click
     * */

    private fun onFilterClick(view: View) {
        presenter.requestFilters()
    }

    /**
     * Interface: MessageAdapter.OnRoomClickListener
     * */

    override fun onRoomClick(roomId: Int, groupName: String) {
        // Opens the chat screen for the tapped room with its id and group name.
        MessageChatActivity.Starter.start(requireBaseActivity(), roomId, groupName)
    }

}
