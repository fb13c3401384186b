/*
 * Shows a PDF document inside an activity, loaded either by a content request id (docType 4) or
 * from a Content object (docType 3 or 5), after an optional identification check. onCreate injects
 * dependencies, attaches both presenters, reads the intent extras and calls loadData. loadData
 * goes through checkIdentificationThenLoad, which either hands off to identificationHelper or
 * continues straight to checkStoragePermissionAndLoad. The presenter answers through
 * showDocumentByName or showContentDocument, which render the stream, set allowDownload and
 * rebuild the options menu. The menu's download item then goes through presenterFile for type 4,
 * or through FileDownloader after a storage permission request for other types.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.net.toUri
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.minor.attachment.DownloadFileListener
import com.talsazo.hrd.ui.main.content.minor.identification.IdentificationHelper
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PermissionUtils
import com.google.android.material.snackbar.Snackbar
import con.conicle.aia.betogether.R
import download.FileDownloader
import app.util.requestPermissions
import app.util.openAppSettings
import app.util.showSnackbar
import kotlinx.android.synthetic.main.activity_material_doc.*
import localization.LocalizedStrings
import logging.Logger
import org.koin.android.ext.android.inject
import style.setBackgroundColorHex
import java.io.InputStream
import javax.inject.Inject

class MaterialDocActivity : BaseMvpActivity(),
        MaterialDocView,
        IdentificationHelper.IdentificationHelperListener {
    /**
     * Attached in onCreate and detached in onDestroy; it is the source of the show* callbacks
     * below.
     */
    @Inject lateinit var presenter: MaterialDocPresenter
    @Inject lateinit var presenterFile: DownloadFileListener
    /**
     * Set only through injectDataManager, and read by showLoading, showProgress,
     * checkStoragePermissionAndLoad and the menu code, so each of those throws if it runs before
     * injection.
     */
    private lateinit var mDataManager: DataManager

    private var course: Course? = null
    private var slot: Slot? = null
    private var sectionId = 0
    private var onboardId = 0
    private var learningPathId = 0
    private var content: Content? = null
    private var contentRequestId: Int = 0

    /**
     * Selects both the load path and the download path: 4 uses contentRequestId and fileName, 3
     * and 5 use content, and other values load nothing.
     */
    private var docType = 1
    private var fileName: String = ""
    /**
     * Filled only by showDocumentByName and used only by the type-4 download.
     */
    private var fileUrl = ""

    /**
     * Stays false until a document has loaded, so the download item starts hidden.
     */
    private var allowDownload = false

    private val translator by inject<LocalizedStrings>()

    /**
     * Logs the message, shows it as a toast, and passes the throwable to ServiceResult for further
     * handling.
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun hideProgress() {
        this.empty_view.showEmpty()
    }

    override fun showContent() {
        this.empty_view.showContent()
    }

    /**
     * Passes the given code to ServiceResult.onAlertError together with the data manager.
     */
    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    fun loadData() {
        presenter.bindDataManager()
        presenter.onViewLoaded()

        // Must run after readIntentExtras, because the check reads course, sectionId, slot,
        // onboardId and learningPathId.
        checkIdentificationThenLoad()
    }

    override fun getLayoutId(): Int = R.layout.activity_material_doc

    fun readIntentExtras() {
        val bundle = intent.extras
        if (bundle != null) {
            bundle.getParcelable<Classes>("EXTRAS_CLASS")
            course = bundle.getParcelable("EXTRAS_COURSE")
            slot = bundle.getParcelable("EXTRAS_SLOT")
            sectionId = bundle.getInt("EXTRAS_SECTION_ID")
            onboardId = bundle.getInt("EXTRAS_ONBOARD_ID")
            bundle.getInt("EXTRAS_ONBOARD_SECTION_ID")
            learningPathId = bundle.getInt("EXTRAS_LEARNINGPATH_ID")
            bundle.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            content = bundle.getParcelable("EXTRAS_CONTENT")
            contentRequestId = bundle.getInt("EXTRAS_CONTENT_REQUEST_ID")

            // A missing filename becomes "", so a type-4 download would then be titled ".pdf".
            fileName = bundle.getString("EXTRAS_FILENAME") ?: ""
            // Bundle.getInt returns 0 for an absent key, and 0 matches no branch in
            // checkStoragePermissionAndLoad.
            docType = bundle.getInt("EXTRAS_TYPE")
        }
    }

    override fun injectDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        // Tints the toolbar with the header colour as soon as the data manager arrives.
        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
    }

    override fun showLoading() {
        // Prefers the slot name, then the content name, then an empty title.
        val title = slot?.name ?: content?.name ?: ""
        setupToolbar(this.toolBar, title, mDataManager)
    }

    fun checkStoragePermissionAndLoad() {
        // Nothing loads when NetworkUtils reports no network.
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            when (docType) {
                4 -> {
                    presenter.requestContentReport(contentRequestId)
                }
                3,
                5 -> {
                    // The !! throws if a type 3 or 5 launch has no EXTRAS_CONTENT;
                    // startWithContent always supplies it.
                    presenter.downloadContentPdf(content!!)
                }
            }
        }
    }

    fun checkIdentificationThenLoad() {
        // Switches empty_view to its empty state before any document arrives.
        hideProgress()

        // Identification is checked only for a course section with a slot outside onboarding and
        // learning paths. For example, a course, sectionId 12, a slot and both ids at 0 go to the
        // helper; learningPathId 5 skips straight to onContinueMaterial.
        if (course != null
                && sectionId != 0
                && slot != null
                && onboardId == 0
                && learningPathId == 0) {
            // The helper reports back through this listener, and onContinueMaterial is where
            // loading resumes.
            identificationHelper.initWithSection(course!!.id, sectionId, slot!!.id, mDataManager, lifecycle, this)
        } else {
            onContinueMaterial()
        }
    }

    // MARK: IdentificationHelperListener
    override fun onContinueMaterial() {
        checkStoragePermissionAndLoad()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no result data, isPhotoCompleted is null and counts as not completed, while
        // isVerifyStepId defaults to true.
        val isPhotoCompleted = data?.getBooleanExtra("onIdenPhotoFinish", false)
        val newIdStatus = data?.getParcelableExtra<IdentifyStatus>("newIdenStatus")
        val isVerifyStepId = data?.getBooleanExtra("EXTRAS_IS_VERIFY_STEP_ID", true) ?: true
        when (requestCode) {
            // Only request code 999 is handled; any other code is ignored.
            999 -> {
                Logger.log("-------------------------- onActivityResult MaterialDoc REQUEST_REFLESH")
                if (isPhotoCompleted == true) {
                    if (isVerifyStepId) {
                        Logger.log("-------------------------- onActivityResult MaterialDoc REQUEST_REFLESH onIdenPhotoFinish")
                        // The !! requires a newIdenStatus extra whenever the photo finished on a
                        // verify step.
                        identificationHelper.showIdentifyResult(newIdStatus!!)
                    } else { // Go To TOP
                        // Closes this screen and starts MainActivity with true.
                        finish()
                        MainActivity.launcher.start(this, true)
                    }
                } else {
                    // Any other result reruns the identification check from the start.
                    checkIdentificationThenLoad()
                }
            }
            else -> {
            }
        }
    }

    override fun onBackPressed() {
        // Back always reports RESULT_OK, including when it is reached through the home button.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectMaterialDoc(this)
        presenter.attachView(this)
        // Attaches the file presenter with downloadType 2 and this lifecycle before any loading
        // starts.
        presenterFile.attach(this, lifecycle, downloadType = 2)

        readIntentExtras()
        loadData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_download, menu)
        // Hides every item until a loaded document allows downloads; invalidateOptionsMenu reruns
        // this method.
        if (!allowDownload) {
            for (i in 0 until menu.size())
                menu.getItem(i).isVisible = false
        }
        for (i in 0 until menu.size()) {
            val drawable = menu.getItem(i).icon
            // Mutating first keeps the colour filter from changing the drawable state shared with
            // other users of the icon.
            drawable?.mutate()
            drawable?.setColorFilter(Color.parseColor(mDataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Built with this activity when the activity is constructed, and used only from methods that
     * run after onCreate.
     */
    private val identificationHelper = IdentificationHelper(this)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.menu_download -> {
                when (docType) {
                    4 -> {
                        // For example, fileName "report" becomes "report.pdf".
                        val fileTitle = String.format("%s.pdf", fileName)
                        presenterFile.download(fileName = fileTitle, fileUrl = fileUrl)
                    }
                    else -> {
                        content?.let {
                            it.url?.let { url ->
                                val fileTitle = String.format("%s.pdf", it.name ?: "download")
                                // The download starts only after the storage permissions are
                                // granted; a denial shows a snackbar whose action opens the app
                                // settings.
                                requestPermissions(PermissionUtils.getStoragePermissions().toList(),
                                        allow = {
                                            try {
                                                val uri = url.toUri()
                                                // Any exception while parsing the URL or starting
                                                // the download is caught and shown as "Download
                                                // failed.".
                                                FileDownloader.downloadFile(this@MaterialDocActivity, uri, fileTitle, mDataManager.sessionId)
                                            } catch (t: Throwable) {
                                                showSnackbar("Download failed.", Snackbar.LENGTH_SHORT)
                                                Logger.logThrowable(t)
                                            }
                                        },
                                        deny = {
                                            val positiveButtonTitle = translator["android_setting_msg"]
                                            val messageId = translator["android_deny_permission_storage_msg"]
                                            showSnackbar(messageId, actionText = positiveButtonTitle, action = {
                                                openAppSettings()
                                            })
                                        })
                            }
                        }
                    }
                }

            }
        }
        // Returns the superclass result even when the item was handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun showDocumentByName(urlFile: String, inputStream: InputStream) {
        // Stores the URL for the later type-4 download and enables the download item.
        fileUrl = urlFile
        allowDownload = true
        this.pdfView
                .fromStream(inputStream)
                .enableSwipe(true)
                .load()

        // Rebuilds the menu so that the item's visibility follows the new allowDownload value.
        invalidateOptionsMenu()
    }

    override fun showContentDocument(mContent: Content, inputStream: InputStream) {
        content = mContent
        // Replaces the launch content with the returned one, so later downloads use its URL and
        // name; a null flag counts as not allowed.
        allowDownload = mContent.is_allow_download ?: false
        this.pdfView
                .fromStream(inputStream)
                .enableSwipe(true)
                .load()

        invalidateOptionsMenu()
    }

    companion object {
        /**
         * Starts a type-4 style view, with the document identified by request id and its download
         * named after filename.
         */
        fun startWithRequestId(activity: Activity, contentRequestId: Int, filename: String, docType: Int) {
            val intent = Intent(activity, MaterialDocActivity::class.java)
            intent.putExtra("EXTRAS_CONTENT_REQUEST_ID", contentRequestId)
            intent.putExtra("EXTRAS_FILENAME", filename)
            intent.putExtra("EXTRAS_TYPE", docType)
            activity.startActivity(intent)
        }

        /**
         * Starts a view from a Content object; docType should be 3 or 5 for
         * checkStoragePermissionAndLoad to load it.
         */
        fun startWithContent(activity: Activity, mContent: Content, docType: Int) {
            val intent = Intent(activity, MaterialDocActivity::class.java)
            intent.putExtra("EXTRAS_CONTENT", mContent)
            intent.putExtra("EXTRAS_TYPE", docType)
            activity.startActivity(intent)
        }
    }
}
