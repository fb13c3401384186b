/*
 * Shows a summary of a public request form (its name, date list and expenses) and lets an editor
 * submit it or a viewer close it. The activity injects a presenter and an adapter and attaches
 * itself as the presenter's view. It then reads the ids and editor flag from the launching intent,
 * runs the presenter's setup calls and requests the summary. The presenter answers through the
 * SummaryView callbacks, which store the DataManager, create the progress dialog and wire the
 * buttons, and showSummary binds the result. A zero content request id selects the form-only
 * presenter calls for both loading and finishing.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.form.summary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.Summary
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.NetworkUtils

import con.conicle.aia.betogether.R

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_summary.*

import publicrequest.ExpenseSummaryAdapter
import publicrequest.PublicRequestSummaryPresenter
import publicrequest.SummaryView

import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setImageTintHex

import logging.Logger

class FormSummaryActivity : BaseMvpActivity(), SummaryView,
    ConfirmDialog2.ConfirmListener {

    @Inject
    lateinit var presenter: PublicRequestSummaryPresenter

    @Inject
    lateinit var adapter: ExpenseSummaryAdapter

    /**
     * Zero means there is no content request, so loadSummary and onOptionSelected call the
     * form-only presenter methods with requestFormId alone.
     */
    private var contentRequestId = 0
    private var requestFormId = 0

    /**
     * Set only in attachData; loadSummary, the toolbar and button text setup and every other
     * reader throw UninitializedPropertyAccessException if attachData has not run first.
     */
    private lateinit var mDataManager: DataManager

    /**
     * Created in hideLoading; showError and showRetry show and dismiss it, so they must not run
     * before hideLoading.
     */
    private lateinit var mDialogProgressCustom: ProgressDialog

    private lateinit var mSummary: Summary

    /**
     * Stays true when the intent has no extras, but becomes false when extras exist without the
     * key, since getBoolean then returns false.
     */
    private var isEditor = true

    override fun getLayoutId(): Int {
        return R.layout.activity_summary
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Injection must come before attachView and the load calls, because presenter and adapter
        // are lateinit and unset until then.
        activityComponent.injectFormSummary(this)

        presenter.attachView(this)

        // The ids must be read before loadSummary, which chooses its presenter call from them.
        readIntentExtras()

        // loadSummary reads mDataManager right after this, so attachData must have run by the time
        // these presenter calls return.
        loadAllData()

        loadSummary()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {

            onBackPressed()

        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {

        super.onDestroy()

        // Pairs with the attachView call in onCreate.
        presenter.detachView()

    }

    override fun attachData(mDataManager: DataManager) {

        this.mDataManager = mDataManager

        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)

        btnSubmit.setBackgroundTintHex(mDataManager.primaryColor)

        iconSchedule.setImageTintHex(mDataManager.primaryColor)

        iconExpenses.setImageTintHex(mDataManager.primaryColor)

    }


    override fun showLoading() {

        setupToolbar(
            toolBar = toolBar,
            titleName = mDataManager.getDict("summary"),
            dataManager = mDataManager
        )

    }

    override fun hideLoading() {

        mDialogProgressCustom = ProgressDialog(this)

    }

    override fun showProgress() {

        // The label matches onSubmitClick: editors submit after confirming, and viewers just
        // close.
        if (isEditor)
            btnSubmit.text = mDataManager.getDict("submit")
        else
            btnSubmit.text = mDataManager.getDict("close")

        btnBack.text = mDataManager.getDict("back")

    }

    override fun hideProgress() {

        emptyViewSummary?.showEmpty()

    }

    override fun showContent() {

        emptyViewSummary?.showContent()

    }

    override fun showError() {

        mDialogProgressCustom.show()

    }

    override fun showRetry() {

        mDialogProgressCustom.dismiss()

    }

    override fun showEmpty() {

        // The buttons get click handlers only here, so they do nothing until this callback runs.
        btnBack.setOnClickListener { onBackClick(it) }

        btnSubmit.setOnClickListener { onSubmitClick(it) }

    }

    override fun showError(error: Throwable) {

        Logger.log(error.message.toString())

        showToast(error.message.toString())

        ServiceResult.onThrowableException(this, error)

    }

    override fun showProgress(code: Int) {

        ServiceResult.onAlertError(this, code, mDataManager)

    }

    private fun onBackClick(v: View) {

        finish()

    }

    private fun onSubmitClick(v: View) {

        // Editors confirm before submitting; viewers just close the summary
        if (isEditor) {

            // The presenter is called later, from onOptionSelected, once the user picks an option
            // in the dialog.
            ConfirmDialog2(this, mDataManager).show(6, this)

        } else {

            finishWithResult()

        }

    }

    override fun finishWithResult() {

        // The launcher receives RESULT_OK under request code 878, which start passes.
        setResult(Activity.RESULT_OK)

        finish()

    }

    override fun showSummary(mSummary: Summary) {

        this.mSummary = mSummary

        bindSummaryViews()

        // The adapter gets its data before it is attached to the list in setupRecyclerView.
        showExpenseList()

        setupRecyclerView()

    }

    override fun onOptionSelected(option: Int) {

        // Without a network nothing is sent, and the option value itself is never read.
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {

            // For example, with contentRequestId 0 and requestFormId 12 this calls
            // finishRequestForm(12); with 5 and 12 it calls finishContentRequest(5, 12).
            if (contentRequestId == 0)
                presenter.finishRequestForm(requestFormId)
            else
                presenter.finishContentRequest(contentRequestId, requestFormId)

        }

    }

    override fun onCancel3() {

    }

    fun readIntentExtras() {

        intent.extras?.let {

            // getInt returns 0 when the key is missing, which sends later calls down the form-only
            // path.
            contentRequestId = it.getInt("EXTRAS_CONTENT_REQUEST_ID")

            requestFormId = it.getInt("EXTRAS_REQUEST_FORM_ID")

            isEditor = it.getBoolean("EXTRAS_IS_EDITOR")

        }

    }

    fun loadAllData() {

        presenter.loadDetails()

        presenter.showErrorDialog()

        presenter.showProgressDialog()

        presenter.hideProgressDialog()

        presenter.showSummaryPage()

    }

    fun loadSummary() {

        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {

            // Uses the same id test as onOptionSelected, so loading and finishing go to the same
            // kind of request.
            if (contentRequestId == 0)
                presenter.requestFormSummary(requestFormId)
            else
                presenter.requestContentSummary(contentRequestId, requestFormId)

        }

    }

    private fun bindSummaryViews() {

        tvName.text = mSummary.name

        tvStartEndDate.text =
            String.format(
                "%s: ",
                mDataManager.getDict("start_end_date")
            )

        tvDate.text =
            DateTimeUtil.formatDateList(
                mSummary.date_list
            )

        tvExpenses.text =
            String.format("%s: ", mDataManager.getDict("expenses"))

    }

    fun setupRecyclerView() {

        rvExpenses.layoutManager = LinearLayoutManager(this)

        rvExpenses.adapter = adapter

    }

    fun showExpenseList() {

        adapter.setData(
            this,
            mDataManager,
            mSummary.expense_list
        )

    }


    companion object {

        fun start(
            activity: Activity,
            contentRequestId: Int,
            requestFormId: Int,
            isEditor: Boolean
        ) {

            val intent = Intent(
                activity,
                FormSummaryActivity::class.java
            )

            intent.putExtra(
                "EXTRAS_CONTENT_REQUEST_ID", contentRequestId
            )

            intent.putExtra(
                "EXTRAS_REQUEST_FORM_ID", requestFormId
            )

            intent.putExtra("EXTRAS_IS_EDITOR", isEditor)

            // Starting for a result lets the caller learn of completion through the RESULT_OK that
            // finishWithResult sets.
            activity
                .startActivityForResult(
                    intent, 878
                )

        }

    }

}
