/*
 * Shows one checklist item of an activity and handles everything the user does with it: uploading,
 * deleting and clearing attached files, submitting a note, opening files, showing a check-in QR
 * code and listing inspectors. Context ids come in through the launch intent, where 0 means that
 * context is absent. Every server call is routed by the same test on which of courseId, onboardId
 * and learningPathId are non-zero, picking one of six endpoint families in the presenter. The
 * presenter answers through the CheckListContract callbacks: onDataManagerLoaded supplies
 * mDataManager, and onCheckListLoaded supplies mCheckList and rebuilds the adapters. A picked file
 * passes a size check, goes out as a single-chunk multipart request, and on success sets uploaded
 * and reloads the checklist.
 */
package com.talsazo.hrd.ui.main.content.main.activity.checklist

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import exam.upload.ui.UploadFileAdapter
import app.checklist.ActivityChecklistPresenter
import app.checklist.CheckListAdapter
import app.checklist.CheckListContract
import app.checklist2.AttachmentViewHolder
import app.checklist2.CheckListViewHolder2
import checksum.FileChecksum
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.ExamConfirmDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.dialog.custom.QrCodeDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseAttachment
import com.talsazo.hrd.data.model.response.base.BaseQrCode
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.activity.CheckList
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.activity.inspector.InspectorListActivity
import com.talsazo.hrd.ui.main.content.minor.attachment.download.DownloadFileListener
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.FilePathUtils
import com.talsazo.hrd.util.ImageUtils
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PermissionUtils
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import app.util.getFileFromUri
import java.io.File
import javax.inject.Inject
import logging.Logger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import style.setBackgroundColorHex

class CheckListDetailActivity : BaseMvpActivity(), CheckListContract,
    AttachmentViewHolder.AttachmentItemListener, CheckListViewHolder2.CheckListItemListener, QrCodeDialog.QrCodeClickListener,
    ConfirmDialog2.ConfirmListener, UploadFileAdapter.UploadFileListener, ExamConfirmDialog.ExamConfirmListener {

    /**
     * Activity id read from EXTRAS_ACTIVITY_ID. It is the activity id argument of every presenter
     * call, and it is passed as pageIndex for downloads.
     */
    private var activityId2 = 0

    companion object {

        /**
         * Intent keys are private, so start() is the only shown way to build an intent that
         * readIntentExtras can read.
         */
        private const val EXTRAS_ACTIVITY: String = "EXTRAS_ACTIVITY"
        private const val EXTRAS_CHECKLIST_ID: String = "EXTRAS_CHECKLIST_ID"
        private const val EXTRAS_ACTIVITY_ID: String = "EXTRAS_ACTIVITY_ID"
        private const val EXTRAS_COURSE_ID: String = "EXTRAS_COURSE_ID"
        private const val EXTRAS_COURSE_SECTION_ID: String = "EXTRAS_COURSE_SECTION_ID"
        private const val EXTRAS_SLOT_ID: String = "EXTRAS_SLOT_ID"
        private const val EXTRAS_ONBOARD_ID: String = "EXTRAS_ONBOARD_ID"
        private const val EXTRAS_ONBOARD_SECTION_ID: String = "EXTRAS_ONBOARD_SECTION_ID"
        private const val EXTRAS_LEARNING_PATH_ID: String = "EXTRAS_LEARNING_PATH_ID"
        private const val EXTRAS_LEARNING_PATH_SECTION_ID: String = "EXTRAS_LEARNING_PATH_SECTION_ID"
        private const val EXTRAS_LEARNING_PATH_TYPE: String = "EXTRAS_LEARNING_PATH_TYPE"

        /**
         * Request code for the file picker, checked in onActivityResult. It is separate from 999,
         * which is used for results of screens started for a result, and from the permission codes
         * 9, 10 and 11.
         */
        private const val REQUEST_CODE_FILE: Int = 877

        /**
         * Hides the keyboard when a touch on the list ends. It returns false so the event is not
         * consumed, and scrolling and item taps still work. It is a private extension inside the
         * companion, so only this class can call it, and it needs an instance as receiver.
         */
        private fun CheckListDetailActivity.onRootTouch(view: View, motionEvent: MotionEvent): Boolean {
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                val rootLayout = findViewById<RelativeLayout>(ViewIds.rootView)
                KeyboardUtil.hideKeyboard(this, rootLayout)
            }
            return false
        }

        /**
         * Starts this screen for a result with request code 999. Callers pass 0 for any context
         * the checklist does not belong to. The routing in fetchData reads those zeros, so for a
         * plain activity, courseId, onboardId and learningPathId must all be 0.
         */
        fun start(
            activity: android.app.Activity,
            mActivity: Activity,
            checklistId: Int,
            activityId: Int,
            courseId: Int,
            courseSectionId: Int,
            slotId: Int,
            onboardId: Int,
            onboardSectionId: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            learningPathType: Int
        ) {
            // All ids are stored as Int extras. readIntentExtras reads them with getInt, which
            // yields 0 for any key that is missing.
            val intent = Intent(activity, CheckListDetailActivity::class.java)
            intent.putExtra(EXTRAS_ACTIVITY, mActivity)
            intent.putExtra(EXTRAS_CHECKLIST_ID, checklistId)
            intent.putExtra(EXTRAS_ACTIVITY_ID, activityId)
            intent.putExtra(EXTRAS_COURSE_ID, courseId)
            intent.putExtra(EXTRAS_COURSE_SECTION_ID, courseSectionId)
            intent.putExtra(EXTRAS_ONBOARD_ID, onboardId)
            intent.putExtra(EXTRAS_ONBOARD_SECTION_ID, onboardSectionId)
            intent.putExtra(EXTRAS_LEARNING_PATH_ID, learningPathId)
            intent.putExtra(EXTRAS_LEARNING_PATH_SECTION_ID, learningPathSectionId)
            intent.putExtra(EXTRAS_LEARNING_PATH_TYPE, learningPathType)
            intent.putExtra(EXTRAS_SLOT_ID, slotId)
            activity.startActivityForResult(intent, 999)
        }
    }

    // Activity
    private lateinit var mActivity: Activity
    /**
     * Context ids from the intent, all defaulting to 0. The when-blocks below use "non-zero" to
     * mean that context applies.
     */
    private var checklistId = 0
    private var courseId = 0
    private var courseSectionId = 0
    private var onboardId = 0
    private var onboardSectionId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var learningPathType = 0
    private var slotId = 0
    /**
     * The note given in onSubmitNote, held until onConfirm sends it with the submit request.
     */
    private var submittedNote = ""
    /**
     * Set to true by onFileUploaded and passed into the next fetchData call. It is reset to false
     * whenever a checklist arrives in onCheckListLoaded.
     */
    private var uploaded = false

    /**
     * Injected fields are filled by activityComponent.injectCheckListDetail in onCreate, so
     * nothing may use them before that call.
     */
    @Inject lateinit var presenter: ActivityChecklistPresenter
    @Inject lateinit var adapter: CheckListAdapter
    @Inject lateinit var presenterFile: DownloadFileListener
    /**
     * Set only in onDataManagerLoaded. Being lateinit, any read before the presenter delivers it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager
    /**
     * Set in onCheckListLoaded. setupAdapters and onSubmitNote read it, so both need a checklist
     * to have been loaded first.
     */
    private lateinit var mCheckList: CheckList
    private lateinit var mDialogProgressCustom: ProgressDialog
    /**
     * The bitmap is stored by onSave and the QR data by showQrCode. shareQrCode needs both to be
     * set.
     */
    private lateinit var mQrCodeBitmap: Bitmap
    private lateinit var mQrcode: BaseQrCode
    /**
     * Recreated on every setupAdapters call, so attachment rows start from the newly loaded
     * checklist each time.
     */
    private lateinit var adapterAttachment: UploadFileAdapter
    /**
     * Size warning label, handed in by onLimitTextShown. It is shown when a picked file is over
     * the limit and hidden when one fits.
     */
    private lateinit var tvLimited: TextView

    /**
     * Set to this activity by onLimitTextShown, so a file accepted in onActivityResult ends up in
     * this class's own onNoteChanged.
     */
    private lateinit var uploadFileCallBack: AttachmentViewHolder.AttachmentItemListener

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar_bottom_click
    }

    /**
     * The order matters. Injection comes first because presenter and adapter are injected lateinit
     * fields. attachView gives the presenter a view before any call. readIntentExtras must fill
     * mActivity before loadInitialData reads enroll_condition. attachDataManager, inside
     * loadInitialData, supplies the mDataManager that fetchData reads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectCheckListDetail(this)
        presenter.attachView(this)
        // Binds the download presenter to this screen and its lifecycle with download type 0.
        // onOpenFile and permission code 9 depend on it.
        presenterFile.attach(this, lifecycle, downloadType = 0)
        readIntentExtras()
        loadInitialData()
        fetchData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view attached in onCreate.
        presenter.detachView()
    }

    /**
     * Always returns RESULT_OK without data, so the caller gets no "requestCode" extra on this
     * path. That differs from the 101 result sent by onOptionSelected and the 999 branch.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    /**
     * The toolbar home arrow goes through onBackPressed, so it also reports RESULT_OK. The
     * superclass result is still returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when {
            item.itemId == android.R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Code 9 is forwarded to the download presenter. Code 10 comes from onLimitTextShown and
     * reopens the file picker. Code 11 comes from onSave and saves the QR image. Only the first
     * grant result is checked, and a denial does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {

            9 -> {
                presenterFile.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }

            10 -> {

                // If the permission is granted
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    openFilePicker()
            }

            11 -> {

                // If the permission is granted
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    shareQrCode()
            }
        }
    }

    /** ------------------------------------------------------
     * UPLOAD FILE
     ---------------------------------------------------------*/
    private fun openFilePicker() {
        // Lets the user pick any file that can be opened as a stream. The choice comes back to
        // onActivityResult under REQUEST_CODE_FILE.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        startActivityForResult(intent, REQUEST_CODE_FILE)
    }

    /**
     * Handles two request codes: the file picker, and screens started with 999 that can ask this
     * screen to close.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {

            REQUEST_CODE_FILE -> {
                if (resultCode == RESULT_OK) {

                    if (data != null) {
                        val uriFile = data.data

                        if (uriFile != null) {
                            // The !! asserts that the helper produced a File, so a null result
                            // throws at this line.
                            val file = getFileFromUri(uriFile, this, true)!!
                            val length = file.length()
                            val maxLength = mDataManager.limitUploadFileSize

                            // File.length() is in bytes and is compared directly with the limit.
                            // With a limit of 5000000, a 4999999- or 5000000-byte file is
                            // uploaded, while a 5000001-byte file only shows the warning. Nothing
                            // is sent in that case.
                            when {
                                length <= maxLength -> {
                                    tvLimited.visibility = View.GONE
                                    uploadFileCallBack.onNoteChanged(file.path)
                                }
                                else -> {
                                    tvLimited.visibility = View.VISIBLE
                                }
                            }

                        }
                    }
                }
            }

            // If a child screen returns OK with requestCode 101, this screen passes 101 to its own
            // caller and finishes. A missing intent makes result null, and a missing extra reads
            // as 999, so the screen stays open in both cases.
            999 -> {
                if (resultCode == RESULT_OK) {
                    val resultIntent = Intent()
                    val result = data?.getIntExtra("requestCode", 999)

                    if (result == 101) {
                        resultIntent.putExtra("requestCode", 101)
                        setResult(RESULT_OK, resultIntent)
                        finish()
                    }
                }
            }
        }
    }

    /**
     * The QR code's qr_code string is parsed into a Uri and handed to ImageUtils.saveToDownloads
     * with the bitmap captured in onSave.
     */
    private fun shareQrCode() {
        val photoUri = Uri.parse(mQrcode.qr_code)
        ImageUtils.saveToDownloads(this, mQrCodeBitmap, photoUri)
    }

    /**
     * Called from onCheckListLoaded after setupAdapters, so the adapter is already set up. Each
     * reload reassigns the layout manager and adapter.
     */
    fun setupRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The touch listener only hides the keyboard and never consumes the event.
        recyclerView.setOnTouchListener { view, motionEvent -> onRootTouch(view, motionEvent) }
    }

    /**
     * If the intent has no extras, every id stays 0 and mActivity stays uninitialized. The
     * EXTRAS_ACTIVITY parcelable is required because of the !! here and the later reads of
     * mActivity.
     */
    fun readIntentExtras() {
        val extras = intent.extras
        if (extras != null) {
            mActivity = extras.getParcelable(EXTRAS_ACTIVITY)!!
            checklistId = extras.getInt(EXTRAS_CHECKLIST_ID)
            activityId2 = extras.getInt(EXTRAS_ACTIVITY_ID)
            courseId = extras.getInt(EXTRAS_COURSE_ID)
            courseSectionId = extras.getInt(EXTRAS_COURSE_SECTION_ID)
            onboardId = extras.getInt(EXTRAS_ONBOARD_ID)
            onboardSectionId = extras.getInt(EXTRAS_ONBOARD_SECTION_ID)
            learningPathId = extras.getInt(EXTRAS_LEARNING_PATH_ID)
            learningPathSectionId = extras.getInt(EXTRAS_LEARNING_PATH_SECTION_ID)
            learningPathType = extras.getInt(EXTRAS_LEARNING_PATH_TYPE)
            slotId = extras.getInt(EXTRAS_SLOT_ID)
        }
    }

    /**
     * attachDataManager is called first because later steps, including fetchData, read the
     * mDataManager it supplies through onDataManagerLoaded.
     */
    fun loadInitialData() {
        presenter.attachDataManager()
        presenter.showChecklistError()
        presenter.dismissChecklistDialog()

        // enroll_condition must be non-null because of the !!. When enrollment is closed, the
        // empty state is requested before any data is fetched.
        if (EnrollmentHelper.isEnrollClosed(mActivity.enroll_condition!!)) {
            presenter.showChecklistEmptyState()
        }
    }

    // Calls the endpoint matching where the checklist was opened from: plain activity, onboard, learning path or course section.
    fun fetchData() {
        // With no network, nothing is requested and the screen keeps its current state.
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            // The when branches are checked in order, so onboard takes priority over learning
            // path. For example, onboardId 3, learningPathId 7 and courseId 0 goes to the onboard
            // section call. With courseId 12 and every other id 0, no branch matches and the
            // course section call in else runs.
            if (courseId == 0 && onboardId == 0 && learningPathId == 0) {
                presenter.loadActivityChecklistDetail(activityId2, checklistId, uploaded)
            } else {
                when {
                    onboardId != 0 && courseId == 0 -> {
                        presenter.loadOnboardSectionActivityChecklistDetail(
                            onboardId,
                            onboardSectionId,
                            slotId,
                            activityId2,
                            checklistId,
                            uploaded
                        )
                    }
                    onboardId != 0 && courseId != 0 -> {
                        presenter.loadOnboardCourseSectionActivityChecklistDetail(
                            onboardId,
                            onboardSectionId,
                            courseId,
                            courseSectionId,
                            slotId,
                            activityId2,
                            checklistId,
                            uploaded
                        )
                    }
                    learningPathId != 0 && courseId != 0 -> {
                        presenter.loadLearningPathCourseSectionActivityChecklistDetail(
                            learningPathId,
                            learningPathSectionId,
                            learningPathType,
                            courseId,
                            courseSectionId,
                            slotId,
                            activityId2,
                            checklistId,
                            uploaded
                        )
                    }
                    learningPathId != 0 && courseId == 0 -> {
                        presenter.loadLearningPathSectionActivityChecklistDetail(
                            learningPathId,
                            learningPathSectionId,
                            learningPathType,
                            slotId,
                            activityId2,
                            checklistId,
                            uploaded
                        )
                    }
                    else -> {
                        presenter.loadCourseSectionActivityChecklistDetail(
                            courseId,
                            courseSectionId,
                            slotId,
                            activityId2,
                            checklistId,
                            uploaded
                        )
                    }
                }
            }
        }
    }

    /**
     * The same screen is passed for all three listener slots of the adapter, and the new
     * UploadFileAdapter is shared with it for attachment rows.
     */
    fun setupAdapters() {
        adapterAttachment = UploadFileAdapter()
        adapter.setup(this, mDataManager, mActivity, mCheckList, adapterAttachment, lifecycle)
        adapter.setListeners(this, this, this)
    }

    /** ------------------------------------------------------
     * PRESENTER
     * ------------------------------------------------------- */
    override fun onDeleteFile(position: Int) {
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            when {
                courseId != 0 || onboardId != 0 || learningPathId != 0 -> {
                    when {
                        onboardId != 0 && courseId == 0 -> {
                            presenter.deleteOnboardSectionActivityChecklistUpload(
                                onboardId,
                                onboardSectionId,
                                slotId,
                                activityId2,
                                checklistId,
                                position
                            )
                        }
                        onboardId != 0 && courseId != 0 -> {
                            presenter.deleteOnboardCourseSectionActivityChecklistUpload(
                                onboardId,
                                onboardSectionId,
                                courseId,
                                courseSectionId,
                                slotId,
                                activityId2,
                                checklistId,
                                position
                            )
                        }
                        learningPathId != 0 && courseId != 0 -> {
                            presenter.deleteLearningPathCourseSectionActivityChecklistUpload(
                                learningPathId,
                                learningPathSectionId,
                                learningPathType,
                                courseId,
                                courseSectionId,
                                slotId,
                                activityId2,
                                checklistId,
                                position
                            )
                        }
                        learningPathId != 0 && courseId == 0 -> {
                            presenter.deleteLearningPathSectionActivityChecklistUpload(
                                learningPathId,
                                learningPathSectionId,
                                learningPathType,
                                slotId,
                                activityId2,
                                checklistId,
                                position
                            )
                        }
                        else -> {
                            presenter.deleteCourseSectionActivityChecklistUpload(
                                courseId,
                                courseSectionId,
                                slotId,
                                activityId2,
                                checklistId,
                                position
                            )
                        }
                    }
                }
                else -> {
                    presenter.deleteActivityChecklistUpload(activityId2, checklistId, position)
                }
            }
        }
    }

    /** ----------------------------------------------------------------------
     * CONFIRM DIALOG PRESENTER
     * --------------------------------------------------------------------- */

    override fun onConfirm() {
        // Sends the submission with the note stored by onSubmitNote, routed the same way as
        // fetchData. Nothing is sent without a network.
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            when {
                courseId != 0 || onboardId != 0 || learningPathId != 0 -> {
                    when {
                        onboardId != 0 && courseId == 0 -> {
                            presenter.submitOnboardSectionActivityChecklistUpload(
                                onboardId,
                                onboardSectionId,
                                slotId,
                                activityId2,
                                checklistId,
                                submittedNote
                            )
                        }
                        onboardId != 0 && courseId != 0 -> {
                            presenter.submitOnboardCourseSectionActivityChecklistUpload(
                                onboardId,
                                onboardSectionId,
                                courseId,
                                courseSectionId,
                                slotId,
                                activityId2,
                                checklistId,
                                submittedNote
                            )
                        }
                        learningPathId != 0 && courseId != 0 -> {
                            presenter.submitLearningPathCourseSectionActivityChecklistUpload(
                                learningPathId,
                                learningPathSectionId,
                                learningPathType,
                                courseId,
                                courseSectionId,
                                slotId,
                                activityId2,
                                checklistId,
                                submittedNote
                            )
                        }
                        learningPathId != 0 && courseId == 0 -> {
                            presenter.submitLearningPathSectionActivityChecklistUpload(
                                learningPathId,
                                learningPathSectionId,
                                learningPathType,
                                slotId,
                                activityId2,
                                checklistId,
                                submittedNote
                            )
                        }
                        else -> {
                            presenter.submitCourseSectionActivityChecklistUpload(
                                courseId,
                                courseSectionId,
                                slotId,
                                activityId2,
                                checklistId,
                                submittedNote
                            )
                        }
                    }
                }
                else -> {
                    presenter.submitActivityChecklistUpload(activityId2, checklistId, submittedNote)
                }
            }
        }
    }

    /**
     * Cancelling does nothing. submittedNote keeps its value until the next onSubmitNote.
     */
    override fun onCancel3() { }

    /** ----------------------------------------------------------------------
     * CHECKLIST CONTRACT VIEW
     ---------------------------------------------------------------------- */
    override fun onDataManagerLoaded(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        toolbar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
    }

    /**
     * Reads mDataManager, so it must run after onDataManagerLoaded. The title is left empty.
     */
    override fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        setupToolbarWithLayout(toolbar, "", mDataManager)
    }

    /**
     * Must run before showProgress or hideProgress, which use the lateinit dialog.
     */
    override fun initProgressDialog() {
        mDialogProgressCustom = ProgressDialog(this)
    }

    override fun showProgress() {
        mDialogProgressCustom.show()
    }

    override fun hideProgress() {
        mDialogProgressCustom.dismiss()
    }

    /**
     * Switches the EmptyView to its empty state. The ?. call skips this if the layout has no view
     * with that id.
     */
    override fun showLoading() {
        val emptyView = findViewById<EmptyView>(ViewIds.emptyView)
        emptyView?.showEmpty()
    }

    /**
     * Switches the EmptyView back to showing content.
     */
    override fun hideLoading() {
        val emptyView = findViewById<EmptyView>(ViewIds.emptyView)
        emptyView?.showContent()
    }

    /**
     * The message is logged, toasted and then passed with the error to ServiceResult. A null
     * message becomes the text "null" through toString.
     */
    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showErrorAlert(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, mDataManager)
    }

    /**
     * Keeps the QR data for shareQrCode and opens the dialog with this screen as its listener, so
     * saving comes back through onSave.
     */
    override fun showQrCode(mQrcode: BaseQrCode) {
        this.mQrcode = mQrcode
        QrCodeDialog(this, mDataManager, mQrcode).show(this)
    }

    /**
     * uploaded is cleared first so a later refresh does not repeat the post-upload flag. The
     * adapters and list are rebuilt on every load.
     */
    override fun onCheckListLoaded(mCheckList: CheckList) {
        uploaded = false
        this.mCheckList = mCheckList
        setupAdapters()
        setupRecyclerView()
    }

    /**
     * The bottom bar is bound only when enrollment is closed. Otherwise the views are left as the
     * layout defines them.
     */
    override fun showBottomButtons() {
        val bottomLayout = findViewById<LinearLayout>(ViewIds.layoutBottom)
        val nameTextView = findViewById<TextViewCustom>(ViewIds.tvNameBottom)
        val button = findViewById<ButtonCustom>(ViewIds.btnBottom)

        if (EnrollmentHelper.isEnrollClosed(mActivity.enroll_condition!!)) {
            bindActivityBottom(bottomLayout, nameTextView, button, mActivity, mDataManager, this)
        }
    }

    /**
     * Reloads with the current context and the current uploaded flag.
     */
    override fun onRefresh() {
        fetchData()
    }

    /** ----------------------------------------------------------------------
     * UPLOAD FILE CONTRACT VIEW
     * --------------------------------------------------------------------- */
    fun createTextBody(text: String): RequestBody {
        return text.toRequestBody("multipart/form-data".toMediaTypeOrNull())
    }

    /**
     * Receives a file path and uploads the whole file as chunk 1 of 1 in resumable-style form
     * fields. For a 300000-byte file, both chunk-size fields are "300000", the total is "300000",
     * and the identifier is "300000-" followed by the checksum. resumableChunkSize stays "1048576"
     * whatever the file size.
     */
    override fun onNoteChanged(filePath: String) {
        val file = File(filePath)

        val fileBody =
            file.asRequestBody("*/*".toMediaTypeOrNull())
        // The file is sent in a part named "file", with its own name as the filename.
        val resumableFile = MultipartBody.Part.createFormData("file", file.name, fileBody)
        val params = HashMap<String, RequestBody>()
        params["resumableChunkNumber"] = createTextBody("1")
        params["resumableChunkSize"] = createTextBody("1048576")
        params["resumableCurrentChunkSize"] = createTextBody(file.length().toString())
        params["resumableTotalSize"] = createTextBody(file.length().toString())
        params["resumableType"] = createTextBody(FilePathUtils.getMimeTypeFromFile(file))
        // Built from the byte length and FileChecksum.compute(file) joined by a hyphen, so the
        // same content gives the same identifier.
        params["resumableIdentifier"] = createTextBody(String.format("%s-%s", file.length(), FileChecksum.compute(file)))
        params["resumableFilename"] = createTextBody(file.name)
        params["resumableRelativePath"] = createTextBody(file.name)
        params["resumableTotalChunks"] = createTextBody("1")

        // The body is built before the network check. When offline it is dropped, and nothing is
        // sent.
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            when {
                courseId != 0 || onboardId != 0 || learningPathId != 0 -> {
                    when {
                        onboardId != 0 && courseId == 0 -> {
                            presenter.uploadOnboardSectionActivityChecklist(
                                onboardId,
                                onboardSectionId,
                                slotId,
                                activityId2,
                                checklistId,
                                file.name,
                                resumableFile,
                                params
                            )
                        }
                        onboardId != 0 && courseId != 0 -> {
                            presenter.uploadOnboardCourseSectionActivityChecklist(
                                onboardId,
                                onboardSectionId,
                                courseId,
                                courseSectionId,
                                slotId,
                                activityId2,
                                checklistId,
                                file.name,
                                resumableFile,
                                params
                            )
                        }
                        learningPathId != 0 && courseId != 0 -> {
                            presenter.uploadLearningPathCourseSectionActivityChecklist(
                                learningPathId,
                                learningPathSectionId,
                                learningPathType,
                                courseId,
                                courseSectionId,
                                slotId,
                                activityId2,
                                checklistId,
                                file.name,
                                resumableFile,
                                params
                            )
                        }
                        learningPathId != 0 && courseId == 0 -> {
                            presenter.uploadLearningPathSectionActivityChecklist(
                                learningPathId,
                                learningPathSectionId,
                                learningPathType,
                                slotId,
                                activityId2,
                                checklistId,
                                file.name,
                                resumableFile,
                                params
                            )
                        }
                        else -> {
                            presenter.uploadCourseSectionActivityChecklist(
                                courseId,
                                courseSectionId,
                                slotId,
                                activityId2,
                                checklistId,
                                file.name,
                                resumableFile,
                                params
                            )
                        }
                    }
                }
                else -> {
                    presenter.uploadActivityChecklist(activityId2, checklistId, file.name, resumableFile, params)
                }
            }
        }
    }

    /**
     * Marks the upload and reloads, so the next presenter call gets uploaded = true. The reload
     * ends in onCheckListLoaded, which resets the flag.
     */
    override fun onFileUploaded(fileUploaded: BaseAttachment) {
        uploaded = true
        fetchData()
    }

    /**
     * Removes one attachment row by its position in adapterAttachment.
     */
    override fun removeAttachment(position: Int) {
        adapterAttachment.removeAttachment(position)
    }

    /**
     * Clears every attachment row in adapterAttachment.
     */
    override fun refreshAttachments() {
        adapterAttachment.clearAttachments()
    }

    /** ----------------------------------------------
     * ATTACHMENT ITEM LISTENER
     * --------------------------------------- */
    fun setUploadCallback(callback: AttachmentViewHolder.AttachmentItemListener) {
        uploadFileCallBack = callback
    }

    /** ----------------------------------------------
     * EXAM CONFIRM LISTENER
     * --------------------------------------- */
    override fun onOptionSelected(option: Int) {
        when (option) {
            1 -> {
                val resultIntent = Intent()
                resultIntent.putExtra("requestCode", 101)
                setResult(RESULT_OK, resultIntent)
                finish()
            }

            4 -> {
                if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
                    when {
                        courseId != 0 || onboardId != 0 || learningPathId != 0 -> {
                            when {
                                onboardId != 0 && courseId == 0 -> {
                                    presenter.clearOnboardSectionActivityChecklistUploads(
                                        onboardId,
                                        onboardSectionId,
                                        slotId,
                                        activityId2,
                                        checklistId
                                    )
                                }
                                onboardId != 0 && courseId != 0 -> {
                                    presenter.clearOnboardCourseSectionActivityChecklistUploads(
                                        onboardId,
                                        onboardSectionId,
                                        courseId,
                                        courseSectionId,
                                        slotId,
                                        activityId2,
                                        checklistId
                                    )
                                }
                                learningPathId != 0 && courseId != 0 -> {
                                    presenter.clearLearningPathCourseSectionActivityChecklistUploads(
                                        learningPathId,
                                        learningPathSectionId,
                                        learningPathType,
                                        courseId,
                                        courseSectionId,
                                        slotId,
                                        activityId2,
                                        checklistId
                                    )
                                }
                                learningPathId != 0 && courseId == 0 -> {
                                    presenter.clearLearningPathSectionActivityChecklistUploads(
                                        learningPathId,
                                        learningPathSectionId,
                                        learningPathType,
                                        slotId,
                                        activityId2,
                                        checklistId
                                    )
                                }
                                else -> {
                                    presenter.clearCourseSectionActivityChecklistUploads(
                                        courseId,
                                        courseSectionId,
                                        slotId,
                                        activityId2,
                                        checklistId
                                    )
                                }
                            }
                        }
                        else -> {
                            presenter.clearAll(activityId2, checklistId)
                        }
                    }
                }
            }
        }
    }

    /**
     * The note is only stored here. The request goes out later, in onConfirm. upload_list must be
     * non-null because of the !!, and it is shown in the dialog.
     */
    override fun onSubmitNote(note: String) {
        submittedNote = note
        val examConfirmDialog = ExamConfirmDialog(this, mDataManager)
        val uploadList: ArrayList<BaseAttachment> = mCheckList.upload_list!!
        examConfirmDialog.show(this, uploadList)
    }

    /** ------------------------------------------------------
    * CHECK LIST ADAPTER LISTENER
    --------------------------------------------------------*/
    override fun onOpenFile(position: Int, fileName: String) {
        // The listener's filters: first is the onboard (or, under a learning path, the course),
        // second the course, third the learning path with its section and type.
        when {
            // In every branch, activityId2 goes as pageIndex and checklistId as pageSize. Only the
            // filter arguments change. For example, learningPathId 7 with courseId 12 and
            // onboardId 0 sends course 12 and its section in the first filter and learning path 7
            // in the third.
            courseId != 0 || onboardId != 0 || learningPathId != 0 -> {
                when {
                    onboardId != 0 && courseId == 0 -> {
                        presenterFile.download(
                            position,
                            fileName,
                            pageIndex = activityId2,
                            pageSize = checklistId,
                            firstFilterId = onboardId,
                            firstFilterSubId = onboardSectionId
                        )
                    }
                    onboardId != 0 && courseId != 0 -> {
                        presenterFile.download(
                            position,
                            fileName,
                            pageIndex = activityId2,
                            pageSize = checklistId,
                            secondFilterId = courseId,
                            secondFilterSubId = courseSectionId,
                            firstFilterId = onboardId,
                            firstFilterSubId = onboardSectionId
                        )
                    }
                    learningPathId != 0 && courseId != 0 -> {
                        presenterFile.download(
                            position,
                            fileName,
                            pageIndex = activityId2,
                            pageSize = checklistId,
                            firstFilterId = courseId,
                            firstFilterSubId = courseSectionId,
                            thirdFilterId = learningPathId,
                            thirdFilterCode = learningPathSectionId,
                            thirdFilterSub = learningPathType
                        )
                    }
                    learningPathId != 0 && courseId == 0 -> {
                        presenterFile.download(
                            position,
                            fileName,
                            pageIndex = activityId2,
                            pageSize = checklistId,
                            thirdFilterId = learningPathId,
                            thirdFilterCode = learningPathSectionId,
                            thirdFilterSub = learningPathType
                        )
                    }
                    else -> {
                        presenterFile.download(
                            position,
                            fileName,
                            pageIndex = activityId2,
                            pageSize = checklistId,
                            secondFilterId = courseId,
                            secondFilterSubId = courseSectionId
                        )
                    }
                }
            }
            else -> {
                // A plain activity sends only the position, file name and the two ids, with no
                // filters.
                presenterFile.download(
                    position,
                    fileName,
                    pageIndex = activityId2,
                    pageSize = checklistId
                )
            }
        }
    }

    /**
     * Passes the clicked checklist's own id rather than the checklistId field, along with
     * activityId2 and slotId.
     */
    override fun onInspectorClicked(mChecklist: CheckList) {
        InspectorListActivity.start(this, activityId2, mChecklist.id, slotId)
    }

    /**
     * Asks for the check-in QR code of the clicked checklist, using mChecklist.id rather than
     * checklistId. The nesting differs from fetchData, but the branch order and outcomes are the
     * same. The answer arrives in showQrCode.
     */
    override fun onCheckInClicked(mChecklist: CheckList) {
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            when {
                courseId == 0 && onboardId == 0 && learningPathId == 0 -> {
                    presenter.fetchActivityChecklistQrCode(activityId2, mChecklist.id)
                }
                else -> {
                    when {
                        onboardId != 0 && courseId == 0 -> {
                            presenter.fetchOnboardSectionQrCode(
                                onboardId,
                                onboardSectionId,
                                slotId,
                                activityId2,
                                mChecklist.id
                            )
                        }
                        onboardId != 0 && courseId != 0 -> {
                            presenter.fetchOnboardCourseSectionQrCode(
                                onboardId,
                                onboardSectionId,
                                courseId,
                                courseSectionId,
                                slotId,
                                activityId2,
                                mChecklist.id
                            )
                        }
                        else -> {
                            when {
                                learningPathId != 0 && courseId != 0 -> {
                                    presenter.fetchLearningPathCourseSectionQrCode(
                                        learningPathId,
                                        learningPathSectionId,
                                        learningPathType,
                                        courseId,
                                        courseSectionId,
                                        slotId,
                                        activityId2,
                                        mChecklist.id
                                    )
                                }
                                learningPathId != 0 && courseId == 0 -> {
                                    presenter.fetchLearningPathSectionQrCode(
                                        learningPathId,
                                        learningPathSectionId,
                                        learningPathType,
                                       slotId,
                                        activityId2,
                                        mChecklist.id
                                    )
                                }
                                else -> {
                                    presenter.fetchCourseSectionQrCode(
                                        courseId,
                                        courseSectionId,
                                        slotId,
                                        activityId2,
                                        mChecklist.id
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Progress clicks are ignored.
     */
    override fun onProgressClicked(progress: Int) { }

    /**
     * Opens a confirm dialog with option 4 and this screen as listener.
     */
    override fun onClearClicked() {
        ConfirmDialog2(this, mDataManager, "").show(4, this)
    }

    /** ------------------------------------------------------
     * QR CODE DIALOG LISTENER
     ---------------------------------------------------------*/
    override fun onSave(bitmap: Bitmap) {
        mQrCodeBitmap = bitmap

        when {

            PermissionUtils.isStoragePermissionGranted(this) -> {
                shareQrCode()
            }

            else -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(PermissionUtils.getStoragePermissions(), 11)
        }
    }

    /**
     * Stores the warning label and sets this screen as the upload callback before opening the
     * picker, so onActivityResult can use both. The picker opens only if both read and write
     * storage are granted. Otherwise, code 10 is requested, and onRequestPermissionsResult opens
     * the picker once it is granted.
     */
    override fun onLimitTextShown(tvLimited: TextView) {
        this.tvLimited = tvLimited

        setUploadCallback(this)
        when {

            PermissionUtils.isReadStoragePermissionMissing(this).not()
                    && PermissionUtils.isWriteStoragePermissionMissing(this).not() -> {
                openFilePicker()
            }

            else -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(PermissionUtils.getStoragePermissions(), 10)
        }
    }

}
