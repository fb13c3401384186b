/*
 * Shows one informative page, fetched by id, as HTML in a WebView, with the page title in the
 * toolbar. start passes the id as an extra. onCreate reads it, asks the presenter for the data
 * manager, then requests the detail only when the network check passes. The PageView callbacks
 * attachDataManager and showInformative store the data manager and the informative that the
 * toolbar setup later reads.
 */
package com.talsazo.hrd.ui.main.menu.more.viewholder.menu.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.home.Informative
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkUtils
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.activity_page.*
import app.home.informative.PagePresenter
import app.home.informative.PageView
import style.setBackgroundColorHex
import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger

class PageActivity : BaseMvpActivity(), PageView {

    @Inject lateinit var presenter: PagePresenter

    private lateinit var mInformative: Informative

    /**
     * Set only in attachDataManager. checkAndLoad and setupToolbar read it, so that callback must
     * come before them.
     */
    private lateinit var mDataManager: DataManager

    /**
     * Stays 0 if the intent has no extras, and getInt also gives 0 when the key is missing.
     */
    private var informativeId = 0

    companion object {
        fun start(activity: Activity, informativeId: Int) {
            val starter = Intent(activity, PageActivity::class.java)
            starter.putExtra("EXTRAS_INFORMATIVE_ID", informativeId)
            activity.startActivity(starter)
        }
    }

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        this.showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun getLayoutId(): Int = R.layout.activity_page

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectPage(this)
        presenter.attachView(this)

        readIntentExtras()
        // notifyDataManager runs before checkAndLoad, which reads mDataManager for the network
        // check.
        loadInformative()
        checkAndLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun attachDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
    }

    fun setupToolbar() {
        // Reads mInformative.title, so it is called only from showInformative after the
        // informative is stored.
        setupToolbar(toolBar, mInformative.title, mDataManager)
    }

    /**
     * Switches emptyView to its empty state; showContent switches it back to the content.
     */
    override fun hideProgress() {
        emptyView.showEmpty()
    }

    override fun showContent() {
        emptyView.showContent()
    }

    fun loadInformative() {
        presenter.notifyDataManager()
    }

    fun readIntentExtras() {
        intent.extras?.let {
            informativeId = it.getInt("EXTRAS_INFORMATIVE_ID")
        }
    }

    override fun showInformative(mInformative: Informative) {
        this.mInformative = mInformative
        // Wide viewport with overview mode fits the page to the screen width, and zoom controls
        // let the user scale it. The description is then loaded into the WebView on the main
        // thread.
        webView.settings.builtInZoomControls = true
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true

        // The injected style keeps images inside the page width
        Observable.just(mInformative.description)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { description ->
                webView.loadDataWithBaseURL("", "<style>img{display: inline;height: auto;max-width: 100%;}</style>$description", "text/html", "UTF-8", "")
            }

        // Called last so the title comes from the informative stored at the top of this method.
        setupToolbar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun showProgress(errorType: Int) {
        // Uses the presenter's data manager rather than the field for the alert.
        ServiceResult.onAlertError(this, errorType, presenter.dataManager)
    }

    fun checkAndLoad() {
        // The detail request is made only when the check returns true; otherwise nothing is
        // loaded.
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            presenter.loadDetail(informativeId)
        }
    }
}
