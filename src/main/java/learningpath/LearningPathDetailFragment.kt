/*
 * Shows one of five detail screens (learning path, survey list, criteria, e-certificate or public
 * request) in a single RecyclerView, chosen by the integer argsType read from the fragment
 * arguments. create packs the ids into arguments, onCreate injects the presenter and adapter and
 * reads them back, and onViewCreated leads to initViews and loadItems, which asks the presenter
 * for the data of that type. The presenter answers through the on*Loaded callbacks, which store
 * the data in fields and then call loadContent and setupRecyclerView to bind and attach the
 * adapter. Adapter and dialog callbacks either open other activities and dialogs or send step,
 * cancel and view-type actions back to the presenter.
 */
package learningpath

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.approval.ProgressStepAdapter
import app.certificatedescription.ECertificateViewHolder
import app.learningpath.ui.ScheduleOverviewAdapter
import app.publicrequest.ProgressViewHolder
import app.publicrequest.RequestInfoViewHolder
import app.viewholder.LearningPathViewHolder
import ui.survey2.SurveySlotViewHolder
import style.loadBackgroundImage
import style.setBackgroundColorHex
import style.setImageDrawableRes

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ApproverListDialog
import com.talsazo.hrd.custom.dialog.custom.CancelDialog
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.NoteInputDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.CancelContentRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import com.talsazo.hrd.data.model.response.success.survey.SurveySlot
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.form.RequestFormActivity
import com.talsazo.hrd.ui.main.content.minor.form.survey.SurveyFormActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.GsonHelper
import com.talsazo.hrd.util.ImageUtils
import com.talsazo.hrd.util.ListenerUtils
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PermissionUtils
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.TagViewBuilder

import com.santalu.emptyview.EmptyView

import con.conicle.aia.betogether.R

import javax.inject.Inject

import logging.Logger

/**
 * Implements every adapter and dialog listener itself, so loadContent and the dialogs can register
 * this one object for each role.
 */
class LearningPathDetailFragment : BaseFragment(), LearningPathView, ScheduleOverviewAdapter.ClickListener, ECertificateViewHolder.DownloadClickListener, SurveySlotViewHolder.OnSurveyClickListener, ProgressStepAdapter.ProgressStepClickListener, RequestInfoViewHolder.RequestClickListener, ProgressViewHolder.ProgressClickListener, ConfirmDialog2.ConfirmListener, ApproverListDialog.ApprovalListener, NoteInputDialog.NoteClickListener, TagViewBuilder.TagClickListener, LearningPathViewHolder.OnCancelClickListener, CancelDialog.CancelListener {
    override fun onCancel3() {

    }

    /**
     * Comes from ARGS_LEARNINGPATH_ID; Bundle.getInt yields 0 when the key is missing.
     */
    private var learningPathId = 0
    /**
     * Used only by the public request screen: loading its detail, step progress paging and
     * cancelling.
     */
    private var contentRequestId = 0

    /**
     * A null message is logged and shown as the text "null" before ServiceResult handles the
     * throwable.
     */
    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    /**
     * Reads learningPath.id, so it needs onLearningPathLoaded or onCriteriaLoaded to have run
     * first, or the lateinit access throws; a tag without an id is sent as 0 together with the
     * empty requestParams map.
     */
    override fun onTagSelected(tagItem: BaseTagType.TagContent) {
        RelatedMaterialActivity.start(
            requireBaseActivity(),
            tagItem.name,
            "tag",
            learningPath.id,
            false,
            requestParams,
            tagItem.id?:0
        )
    }

    override fun onMaterialAction(position: Int) {
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview
    }

    // argsType: 0 learning path, 1 survey list, 2 criteria, 3 e-certificate, 4 public request
    fun loadContent() {
        // Each branch needs the fields that its load callback set: the !! on eCertificate and
        // publicRequest throws if this runs before onECertificateLoaded or onPublicRequestLoaded.
        // An argsType outside 0 to 4 binds nothing but still registers the listeners.
        when (argsType) {
            0 -> {
                // sections and schedulePathList are lateinit and are set only in
                // onLearningPathLoaded, so type 0 must not be bound from any other callback.
                adapter.bindLearningPath(
                    requireBaseActivity(),
                    dataManager,
                    learningPath,
                    sections,
                    slotPaths,
                    schedulePathList,
                    displayStyle,
                    points,
                    viewMode
                )
                // Only the learning path screen manages the floating button; the other types leave
                // it as it was.
                updateFloatingButton()
            }
            1 -> {
                adapter.bindSurveyList(requireBaseActivity(), dataManager, surveySlots)
            }
            2 -> {
                adapter.bindCriteria(requireBaseActivity(), dataManager, learningPath, criteria)
            }
            3 -> {
                adapter.bindECertificate(requireBaseActivity(), dataManager, eCertificate!!, certificateBitmap)
            }
            4 -> {
                adapter.bindPublicRequest(requireBaseActivity(), dataManager, publicRequest!!)
            }
        }
        // Positional arguments: the fragment fills every slot except the eighth, which gets the
        // playlist listener taken from the host activity in onAttach.
        adapter.setListeners(this, this, this, this, this, this, this, addToPlaylistListener,this)
    }

    override fun onReject(contentId: Int, contentTypeCode: String) {
        // Action id 1 marks the note as a rejection; onSubmit turns it into step status -3.
        NoteInputDialog(requireBaseActivity(), dataManager).show(1, contentId, contentTypeCode, this)
    }

    override fun openRequestForm(requestId: Int, contentType: Int, templateType: Int, mLocationDomestic: ArrayList<Location>, mLocationOverseas: ArrayList<Location>) {
        RequestFormActivity.launch(
            requireBaseActivity(),
            requestId,
            contentType,
            templateType,
            mLocationDomestic,
            mLocationOverseas
        )
    }

    /**
     * findViewById runs on the current view each time, and the call does nothing when the view no
     * longer exists.
     */
    override fun showEmptyView() {
        view?.findViewById<EmptyView>(ViewIds.rl_empty_view)?.showEmpty()
    }

    /**
     * Hides the button first; for type 0, loadContent shows it again through updateFloatingButton
     * once the new data arrives.
     */
    override fun refreshContent() {
        loadItems()
        floatingButton?.visibility = View.GONE
    }

    override fun onRequestFormOpen(requestId: Int, contentType: Int, templateType: Int) {
        presenter.loadFilterLocations(requestId, contentType, templateType)
    }

    /**
     * Approver profiles are paged: page 1 clears the list, fills and shows the dialog, and later
     * pages append and hand the whole list to the dialog. For example, 10 profiles on page 1 open
     * the dialog with 10, and a next load of 10 passes 20 to onItemsLoaded.
     */
    override fun onResponseListLoaded(mBaseResponseList: BaseResponseList, index: Int) {
        responseList = mBaseResponseList

        if (page == 1) {
            profiles.clear()
        }

        // The raw results are turned into Profile objects by GsonHelper and added after any
        // profiles from earlier pages.
        profiles.addAll(GsonHelper.fromJson<Collection<Profile>>(mBaseResponseList.results))

        if (page == 1) {
            // Show approval list dialog
            approversDialog.initAdapter(profiles, mBaseResponseList)
            approversDialog.setupRecyclerView()
            approversDialog.show()
        } else {
            approversDialog.onItemsLoaded(profiles, responseList)
        }
    }

    /**
     * Missing keys read as 0, so a fragment built without arguments behaves as learning path type
     * 0.
     */
    fun readArguments() {
        arguments?.apply {
            learningPathId = getInt("ARGS_LEARNINGPATH_ID")
            learningPathType = getInt("ARGS_LEARNINGPATH_TYPE")
            contentRequestId = getInt("ARGS_CONTENT_REQUEST_ID")
            argsType = getInt("ARGS_TYPE")
        }
    }

    override fun onPublicRequestLoaded(mPublicRequest: PublicRequest) {
        publicRequest = mPublicRequest

        loadContent()
        setupRecyclerView()
    }

    /**
     * A new dialog is created before the request, so onResponseListLoaded always fills a fresh
     * dialog, and page 1 makes it clear the old profiles.
     */
    override fun onStepClick(position: Int) {
        page = 1
        approversDialog = ApproverListDialog(requireBaseActivity(), dataManager, position, this)
        presenter.sendStepProgress(contentRequestId, position, page)
    }

    override fun onOptionSelected(optionId: Int) {
        // 5 is the id that onCancelRequest passes to ConfirmDialog2, so only that confirmation
        // cancels the content request.
        if (optionId == 5) {
            presenter.cancelContent(contentRequestId)
        }
    }

    override fun onLoadMore(lastStepId: Int, stepNumber: Int) {
        // page takes the value of lastStepId, so onResponseListLoaded appends unless that value is
        // 1, in which case it restarts the list as a first page.
        page = lastStepId
        presenter.sendStepProgress(contentRequestId, stepNumber, lastStepId)
    }

    override fun loadItems() {
        // Nothing is requested when the network check fails. Type 4 is keyed by contentRequestId,
        // and every other type by learningPathId and learningPathType.
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)) {
            when (argsType) {
                0 -> {
                    presenter.loadLearningPath(
                        learningPathId,
                        learningPathType,
                        false
                    )
                }
                1 -> {
                    presenter.loadSurveyList(learningPathId, learningPathType)
                }
                2 -> {
                    presenter.loadLearningPathWithCriteria(
                        learningPathId,
                        learningPathType
                    )
                }
                3 -> {
                    presenter.loadECertificate(learningPathId, learningPathType)
                }
                4 -> presenter.loadContentDetail(contentRequestId)
            }
        }
    }

    /**
     * Stores the new display style, reports it to the parent tab view when one is attached, and
     * reloads the path with true as the third argument, unlike the false that loadItems uses.
     */
    override fun onModeSelected(mode: Int) {
        displayStyle = mode
        positionListener?.setPosition(mode)

        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)) {
            presenter.loadLearningPath(learningPathId, learningPathType, true)
        }
    }

    override fun hideEmptyView() {
        view?.findViewById<EmptyView>(ViewIds.rl_empty_view)?.showContent()
    }

    override fun showContent() {
        hideEmptyView()
    }

    override fun onLearningPathLoaded(
        mLearningPath: LearningPath,
        mSection: ArrayList<Material>,
        mSchedulePathList: ArrayList<SchedulePath>,
        criteria: Criteria?,
        viewMode: Int
    ) {
        // Get learning path data
        learningPath = mLearningPath
        sections = mSection
        schedulePathList = mSchedulePathList
        this.criteria = criteria
        this@LearningPathDetailFragment.viewMode = viewMode

        // Get current points from criteria
        criteria?.apply {
            // The !! throws if a criteria object arrives without current_point; with no criteria,
            // points keeps its earlier value.
            points = this.current_point!!.toInt()
        }

        // Rebuilt on every load so it holds only the entries whose type is "slot"; for example
        // [slot, material, slot] leaves two entries.
        slotPaths.apply {
            clear()
            for (i in 0 until schedulePathList.size) {
                if (schedulePathList[i].type == "slot") {
                    add(schedulePathList[i])
                }
            }
        }

        // Style 0 uses the overview colour; any other style uses the background image when one is
        // set and otherwise the background colour. Missing values are passed as "".
        if (displayStyle == 0) {
            requireView().findViewById<LinearLayout>(ViewIds.view_recyclerview_rootView).apply {
                this.setBackgroundColorHex(learningPath.theme_config?.config?.overview_background_color ?: "")
            }
        } else {
            if (learningPath.theme_config?.config?.background_image.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(ViewIds.view_recyclerview_rootView).apply {
                    this.setBackgroundColorHex(learningPath.theme_config?.config?.background_color ?: "")
                }
            } else {
                requireView().findViewById<LinearLayout>(ViewIds.view_recyclerview_rootView).apply {
                    this.loadBackgroundImage(learningPath.theme_config?.config?.background_image ?: "")
                }
            }
        }

        loadContent()
        setupRecyclerView()
    }

    /**
     * The button shows only in style 1 with an open enrollment transaction. Its icon and click
     * action switch to the other view mode: in mode 1 a click sends 0 to the presenter, and in any
     * other mode it sends 1. The icon and click action stay as set until this method runs again.
     */
    fun updateFloatingButton() {
        if (displayStyle == 1) {
            if (EnrollmentHelper.isTransactionOpen(learningPath.transaction)) {
                floatingButton?.visibility = View.VISIBLE

                if (viewMode == 1) {
                    floatingButton?.setImageDrawableRes(R.drawable.ic_v2_learning_path_card_view)
                    floatingButton?.setOnClickListener {
                        presenter.updateViewType(0)
                        viewMode = 0
                    }
                } else {
                    floatingButton?.setImageDrawableRes(R.drawable.ic_v2_grid)
                    floatingButton?.setOnClickListener {
                        presenter.updateViewType(1)
                        viewMode = 1
                    }
                }
            } else {
                floatingButton?.visibility = View.GONE
            }
        } else {
            floatingButton?.visibility = View.GONE
        }
    }

    override fun onConfirm2(message: String) {
        // The request carries the user's message with the path id; a missing content type or
        // transaction is sent as id 0.
        val requestApiData = CancelContentRequest(
            message,
            learningPath.id,
            learningPath.content_type?.id ?: 0,
            learningPath.transaction?.id ?: 0
        )

        presenter.cancelLearningPathContent(
            learningPath.id,
            learningPathType,
            requestApiData
        )

        // The host activity is finished right after the cancel call is sent, and the schedule
        // detail screen is launched for the same path.
        requireBaseActivity().finish()
        LearningPathScheduleDetailActivity.launch(
            requireBaseActivity(),
            learningPathId,
            learningPathType
        )
    }

    override fun onSubmit(actionId: Int, contentId: Int, message: String) {
        // 0 comes from onApprove and sends status 30, 1 comes from onReject and sends -3; any
        // other action id sends nothing.
        when (actionId) {
            0 -> {
                presenter.sendStepAction(contentId, 30, message)
            }
            1 -> {
                presenter.sendStepAction(contentId, -3, message)
            }
        }
    }

    override fun onCancel() {
        // The dialog is shown only while the fragment has a context; a path without a name shows
        // "".
        context?.let {
            CancelDialog(
                it,
                dataManager,
                learningPath.name?:""
            ).show(this)
        }
    }

    fun setupRecyclerView() {
        // Runs after each load callback and puts a new LinearLayoutManager on the list every time;
        // it does nothing if the view is gone.
        view?.findViewById<RecyclerView>(ViewIds.rv_items)?.apply {
            layoutManager = LinearLayoutManager(requireBaseActivity())
            adapter = this@LearningPathDetailFragment.adapter
        }
    }

    override fun onCriteriaLoaded(mLearningPath: LearningPath, criteria: Criteria?) {
        learningPath = mLearningPath
        this.criteria = criteria

        criteria?.apply {
            // Unlike onLearningPathLoaded, the criteria screen takes points from total_point, and
            // the !! throws if it is null.
            points = this.total_point!!.toInt()
        }

        loadContent()
        setupRecyclerView()
    }

    fun shareCertificateImage() {
        certificateBitmap?.let { bitmap ->
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                val uri = ImageUtils.insertImage(
                    requireBaseActivity(),
                    bitmap
                )

                putExtra(
                    Intent.EXTRA_STREAM,
                    uri
                )
                type = "image/*"
            }

            startActivity(
                Intent.createChooser(
                    shareIntent,
                    "Share image..."
                )
            )
        }
    }

    override fun onDownloadClick() {
        // Request code 5 is matched in onRequestPermissionsResult, which shares the image only if
        // the first result is granted.
        if (PermissionUtils.isReadStoragePermissionMissing(requireBaseActivity()) || PermissionUtils.isWriteStoragePermissionMissing(requireBaseActivity())) {
            requestPermissions(PermissionUtils.getStoragePermissions(), 5)
        } else {
            shareCertificateImage()
        }
    }

    override fun onECertificateLoaded(mECertificate: ECertificate, bitmap: Bitmap?) {
        eCertificate = mECertificate
        certificateBitmap = bitmap

        loadContent()
        setupRecyclerView()
    }

    override fun setDataManager(mDataManager: DataManager) {
        dataManager = mDataManager
    }

    override fun createProgressDialog() {
        // progressDialog is lateinit, so showProgress and hideProgress throw if they run before
        // this.
        progressDialog = ProgressDialog(requireBaseActivity())
    }

    override fun onApprove(contentId: Int, contentTypeCode: String) {
        NoteInputDialog(requireBaseActivity(), dataManager).show(0, contentId, contentTypeCode, this)
    }

    override fun showProgress() {
        progressDialog.show()
    }

    override fun hideProgress() {
        progressDialog.dismiss()
    }

    override fun onSurveyListLoaded(mSurveyList: SurveyList) {
        // The adapter receives this list only through loadContent, so it must be set before the
        // survey list is bound.
        surveySlots = mSurveyList.survey_list

        loadContent()
        setupRecyclerView()
    }

    override fun onEditClicked(mSurveySlot: SurveySlot) {
        mSurveySlot.apply {
            // Only slots whose section content type is a learning path open the form; other slots
            // are ignored, and a null type throws on the !!.
            if (this.section_content_type!!.code == "learning_path.learningpath") {
                SurveyFormActivity.launchWithContentSection(
                    context as Activity,
                    this.content.id,
                    learningPathId,
                    0,
                    this.section_content_id,
                    0,
                    0,
                    learningPathType,
                    "learning_path.learningpath",
                    this.id,
                    false
                )
            }
        }
    }

    /**
     * Despite its name, this overload shows an alert for the error code through ServiceResult and
     * does not touch the progress dialog.
     */
    override fun showProgress(errorCode: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), errorCode, dataManager)
    }

    override fun onItemClicked(mSurveySlot: SurveySlot) {
        mSurveySlot.apply {
            // Uses the same content type filter and activity cast as onEditClicked, but opens the
            // read-only detail screen.
            if (this.section_content_type!!.code == "learning_path.learningpath") {
                SurveyDetailActivity.launchWithSchedule(
                    context as Activity,
                    this.content.id,
                    learningPathId,
                    0,
                    this.section_content_id,
                    0,
                    0,
                    learningPathType,
                    "learning_path.learningpath",
                    false,
                    arrayListOf(),
                    this.id,
                    null,
                    false
                )
            }
        }
    }

    override fun onPreviewMaterial() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results from request codes 103 and 999 that ended with RESULT_OK trigger a reload.
        if (requestCode == 103 ||
            requestCode == 999) {
            if (resultCode == Activity.RESULT_OK) {
                // Both reload paths read dataManager, so this check stops a result from reaching
                // an uninitialized lateinit.
                if (::dataManager.isInitialized) {
                    refreshContent()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the playlist listener and the parent fragment the tab
        // view interface; otherwise these casts throw while attaching.
        addToPlaylistListener = context as PlaylistActions.OnAddToPlaylistListener
        positionListener = parentFragment as ListenerUtils.LearningPathChangeTabView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before attachView, because presenter is a lateinit field set by
        // the component.
        getFragmentComponent().injectLearningPathDetail(this)
        presenter.attachView(this)

        // The arguments are read here, before the view exists, so initViews and loadItems already
        // have the ids and argsType.
        readArguments()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here lets a late presenter response stop calling back into a destroyed
        // fragment.
        presenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button triggers back navigation, and the result of the base class is still
        // returned.
        if (item.itemId == android.R.id.home) {
            requireBaseActivity().onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 5) {
            // An empty result array, as when the request is interrupted, is treated as a denial
            // and nothing is shared.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareCertificateImage()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Null when the path has no criteria; both load callbacks overwrite it.
     */
    private var criteria: Criteria? = null

    override fun onCancelRequest() {
        ConfirmDialog2(requireBaseActivity(), dataManager).show(5, this)
    }

    /**
     * Set only in onSurveyListLoaded; read only by type 1 in loadContent.
     */
    private lateinit var surveySlots: ArrayList<SurveySlot>

    /**
     * Replaced in onStepClick each time a step is tapped; onResponseListLoaded needs it to exist
     * first.
     */
    private lateinit var approversDialog: ApproverListDialog

    @Inject
    lateinit var presenter: LearningPathPresenter
    @Inject
    lateinit var adapter: LearningPathAdapter
    private lateinit var dataManager: DataManager
    private lateinit var progressDialog: ProgressDialog
    private lateinit var responseList: BaseResponseList
    private lateinit var learningPath: LearningPath
    private var publicRequest: PublicRequest? = null
    private var eCertificate: ECertificate? = null
    private var certificateBitmap: Bitmap? = null

    /**
     * Selects the screen: 0 learning path, 1 survey list, 2 criteria, 3 e-certificate, 4 public
     * request.
     */
    private var argsType = 0
    /**
     * 0 is the overview style; 1 enables the floating view-mode button and the image background.
     */
    private var displayStyle = 0
    /**
     * Point value handed to the adapter; it stays 0 until criteria with a point value arrive.
     */
    private var points = 0
    private var learningPathType = 0

    /**
     * Always an empty map here; it is passed unchanged to the related material screen.
     */
    private var requestParams = HashMap<String, Any?>()
    private lateinit var sections: ArrayList<Material>
    private var slotPaths: ArrayList<SchedulePath> = arrayListOf()
    private lateinit var schedulePathList: ArrayList<SchedulePath>
    private var profiles: ArrayList<Profile?> = ArrayList()
    /**
     * 1 means the next approver response starts a new list; any other value means it appends.
     */
    private var page = 1

    /**
     * Comes from the presenter on each load and is flipped locally by the floating button.
     */
    private var viewMode = 0

    private lateinit var addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener

    private var positionListener: ListenerUtils.LearningPathChangeTabView? = null
    /**
     * Looked up in the host activity's layout, not the fragment's, so it may be null and every use
     * is a safe call.
     */
    private var floatingButton: ImageView? = null

    companion object Factory {
        /**
         * Both ids default to 0; a public request screen needs only contentRequestId, and the
         * other types need only learningPathId.
         */
        fun create(learningPathId: Int = 0, learningPathType: Int, contentRequestId: Int = 0, type: Int): LearningPathDetailFragment {
            val fragment = LearningPathDetailFragment()
            fragment.arguments = Bundle().apply {
                putInt("ARGS_LEARNINGPATH_ID", learningPathId)
                putInt("ARGS_CONTENT_REQUEST_ID", contentRequestId)
                putInt("ARGS_TYPE", type)
                putInt("ARGS_LEARNINGPATH_TYPE", learningPathType)
            }
            return fragment
        }
    }

    override fun initViews() {
        presenter.bindData()
        presenter.onNavigateBack()

        // The button is found before loadItems so the load callbacks can show or hide it.
        floatingButton = requireBaseActivity().findViewById(R.id.floatBtnChangePathStyle)
        loadItems()
    }

}
