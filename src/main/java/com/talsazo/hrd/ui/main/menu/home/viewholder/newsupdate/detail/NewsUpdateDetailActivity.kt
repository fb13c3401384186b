/*
 * Shows the detail of one news update in a toolbar-and-list screen. onCreate injects and attaches
 * the presenter, reads the id from the launching intent, lets the presenter pass back the
 * DataManager that styles the toolbar, and requests the detail only when the network check passes.
 * The presenter answers through showNewsUpdateDetail, which fills the adapter and attaches it to
 * the list, or through the error callbacks. Leaving by back or by the up arrow sets RESULT_OK,
 * which the list screen uses to reload its first page.
 */
package com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.detail

import android.view.View
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkUtils
import con.conicle.aia.betogether.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import logging.Logger
import app.newsupdate.NewsUpdateAdapter
import app.newsupdate.NewsUpdatePresenter
import app.newsupdate.NewsUpdateView
import style.setBackgroundColorHex
import style.setBackgroundColorRes

class NewsUpdateDetailActivity : BaseMvpActivity(), NewsUpdateView {
    companion object {
        private val newsUpdateIdExtra = "EXTRAS_NEWS_UPDATE_ID"

        fun getExtraKey(): String = newsUpdateIdExtra

        /**
         * Uses request code 999, the code that NewsUpdateListActivity.onActivityResult checks
         * before it reloads.
         */
        fun start(activity: Activity, newsUpdateId: Int) {
            val intent = Intent(activity, NewsUpdateDetailActivity::class.java)
            intent.putExtra(getExtraKey(), newsUpdateId)
            activity.startActivityForResult(intent, 999)
        }
    }

    @Inject
    lateinit var presenter: NewsUpdatePresenter

    @Inject
    lateinit var adapter: NewsUpdateAdapter

    private lateinit var mDataManager: DataManager

    private var newsUpdateId: Int = 0

    override fun getLayoutId(): Int = R.layout.view_recyclerview_toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before attachView, because presenter is a lateinit field that the
        // component sets.
        activityComponent.injectNewsUpdateDetail(this)
        presenter.attachView(this)

        // Order matters: the id must be read before checkNetworkAndLoad uses it, and
        // initPresenterData has the presenter hand over mDataManager through showNewsUpdate
        // before the network check reads it.
        readIntentExtras()
        initPresenterData()
        checkNetworkAndLoad()
    }

    /**
     * Falls back to the "content_id" string extra when no id extra is set.
     */
    fun readIntentExtras() {
        val bundle = intent.extras
        if (bundle != null) {
            newsUpdateId = bundle.getInt(getExtraKey())

            // getInt returns 0 when the key is absent, so 0 means no id. A content_id of "42" then
            // gives id 42, and a non-numeric string makes parseInt throw NumberFormatException.
            if (newsUpdateId == 0) {
                bundle.getString("content_id")?.let {
                    newsUpdateId = Integer.parseInt(it)
                }
            }
        }
    }

    fun initPresenterData() {
        presenter.showNewsUpdate()
        presenter.showEmptyState()
    }

    override fun showNewsUpdate(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
        rootView.setBackgroundColorRes(R.color.white)
    }

    fun checkNetworkAndLoad() {
        // Nothing is requested when the check fails. newsUpdateId can still be 0 here if the
        // intent carried neither extra.
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager))
            presenter.loadNewsUpdateDetail(newsUpdateId)
    }

    override fun showEmpty() {
        // Reads mDataManager, so it throws UninitializedPropertyAccessException if it is called
        // before showNewsUpdate has run.
        setupToolbar(toolBar, "", mDataManager)
    }

    /**
     * The adapter is set up before it is attached, so the list's first layout already has the news
     * update and the DataManager.
     */
    override fun showNewsUpdateDetail(mNewsUpdate: NewsUpdate) {
        bindNewsUpdate(mNewsUpdate)
        setupRecyclerView()
    }

    fun bindNewsUpdate(mNewsUpdate: NewsUpdate) {
        adapter.setup(this, mDataManager, mNewsUpdate)
    }

    fun setupRecyclerView() {
        rvItem.layoutManager = LinearLayoutManager(this)
        rvItem.adapter = adapter
    }

    override fun hideProgress() {
        // layoutEmpty is made visible here and hidden again by showContent.
        layoutEmpty.visibility = View.VISIBLE
    }

    override fun showContent() {
        layoutEmpty.visibility = View.GONE
    }

    override fun showError(error: Throwable) {
        // A null message becomes the text "null" through toString.
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showProgress(errorCode: Int) {
        // The error code is passed on to ServiceResult.onAlertError together with the DataManager.
        ServiceResult.onAlertError(this, errorCode, mDataManager)
    }

    override fun onBackPressed() {
        // Set before super so the result is recorded before the activity finishes.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow goes through onBackPressed, so it also returns RESULT_OK.
            android.R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }
}
