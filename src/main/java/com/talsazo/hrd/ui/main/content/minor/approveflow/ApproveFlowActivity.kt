/*
 * Shows the approval flow of one content request and lets the user view each step's approvers or
 * cancel the request. start passes the request id and type as extras, and readIntentExtras reads
 * them back under the same keys. onCreate injects the presenter and adapter, attaches this view,
 * and then loads the data through the presenter. setPublicRequest wires the adapter and list,
 * while a step click creates an ApproverListDialog that onApproversLoaded fills page by page.
 * Cancelling goes from a confirm dialog with option 5 to cancelContentRequest, and
 * finishWithResult returns RESULT_OK.
 */
package com.talsazo.hrd.ui.main.content.minor.approveflow

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import app.approval.ProgressStepAdapter
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ApproverListDialog
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_approveflow.*
import org.json.JSONArray
import app.publicrequest.ProgressViewHolder
import app.request.ApproveFlowView
import app.request.ContentRequestPresenter
import app.request.PublicRequestApprovalAdapter
import style.setBackgroundColorHex
import style.setImageDrawableRes
import app.ui.SpaceItemDecoration
import logging.Logger

class ApproveFlowActivity : BaseMvpActivity(), ApproveFlowView,
    ProgressStepAdapter.ProgressStepClickListener,
    ProgressViewHolder.ProgressClickListener, ApproverListDialog.ApprovalListener,
    ConfirmDialog2.ConfirmListener

{


    companion object {
        fun start(activity: Activity, contentRequestId: Int, requestType: Int) {
            val intent = Intent(activity, ApproveFlowActivity::class.java).apply {
                putExtra("EXTRAS_CONTENT_REQUEST_ID", contentRequestId)
                putExtra("EXTRAS_REQUEST_TYPE", requestType)
            }

            // The caller receives this activity's result under request code 999.
            activity.startActivityForResult(intent, 999)
        }
    }


    override fun onMaterialAction(action: Int) {

    }


    override fun onCancel3() {
    }

    override fun onApprove(step: Int, contentCode: String) {
    }

    override fun onReject(step: Int, contentCode: String) {
    }

    // Option 5 passed here comes back through onOptionSelected, which then cancels the request.
    override fun onCancelRequest() {
        val confirmDialog = ConfirmDialog2(this, mDataManager)
        confirmDialog.show(5, this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onOptionSelected(option: Int) {
        when (option) {
            // Any option other than 5 is ignored.
            5 -> presenter.cancelContentRequest(requestId)
        }
    }

    // Storing the page before the request makes onApproversLoaded append to the dialog instead of
    // rebuilding it.
    override fun onLoadMore(page: Int, stepType: Int) {
        this.page = page
        presenter.requestContentProgressStep(requestId, stepType, page)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun createProgressDialog() {
        mDialogProgressCustom = ProgressDialog(this)
    }

    override fun showProgressDialog() {
        mDialogProgressCustom.show()
    }

    override fun hideProgressDialog() {
        mDialogProgressCustom.dismiss()
    }

    override fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onStepClick(stepType: Int) {
        page = 1
        // A new dialog is made for each step click before the request is sent, because
        // onApproversLoaded reads this lateinit field and would throw if it were unset.
        mDialogApproversCustom = ApproverListDialog(this, mDataManager, stepType, this)
        presenter.requestContentProgressStep(requestId, stepType, page)
    }


    fun setupAdapter() {
        adapter.setRequestData(context = this, dataManager = mDataManager, mPublicRequest = mPublicRequest)
        adapter.setClickListeners(clickAdapterListener = this, approvalResultClickListener = this)
    }

    override fun getLayoutId() = R.layout.activity_approveflow

    @Inject
    lateinit var presenter: ContentRequestPresenter
    private lateinit var mBaseResponseList: BaseResponseList

    @Inject
    lateinit var adapter: PublicRequestApprovalAdapter
    private lateinit var mDataManager: DataManager
    private lateinit var mPublicRequest: PublicRequest
    // Both stay 0 when the activity is opened without extras, and a requestType of 0 shows the
    // waiting status.
    private var requestId: Int = 0
    private var requestType = 0
    private var page = 1
    private lateinit var mDialogApproversCustom: ApproverListDialog
    // Collects approvers across pages of one step; it is cleared whenever page 1 arrives.
    private val approvers: ArrayList<Profile?> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityComponent.injectApproveFlow(this)
        // The view is attached before any loading starts, so the presenter's callbacks have a
        // target.
        presenter.attachView(this)
        readIntentExtras()
        initData()
    }

    open fun initData() {
        loadAllData()

    }

    override fun setToolbarTitle() {
        val tById = mDataManager.getDict("approval_result")
        setupToolbarWithLayout(toolBar, tById, mDataManager)
    }

    override fun showLoading() {
        eContentList?.showEmpty()
    }

    override fun hideLoading() {
        eContentList?.showContent()
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        toolBar.setBackgroundColorHex(mDataManager.getHeaderBackgroundColor())
    }

    fun readIntentExtras() {
        val bundle = intent.extras
        if (bundle != null) {
            requestId = bundle.getInt("EXTRAS_CONTENT_REQUEST_ID")
            requestType = bundle.getInt("EXTRAS_REQUEST_TYPE")
        }
    }


    override fun onApproversLoaded(mBaseResponseList: BaseResponseList, stepType: Int) {
        this.mBaseResponseList = mBaseResponseList
        // For example, a step click loads page 1 with 10 approvers and the dialog is shown;
        // onLoadMore(2) then appends the next 10, and all 20 go to onItemsLoaded.
        if (page == 1) {
            approvers.clear()
        }
        // The raw results are turned into JSON text with JSONArray and then parsed by Gson into
        // Profile objects.
        approvers.addAll(
            Gson().fromJson<Collection<Profile>>(
                JSONArray(
                    mBaseResponseList.results
                ).toString(), object : TypeToken<Collection<Profile>>() {}.type
            )
        )

        if (page == 1) {
            mDialogApproversCustom.initAdapter(approvers, mBaseResponseList)
            mDialogApproversCustom.setupRecyclerView()
            mDialogApproversCustom.show()
        } else {
            mDialogApproversCustom.onItemsLoaded(approvers, this.mBaseResponseList)
        }
    }

    open fun loadIfAllowed() {
        when {
            // The detail request is sent only when the network check passes; otherwise nothing
            // further loads.
            NetworkUtils.checkNetworkAvailable(this, true, mDataManager) -> {
                presenter.requestContentDetail(requestId)
            }
        }
    }
    // Set in createProgressDialog; showProgressDialog and hideProgressDialog throw if they run
    // first.
    private lateinit var mDialogProgressCustom: ProgressDialog

    private fun loadAllData() {
        // loadInitialData comes first, since setToolbarTitle and bindStatusView read
        // mDataManager, which is lateinit and set through setDataManager.
        presenter.loadInitialData()
        presenter.showContent()
        presenter.showError()
        presenter.hideContent()
        loadIfAllowed()
    }

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun setPublicRequest(mPublicRequest: PublicRequest) {
        this.mPublicRequest = mPublicRequest
        // The adapter gets the request data and listeners before it is attached to the list.
        setupAdapter()
        setupRecyclerView()
    }

    fun setupRecyclerView() {
        // Each call adds one more 16 spacing decoration to the list.
        recyclerView.setLayoutManager(LinearLayoutManager(this@ApproveFlowActivity))
        recyclerView.addItemDecoration(
            SpaceItemDecoration(
                16
            )
        )

        recyclerView.setAdapter(adapter)
    }

    override fun bindStatusView() {
        // Type 0 only tints the existing image with the waiting color, types 1 and 2 replace the
        // image, and any other value leaves both views unchanged.
        when (requestType) {
            0 -> {
                imgAlert.setColorFilter(Color.parseColor(mDataManager.getButtonWaitingColor()))
                contentText.text = mDataManager.getDict("dialog_waiting_approve")

            }

            1 -> {
                imgAlert.setImageDrawableRes(R.drawable.ic_remove)
                contentText.text = mDataManager.getDict("dialog_request_expire")
            }

            2 -> {
                imgAlert.setImageDrawableRes(R.drawable.ic_cancel)
                contentText.text = mDataManager.getDict("dialog_request_reject")

            }
        }

    }

    override fun onServiceError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, mDataManager)
    }

    override fun showProgress(stringResource: Int) {
        // The value is passed on to ServiceResult.onAlertError as an error code.
        onServiceError(stringResource)
    }

    override fun showContent() {
        hideLoading()
    }

    override fun hideProgress() {
        hideProgressDialog()
    }

}
