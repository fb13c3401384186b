/*
 * Shows a list of languages to pick from and hands the chosen locale to the presenter in an update
 * request when Apply is tapped. Callers open it through start, which passes the config list that
 * the adapter is built from. The injected presenter drives loading and calls back through the
 * LanguageView methods. The picked locale moves from the adapter's click callback into localeName
 * and then into the request. When the presenter calls saveAndFinish, the locale is stored and the
 * screen returns RESULT_OK.
 */
package com.talsazo.hrd.ui.main.menu.more.viewholder.menu.language

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.dictionary.model.ConfigDict
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.UpdateProfileLanguageRequest
import com.talsazo.hrd.data.remote.ServiceResult
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.activity_language.*
import kotlinx.android.synthetic.main.activity_language.view.*
import ui.language.LanguageAdapter
import ui.language.LanguagePresenter
import ui.language.LanguageView
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import javax.inject.Inject
import logging.Logger

class LanguageActivity : BaseMvpActivity(), LanguageView, LanguageAdapter.OnLanguageClickListener {

    @Inject lateinit var presenter: LanguagePresenter
    @Inject lateinit var adapter: LanguageAdapter

    /**
     * Assigned only in applyThemeColors. Every other method that reads it throws if that callback
     * has not run first.
     */
    private lateinit var mDataManager: DataManager
    private lateinit var mConfigList: ConfigDict.ConfigList
    /**
     * Holds the last locale the adapter reported. It is the value Apply sends and the value
     * saveAndFinish stores.
     */
    private var localeName: String = ""

    /**
     * Read from the extras under superAdminExtraKey. getBoolean yields false when the key is
     * absent, and start never puts it.
     */
    private var superAdmin = false

    private var loadingDialog: ProgressDialog? = null

    companion object {
        /**
         * Key shared by start and readIntentExtras for the parcelable config list.
         */
        val configListExtraKey = "EXTRAS_CONFIG_LIST"
        private val superAdminExtraKey = "EXTRAS_SUPER_ADMIN"

        /**
         * Opens the screen for a result, so the caller learns through requestCode and RESULT_OK
         * that a new locale was saved.
         */
        fun start(
            activity: Activity,
            mConfigList: ConfigDict.ConfigList,
            requestCode: Int
        ) {
            val starter = Intent(activity, LanguageActivity::class.java)
            starter.putExtra(configListExtraKey, mConfigList)
            activity.startActivityForResult(starter, requestCode)
        }
    }

    /**
     * Logs and toasts the message, then passes the throwable to ServiceResult for its own
     * handling.
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        this.showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showProgress(errorType: Int) {
        ServiceResult.onAlertError(this, errorType, mDataManager)
    }

    override fun getLayoutId(): Int = R.layout.activity_language

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectLanguage(this)
        presenter.attachView(this)

        // Extras must be read before setupView, because updateAdapter passes mConfigList and
        // superAdmin to the adapter.
        readIntentExtras()
        setupView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun applyThemeColors(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
        btnApply.setBackgroundTintHex(mDataManager.primaryColor)
    }

    override fun setupToolbar() {
        val titleString =
            mDataManager.getDict("change_language")
        this.setupToolbar(includeToolBar.toolBar, titleString, mDataManager)
    }

    fun setupRecyclerView() {
        rcvMenu.layoutManager = LinearLayoutManager(this)
        rcvMenu.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rcvMenu.adapter = adapter
    }

    fun updateAdapter() {
        // Needs mConfigList from the extras and mDataManager from applyThemeColors. Registering
        // this activity as the listener routes taps to onLanguageSelected.
        adapter.setup(this, mDataManager, mConfigList, superAdmin)
        adapter.setOnLanguageClickListener(this)
    }

    override fun setupView() {
        // Created first so showLoading and hideLoading have a dialog to act on; until then their
        // safe calls do nothing.
        loadingDialog = ProgressDialog(this)
        presenter.loadLanguages()
        presenter.showEmpty()
        presenter.showContent()
        // The adapter is configured before setupRecyclerView attaches it to the list.
        updateAdapter()
        setupRecyclerView()

        btnApply.setOnClickListener {
            // Sends whatever localeName holds at tap time, which stays empty until a language has
            // been selected.
            presenter.updateLanguage(UpdateProfileLanguageRequest(localeName))
        }
    }

    fun readIntentExtras() {
        intent.extras?.let {
            // The !! throws if the bundle lacks the config list. If there are no extras at all,
            // mConfigList stays uninitialized and updateAdapter fails.
            mConfigList = it.getParcelable(configListExtraKey)!!
            superAdmin = it.getBoolean(superAdminExtraKey)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // After going back, the call still falls through to the superclass result.
                onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onLanguageSelected(localeName: String) {
        this.localeName = localeName
    }

    override fun showLoading() {
        loadingDialog?.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    // The presenter calls hideProgress when the update request starts and showContent when it ends.
    override fun hideProgress() {
        showLoading()
    }

    override fun showContent() {
        hideLoading()
    }

    override fun setApplyButtonText() {
        btnApply.text = mDataManager.getDict("apply")
    }

    override fun saveAndFinish() {
        // Persists the locale before returning RESULT_OK to the caller that opened this screen
        // with start.
        mDataManager.saveLocale(localeName)
        setResult(Activity.RESULT_OK)
        finish()
    }
}
