/*
 * Shows the schedule of one class, which arrives as a Classes parcelable in the launching intent,
 * in a list backed by the injected ScheduleAdapter. onCreate injects dependencies, attaches the
 * presenter, reads the class, picks a presenter state from its transaction status and asks the
 * presenter for the schedule; the presenter answers through showSchedule, which fills the adapter
 * and attaches it to the list. mDataManager is set only in applyTheme, and every method that reads
 * it fails as a lateinit access until that has run.
 */
package com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.schedule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import con.conicle.aia.betogether.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkUtils
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar_bottom_click.*
import logging.Logger
import app.classes.schedule.SchedulePresenter
import app.classes.schedule.ScheduleView
import app.schedule2.ScheduleAdapter
import app.schedule3.ScheduleDayAdapter
import style.setBackgroundColorHex
import style.setBackgroundTintHex

class ScheduleActivity: BaseMvpActivity(), ScheduleView, ScheduleDayAdapter.ThemeListener, ConfirmDialog2.ConfirmListener {

    companion object {
        /**
         * Intent extra key holding the Classes parcelable that readIntentExtras reads.
         */
        private val EXTRA_CLASSES = "EXTRAS_CLASSES"
    }

    @Inject lateinit var presenter: SchedulePresenter
    @Inject lateinit var adapter: ScheduleAdapter

    private lateinit var mDataManager: DataManager
    /**
     * Left unset when the intent has no extras, so updateButtonState and requestClassDetail then
     * fail on lateinit access; a missing key fails earlier, on the !! in readIntentExtras.
     */
    private lateinit var mClasses: Classes
    private lateinit var mScheduleList: ScheduleList

    override fun getLayoutId(): Int = R.layout.view_recyclerview_toolbar_bottom_click

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    fun initAdapter() {
        adapter.setData(this@ScheduleActivity, mDataManager, mScheduleList)
        adapter.setViewMode(999)
        adapter.setClickListener(this@ScheduleActivity)
    }

    override fun hideProgress() {
        emptyView.showEmpty()
    }

    /**
     * Only option 1 acts: it closes the screen with RESULT_OK and requestCode 101. Any other
     * option is ignored.
     */
    override fun onOptionSelected(option: Int) {
        if (option == 1) {
            val intent = Intent()
            intent.putExtra("requestCode", 101)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun showContent() {
        emptyView.showContent()
    }

    override fun onRetry() {}

    override fun onSessionClick(mSession: Session) {}

    override fun onCancel3() {}

    /**
     * Calls showRetry and then showProgress every time, then branches on the transaction: status
     * exactly 0 gives showEmptyState, while a missing transaction, a null status or any other
     * value (for example 1) gives hideContent.
     */
    fun updateButtonState() {
        presenter.showRetry()
        presenter.showProgress()

        if (mClasses.transaction != null && mClasses.transaction!!.status != null && mClasses.transaction!!.status == 0)
            presenter.showEmptyState()
        else
            presenter.hideContent()
    }

    fun readIntentExtras() {
        val extras = intent.extras
        if (extras != null) {
            mClasses = extras.getParcelable<Classes>(EXTRA_CLASSES)!!
        }
    }

    fun requestClassDetail() {
        // Loads only when the network check passes. Nothing here retries a skipped load, since
        // onRetry is empty.
        if (NetworkUtils.checkNetworkAvailable(this@ScheduleActivity, true, mDataManager))
            presenter.loadSchedule(mClasses.id)
    }

    override fun applyTheme(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        toolBar.setBackgroundColorHex(mDataManager.getHeaderBackgroundColor())
        btnBottom.setBackgroundTintHex(mDataManager.getPrimaryColor())
    }

    fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this@ScheduleActivity)
        recyclerView.adapter = adapter
    }

    override fun setupToolbar() {
        val dict = mDataManager.getDict("schedule")
        setupToolbarWithLayout(toolBar, dict, mDataManager)
    }

    /**
     * Each call replaces the stored list and sets up the adapter and layout manager again.
     */
    override fun showSchedule(mScheduleList: ScheduleList) {
        this.mScheduleList = mScheduleList

        initAdapter()
        setupRecyclerView()
    }

    /**
     * Forwards the code to ServiceResult.onAlertError and needs mDataManager already set by
     * applyTheme.
     */
    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(this@ScheduleActivity, code, mDataManager)
    }

    override fun showBottomButton() {
        bindClassBottom(
            layoutBottom,
            tvNameBottom,
            btnBottom,
            mClasses,
            mDataManager,
            this@ScheduleActivity
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on RESULT_OK from request 999. If the data is null or has no "requestCode",
        // requestCode2 is null or 999, which matches no branch.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            val requestCode2 = data?.getIntExtra("requestCode", 999)
            val intent = Intent()

            // Pass the child screen's result code back to the caller
            when (requestCode2) {
                // 101 is passed on and this screen closes as well.
                101 -> {
                    intent.putExtra("requestCode", 101)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                // 102 sets the result but keeps the screen open; a later back press calls
                // setResult(RESULT_OK) with no data, which replaces this result.
                102 -> {
                    intent.putExtra("requestCode", 102)
                    setResult(Activity.RESULT_OK, intent)
                }
            }
        }
    }

    /**
     * A back press always returns RESULT_OK with no extras.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Injection must come before attachView because presenter is an injected lateinit, and
     * readIntentExtras must come before the two calls that read mClasses.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectSchedule(this@ScheduleActivity)
        presenter.attachView(this@ScheduleActivity)

        readIntentExtras()

        updateButtonState()
        requestClassDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * The toolbar home button goes through onBackPressed, so it returns the same result as the
     * back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
