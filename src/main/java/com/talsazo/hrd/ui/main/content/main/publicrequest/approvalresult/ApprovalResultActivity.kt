/*
 * Shows the approval result of one public request and lets the user act on its approval steps.
 * onCreate injects dependencies, attaches the presenter, reads the request id and type from the
 * intent, and starts loading. When the presenter returns the request, the adapter is bound and the
 * list is set up. List callbacks open note, confirm or approver dialogs, and their answers come
 * back through this activity's listener methods, which pass them to the presenter. dataManager,
 * publicRequest and the approver paging state are shared fields, so each must be set before the
 * methods that read it.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.approval.ProgressStepAdapter
import app.publicrequest.ProgressViewHolder
import app.publicrequest.RequestInfoViewHolder
import app.ui.SpaceItemDecoration
import con.conicle.aia.betogether.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ApproverListDialog
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.NoteInputDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialFlashCardPreviewActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.list.MaterialListFragment
import com.talsazo.hrd.ui.main.content.main.publicrequest.form.RequestFormActivity
import com.talsazo.hrd.ui.main.videopreview.PreviewMaterialActivity
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import app.publicrequest3.ApprovalResultAdapter
import app.publicrequest3.ApprovalResultPresenter
import app.publicrequest3.ApprovalResultView
import javax.inject.Inject
import org.json.JSONArray
import style.setBackgroundColorHex
import logging.Logger

class ApprovalResultActivity : BaseMvpActivity(), ApprovalResultView, ProgressStepAdapter.ProgressStepClickListener, NoteInputDialog.NoteClickListener, RequestInfoViewHolder.RequestClickListener,
        ApproverListDialog.ApprovalListener, ProgressViewHolder.ProgressClickListener, ConfirmDialog2.ConfirmListener {

    /**
     * Passed to the adapter in bindAdapter. Stays 0 when the intent has no extras.
     */
    private var requestType: Int = 0
    private var publicRequestId: Int = 0
    @Inject
    lateinit var presenter: ApprovalResultPresenter
    @Inject
    lateinit var adapter: ApprovalResultAdapter
    /**
     * Set only in onDataManagerReady. requestData, bindAdapter, the dialogs and the toolbar setup
     * all read it, so that callback must run before them.
     */
    private lateinit var dataManager: DataManager
    /**
     * Set only in onPublicRequestLoaded. onPreviewMaterial and onMaterialAction read it, so they
     * depend on the request having loaded first.
     */
    private lateinit var publicRequest: PublicRequest

    private lateinit var progressDialog: ProgressDialog
    private lateinit var approversDialog: ApproverListDialog
    /**
     * Approvers gathered across pages for the current step. The list is cleared whenever page 1
     * arrives.
     */
    private var profiles = arrayListOf<Profile?>()
    private lateinit var pagedResponse: BaseResponseList
    /**
     * Reset to 1 on every step click and set to the requested page by onLoadMore.
     * onApproversLoaded uses it to choose between showing the dialog and appending to it.
     */
    private var currentPage = 1

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar_materiallist
    }

    /**
     * Injection must come before attachView, and readExtras before requestData, so the presenter
     * exists and publicRequestId is set when loading starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectApprovalResult(this)
        presenter.attachView(this)
        readExtras()
        initPresenter()
        requestData()
    }


    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Calls three presenter hooks once, after the view is attached.
     */
    fun initPresenter() {
        presenter.onCreateClicked()
        presenter.onBackClicked()
        presenter.onNextClicked()
    }

    companion object {
        private val typeKey: String = "EXTRAS_TYPE"
        private val publicRequestIdKey: String = "EXTRAS_PUBLIC_REQUEST_ID"

        fun getPublicRequestIdKey(): String = publicRequestIdKey
        fun getTypeKey(): String = typeKey
        /**
         * Puts the id and type under the companion keys and starts the activity for a result with
         * request code 999.
         */
        fun start(activity: Activity, publicRequestId: Int, type: Int) {
            val intent = Intent(activity, ApprovalResultActivity::class.java)
            intent.putExtra(getPublicRequestIdKey(), publicRequestId)
            intent.putExtra(getTypeKey(), type)
            activity.startActivityForResult(intent, 999)
        }
    }

    /**
     * getInt returns 0 for a missing key, so an absent id or type becomes 0.
     */
    fun readExtras() {
        val bundle = intent.extras
        if (bundle != null) {
            publicRequestId = bundle.getInt(publicRequestIdKey)
            requestType = bundle.getInt(typeKey)
        }
    }

    fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(ViewIds.recyclerView).addItemDecoration(SpaceItemDecoration(16))
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    /**
     * Loads only if the network check passes. onRetry calls this method again.
     */
    fun requestData() {
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            presenter.loadContentDetail(publicRequestId)
        }
    }

    /**
     * Sends the error code to ServiceResult.onAlertError and shows no progress indicator.
     */
    override fun showProgress(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, dataManager)
    }

    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * The adapter gets its data and listeners before it is attached to the RecyclerView.
     */
    override fun onPublicRequestLoaded(mPublicRequest: PublicRequest) {
        publicRequest = mPublicRequest
        bindAdapter()
        setupRecyclerView()
    }

    fun bindAdapter() {
        adapter.setup(this, dataManager, publicRequest, requestType)
        adapter.setListeners(this, this, this)
    }

    /**
     * Opens the note dialog with type 0. The dialog sends that type back in onSubmit, which treats
     * it as approve.
     */
    override fun onApprove(itemId: Int, contentCode: String) {
        val dialog = NoteInputDialog(this, dataManager)
        dialog.show(0, itemId, contentCode, this)
    }

    /**
     * Type 1 marks the note as a rejection when onSubmit receives it.
     */
    override fun onReject(itemId: Int, contentCode: String) {
        val dialog = NoteInputDialog(this, dataManager)
        dialog.show(1, itemId, contentCode, this)
    }

    override fun onPreviewMaterial() {
       // Only the video, audio and flashcard codes open a preview, and any other code does
       // nothing. Missing content fields fall back to an empty string or id 0.
       when(publicRequest.content?.content_type?.code) {
           "video.video", "audio.audio" -> {
               PreviewMaterialActivity.start(this, publicRequest.content?.image ?: "", publicRequest.content?.url ?: "")
           }
           "flashcard.flashcard" -> {
               LearningMaterialFlashCardPreviewActivity.startPreview(this, publicRequest.content?.id ?: 0, true)
           }
       }
    }

    /**
     * progressDialog must have been created by initProgressDialog before show or hide is called.
     */
    override fun showProgress() {
        progressDialog.show()
    }

    override fun hideProgress() {
        progressDialog.dismiss()
    }

    override fun showEmpty() {
        findViewById<EmptyView>(ViewIds.emptyView)?.showEmpty()
    }

    override fun showContent() {
        findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
    }

    override fun onRetry() {
        requestData()
    }

    /**
     * Turns the dialog type into a step action code, and any other type is ignored. For example,
     * approving item 12 with the note "ok" sends sendStepAction(12, 30, "ok"), while rejecting it
     * sends -3.
     */
    override fun onSubmit(type: Int, id: Int, message: String) {
        when(type) {
            0 -> {
                presenter.sendStepAction(id, 30, message)
            }
            1 -> {
                presenter.sendStepAction(id, -3, message)
            }
        }
    }

    /**
     * Option 5 is the value onOptionSelected maps to cancelRequest.
     */
    override fun onCancelRequest() {
        val dialog = ConfirmDialog2(this, dataManager)
        dialog.show(5, this)
    }

    override fun initProgressDialog() {
        progressDialog = ProgressDialog(this)
    }

    override fun applyToolbarTitle() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        setupToolbar(toolbar, dataManager.getDict("approval_result"), dataManager)
    }

    /**
     * Stores the data manager and colours the toolbar with its header colour.
     */
    override fun onDataManagerReady(mDataManager: DataManager) {
        dataManager = mDataManager
        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        toolbar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
    }

    override fun onCancel3() {

    }

    /**
     * Only option 5 is handled, and it cancels this request.
     */
    override fun onOptionSelected(option: Int) {
        when(option) {
            5 -> {
                //Cancel request
                presenter.cancelRequest(publicRequestId)
            }
        }
    }

    /**
     * Each step click builds a new dialog and restarts at page 1. The dialog is shown only after
     * onApproversLoaded receives the first page.
     */
    override fun onStepClick(stepType: Int) {
        currentPage = 1
        approversDialog = ApproverListDialog(this, dataManager, stepType, this)
        presenter.loadProgressStep(publicRequestId, stepType, currentPage)
    }

    /**
     * Chooses its branch by currentPage, not by the page argument. The results are serialised with
     * JSONArray and parsed back as Profile objects through Gson. On page 1 the list is rebuilt and
     * the dialog is initialised and shown. On a later page, say 2, the new approvers are appended
     * and the whole list is handed to onItemsLoaded.
     */
    override fun onApproversLoaded(mBaseResponseList: BaseResponseList, page: Int) {
        pagedResponse = mBaseResponseList
        if (currentPage == 1) profiles.clear()
        val json = JSONArray(mBaseResponseList.results).toString()
        val approvers: Collection<Profile> = Gson().fromJson(json, ProfileListType().type)
        profiles.addAll(approvers)

        if (currentPage == 1) {
            approversDialog.initAdapter(profiles, mBaseResponseList)
            approversDialog.setupRecyclerView()
            approversDialog.show()
        } else {
            approversDialog.onItemsLoaded(profiles, pagedResponse)
        }
    }

    /**
     * Subclassing TypeToken keeps the generic type Collection<Profile> available to Gson at
     * runtime.
     */
    class ProfileListType : TypeToken<Collection<Profile>>()

    /**
     * Called by the approver dialog for the next page. currentPage is updated first so
     * onApproversLoaded appends instead of resetting.
     */
    override fun onLoadMore(page: Int, stepType: Int) {
        currentPage = page
        presenter.loadProgressStep(publicRequestId, stepType, page)
    }

    /**
     * Loads the filter locations first. openRequestForm is the view callback that starts the form
     * with the domestic and overseas location lists.
     */
    override fun onRequestFormOpen(requestId: Int, formType: Int, stepId: Int) {
        presenter.loadFilterLocations(requestId, formType, stepId)
    }

    override fun openRequestForm(formType: Int, requestId: Int, stepId: Int, mLocationDomestic: ArrayList<Location>, mLocationOverseas: ArrayList<Location>) {
        RequestFormActivity.start(this, formType, requestId, stepId, mLocationDomestic, mLocationOverseas)
    }

    /**
     * Type 1 opens the material detail screen. Any other value retitles the toolbar and swaps the
     * material list fragment into R.id.frameLayout.
     */
    override fun onMaterialAction(type: Int) {
        if (type == 1) {
            LearningMaterialDetailActivity.start(this, publicRequest.content?.id ?: 0, publicRequest.content?.content_type?.code ?: "", 1)
        } else {
            val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
            setupToolbar(toolbar, dataManager.getDict("my_material"), dataManager)
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.frameLayout, MaterialListFragment.newInstance())
            fragmentTransaction.commit()
        }
    }

    /**
     * The home arrow triggers onBackPressed, and the item is still passed on to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
