/*
 * Lists news updates page by page, with a pinned header and an unread count in the toolbar title.
 * onCreate has the presenter set up the header and title, then requests page 1 after a network
 * check, and the answers come back through showNewsUpdates. The activity owns newsUpdates and
 * hands the same list to NewsUpdateListAdapter, so both see every append and removal. A page-1
 * answer clears the list and rebuilds the adapter and scroll listener. A later page appends to it
 * and drops the loading row that loadPage inserted. page, loadingIndex and isLoadingMore track the
 * request in flight.
 */
package com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list

import android.view.View
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.detail.NewsUpdateDetailActivity
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import logging.Logger
import org.json.JSONArray
import style.setBackgroundColorHex
import style.onVisibleRangeChanged

class NewsUpdateListActivity : BaseMvpActivity(), NewsUpdateListView, NewsUpdateListAdapter.NewsUpdateClickListener {

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, NewsUpdateListActivity::class.java)
            activity.startActivity(intent)
        }
    }

    @Inject
    lateinit var presenter: NewsUpdateListPresenter

    @Inject
    lateinit var adapter: NewsUpdateListAdapter

    private lateinit var mDataManager: DataManager
    private lateinit var mBaseResponseList: BaseResponseList
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * This is the same list object the adapter reads, so changes made here show once the adapter
     * is notified.
     */
    private val newsUpdates = ArrayList<NewsUpdate?>()

    private var pinList = ArrayList<NewsUpdate>()

    private var page = 1
    /**
     * Holds -1 when no loading row exists; otherwise it is one more than the loading row's index.
     */
    private var loadingIndex = -1
    private var isLoadingMore = false
    private var unreadCount = 0

    override fun getLayoutId(): Int = R.layout.view_recyclerview_toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectNewsUpdateList(this)
        presenter.attachView(this)

        // Loading starts only when isCheckInAllowed is false.
        when {
            !isCheckInAllowed -> {
                refreshData()
                checkNetworkAndLoad()
            }

            isLoadingMore -> {
                presenter.loadNewsUpdateList(page)
            }
        }
    }

    override fun injectDataManager(mDataManager: DataManager) {
        // checkNetworkAndLoad and setToolbarTitle read this field, so it has to be set before
        // either of them runs.
        this.mDataManager = mDataManager

        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
    }

    fun refreshData() {
        presenter.setupHeader()
        presenter.showToolbarTitle()
    }

    fun checkNetworkAndLoad() {
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager))
            presenter.loadNewsUpdateList(page)
    }

    // The presenter's showToolbarTitle reaches the view as release().
    override fun release() = setToolbarTitle()

    fun setToolbarTitle() {
        // For example, a dictionary value "News" and 3 unread gives "News (3)". Before the first
        // response the count is 0.
        val title = String.format("%s (%d)", mDataManager.getDict("news_update"), unreadCount)
        setupToolbar(toolBar, title, mDataManager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            // The detail screen returned, so read state may have changed. Page 1 is fetched
            // again; the shown rows stay until it arrives, and showNewsUpdates then clears the list
            // and rebuilds the adapter and the scroll listener.
            page = 1
            checkNetworkAndLoad()
        }
    }

    fun loadPage(pageNumber: Int) {
        page = pageNumber
        // a null entry is shown as the loading row
        newsUpdates.add(null)
        rvItem.post { adapter.notifyItemInserted(newsUpdates.size - 1) }
        // With 10 rows, the null goes to index 10 and loadingIndex becomes 11. The next page's
        // rows are appended after it, so removeLoadingItem still finds it at loadingIndex - 1.
        loadingIndex = newsUpdates.size
        checkNetworkAndLoad()
    }

    fun removeLoadingItem() {
        // There is no loading row here, as on page 1 or after one was already removed, so only the
        // flags are reset.
        if (loadingIndex == -1) {
            isLoadingMore = false
            loadingIndex = -1
            return
        }

        newsUpdates.removeAt(loadingIndex - 1)
        // Passing the same list again only triggers a full notifyDataSetChanged.
        adapter.setNewsUpdateList(newsUpdates)
        isLoadingMore = false
        loadingIndex = -1
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(this)
        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter
        rvItem.onVisibleRangeChanged(layoutManager) { visibleItemCount, lastVisibleItemPosition ->
            if (!isLoadingMore && visibleItemCount <= lastVisibleItemPosition + 1) {
                mBaseResponseList.next?.let {
                    loadPage(it.toInt())
                    isLoadingMore = true

                }
            }
        }
    }

    fun setupAdapter() {
        adapter.setup(this, mDataManager, newsUpdates, pinList)
        adapter.setClickListener(this)
    }

    fun handleResponse(mBaseResponseList: BaseResponseList) {
        this.mBaseResponseList = mBaseResponseList
        // Results are appended, not replaced, so pages accumulate; showNewsUpdates clears
        // newsUpdates for page 1.
        newsUpdates.addAll(Gson().fromJson(JSONArray(mBaseResponseList.results).toString(), object : TypeToken<Collection<NewsUpdate>>() {}.type))
        // This is a new list object each time. The adapter only receives it when a page-1 response
        // runs setupAdapter again.
        pinList = ArrayList(mBaseResponseList.pin_list ?: arrayListOf<NewsUpdate>())
        // A missing unread count shows as 0.
        unreadCount = mBaseResponseList.count_unread ?: 0

        setToolbarTitle()
    }

    override fun showNewsUpdates(mBaseResponseList: BaseResponseList) {
        // page still holds the number that was requested, so it decides between rebuilding and
        // appending.
        if (page == 1) newsUpdates.clear()
        handleResponse(mBaseResponseList)

        if (page == 1) {
            setupAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }
    }

    override fun onNewsUpdateClicked(mNewsUpdate: NewsUpdate) {
        // Starts the detail screen for a result with code 999, which onActivityResult handles.
        NewsUpdateDetailActivity.start(this, mNewsUpdate.id)
    }

    override fun hideProgress() {
        // Only page 1 toggles layoutEmpty, so paging does not change it.
        if (page == 1)
            layoutEmpty.visibility = View.VISIBLE
    }

    override fun showContent() {
        if (page == 1)
            layoutEmpty.visibility = View.GONE
    }

    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        // Dropping the loading row also clears isLoadingMore, so the next scroll can request the
        // page again.
        removeLoadingItem()
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showProgress(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, mDataManager)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
