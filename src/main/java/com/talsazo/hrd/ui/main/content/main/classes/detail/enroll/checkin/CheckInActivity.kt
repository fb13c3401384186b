/*
 * Screen for checking in to an enrollment. In onCreate it injects its presenter and attaches
 * itself as the CheckInView. It then reads a parcelled Classes from the intent and asks the
 * presenter to show data. The toolbar and button colours come from DataManager in applyTheme.
 * Errors are logged and shown through ServiceResult. Leaving the screen, by the back key or the
 * home arrow, always reports RESULT_OK to the caller.
 */
package com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.checkin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import checkin.BottomHelper
import app.checkin4.CheckInPresenter
import app.checkin4.CheckInView
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.view_recyclerview_toolbar_bottom_click.*
import style.setBackgroundColorHex
import style.setBackgroundColorRes
import style.setBackgroundTintHex
import javax.inject.Inject
import com.talsazo.hrd.data.remote.ServiceResult
import logging.Logger

class CheckInActivity : BaseMvpActivity() , CheckInView {
    /**
     * This field is filled by activityComponent.injectCheckIn in onCreate and must not be used
     * before that call.
     */
    @Inject
    lateinit var presenter: CheckInPresenter

    lateinit var bottomHelper: BottomHelper
    private lateinit var mDataManager: DataManager

    companion object {
        /**
         * The intent extra key under which the caller stores the Classes parcelable.
         */
        private val ARGS_CLASSES_KEY = "ARGS_CLASSES"
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar_bottom_click
    }

    /**
     * The DataManager is kept here because setupToolbar and showProgress read it later. If either
     * runs before this method, the lateinit access throws.
     */
    override fun applyTheme(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        toolBar.setBackgroundColorHex(mDataManager.getHeaderBackgroundColor())
        rootView.setBackgroundColorRes(R.color.white)
        btnBottom.setBackgroundTintHex(mDataManager.getPrimaryColor())
    }

    override fun setupToolbar() {
        setupToolbarWithLayout(toolBar, mDataManager.getDict("check_in"), mDataManager)
    }

    fun initViews() {
    }

    override fun onLoadComplete() {

    }

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Despite its name, this method receives an error status code, and ServiceResult.onAlertError
     * presents it using the cached DataManager.
     */
    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    override fun hideProgress() {
    }

    override fun showContent() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before attachView, because presenter is lateinit until this call.
        activityComponent.injectCheckIn(this)
        presenter.attachView(this)
        readArgs()
        initData()
        initViews()
    }

    fun initData() {
        presenter.showData()
        presenter.showLoading()
        presenter.hideLoading()
    }

    fun readArgs() {
        val extras = intent.extras
        if (extras != null) {
            // When extras exist but hold no entry under ARGS_CLASSES_KEY, !! throws. When there
            // are no extras, nothing is read.
            val classes = extras.getParcelable<Classes>(ARGS_CLASSES_KEY)!!
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with attachView in onCreate, so the presenter's view is released when the
        // activity is destroyed.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home arrow goes through onBackPressed so that it also sets RESULT_OK, and super
            // still runs afterwards.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The result is set before super finishes the activity, so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

}
