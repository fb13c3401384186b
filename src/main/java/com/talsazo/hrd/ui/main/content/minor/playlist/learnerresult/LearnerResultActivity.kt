/*
 * Shows a paged list of learner results for one playlist. onCreate injects the presenter and
 * adapter, attaches the view, reads the playlist id, styles the toolbar and requests page 1. The
 * presenter answers through showLearnerResults: the first answer sets up the adapter and
 * RecyclerView or shows the empty state, and later answers drop the loading placeholder. Scrolling
 * near the end calls loadNextPage, which appends a null placeholder, submits a copy of the list
 * and requests nextPage; isLoading keeps a second request from starting until removeLoadingItem
 * runs.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.learnerresult

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.learningplaylist.LearnerResult
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import org.json.JSONArray
import style.onVisibleRangeChanged
import style.setBackgroundColorHex
import style.setBackgroundTintRes
import style.setImageDrawableRes
import logging.Logger
import java.lang.reflect.Type
import javax.inject.Inject

class LearnerResultActivity : BaseMvpActivity(), LearnerResultView {

    @Inject
    lateinit var presenter: LearnerResultPresenter

    @Inject
    lateinit var adapter: LearnerResultAdapter

    private var playlistId = 0
    /**
     * Page requested next by loadPage; it starts at 1 and is replaced by nextPage before each
     * further load.
     */
    private var page = 1

    private var isLoading = false
    /**
     * Holds the list size right after the null placeholder is appended, so the placeholder sits at
     * loadingPosition - 1; -1 means no placeholder.
     */
    private var loadingPosition = -1
    /**
     * A null value means no further page, so the scroll listener stops loading.
     */
    private var nextPage: Int? = null
    private var totalCount = 0

    private lateinit var dataManager: DataManager
    private var learnerResults = ArrayList<LearnerResult?>()

    companion object {
        fun start(activity: Activity, playlistId: Int) {
            val intent = Intent(activity, LearnerResultActivity::class.java)
            intent.putExtra("EXTRAS_PLAYLIST_ID", playlistId)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.view_recyclerview_toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectLearnerResult(this)
        // The view is attached before loadPage so presenter callbacks have a target; onDestroy
        // detaches it.
        presenter.attachView(this)
        dataManager = dataManagerUtils.dataManager
        readIntentExtras()
        setupUi()
        loadPage()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.transition.stay, R.transition.slide_back_left)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /*Read Extras*/
    private fun readIntentExtras() {
        // Without the extra, playlistId stays 0.
        intent.extras?.let {
            playlistId = it.getInt("EXTRAS_PLAYLIST_ID")
        }
    }

    override fun showLearnerResults(baseResponseList: BaseResponseList) {
        nextPage = baseResponseList.next
        totalCount = baseResponseList.total ?: 0
        val gson = Gson()
        // The raw results are turned back into JSON text and parsed by Gson through the token type
        // into LearnerResult objects, which are appended, so pages pile up in one list.
        val type: Type = LearnerResultListToken().type
        val jsonString = JSONArray(baseResponseList.results).toString()
        learnerResults.addAll(gson.fromJson<Collection<LearnerResult>>(jsonString, type))
        /*UI*/
        if (!isCheckInAllowed){
            isCheckInAllowed = true
            if (learnerResults.isNotEmpty()) {
                reloadAdapter()
                setupRecyclerView()
            } else {
                linearLayout_unableFileResult.visibility = View.VISIBLE
                imgSearch.setImageDrawableRes(R.drawable.ic_v2_unable_file_result)
                textView_unableFileResult.text = dataManager.getDict("no_results")
            }
        } else {
            // Worked case: 10 items, placeholder added makes size 11 and loadingPosition 11; page
            // 2 adds 10 after it, size 21, and removeAt(10) drops exactly the null.
            removeLoadingItem()
        }
    }

    /*Adapter*/
    fun reloadAdapter() {
        // The adapter gets the same list instance that later pages are appended to.
        adapter.setup(dataManager, totalCount, learnerResults)
    }

    /*Page load*/
    fun loadPage() {
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            presenter.loadLearnerProgress(playlistId, page)
        } else {
            // Offline, the placeholder is removed and isLoading cleared, so a later scroll can try
            // again.
            removeLoadingItem()
        }
    }

    fun loadNextPage() {
        // Only reached from the scroll listener inside nextPage?.let, so nextPage is non-null
        // here.
        page = nextPage!!
        learnerResults.add(null)
        // A copy is submitted after a post, so the adapter compares against a list that later
        // appends do not change.
        rvItem.post { adapter.submitList(learnerResults.toList()) }
        loadingPosition = learnerResults.size
        loadPage()
    }

    fun removeLoadingItem() {
        learnerResults.apply{
            if (loadingPosition != -1) {
                removeAt(loadingPosition - 1)
                // The adapter is handed the live list itself, not a copy.
                adapter.setLearnerResults(this)
                isLoading = false
                loadingPosition = -1
            }
        }
    }

    fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter
        rvItem.onVisibleRangeChanged(layoutManager) { totalItemCount, itemCount ->
            if (!isLoading && totalItemCount <= itemCount + 1 && totalItemCount != 0 && itemCount != -1) {
                nextPage?.let {
                    // isLoading is set before loadNextPage starts the request, and it is
                    // cleared again in removeLoadingItem.
                    isLoading = true
                    loadNextPage()
                }
            }
        }
    }

    /*View*/
    override fun showProgress(progressType: Int) {
        // Any progress alert also clears the placeholder so paging can resume.
        removeLoadingItem()
        ServiceResult.onAlertError(this, progressType, dataManager)
    }

    override fun hideProgress() {
        // Empty and content states are only switched before the first answer is handled.
        if (!isCheckInAllowed){
            emptyView?.showEmpty()
        }
    }

    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        // An error also clears the placeholder and isLoading, so the next scroll retries the same
        // page.
        removeLoadingItem()
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this@LearnerResultActivity, error)
    }

    override fun showContent() {
        if (!isCheckInAllowed){
            emptyView?.showContent()
        }
    }

    /*UI*/
    fun setupUi() {
        toolBar.setBackgroundColorHex(dataManager.headerBackgroundColor)
        setupToolbar(toolBar, dataManager.getDict("learner_list"), dataManager)
        rootView.setBackgroundTintRes(R.color.white)
    }

    /**
     * A named TypeToken subclass keeps the generic Collection<LearnerResult> type for Gson at
     * runtime.
     */
    class LearnerResultListToken : TypeToken<Collection<LearnerResult>>()

}
