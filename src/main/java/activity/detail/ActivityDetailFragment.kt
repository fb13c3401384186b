/*
 * Shows the detail of one activity as a RecyclerView and acts as the view for an injected
 * presenter. Creation injects the presenter and reads the context ids from the arguments. Once the
 * view exists, the bottom-bar views are looked up on the host activity and a load is started. The
 * combination of non-zero onboard, learning path and course ids decides which presenter load runs.
 * The presenter answers through onActivityLoaded, which stores the models, configures the adapter
 * and sets up either the scroll-driven bottom bar or the schedule prev/next bar. Checklist
 * check-in follows a QR code path: request, dialog, then save after a storage permission check.
 */
package activity.detail

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import activity.ActivityViewHolder
import app.checklist2.CheckListViewHolder2
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.CancelDialog
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.dialog.custom.QrCodeDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.CancelContentRequest
import com.talsazo.hrd.data.model.response.base.BaseCheckList
import com.talsazo.hrd.data.model.response.base.BaseQrCode
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.activity.CheckList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.onboard.Information
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.activity.checklist.CheckListDetailActivity
import com.talsazo.hrd.ui.main.content.main.activity.inspector.InspectorListActivity
import com.talsazo.hrd.ui.main.content.minor.prerequisite.PrerequisiteActivity
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.ImageUtils
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PermissionUtils
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.TagViewBuilder
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import javax.inject.Inject
import logging.Logger
import schedule.ScheduleListener
import style.toggleBottomOnScrollState
import style.setBackgroundColorHex

/**
 * Serves as the presenter's view and as listener for list rows, tags and three dialogs. The host
 * activity must implement ScheduleListener and PlaylistActions.OnAddToPlaylistListener, because
 * onAttach casts the context to both.
 */
class ActivityDetailFragment() : BaseFragment(),
                                 ActivityDetailView,
                                 ActivityViewHolder.ActivityListener,
                                 CheckListViewHolder2.CheckListItemListener,
                                 QrCodeDialog.QrCodeClickListener,
                                 TagViewBuilder.TagClickListener,
                                 CancelDialog.CancelListener,
                                 ConfirmDialog.ConfirmListener {

    /**
     * Assigned only in showQrCode. shareQrCode reads its link, so a save relies on a QR dialog
     * having been shown first in this instance.
     */
    private lateinit var mQrcode: BaseQrCode

    @Inject
    lateinit var presenter: ActivityDetailPresenter
    @Inject
    lateinit var adapter: SlotAdapter

    /**
     * Assigned only through bindDataManager. It supplies dictionary text, colours and network
     * checks used throughout, so those calls depend on the presenter having bound it.
     */
    private lateinit var mDataManager: DataManager
    private var scheduleListener: ScheduleListener? = null

    /**
     * These three models are set together in onActivityLoaded. bindAdapter and setupList read
     * them, so both run only after a load succeeds.
     */
    private lateinit var mActivity: Activity
    private lateinit var mBaseCheckList: BaseCheckList
    private lateinit var mInformation: Information
    private lateinit var mDialogProgressCustom: ProgressDialog
    /**
     * Each id comes from the arguments and is 0 when absent. The set of non-zero ids selects the
     * endpoint in fetchContent and onCheckInClicked.
     */
    private var activityId: Int = 0
    private var courseId: Int = 0
    private var courseSectionId: Int = 0
    private var onboardId: Int = 0
    private var onboardSectionId: Int = 0
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    private var learningPathType = 0
    private var slotId: Int = 0
    private lateinit var layoutBottom: LinearLayout
    private lateinit var btnBottom: ButtonCustom
    private lateinit var tvNameBottom: TextViewCustom
    private var isFromSchedule = false
    private lateinit var layoutBottomSchedule: LinearLayout
    private lateinit var tvNameBottomSchedule: TextViewCustom
    private lateinit var iconNextSchedule: ImageView
    private lateinit var iconBackSchedule: ImageView
    /**
     * Schedule entries from the arguments, or an empty list when none were passed. setupList shows
     * the prev/next bar only when it has more than one entry.
     */
    private var schedulePathList = ArrayList<SchedulePath>()
    /**
     * Passed to the adapter. The only shown assignment sets it to true, in bindAdapter, when every
     * parent id is 0.
     */
    private var isCompleted = false
    /**
     * Filled in onActivityLoaded only when neither an onboard nor a learning path id is set.
     * Otherwise it stays null.
     */
    private var publicRequest: PublicRequest? = null
    private var criteria: Criteria? = null
    private var extraParams = HashMap<String, Any?>()
    private var courseSections: ArrayList<Material>? = null
    /**
     * Set in onSave before any permission request, so the permission callback can still save it
     * afterwards.
     */
    private lateinit var mQrCodeBitmap: Bitmap
    /**
     * state starts at 1 and becomes STATE_FINISHED once the last slot of the last course section
     * is loaded. onConfirm acts only in that state.
     */
    private val STATE_FINISHED = 2
    private var state = 1
    /**
     * Keeps the congratulations dialog to a single showing per fragment instance, even if
     * onActivityLoaded runs again.
     */
    private var hasShownCongratulations = false
    private lateinit var addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener

    override fun getLayoutId(): Int = R.layout.view_recyclerview_match

    /**
     * Injection must come before attachView because the presenter is an injected field. Arguments
     * are read here so the ids are ready before onViewCreated starts the load.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        getFragmentComponent().inject(this)
        presenter.attachView(this)
        readArguments()
    }

    /**
     * Both casts throw if the host activity does not implement the interface, so the fragment can
     * only be attached to such hosts.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        scheduleListener = context as ScheduleListener
        addToPlaylistListener = context as PlaylistActions.OnAddToPlaylistListener
    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter so later presenter callbacks are not sent to a destroyed
        // fragment.
        presenter.detachView()
    }

    /**
     * Up navigation is routed to the host's back handling, and the item still falls through to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                requireBaseActivity().onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 5 is the one passed to requestPermissions in onSave. Only the first grant
        // result is checked before saving.
        if (requestCode == 5) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareQrCode()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views must be bound before fetchContent, because the load's callbacks fill the bottom
        // bar and the list.
        bindViews()
        fetchContent()
    }

    override fun onDependencyClick() {
        // Inside a learning path the prerequisite screen gets the full path context plus the
        // schedule list. Otherwise it gets only the activity id and the content code.
        if (learningPathId != 0) {
            PrerequisiteActivity.start(requireBaseActivity(),
                                       learningPathId,
                                       learningPathSectionId,
                                       activityId,
                                       0,
                                       learningPathType,
                                       "activity.activity",
                                       slotId, schedulePathList)
        } else {
            PrerequisiteActivity.startForContent(requireBaseActivity(), activityId, "activity.activity")
        }
    }

    /**
     * The bottom-bar views are looked up on the host activity, not in this fragment's layout, so
     * the host layout must contain these ids. The presenter is then asked to show its criteria
     * dialog and retry view.
     */
    fun bindViews() {
        layoutBottom = requireBaseActivity().findViewById(R.id.layoutBottom)
        tvNameBottom = requireBaseActivity().findViewById(R.id.tvNameBottom)
        btnBottom = requireBaseActivity().findViewById(R.id.btnBottom)
        layoutBottomSchedule = requireBaseActivity().findViewById(R.id.layoutBottomSchedule)
        tvNameBottomSchedule = requireBaseActivity().findViewById(R.id.tvNameBottomSchedule)
        iconNextSchedule = requireBaseActivity().findViewById(R.id.iconNextSchedule)
        iconBackSchedule = requireBaseActivity().findViewById(R.id.iconBackSchedule)
        presenter.showCriteriaDialog()
        presenter.showRetryView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called with the text entered in the cancel dialog. Transaction and content type ids default
     * to 0 when missing.
     */
    override fun onConfirm2(message: String) {
        val transactionId = mActivity.transaction?.id ?: 0
        val id = mActivity.id
        val id1 = mActivity.content_type?.id ?: 0
        val cancelRequest = CancelContentRequest(message, id, id1, transactionId)
        presenter.cancelContentRequest(mActivity.id, cancelRequest)
        // After sending the cancel request, the host is closed and a fresh ActivityDetailActivity
        // is started with the same context. A standalone activity gets only its id; otherwise all
        // parent ids and the schedule flag are passed.
        requireBaseActivity().finish()
        if (courseId == 0 && onboardId == 0 && learningPathId == 0) {
            ActivityDetailActivity.start(requireBaseActivity(), activityId)
        } else {
            ActivityDetailActivity.start(requireBaseActivity(),
                                                  activityId,
                                                  courseId,
                                                  courseSectionId,
                                                  onboardId,
                                                  onboardSectionId,
                                                  learningPathId,
                                                  learningPathSectionId,
                                                  learningPathType,
                                                  isFromSchedule)
        }
    }

    override fun onCancel2() {
    }

    override fun onTagSelected(tagItem: BaseTagType.TagContent) {
        // Opens related material filtered by the tapped tag. A missing tag id is sent as 0.
        RelatedMaterialActivity.start(requireBaseActivity(),
                                               tagItem.name,
                                               "tag",
                                               mActivity.id,
                                               false, extraParams, tagItem.id ?: 0)
    }

    /**
     * Attaches the injected adapter to the list. It then sets up either the schedule navigation
     * bar or the scroll-toggled bottom bar, never both.
     */
    fun setupList() {
        val layoutManager = LinearLayoutManager(requireBaseActivity())
        val rvItem = requireView().findViewById<RecyclerView>(ViewIds.rvItem).apply {
            this.layoutManager = layoutManager
            adapter = this@ActivityDetailFragment.adapter
        }
        if (isFromSchedule) {
            layoutBottom.visibility = View.GONE
            ContentTypeHelper.styleNavigationIcons(mDataManager, iconBackSchedule, iconNextSchedule)
            if (schedulePathList.size > 1) {
                layoutBottomSchedule.visibility = View.VISIBLE
                // index is the indexSlot of the schedule entry for this activity. The entry is
                // matched by slot id when the enroll condition has one, otherwise by content id,
                // and index is 0 when nothing matches. It is treated as 1-based: with 5 entries
                // and index 3 the label reads "3 / 5", the next entry is schedulePathList[3] and
                // the previous one is schedulePathList[1].
                val index =
                        schedulePathList.firstOrNull {
                            if (mActivity.enroll_condition?.slot_id != null)
                                it.slot?.id == mActivity.enroll_condition?.slot_id
                            else
                                it.slot?.content?.id == mActivity.id
                        }?.indexSlot ?: 0
                tvNameBottomSchedule.text = String.format("%d / %d", index, schedulePathList.size)

                // The first position hides the back icon and the last position hides the next
                // icon. Because the list has at least two entries here, both conditions cannot
                // hold at once.
                if (index <= 1) {
                    iconBackSchedule.visibility = View.INVISIBLE
                } else if (index == schedulePathList.size) {
                    iconNextSchedule.visibility = View.INVISIBLE
                }

                // The next icon is greyed out and made non-clickable when the next entry has the
                // "course.coniclex" sub-code and has_permission is false. index < size keeps
                // schedulePathList[index] in range.
                if (index < schedulePathList.size &&
                        (schedulePathList[index].slot?.content?.content_type?.code_sub == "course.coniclex") &&
                        (schedulePathList[index].slot?.content?.has_permission == false)) {
                    iconNextSchedule.setBackgroundColorHex(mDataManager.buttonDisableColor)
                    iconNextSchedule.isClickable = false
                }

                // This is the same check for the previous entry at index - 2. index > 1 keeps that
                // position non-negative.
                if (index > 1 &&
                        (schedulePathList[index - 2].slot?.content?.content_type?.code_sub == "course.coniclex") &&
                        (schedulePathList[index - 2].slot?.content?.has_permission == false)) {
                    iconBackSchedule.setBackgroundColorHex(mDataManager.buttonDisableColor)
                    iconBackSchedule.isClickable = false
                }

                // The click handler repeats the permission check, since setting isClickable alone
                // does not remove the listener. index is captured when setupList runs and is
                // passed on to the host.
                iconNextSchedule.setOnClickListener {
                    if (schedulePathList[index].slot?.content?.content_type?.code_sub !=
                            "course.coniclex" ||
                            schedulePathList[index].slot?.content?.has_permission != false)
                        scheduleListener?.onNextSchedule(index)
                    else {
                        Logger.log("-")
                    }
                }

                iconBackSchedule.setOnClickListener {
                    if (schedulePathList[index - 2].slot?.content?.content_type?.code_sub !=
                            "course.coniclex" ||
                            schedulePathList[index - 2].slot?.content?.has_permission != false)
                        scheduleListener?.onPreviousSchedule(index)
                    else {
                        Logger.log("-")
                    }
                }
            } else {
                // With one schedule entry or none, there is nothing to step through, so the bar
                // stays hidden.
                layoutBottomSchedule.visibility = View.GONE
            }
        } else {
            // Outside a schedule the schedule bar is hidden. The normal bottom bar is shown or
            // hidden as the list scrolls, gated by whether EnrollmentHelper reports the activity
            // as enrollable.
            layoutBottomSchedule.visibility = View.GONE
            rvItem.toggleBottomOnScrollState(layoutManager, layoutBottom, EnrollmentHelper.canEnroll(mActivity.enroll_condition!!))
        }
    }

    fun bindAdapter() {
        // All six parent ids being 0 means the activity was opened on its own, and only then is
        // isCompleted set.
        if (courseId == 0 && courseSectionId == 0 &&
                onboardId == 0 && onboardSectionId == 0 &&
                learningPathId == 0 && learningPathSectionId == 0)
            isCompleted = true

        // The adapter receives every model and context id, so it must be configured again whenever
        // a new load replaces mActivity.
        adapter.configure(requireBaseActivity(),
                         mDataManager,
                         mActivity,
                         mBaseCheckList,
                         mInformation,
                         publicRequest,
                         courseId,
                         courseSectionId,
                         onboardId,
                         onboardSectionId,
                         learningPathId,
                         learningPathSectionId,
                         learningPathType,
                         criteria,
                         isFromSchedule,
                         isCompleted,
                         slotId)
        // The fragment fills three listener roles itself. Playlist actions go to the host activity
        // captured in onAttach.
        adapter.setClickListeners(this, this, this, addToPlaylistListener)
    }

    /**
     * Presenter callback after a successful load. It stores the models, may show the end-of-course
     * dialog, then builds the adapter and the list in that order.
     */
    override fun onActivityLoaded(mActivity: Activity,
                                  mBaseCheckList: BaseCheckList,
                                  mInformation: Information,
                                  request: PublicRequest?,
                                  criteria: Criteria?) {
        this.mActivity = mActivity
        this.mBaseCheckList = mBaseCheckList
        this.mInformation = mInformation
        this.criteria = criteria
        if (onboardId == 0 && learningPathId == 0) {
            this.publicRequest = request
        }
        // This branch runs only inside a course slot whose transaction progress status equals 30.
        // courseSections, passed via arguments, is used to locate the current section and slot.
        if (courseId != 0 && mActivity.transaction?.progress?.status == 30 &&
                courseSectionId != 0 && slotId != 0) {
            //Final material to complete course -> show congratulations dialog
            val indexSection = courseSections?.indices?.firstOrNull { courseSections!![it].id == courseSectionId }
            val indexSlot =
                    courseSections!![indexSection!!].slot_list.indices.firstOrNull { courseSections!![indexSection].slot_list[it].id == slotId }
            // Finished means the slot is last in its section and the section is last overall. For
            // example, with 3 sections where the current one is at index 2 and has 4 slots with
            // this slot at index 3, both 3+1 == 4 and 2+1 == 3 hold.
            if (indexSlot != null && indexSlot + 1 == courseSections!![indexSection].slot_list.size &&
                    indexSection + 1 == courseSections!!.size) {
                //Complete all materials (course finished)
                state = STATE_FINISHED
                if (!hasShownCongratulations) {
                    hasShownCongratulations = true
                    // The fragment is the dialog's listener, so confirming reaches onConfirm,
                    // which closes the host because state is now finished.
                    ConfirmDialog(context!!, mDataManager).show(
                            mDataManager.getDict("congratulations"),
                            mDataManager.getDict("you_have_finished_last_material"),
                            mDataManager.getDict("back_to_curriculum"),
                            mDataManager.getDict("cancel"),
                            this,
                            null, false, false, false)
                }
            }
        }
        // bindAdapter must run before setupList so the list receives a configured adapter. The
        // presenter then decides whether the empty view shows.
        bindAdapter()
        setupList()
        presenter.showEmptyView()
    }

    /**
     * Opens the checklist detail with the given transaction value and the full context ids. From
     * openEnrollChecklist that value is the enroll condition's checklist id.
     */
    override fun onProgressClicked(transaction: Int) {
        CheckListDetailActivity.start(requireBaseActivity(),
                                      mActivity,
                                      transaction,
                                      activityId,
                                      courseId,
                                      courseSectionId,
                                      slotId,
                                      onboardId,
                                      onboardSectionId,
                                      learningPathId,
                                      learningPathSectionId,
                                      learningPathType)
    }

    override fun openEnrollChecklist() {
        // Does nothing when the enroll condition or its checklist id is null; otherwise the id is
        // converted with toInt before use.
        mActivity.enroll_condition?.checklist_id?.let {
            onProgressClicked(it.toInt())
        }
    }

    override fun showCancelDialog() {
        // The dialog is shown only while attached, and a null activity name is shown as empty
        // text. The fragment receives the result in onConfirm2 or onCancel2.
        context?.let {
            CancelDialog(it, mDataManager, mActivity.name ?: "").show(this)
        }
    }

    override fun bindDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }

    /**
     * This must run before showProgress or hideProgress, which use the lateinit dialog directly.
     */
    override fun createProgressDialog() {
        mDialogProgressCustom = ProgressDialog(requireBaseActivity())
    }

    /**
     * Reached from onSave when storage permission is already held, or from
     * onRequestPermissionsResult once it is granted.
     */
    fun shareQrCode() {
        // Saves the QR code bitmap to the device using the code's link
        val uri = Uri.parse(mQrcode.qr_code)
        ImageUtils.saveToDownloads(requireBaseActivity(), mQrCodeBitmap, uri)
    }

    override fun bindBottomButton() {
        // Delegates the bottom bar's label and button to bindActivityBottomBar for the loaded
        // activity, with this fragment as the listener.
        bindActivityBottomBar(tvNameBottom,
                              btnBottom,
                              mActivity,
                              mDataManager,
                              this)
    }

    override fun showServiceError(error: Int) {
        // The integer is an error code that ServiceResult turns into an alert using the data
        // manager.
        ServiceResult.onAlertError(requireBaseActivity(), error, mDataManager)
    }

    /**
     * Picks one presenter load from the non-zero ids, and nothing is loaded when the network check
     * fails. Onboard is tested before learning path, so onboardId 7 with courseId 0 calls
     * loadOnboardActivityDetail even if a learning path id is also set. Only courseId being
     * non-zero falls through to loadCourseSectionActivityDetail.
     */
    fun fetchContent() {
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)) {
            if (courseId == 0 && onboardId == 0 && learningPathId == 0)
                presenter.loadActivityDetail(activityId)
            else if (onboardId != 0 && courseId != 0)
                presenter.loadOnboardSectionCourseDetail(onboardId,
                                                         onboardSectionId,
                                                         courseId,
                                                         courseSectionId,
                                                         slotId,
                                                         activityId)
            else if (onboardId != 0 && courseId == 0)
                presenter.loadOnboardActivityDetail(onboardId, onboardSectionId, slotId, activityId)
            else if (learningPathId != 0 && courseId != 0)
                presenter.loadLearningPathSectionCourseDetail(learningPathId,
                                                              learningPathSectionId,
                                                              learningPathType,
                                                              courseId,
                                                              courseSectionId,
                                                              slotId, activityId)
            else if (learningPathId != 0 && courseId == 0)
                presenter.loadLearningPathSectionActivityDetail(learningPathId,
                                                                learningPathSectionId,
                                                                learningPathType,
                                                                slotId,
                                                                activityId)
            else
                presenter.loadCourseSectionActivityDetail(courseId, courseSectionId, slotId, activityId)
        }
    }

    override fun showProgress() {
        mDialogProgressCustom.show()
    }

    override fun hideProgress() {
        mDialogProgressCustom.dismiss()
    }

    /**
     * The message is logged and shown as a toast, then the throwable is handed to ServiceResult
     * for app-wide handling.
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    /**
     * The code is kept so a later save from the dialog can read its link in shareQrCode.
     */
    override fun showQrCode(mQrcode: BaseQrCode) {
        this.mQrcode = mQrcode
        QrCodeDialog(requireBaseActivity(), mDataManager, mQrcode).show(this)
    }

    override fun showEmpty() {
        // Both empty-view methods look the view up on each call and do nothing when the fragment
        // has no view.
        view?.findViewById<EmptyView>(ViewIds.emptyView)?.showEmpty()
    }

    override fun hideEmpty() {
        view?.findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
    }

    /**
     * Showing content just switches the empty view back to its content state.
     */
    override fun showContent() {
        hideEmpty()
    }

    override fun showProgress(stringResource: Int) {
        // The resource id goes to the same alert path as service error codes.
        showServiceError(stringResource)
    }


    /**
     * Missing keys read as 0 or false, the Bundle defaults, which is what makes fetchContent take
     * the standalone branch. A missing schedule list becomes empty, while courseSections can stay
     * null.
     */
    fun readArguments() {
        arguments?.let {
            activityId = it.getInt("ARGS_ACTIVITY_ID")
            courseId = it.getInt("ARGS_COURSE_ID")
            courseSectionId = it.getInt("ARGS_COURSE_SECTION_ID")
            onboardId = it.getInt("ARGS_ONBOARD_ID")
            onboardSectionId = it.getInt("ARGS_ONBOARD_SECTION_ID")
            learningPathId = it.getInt("ARGS_LEARNINGPATH_ID")
            learningPathSectionId = it.getInt("ARGS_LEARNINGPATH_SECTION_ID")
            isFromSchedule = it.getBoolean("ARGS_IS_FROM_SCHEDULE")
            schedulePathList = it.getParcelableArrayList("ARGS_SCHEDULE_PATH_LIST") ?: ArrayList()
            learningPathType = it.getInt("ARGS_LEARNINGPATH_TYPE")
            slotId = it.getInt("ARGS_SLOT_ID")
            courseSections = it.getParcelableArrayList("EXTRAS_COURSE_SECTION")
        }
    }

    /**
     * Uses the same branch order as fetchContent, but each call requests a QR code for the tapped
     * checklist instead of the activity detail.
     */
    override fun onCheckInClicked(mChecklist: CheckList) {
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)) {
            if (courseId == 0 && onboardId == 0 && learningPathId == 0)
                presenter.loadActivityChecklistQrCode(activityId, mChecklist.id)
            else if (onboardId != 0 && courseId != 0)
                presenter.loadOnboardCourseChecklistQrCode(onboardId,
                                                           onboardSectionId,
                                                           courseId,
                                                           courseSectionId,
                                                           slotId,
                                                           activityId,
                                                           mChecklist.id)
            else if (onboardId != 0 && courseId == 0)
                presenter.loadOnboardSectionChecklistQrCode(onboardId,
                                                            onboardSectionId,
                                                            slotId,
                                                            activityId,
                                                            mChecklist.id)
            else if (learningPathId != 0 && courseId != 0)
                presenter.loadLearningPathSectionCourseDetailQrCode(learningPathId,
                                                                learningPathSectionId,
                                                                learningPathType,
                                                                courseId,
                                                                courseSectionId,
                                                                slotId,
                                                                activityId,
                                                                mChecklist.id)
            else if (learningPathId != 0 && courseId == 0)
                presenter.loadLearningPathSectionChecklistQrCode(learningPathId,
                                                                 learningPathSectionId,
                                                                 learningPathType,
                                                                 slotId,
                                                                 activityId,
                                                                 mChecklist.id)
            else
                presenter.loadCourseSectionChecklistQrCode(courseId,
                                                           courseSectionId,
                                                           activityId,
                                                           slotId,
                                                           mChecklist.id)
        }
    }

    /**
     * The bitmap is stored before the permission check so both save paths find it. The request
     * code 5 ties the request to onRequestPermissionsResult.
     */
    override fun onSave(bitmap: Bitmap) {
        mQrCodeBitmap = bitmap
        if (!PermissionUtils.isStoragePermissionGranted(requireBaseActivity()))
            requestPermissions(PermissionUtils.getStoragePermissions(), 5)
        else
            shareQrCode()
    }

    override fun onInspectorClicked(mChecklist: CheckList) {
        // Opens the inspector list for the tapped checklist within this activity and slot.
        InspectorListActivity.start(requireBaseActivity(), activityId, mChecklist.id, slotId)
    }


    /**
     * The header text is ignored. Confirming only closes the host after the course-finished dialog
     * set STATE_FINISHED inside a course.
     */
    override fun onConfirm(textHeader: String) {
        if (state == STATE_FINISHED && courseId != 0)
            requireBaseActivity().finish()
    }


    /**
     * Both factories store values under the keys that readArguments reads back.
     */
    companion object Factory {
        /**
         * Only the activity id is set, so every other id reads as 0 and the fragment loads the
         * standalone activity.
         */
        fun newInstance(activityId: Int): ActivityDetailFragment {
            val fragment = ActivityDetailFragment()
            val bundle = Bundle()
            bundle.putInt("ARGS_ACTIVITY_ID", activityId)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Writes every context id, the schedule flag and list, and the course sections, so all
         * fetchContent branches and the schedule bar can be reached from here.
         */
        fun newInstanceFromSchedule(activityId: Int,
                                    courseId: Int,
                                    courseSectionId: Int,
                                    onboardId: Int,
                                    onboardSectionId: Int,
                                    learningPathId: Int,
                                    learningPathSectionId: Int,
                                    learningPathType: Int,
                                    slotId: Int,
                                    isFromSchedule: Boolean,
                                    schedulePathList: ArrayList<SchedulePath>,
                                    courseSections: ArrayList<Material>?): ActivityDetailFragment {
            val fragment = ActivityDetailFragment()
            val bundle = Bundle()
            bundle.putInt("ARGS_ACTIVITY_ID", activityId)
            bundle.putInt("ARGS_COURSE_ID", courseId)
            bundle.putInt("ARGS_COURSE_SECTION_ID", courseSectionId)
            bundle.putInt("ARGS_ONBOARD_ID", onboardId)
            bundle.putInt("ARGS_ONBOARD_SECTION_ID", onboardSectionId)
            bundle.putInt("ARGS_SLOT_ID", slotId)
            bundle.putInt("ARGS_LEARNINGPATH_ID", learningPathId)
            bundle.putInt("ARGS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            bundle.putInt("ARGS_LEARNINGPATH_TYPE", learningPathType)
            bundle.putBoolean("ARGS_IS_FROM_SCHEDULE", isFromSchedule)
            bundle.putParcelableArrayList("ARGS_SCHEDULE_PATH_LIST", schedulePathList)
            bundle.putParcelableArrayList("EXTRAS_COURSE_SECTION", courseSections)
            fragment.arguments = bundle
            return fragment
        }
    }
}
