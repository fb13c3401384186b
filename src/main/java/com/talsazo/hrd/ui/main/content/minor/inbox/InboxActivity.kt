/*
 * Shows a paged inbox for one class in a RecyclerView. onCreate injects dependencies, reads the
 * class id and asks the presenter for page 1. The presenter answers through the InboxView
 * callbacks. The first successful page binds the adapter to the shared inboxList and installs a
 * scroll listener, which requests the page named by the latest response's next field. While a page
 * loads, a null entry sits at the end of inboxList as a loading row. pendingPosition and isLoading
 * track that row until removeLoadingItem drops it on success, empty result, error or no network.
 */
package com.talsazo.hrd.ui.main.content.minor.inbox

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.inbox.Inbox
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.GsonHelper
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.activity_inbox.*
import style.setBackgroundColorHex
import style.onVisibleRangeChanged
import logging.Logger

class InboxActivity : BaseMvpActivity(), InboxView {

    /**
     * Stays 0 when the intent carries no extras or no class id, since Bundle.getInt falls back to
     * 0.
     */
    private var classId = 0

    private lateinit var dataManager: DataManager
    lateinit var presenter: InboxPresenter
    lateinit var adapter: InboxAdapter

    private var page = 1
    private lateinit var layoutManager: LinearLayoutManager
    private var isLoading = false
    /**
     * One past the index of the null loading row, or -1 when no loading row is in the list.
     */
    private var pendingPosition = -1
    /**
     * The latest page response; its next field decides whether and which page is requested next.
     */
    private lateinit var responseList: BaseResponseList
    /**
     * The adapter holds this same list by reference, so items appended here show once the adapter
     * is notified.
     */
    private val inboxList = ArrayList<Inbox?>()

    companion object {
        private const val EXTRA_CLASS_ID_KEY = "EXTRAS_CLASSES_ID"
        private const val EXTRA_TYPE_KEY = "EXTRAS_TYPE"
    }

    override fun getLayoutId() = R.layout.activity_inbox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection comes first because presenter and adapter are lateinit fields set by it;
        // attaching before initViews lets the presenter's calls reach this view.
        activityComponent.injectInbox(this)
        presenter.attachView(this)

        readIntentExtras()
        // initViews must run before loadInbox: applyTheme calls back into injectDataManager, which
        // sets the dataManager that loadInbox and the toolbar callbacks read.
        initViews()
        loadInbox()

    }

    override fun injectDataManager(mDataManager: DataManager) {
        dataManager = mDataManager

        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
    }

    fun bindAdapter() {
        adapter.attachData(this, inboxList)
    }

    fun initViews() {
        presenter.applyTheme()
        presenter.showNoMessages()
        presenter.setupToolbarTitle()
    }

    fun loadInbox() {

        // With no network no request is made, so any pending loading row is dropped and isLoading
        // is cleared.
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {

            presenter.loadInbox(classId, page)

        } else {
            rvItem.post { removeLoadingItem() }
        }

    }

    fun loadNextPage(page: Int) {

        this.page = page

        // a null entry stands for the loading row at the end of the list
        inboxList.add(null)
        rvItem.post { adapter.notifyItemInserted(inboxList.size - 1) }

        // Example: with 10 items, the null lands at index 10 and pendingPosition becomes 11; the
        // next page adds items from index 11 on, and removeAt(10) still hits the null.
        pendingPosition = inboxList.size

        loadInbox()

    }

    override fun showInboxList(mBaseResponseList: BaseResponseList) {

        parseResults(mBaseResponseList)

        // isCheckInAllowed is false until the first page arrives, so the adapter and scroll
        // listener are set up once; later pages only drop the loading row, which also refreshes
        // the adapter.
        if (!isCheckInAllowed) {
            isCheckInAllowed = true

            bindAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }

    }

    fun readIntentExtras() {

        val extras = intent.extras

        extras?.let { bundle ->

            classId = bundle.getInt(EXTRA_CLASS_ID_KEY)
            val type = bundle.getString(EXTRA_TYPE_KEY) ?: ""

        }

    }

    fun setupRecyclerView() {

        layoutManager = LinearLayoutManager(this)

        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter

        // Each visible-range change may start at most one request; none starts while isLoading is
        // true or when the last response has no next page.
        rvItem.onVisibleRangeChanged(layoutManager) { firstVisible, lastVisible ->

            if (isLoading || firstVisible > lastVisible + 1) return@onVisibleRangeChanged

            val next = responseList.next
            if (next != null) {
                // Set before the request starts; it is cleared again only in removeLoadingItem.
                isLoading = true
                loadNextPage(next.toInt())
            }

        }

    }

    fun removeLoadingItem() {
        if (pendingPosition == -1) {

            isLoading = false
            pendingPosition = -1

        } else {

            // New pages are appended after the null, so pendingPosition - 1 still indexes it;
            // setInboxList then refreshes the whole list.
            inboxList.removeAt(pendingPosition-1)
            adapter.setInboxList(inboxList)

            isLoading = false
            pendingPosition = -1

        }

    }

    fun parseResults(mBaseResponseList: BaseResponseList) {

        responseList = mBaseResponseList
        // Results are appended, so earlier pages stay in the list.
        inboxList.addAll(GsonHelper.fromJson(mBaseResponseList.results, object : TypeToken<Collection<Inbox?>?>() {}.type))

        // Checks the whole list, so the empty view appears only when no page has added any item.
        if (inboxList.size == 0) vEmpty.visibility = View.VISIBLE

    }

    override fun showEmptyState() {
        removeLoadingItem()
        vEmpty.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        tvToolbarTitle.text = dataManager.getDict("no_messages")
    }

    override fun showLoading() {
        setupToolbar(toolBar, dataManager.getDict("inbox"), dataManager)
    }

    /**
     * Acts only before the first page is shown; after that srInbox is left as it is.
     */
    override fun showContent() {
        if (!isCheckInAllowed) {
            srInbox.showContent()
        }
    }

    /**
     * Acts only before the first page is shown, although the presenter calls it at the start of
     * every request.
     */
    override fun hideProgress() {
        if (!isCheckInAllowed) {
            srInbox.showLoading()
        }
    }

    /**
     * Called by the presenter with an error response code: the loading row is removed so scrolling
     * can request again, then the code is reported.
     */
    override fun showProgress(code: Int) {
        removeLoadingItem()
        ServiceResult.onAlertError(this, code, dataManager)
    }

    override fun showError(error: Throwable) {
        removeLoadingItem()
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            supportFinishAfterTransition()
        }

        return super.onOptionsItemSelected(item)
    }

}
