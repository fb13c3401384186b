/*
 * Lists the progress log of one content item a page at a time, with a button to jump back to the
 * top. start passes a content type and id, and requestData maps the type to one of ten presenter
 * loaders for the current page. Each answer arrives in showProgressLog, and its results are
 * appended to one list that the adapter also holds. The first page builds the adapter and
 * RecyclerView, while later pages replace the loading row. Scrolling near the end adds a null
 * placeholder, sets page and requests again; isLoading blocks further requests until that row is
 * removed.
 */
package com.talsazo.hrd.ui.main.progresslog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog
import com.talsazo.hrd.data.model.response.success.progresslog.ProgressResult
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar_backtop.*
import logging.Logger
import org.json.JSONArray
import style.onVisibleRangeChanged
import style.setBackgroundColorHex
import style.setBackgroundTintHex

class ProgressLogDetailActivity : BaseMvpActivity(), ProgressLogView {

    companion object {
        private const val EXTRAS_CONTENT_TYPE = "EXTRAS_CONTENT_TYPE"
        private const val EXTRAS_CONTENT_ID = "EXTRAS_CONTENT_ID"

        fun start(activity: Activity, contentType: String, contentId: Int) {
            val intent = Intent(activity, ProgressLogDetailActivity::class.java)
            intent.putExtra(EXTRAS_CONTENT_TYPE, contentType)
            intent.putExtra(EXTRAS_CONTENT_ID, contentId)
            activity.startActivity(intent)
        }
    }

    private lateinit var mDataManager: DataManager

    private var contentType: String = ""
    private var contentId: Int = 0

    @Inject
    lateinit var presenter: ProgressLogPresenter
    @Inject
    lateinit var adapter: ProgressLogAdapter

    private lateinit var layoutManager: LinearLayoutManager

    private var progressLog: ProgressLog? = null
    /**
     * Page to request next; the value 1 marks the first load, which is the only one that builds
     * the adapter and toggles the empty state.
     */
    private var page: Int = 1
    /**
     * One past the index of the null loading row in results, or -1 when no loading row is present.
     */
    private var loadingIndex: Int = -1
    private var isLoading: Boolean = false
    /**
     * The same list object is handed to the adapter, so additions here are visible to it once
     * notified.
     */
    private val results = ArrayList<ProgressResult?>()

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar_backtop
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Presenter and adapter are lateinit and injected here, so injection must precede
        // attachView and every later step.
        activityComponent.injectProgressLogDetail(this)
        presenter.attachView(this)

        readIntentExtras()
        initListeners()
        requestData()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    fun initListeners() {
        presenter.refreshProgressLog()
        presenter.showEmptyState()
        btnBacktop.setOnClickListener(this::scrollToTop)
    }

    private fun scrollToTop(view: View) {
        rvItem.smoothScrollToPosition(0)
    }

    fun readIntentExtras() {
        intent.extras?.also { extras ->
            contentType = extras.getString(EXTRAS_CONTENT_TYPE) ?: ""
            contentId = extras.getInt(EXTRAS_CONTENT_ID)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The result is set before super so the launching activity receives RESULT_OK.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow goes through onBackPressed so it also sets RESULT_OK; super still runs
        // afterwards.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Stores the DataManager that requestData, showProgress and the adapter read, and colours the
     * toolbar and back-to-top button with its header colour.
     */
    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        val actionBar = toolBar
        actionBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
        btnBacktop.setBackgroundTintHex(mDataManager.headerBackgroundColor)
    }

    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    /**
     * Only the first page toggles emptyView, to content here and to the empty state in
     * hideProgress, so later pages leave the visible list alone.
     */
    override fun showContent() {
        if (page == 1) emptyView?.showContent()
    }

    override fun hideProgress() {
        if (page == 1) emptyView?.showEmpty()
    }

    /**
     * When a loading row is present, its removal is posted, which also clears isLoading so a later
     * scroll can request the page again.
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
        if (loadingIndex != -1) {
            rvItem.post(this::removeLoadingItem)
        }
    }

    override fun hideLoading() {
        setupToolbar(toolBar, " ", mDataManager)
    }

    /**
     * Results are appended first. On page 1 the adapter and list are then built; on later pages
     * the loading row that sits before the new results is removed and the adapter refreshed.
     */
    override fun showProgressLog(mProgressLog: ProgressLog) {
        parseResults(mProgressLog)
        if (page == 1) {
            loadAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }

    }

    fun loadAdapter() {
        adapter.setup(this, results, mDataManager)
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(this)
        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter
        rvItem.setBackgroundResource(R.color.white)

        // Shows the back-to-top button once visibleThreshold passes 3. A next page is requested
        // only when all of these hold: none is loading, visibleItem is non-zero and at most
        // visibleThreshold + 1, visibleThreshold is not -1, and the last log has a next value,
        // parsed as the page number. For example, visibleItem 5 with visibleThreshold 4 passes.
        rvItem.onVisibleRangeChanged(layoutManager) { visibleItem, visibleThreshold ->
            if (visibleThreshold > 3) {
                btnBacktop.visibility = View.VISIBLE
            }
            if (!isLoading && visibleItem <= visibleThreshold + 1) {
                if (visibleItem != 0) {
                    if (visibleThreshold != -1) {
                        progressLog!!.also { progressLog ->
                            progressLog.next?.also { next ->
                                loadNextPage(next.toInt())
                                isLoading = true
                            }
                        }
                    }
                }
            }
        }
    }

    private fun scrollToLastItem() {
        adapter.notifyItemInserted(results.size - 1)
    }

    fun loadNextPage(pageNumber: Int) {
        page = pageNumber
        // a null entry is shown as the loading row until the page arrives
        results.add(null)

        // The insert notification is posted so it runs on a later pass of the main thread rather
        // than inside the scroll callback that called this method.
        rvItem.post(this::scrollToLastItem)
        // Example: with 10 results, the null lands at index 10, size becomes 11, and loadingIndex
        // becomes 11.
        loadingIndex = results.size
        requestData()
    }

    fun removeLoadingItem() {
        // Continuing the example, the next page appends 10 results behind the null, so
        // removeAt(10) drops the placeholder and leaves 20 results in order.
        results.removeAt(loadingIndex - 1)
        adapter.setProgressList(results)
        isLoading = false
        loadingIndex = -1
    }

    /**
     * A contentType that matches none of the branches sends no request and leaves any loading row
     * in place.
     */
    fun requestData() {
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            when (contentType) {
                "material.article" -> {
                    presenter.loadArticleProgressLog(contentId, page)
                }
                "material.pdf" -> {
                    presenter.loadDocumentProgressLog(contentId, page)
                }
                "event.event" -> {
                    presenter.loadClassProgressLog(contentId, page)
                }
                "video.video" -> {
                    presenter.loadVideoProgressLog(contentId, page)
                }
                "audio.audio" -> {
                    presenter.loadAudioProgressLog(contentId, page)
                }
                "course.course" -> {
                    presenter.loadCourseProgressLog(contentId, page)
                }
                "live.live" -> {
                    presenter.loadLiveProgressLog(contentId, page)
                }
                "learning_path.learningpath" -> {
                    presenter.loadLearningPathProgressLog(contentId, page)
                }
                "activity.activity" -> {
                    presenter.loadActivityProgressLog(contentId, page)
                }
                "onboard.onboard" -> {
                    presenter.loadOnboardProgressLog(contentId, page)
                }
            }
        } else if (loadingIndex != -1) {
            // Offline with a loading row showing, the row is removed and isLoading cleared, so
            // scrolling can trigger the request again.
            rvItem.post(this::removeLoadingItem)
        }
    }

    /**
     * Re-serialises the log's results through a JSONArray and decodes them with Gson as
     * ProgressResult objects. It appends rather than replaces, so earlier pages stay in the list.
     */
    fun parseResults(log: ProgressLog) {
        this.progressLog = log
        Logger.debug("mProgressLogh${progressLog?.results}")
        results.addAll(Gson().fromJson(JSONArray(progressLog!!.results).toString(), object: TypeToken<Collection<ProgressResult?>>() {}.type))
    }
}
