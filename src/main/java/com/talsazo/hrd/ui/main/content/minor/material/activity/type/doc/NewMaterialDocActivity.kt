/*
 * Shows a PDF learning material, keeps the reader's page in sync with a seek bar and reports
 * reading progress to the presenter. A caller starts it through one of the two companion starters,
 * which pack ids into extras. onCreate injects dependencies, attaches the presenters, reads the
 * extras and calls loadData. loadData either passes through identification or goes straight to
 * loadContent. loadContent picks a presenter call from type and from whichever of onboardId and
 * learningPathId is non-zero, and the presenter answers through showDocument, which wires the
 * download button, seek bar and PDF view. Page changes call updateProgress, and once the last slot
 * of the last section is stamped, reaching the final page shows a congratulations dialog.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.openAppSettings
import app.util.requestPermissions
import app.util.showSnackbar
import com.talsazo.hrd.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.minor.attachment.DownloadFileListener
import com.talsazo.hrd.ui.main.content.minor.identification.IdentificationHelper
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PermissionUtils
import com.github.barteksc.pdfviewer.PDFView
import download.FileDownloader
import localization.LocalizedStrings
import java.io.InputStream
import javax.inject.Inject
import logging.Logger
import org.koin.android.ext.android.inject
import style.setImageTintHex
import style.setTextColorHex

/**
 * Serves as the listener for the seek bar, the congratulations ConfirmDialog and the
 * IdentificationHelper, so callbacks from all three land on the fields of this one instance.
 */
class NewMaterialDocActivity : BaseMvpActivity(), NewMaterialDocView, IdentificationHelper.IdentificationHelperListener, SeekBar.OnSeekBarChangeListener, ConfirmDialog.ConfirmListener {
    override fun getLayoutId(): Int = con.talsazo.aia.betogether.R.layout.activity_material_doc_new

    /**
     * Every id uses 0 for "not given", and the branches in loadContent, updateProgress and
     * refreshMaterial test for non-zero values rather than for nulls.
     */
    private var classesId: Int = 0
    private var courseId: Int = 0
    private var slotId: Int = 0
    private var sectionId: Int = 0
    private var onboardId: Int = 0
    private var onboardSectionId: Int = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var learningPathType = 0
    private var isFromSchedule: Boolean = false
    /**
     * Selects the presenter path in loadContent: 1 loads a slot detail by classesId, 2 loads a
     * course, onboard or learning path slot, and only 2 makes updateProgress send a stamp.
     */
    private var type: Int = 1
    /**
     * Sections with their slot lists, which updateProgress searches to decide whether the current
     * slot is the very last one in the curriculum.
     */
    private var courseSection: ArrayList<Material> = arrayListOf()
    private var finishedLastMaterial: Boolean = false

    companion object {
        /**
         * Opens the document from a course curriculum with request code 999, the code that
         * onActivityResult checks; classesId and isFromSchedule are not put, so readExtras reads
         * them as 0 and false.
         */
        fun startWithCourseSection(
            activity: Activity,
            courseId: Int,
            slotId: Int,
            sectionId: Int,
            onboardId: Int,
            onboardSectionId: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            learningPathType: Int,
            type: Int,
            courseSection: ArrayList<Material>
        ) {
            val intent = Intent(activity, NewMaterialDocActivity::class.java)
            intent.putExtra("EXTRAS_COURSE_ID", courseId)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            intent.putExtra("EXTRAS_SECTION_ID", sectionId)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            intent.putExtra("EXTRAS_TYPE", type)
            intent.putExtra("EXTRAS_COURSE_SECTION", courseSection)
            activity.startActivityForResult(intent, 999)
        }

        /**
         * Opens the document from a schedule; with no course, section or onboard ids,
         * refreshMaterial skips identification and loadContent uses whatever type the caller
         * passes.
         */
        fun startFromSchedule(activity: Activity, classesId: Int, slotId: Int, type: Int, isFromSchedule: Boolean, learningPathId: Int, learningPathSectionId: Int) {
            val intent = Intent(activity, NewMaterialDocActivity::class.java)
            intent.putExtra("EXTRAS_CLASSES_ID", classesId)
            intent.putExtra("EXTRAS_SLOT_ID", slotId)
            intent.putExtra("EXTRAS_TYPE", type)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            activity.startActivityForResult(intent, 999)
        }
    }

    override fun onStartTrackingTouch(p0: SeekBar?) {

    }

    /**
     * Only user drags move the PDF, so setting progress from onPageChange does not feed back into
     * jumpTo; progress is a zero-based page index, because max is page count minus one.
     */
    override fun onProgressChanged(p0: SeekBar?, progress: Int, isTracking: Boolean) {
        if (isTracking) {
            p0?.let {
                findViewById<PDFView>(R.id.pdfView).jumpTo(it.progress)
            }
            updateProgress()
        }
    }

    override fun onStopTrackingTouch(p0: SeekBar?) {

    }

    /**
     * One-based page number; updateProgress sends 0 as 1.
     */
    private var currentPage = 1

    private fun showCongratulationsDialog() {
        val dialog = ConfirmDialog(this, dataManager)
        dialog.show(
            textHeader = dataManager.getDict("congratulations"),
            textDetail = dataManager.getDict("you_have_finished_last_material"),
            textConfirm = dataManager.getDict("back_to_curriculum"),
            textCancel = dataManager.getDict("cancel"),
            clickListener = this
        )
    }

    /**
     * Reaches stepFinal only from the stamp callback in updateProgress, and onConfirm closes the
     * screen only at that step.
     */
    private var currentStep = 1
    val stepFinal = 2

    /**
     * Built at construction with this activity as listener; it reports back through
     * onContinueMaterial.
     */
    private val identificationHelper = IdentificationHelper(this)

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showContent() {
    }

    override fun injectDataManager(mDataManager: DataManager) {
        dataManager = mDataManager
    }

    /**
     * Called by the identification helper after its checks, or directly by refreshMaterial when
     * identification is skipped.
     */
    override fun onContinueMaterial() {
        loadContent()
    }

    private lateinit var dataManager: DataManager

    private val lazyManager: LocalizedStrings by inject()

    @Inject
    lateinit var presenter: SlotDetailPresenter

    @Inject
    lateinit var presenterFile: DownloadFileListener

    /**
     * Needs presenter.attachView and readExtras to have run first, which onCreate ensures.
     */
    fun loadData() {
        presenter.bindDataManager()
        presenter.onViewLoaded()
        refreshMaterial()
    }

    fun setCurrentStep(step: Int) {
        currentStep = step
    }

    /**
     * For type 2, sends action 10 with the current page. In the plain course case, a stamp status
     * of 30 is checked against courseSection. Example: three sections, sectionId found at index 2,
     * that section has 4 slots and slotId is at index 3; then 3 + 1 == 4 and the next section
     * index 3 == size, so the final step is set and finishedLastMaterial becomes true.
     */
    fun updateProgress() {
        if (type == 2) {
            val model = HashMap<String, Any>()
            model["action"] = 10
            model["current_page"] = if (currentPage == 0) 1 else currentPage
            // Neither onboard nor learning path means a plain course stamp, the only one with a
            // completion callback. An onboard id wins over a learning path id; otherwise the
            // learning path ids are used.
            if (onboardId == 0 && learningPathId == 0)
                presenter.loadCourseSlotStamp(courseId, slotId, model) {
                    if (it.status == 30 && sectionId != 0 && slotId != 0) {
                        val materialIndex = courseSection.indexOfFirst { it.id == sectionId }
                        val slotIndex = courseSection[materialIndex].slot_list.indexOfFirst { it.id == slotId }
                        if (slotIndex != -1 && (slotIndex + 1) == courseSection[materialIndex].slot_list.size) {
                            val nextMaterialIndex = materialIndex + 1
                            if (nextMaterialIndex == courseSection.size) {
                                setCurrentStep(stepFinal)
                                finishedLastMaterial = true
                            }
                        }
                    }

                }
            else if (onboardId != 0)
                presenter.loadOnboardStamp(onboardId, onboardSectionId, courseId, slotId, model)
            else
                presenter.loadSectionCourseSlotStamp(learningPathId, learningPathSectionId, learningPathType, courseId, slotId, model)
        }
    }

    override fun showProgress(percentage: Int) {
        ServiceResult.onAlertError(this, percentage, dataManager)
    }

    override fun hideProgress() {
    }

    override fun showLoading() {
    }

    /**
     * Bundle.getInt and getBoolean give 0 or false for keys a starter did not put, and a missing
     * section list becomes empty so index searches run on an empty list.
     */
    fun readExtras() {
        intent.extras?.let {
            classesId = it.getInt("EXTRAS_CLASSES_ID")
            courseId = it.getInt("EXTRAS_COURSE_ID")
            slotId = it.getInt("EXTRAS_SLOT_ID")
            sectionId = it.getInt("EXTRAS_SECTION_ID")
            onboardId = it.getInt("EXTRAS_ONBOARD_ID")
            onboardSectionId = it.getInt("EXTRAS_ONBOARD_SECTION_ID")
            learningPathId = it.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = it.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            learningPathType = it.getInt("EXTRAS_LEARNINGPATH_TYPE")
            val fileName = it.getString("EXTRAS_FILENAME")
            type = it.getInt("EXTRAS_TYPE")
            isFromSchedule = it.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            courseSection = it.getParcelableArrayList("EXTRAS_COURSE_SECTION") ?: arrayListOf()
        }
    }

    /**
     * The dialog's confirm only closes the screen after the final material of a type 2 course;
     * otherwise the dialog is simply dismissed.
     */
    override fun onConfirm(textHeader: String) {
        if (currentStep == stepFinal && type == 2) {
            onBackPressed()
        }
    }

    override fun onCancel2() {
    }

    fun loadContent() {
        // Loads nothing when the network check fails, so the document stays unloaded until
        // loadContent runs again.
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            when (type) {
                1 -> {
                    presenter.loadSlotDetail(classesId, slotId, isFromSchedule, learningPathId, learningPathSectionId)
                }
                2 -> {
                    if (onboardId == 0 && learningPathId == 0) presenter.loadCourseSlotDetail(courseId, slotId)
                    else if (onboardId != 0) presenter.loadOnboardDetail(onboardId, onboardSectionId, courseId, slotId)
                    else presenter.loadSectionCourseDetail(learningPathId, learningPathSectionId, courseId, slotId)

                }
            }
        }
    }

    /**
     * Identification runs only for a plain course opened with course, section and slot ids; the
     * helper receives the lifecycle so it can tie its work to this activity.
     */
    fun refreshMaterial() {
        hideProgress()
        if (courseId != 0 && sectionId != 0 && slotId != 0 && onboardId == 0 && learningPathId == 0)
            identificationHelper.initWithSection(courseId, sectionId, slotId, dataManager, lifecycle, this)
        else
            onContinueMaterial()
    }

    /**
     * Reads the extras before checking the request code; isVerifyStep falls back to true when the
     * result carries no data or no such key.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val onIdenPhotoFinish = data?.getBooleanExtra("onIdenPhotoFinish", false)
        val identifyStatus = data?.getParcelableExtra<IdentifyStatus>("newIdenStatus")
        val belongIn = data?.getIntExtra("belongIn", 0)
        val isVerifyStep = data?.getBooleanExtra("EXTRAS_IS_VERIFY_STEP_ID", true) ?: true
        if (requestCode == 999) {
            // RESULT_OK reloads content. A finished identification photo either shows the new
            // status (verify step) or restarts MainActivity and finishes this screen; any other
            // result runs refreshMaterial again.
            if (resultCode == RESULT_OK) {
                loadContent()
            } else {
                Logger.log("-------------------------- onActivityResult MaterialDOC REQUEST_REFLESH")
                if (onIdenPhotoFinish == true) {
                    if (isVerifyStep) {
                        Logger.log("-------------------------- onActivityResult MaterialDOC REQUEST_REFLESH")
                        Logger.log("-------------------------- onActivityResult MaterialDOC REQUEST_REFLESH$identifyStatus")

                        identificationHelper.showIdentifyResult(identifyStatus!!)
                    } else {
                        MainActivity.start(this, true)
                        finish()
                    }
                } else {
                    refreshMaterial()
                }
            }
        }

    }

    /**
     * Always returns RESULT_OK, so a caller that started this with request code 999 treats the
     * return as a reason to refresh.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Injection has to come before attachView because presenter is lateinit. readExtras has to
     * come before loadData because loading reads the ids.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectNewMaterialDoc(this)
        presenter.attachView(this)
        presenterFile.attach(this, lifecycle, downloadType = 2)
        readExtras()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called by the presenter once the material and its file stream are ready; it configures the
     * download controls, seek bar and pager, then loads the stream into the PDF view.
     */
    override fun showDocument(learningMaterial: LearningMaterial, fileInputStream: InputStream) {
        findViewById<TextViewCustom>(R.id.tvDownloadName).text = dataManager.getDict("download")

        // Disallowed downloads are greyed out. The click listener below still checks for true, so
        // false and null both do nothing.
        if (learningMaterial.is_allow_download == false) {
            findViewById<LinearLayout>(R.id.linearLayoutDownload).isClickable = false
            findViewById<ImageView>(R.id.imgDownload).run {
                setImageTintHex(dataManager.getButtonDisableColor())
            }
            findViewById<TextViewCustom>(R.id.tvDownloadName).run {
                setTextColorHex(dataManager.getButtonDisableColor())
            }
        }

        findViewById<LinearLayout>(R.id.linearLayoutDownload).setOnClickListener {
            if (learningMaterial.is_allow_download == true) {
                run {
                    val displayFileName = String.format("%s", learningMaterial.name ?: "download.pdf")
                    // Downloads with the session id once storage permission is granted. On denial
                    // it shows a snackbar whose action opens the app settings.
                    requestPermissions(PermissionUtils.getStoragePermissions().toList(), {
                        try {
                            val uri = Uri.parse(learningMaterial.url ?: "")
                            FileDownloader.downloadFile(this, uri, displayFileName, dataManager.getSessionId())
                        }catch (e: Throwable) {
                            showSnackbar("Download failed.", -1)
                            Logger.logThrowable(e)
                        }
                    }, {
                        val ok = lazyManager.get("android_setting_msg")
                        val message = lazyManager.get("android_deny_permission_storage_msg")
                        showSnackbar(message, actionText = ok) {
                            openAppSettings()
                        }
                    })
                }
            }
        }

        val onBackPressedListener = View.OnClickListener {
            onBackPressed()
        }
        findViewById<ConstraintLayout>(R.id.constraintLayoutToolbar).setOnClickListener(onBackPressedListener)
        findViewById<ImageView>(R.id.imageViewBack).setOnClickListener(onBackPressedListener)

        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(this)
        // Documents of fewer than 3 pages hide the seek bar; otherwise a 10-page document gives a
        // range of 0..9, one step per zero-based page.
        if (learningMaterial.page < 3) {
            findViewById<SeekBar>(R.id.seekBar).visibility = View.INVISIBLE
        } else {
            findViewById<SeekBar>(R.id.seekBar).max = (learningMaterial.page - 1)
        }

        // The server's current_page is one-based, and defaultPage takes a zero-based index, so a
        // stored page 5 opens at index 4.
        currentPage = learningMaterial.progress?.current_page ?: 1
        // Reports the starting page right away, before the PDF view reports any page change.
        updateProgress()
        findViewById<SeekBar>(R.id.seekBar).progress = currentPage

        findViewById<PDFView>(R.id.pdfView)
            .fromStream(fileInputStream)
            .enableSwipe(true)
            .enableDoubletap(true)
            .defaultPage(currentPage - 1)
            .onPageChange { page, pageCount ->
                findViewById<SeekBar>(R.id.seekBar).progress = page
                // Shows a one-based label, so index 0 of 12 pages reads "1/12".
                findViewById<TextViewCustom>(R.id.tvPagination).text = String.format("%s/%s", page + 1, pageCount)
                currentPage = (page + 1)
                updateProgress()
                // The dialog needs both the final page and a completion flag that a stamp callback
                // set earlier, so reading to the end of an unfinished curriculum shows nothing.
                if (page >= (pageCount - 1) && finishedLastMaterial) {
                    showCongratulationsDialog()
                }
            }.load()

        invalidateOptionsMenu()
    }
}
