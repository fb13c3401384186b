/*
 * An Android screen that plays one SCORM slot of a course or class inside a WebView. onCreate
 * injects and attaches the presenter, reads the intent extras and calls checkIdentification. That
 * step either hands the course-section case to IdentificationHelper or goes straight to
 * loadSlotDetail, which picks one presenter request from the classes/course and
 * onboarding/learning-path ids. The presenter answers through loadContent, which sets session
 * cookies, builds the mobile playlist URL and loads it. When the slot is the last one of the last
 * section, loadContent also offers a congratulations dialog, and confirming it sends the user
 * back.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.scorm

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.minor.identification.IdentificationHelper
import com.talsazo.hrd.util.NetworkUtils
import con.conicle.aia.betogether.R
import courseslot.MaterialScormView
import courseslot.SlotDetailPresenter
import java.net.URL
import kotlinx.android.synthetic.main.activity_material_weblink.*
import logging.Logger
import style.setBackgroundColorHex

class MaterialScormActivity : BaseMvpActivity(),
    MaterialScormView,
    IdentificationHelper.IdentificationHelperListener,
    ConfirmDialog.ConfirmListener {

    /**
     * Set by injectMaterialScorm in onCreate before attachView; touching it earlier throws because
     * it is lateinit.
     */
    lateinit var presenter: SlotDetailPresenter
    /**
     * Only one of classes and course is filled by initExtras: when EXTRAS_CLASSES is present,
     * course stays null.
     */
    private var classes: Classes? = null
    private var course: Course? = null
    private var slot: Slot? = null

    /**
     * These ids read 0 when the extra is absent, and every branch below treats 0 as "not set".
     */
    private var sectionId: Int = 0
    private var onboardId: Int = 0
    private var onboardSectionId: Int = 0
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0

    private var isFromSchedule: Boolean = false
    /**
     * Each Material holds a slot_list; this list is read only to find out whether the current slot
     * is the last of the last section.
     */
    private var courseSection: ArrayList<Material>? = null
    private lateinit var mDataManager: DataManager

    /**
     * Built at construction with this activity as its listener, so identification results come
     * back through onContinueMaterial.
     */
    private val identificationHelper = IdentificationHelper(this)

    /**
     * progressStatus moves from 1 to this value only in loadContent, and onConfirm acts only when
     * they match.
     */
    private val finishedStatus = 2
    private var progressStatus = 1

    /**
     * Keeps the congratulations dialog to one showing per activity instance, even when loadContent
     * runs again after a reload.
     */
    private var congratulationsShown = false

    /**
     * Appended after the format string, so the plain course URL ends in "/?&is_app_webview=true".
     */
    private val scormParams = "&is_app_webview=true"

    /**
     * With no extras at all, every field keeps its default; courseSection becomes an empty list
     * rather than null.
     */
    fun initExtras() {
        intent.extras?.run {
            if (getParcelable<Classes>("EXTRAS_CLASSES") != null) {
                classes = getParcelable<Classes>("EXTRAS_CLASSES")
            } else {
                course = getParcelable<Course>("EXTRAS_COURSE")
            }
            slot = getParcelable("EXTRAS_SLOT")
            sectionId = getInt("EXTRAS_SECTION_ID")
            onboardId = getInt("EXTRAS_ONBOARD_ID")
            onboardSectionId = getInt("EXTRAS_ONBOARD_SECTION_ID")
            learningPathId = getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            isFromSchedule = getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            courseSection = getParcelableArrayList<Material>("EXTRAS_COURSE_SECTION") ?: arrayListOf()
        }
    }

    // Load

    override fun showDataAndEmptyState() {
        presenter.showData()
        presenter.showEmptyState()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun loadContent(mContent: Content, sessionId: String) {
        // Once the last slot of the last section is done, offer to go back to the curriculum
        mContent.progress?.let {
            // Offers the dialog only when the progress status is 30, a section id is set and the
            // slot id is nonzero. If sectionId is not present in courseSection,
            // currentSectionIndex is null and the check is skipped.
            if (it.status == 30 && sectionId != 0 && slot?.id != 0) {
                // Example: with three sections where sectionId matches index 2, and a slot_list of
                // four where the slot matches index 3, then 3 + 1 == 4 and 2 + 1 == 3, so the slot
                // counts as finished.
                val currentSectionIndex =
                    courseSection?.indices?.find { courseSection!![it].id == sectionId }
                val currentSlotIndex = if (currentSectionIndex == null) null else
                    courseSection!![currentSectionIndex].slot_list.indices.find {
                        courseSection!![currentSectionIndex]
                            .slot_list[it].id == slot?.id
                    }
                currentSlotIndex?.let { index ->
                    if (index + 1 == courseSection!![currentSectionIndex!!].slot_list.size && (currentSectionIndex + 1) == courseSection!!.size) {
                        progressStatus = finishedStatus
                        if (!congratulationsShown) {
                            congratulationsShown =
                                true
                            // This activity is passed as the ConfirmListener, so the button choice
                            // comes back to onConfirm or onCancel2.
                            ConfirmDialog(this@MaterialScormActivity, mDataManager).show(
                                mDataManager.getDict("congratulations"),
                                mDataManager.getDict("you_have_finished_last_material"),
                                mDataManager.getDict("back_to_curriculum"),
                                mDataManager.getDict("cancel"),
                                this,
                                isCloseShow = false
                            )
                        }
                    }
                }
            }
        }

        // JavaScript and DOM storage are switched on for the SCORM player page.
        webView.settings.javaScriptEnabled = true
        webView.settings.builtInZoomControls = true
        val webSettings = webView.settings
        webSettings.domStorageEnabled = true
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        cookieManager.setAcceptCookie(true)
        // All existing cookies are cleared first, then only csrftoken and sessionid are set for
        // the host taken from api_url.
        cookieManager.removeAllCookies(null)
        CookieManager.getInstance().setCookie(
            URL(getString(R.string.api_url)).host,
            String.format("csrftoken=%s", mDataManager.getCSRFToken())
        )
        CookieManager.getInstance().setCookie(
            URL(getString(R.string.api_url)).host,
            String.format("sessionid=%s", sessionId)
        )
        var url = getString(R.string.api_url).replace("/api", "/mobile")
        course?.let { courseIt ->
            if (onboardId == 0 && learningPathId == 0) {
                val scormParameters =
                    StringBuilder("%scourse/%d/playlist/%d/?").append(scormParams).toString()
                url = String.format(
                    scormParameters,
                    url, courseIt.id, slot!!.id
                )
                webView.loadUrl(url)
            } else if (onboardId != 0) {
                val scormParameters =
                    StringBuilder("%scourse/%d/playlist/%d?onboard_id=%d&onboard_sectionid=%d").append(
                        scormParams
                    ).toString()
                url = String.format(
                    scormParameters,
                    url,
                    courseIt.id,
                    slot!!.id,
                    onboardId,
                    onboardSectionId
                )
                webView.loadUrl(url)
            } else {
                val scormParameters =
                    StringBuilder("%scourse/%d/playlist/%d?learningpath_id=%d&learningpath_sectionid=%d").append(
                        scormParams
                    ).toString()
                url = String.format(
                    scormParameters,
                    url,
                    courseIt.id,
                    slot!!.id,
                    learningPathId,
                    learningPathSectionId
                )
                webView.loadUrl(url)
            }
        }

        // Every finished page load switches the empty view over to the content.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                showContent()
            }
        }
        // Downloads are not handled in the WebView; the URL is handed to whatever app takes
        // ACTION_VIEW.
        webView.setDownloadListener { url, userAgent, cd, mimetype, length ->
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        }
    }

    /**
     * Without network it returns before any request. Since initExtras fills only one of classes
     * and course, at most one of the two blocks below runs.
     */
    override fun loadSlotDetail() {
        val isNetworkAvailable = NetworkUtils.checkNetworkAvailable(this, true, mDataManager)
        if (!isNetworkAvailable) {
            return
        }
        classes?.let {
            presenter.loadClassesSlotDetail(
                it.id, slot!!.id,
                isFromSchedule, learningPathId, learningPathSectionId
            )
        }
        course?.let {
            if (onboardId == 0 && learningPathId == 0) {
                presenter.loadCourseSlotDetail(it.id, slot!!.id)
            } else if (onboardId != 0) {
                presenter.loadOnboardingSectionSlotDetail(
                    onboardId,
                    onboardSectionId,
                    it.id,
                    slot!!.id
                )
            } else {
                presenter.loadLearningPathSectionCourseSlotDetail(
                    learningPathId, learningPathSectionId, it.id,
                    slot!!.id
                )
            }
        }
    }

    // View

    override fun getLayoutId(): Int = R.layout.activity_material_weblink

    /**
     * mDataManager is lateinit, so setupToolbarTitle, loadContent and the other methods that read
     * it require this call to have run first.
     */
    override fun applyDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        val toolbar: Toolbar = toolBar
        toolbar.setBackgroundColorHex(mDataManager.getHeaderBackgroundColor())
    }

    override fun setupToolbarTitle() {
        val title = slot?.name ?: ""
        val toolbar: Toolbar = toolBar
        setupToolbar(toolbar, title, mDataManager)
    }

    /**
     * The empty view is shown first. Identification runs only for a course with a section id
     * outside onboarding and learning paths; every other case loads the slot at once.
     */
    override fun checkIdentification() {
        hideProgress()
        if (
            course != null &&
            sectionId != 0 &&
            slot != null &&
            onboardId == 0 &&
            learningPathId == 0
        ) {
            identificationHelper.initWithSection(
                course!!.id,
                sectionId,
                slot!!.id,
                mDataManager,
                lifecycle,
                this
            )
        } else {
            onContinueMaterial()
        }
    }

    /**
     * Called by IdentificationHelper once the user may go on, and also directly from
     * checkIdentification.
     */
    override fun onContinueMaterial() {
        loadSlotDetail()
    }

    // Callback

    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast(error.message.toString())

        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Receives a status code and forwards it to ServiceResult.onAlertError along with the
     * DataManager.
     */
    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    override fun showContent() {
        emptyView?.showContent()
    }

    /**
     * Shows the empty state of emptyView, the same view that showContent later swaps for the page.
     */
    override fun hideProgress() {
        emptyView?.showEmpty()
    }

    /**
     * Goes back only after the last slot was reached; any other confirm does nothing.
     */
    override fun onConfirm(textHeader: String) {
        if (progressStatus == finishedStatus) {
            onBackPressed()
        }
    }

    override fun onCancel2() {

    }

    /**
     * The result is RESULT_OK on every exit through back, finished or not.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * The toolbar home button takes the same back path, so the caller also gets RESULT_OK.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only request code 999 is handled. RESULT_OK reloads the slot. Otherwise a finished photo
     * check with EXTRAS_IS_VERIFY_STEP_ID true (the default) shows the identify result. A finished
     * check with that flag false closes this screen and opens MainActivity. A null or false
     * onIdenPhotoFinish runs checkIdentification again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val newIdenStatus = data?.getParcelableExtra<IdentifyStatus>("newIdenStatus")
        val onIdenPhotoFinish = data?.getBooleanExtra("onIdenPhotoFinish", false)
        val belongIn = data?.getIntExtra("belongIn", 0)
        val belongIn2 = data?.getBooleanExtra("EXTRAS_IS_VERIFY_STEP_ID", true) ?: true
        when (requestCode) {
            999 -> {
                if (resultCode == RESULT_OK) {
                    loadSlotDetail()
                } else {
                    Logger.log("-------------------------- onActivityResult scorm  REQUEST_REFLESH")
                    when (onIdenPhotoFinish) {
                        true -> {
                            if (belongIn2) {
                                Logger.log("-------------------------- onActivityResult scorm REQUEST_REFLESH onIdenPhotoFinish")
                                // newIdenStatus must be in the result whenever onIdenPhotoFinish
                                // is true, or the !! throws.
                                identificationHelper.showIdentifyResult(newIdenStatus!!)
                            } else {
                                finish()
                                MainActivity.start(this, true)
                            }
                        }
                        else -> checkIdentification()
                    }
                }
            }
        }
    }

    // Life Cycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before attachView. initExtras has to come before
        // checkIdentification, which reads the ids and slot it fills.
        activityComponent.injectMaterialScorm(this)
        presenter.attachView(this)

        initExtras()
        showDataAndEmptyState()
        checkIdentification()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is detached here so the presenter no longer calls back into this destroyed
        // activity.
        presenter.detachView()
    }

    companion object {

        /**
         * No section, onboarding or course-section extras are put here, so they read as 0 or an
         * empty list. sectionId is therefore 0, which skips the last-slot dialog.
         */
        fun startWithClasses(
            activity: Activity,
            mClasses: Classes,
            mSlot: Slot,
            isFromSchedule: Boolean,
            learningPathId: Int,
            learningPathSectionId: Int
        ) {
            val intent = Intent(activity, MaterialScormActivity::class.java)

            intent.putExtra("EXTRAS_CLASSES", mClasses)
            intent.putExtra("EXTRAS_SLOT", mSlot)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)

            activity.startActivityForResult(intent, 999)
        }

        /**
         * courseSection may be null; initExtras turns a missing list into an empty one. Like
         * startWithClasses, this launches with request code 999.
         */
        fun startWithCourse(
            activity: Activity,
            mCourse: Course,
            mSlot: Slot,
            section_id: Int,
            onboardId: Int,
            onboardSectionId: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            courseSection: ArrayList<Material>?
        ) {
            val intent = Intent(activity, MaterialScormActivity::class.java)

            intent.putExtra("EXTRAS_COURSE", mCourse)
            intent.putExtra("EXTRAS_SLOT", mSlot)
            intent.putExtra("EXTRAS_SECTION_ID", section_id)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_COURSE_SECTION", courseSection)

            activity.startActivityForResult(intent, 999)
        }
    }

}
