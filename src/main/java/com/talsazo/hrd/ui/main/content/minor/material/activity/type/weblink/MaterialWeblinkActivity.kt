package com.talsazo.hrd.ui.main.content.minor.material.activity.type.weblink

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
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
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import course2.CourseSlotPresenter
import course2.CourseSlotView
import app.ui.DeepLinkHandler
import style.setBackgroundColorHex
import logging.Logger
import java.net.URISyntaxException

class MaterialWeblinkActivity : BaseMvpActivity(), CourseSlotView,
    IdentificationHelper.IdentificationHelperListener, ConfirmDialog.ConfirmListener {
    private val finishedState = 2

    /**
     * Starts at 1 and becomes finishedState only when showContent finds the current slot is the
     * last slot of the last section; onConfirm acts only in that state.
     */
    private var currentState = 1

    /**
     * Keeps the congratulations dialog to one showing per activity instance, even when showContent
     * runs several times.
     */
    private var congratulationsShown = false

    private var slot: Slot? = null

    /**
     * Zero means no section, which the getInt default gives when the extra is absent; a zero value
     * skips both identification and the completion check.
     */
    private var sectionId = 0

    /**
     * A nonzero onboardId or learningPathId switches fetchContent to the matching loader and
     * bypasses identification in loadOrIdentify.
     */
    private var onboardId = 0

    private var onboardSectionId = 0

    private var learningPathId = 0

    private var learningPathSectionId = 0

    private var isFromSchedule = false

    /**
     * Sections with their slot_list, searched in showContent to locate the current slot; it falls
     * back to an empty list when the extra is missing.
     */
    private var courseSections: ArrayList<Material>? = null

    private val identificationHelper = IdentificationHelper(this@MaterialWeblinkActivity)

    /**
     * Injected in onCreate by activityComponent before attachView, so it must not be touched
     * before that call.
     */
    lateinit var presenter: CourseSlotPresenter

    /**
     * Assigned only in applyDataManager; every later read (network check, toolbar, cookies,
     * dialogs) throws if that has not run first.
     */
    private lateinit var dataManager: DataManager

    /**
     * readIntentExtras fills at most one of classes and course, with the classes extra taking
     * priority; content is used by startWithContent.
     */
    private var classes: Classes? = null


    private var course: Course? = null

    private var content: Content? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_material_weblink
    }

    fun initData() {
        presenter.showCourseSlots()
        presenter.openCourseList()
    }

    /**
     * Absent extras fall back to the Bundle defaults: 0 for ints, false for the boolean, and null
     * for parcelables. If the intent has no extras at all, every field keeps its initial value.
     */
    fun readIntentExtras() {
        intent.extras?.let { bundle ->
            if (bundle.getParcelable<Classes?>("EXTRAS_CLASSES") != null) {
                classes = bundle.getParcelable("EXTRAS_CLASSES")
            } else {
                course = bundle.getParcelable("EXTRAS_COURSE")
            }
            slot = bundle.getParcelable("EXTRAS_SLOT")
            sectionId = bundle.getInt("EXTRAS_SECTION_ID")
            onboardId = bundle.getInt("EXTRAS_ONBOARD_ID")
            onboardSectionId = bundle.getInt("EXTRAS_ONBOARD_SECTION_ID")
            learningPathId = bundle.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = bundle.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            content = bundle.getParcelable("EXTRAS_CONTENT")
            isFromSchedule = bundle.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            courseSections = bundle.getParcelableArrayList("EXTRAS_COURSE_SECTION") ?: ArrayList<Material>()
        }
    }

    /**
     * Does nothing when the network check fails. Otherwise it calls a loader for each of classes,
     * course and content that is set, and the class and course branches require slot to be
     * non-null. For a course, onboardId wins over learningPathId. For example, with onboardId=0
     * and learningPathId=7, the code takes the final branch and calls
     * loadLearningPathSectionCourseSlotDetail(7, …).
     */
    fun fetchContent() {
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            classes?.let {
                presenter.loadClassesSlotDetail(
                    it.id,
                    slot!!.id,
                    isFromSchedule,
                    learningPathId,
                    learningPathSectionId
                )
            }
            course?.let {
                if (onboardId == 0 && learningPathId == 0) {
                    presenter.loadCourseSlotDetail(it.id, slot!!.id)
                } else if (onboardId != 0) {
                    presenter.loadOnboardSectionSlotDetail(onboardId, onboardSectionId, course!!.id, slot!!.id)
                } else {
                    presenter.loadLearningPathSectionCourseSlotDetail(learningPathId, learningPathSectionId, course!!.id, slot!!.id)
                }
            }
            content?.let { presenter.showSlotContent(it) }
        }
    }

    /**
     * Identification runs only for a plain course slot inside a section. For example, a course
     * with sectionId=3, a slot and both ids at 0 goes to identificationHelper. If onboardId=5
     * instead, the code skips straight to onContinueMaterial and fetches.
     */
    fun loadOrIdentify() {
        hideProgress()

        if (course != null && sectionId != 0 && slot != null && onboardId == 0 && learningPathId == 0) {
            identificationHelper.initWithSection(
                course!!.id,
                sectionId,
                slot!!.id,
                dataManager,
                lifecycle,
                this@MaterialWeblinkActivity
            )
        } else {
            onContinueMaterial()
        }
    }

    override fun applyDataManager(mDataManager: DataManager) {
        this.dataManager = mDataManager
        findViewById<Toolbar>(R.id.toolBar).setBackgroundColorHex(mDataManager.headerBackgroundColor
        )
    }

    /**
     * Falls back from the slot name to the content name to an empty title, so content-only
     * launches still get a title.
     */
    override fun updateToolbarTitle() {
        val title = slot?.name ?: content?.name ?: ""
        setupToolbar(findViewById<Toolbar>(R.id.toolBar), title, dataManager)
    }

    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(this, code, dataManager)
    }

    override fun hideProgress() {
        // hideProgress and showContent switch the EmptyView between states. hideProgress runs
        // before loading, and showContent runs when a page finishes.
        findViewById<EmptyView>(R.id.emptyView).showEmpty()
    }

    override fun showContent() {
        findViewById<EmptyView>(R.id.emptyView).showContent()
    }

    /**
     * The failure is logged, shown to the user as a toast, and then forwarded to ServiceResult.
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Override of CourseSlotView that renders the loaded Content; sessionId is not read, and the
     * cookie uses dataManager.sessionId instead.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun showContent(mContent: Content, sessionId: String) {
        // Finishing the last slot of the last section offers a way back to the curriculum
        mContent.progress?.let { progress ->
            val status = progress.status
            // The completion check needs a progress status of 30, a nonzero sectionId and a slot
            // id other than 0.
            if (status == 30 && sectionId != 0 && slot?.id != 0) {
                // sectionId must be present in courseSections, otherwise index!! throws.
                val index: Int? =
                    courseSections?.indices?.find { section -> courseSections!![section].id == sectionId }
                courseSections!![index!!].slot_list.indices.find { item ->
                    slot?.let { courseSections!![index].slot_list[item].id == it.id } ?: false
                }?.let { slotIndex ->
                    if ((slotIndex+1) == courseSections!![index].slot_list.size) {
                        if ((index + 1) == courseSections!!.size) {
                            currentState = finishedState
                            if (!congratulationsShown) {
                                congratulationsShown = true
                                // This activity is passed as the ConfirmListener, so the confirm
                                // button lands in onConfirm, which goes back once currentState is
                                // finishedState.
                                ConfirmDialog(this@MaterialWeblinkActivity, dataManager).show(
                                    dataManager.getDict("congratulations"),
                                    dataManager.getDict("you_have_finished_last_material"),
                                    dataManager.getDict("back_to_curriculum"),
                                    dataManager.getDict("cancel"),
                                    this@MaterialWeblinkActivity,
                                    null,
                                    false
                                )
                            }
                        }
                    }
                }
            }
        }

        // JavaScript and DOM storage are enabled on every call, before the URL is loaded.
        findViewById<WebView>(R.id.webView).settings.setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Clears every stored WebView cookie before the session cookies are set, on every call.
        cookieManager.removeAllCookies(null)

        // Pages served from the API host get the app's session cookies
        val apiUrl = getString(R.string.api_url).replace("api/", "")
        // Only URLs containing that base receive the sessionid and csrftoken cookies, so other
        // sites never get them.
        if (mContent.url?.contains(apiUrl) == true) {
            val sessionCookie = String.format("sessionid=%s", dataManager.sessionId)
            val csrfCookie = String.format("csrftoken=%s", dataManager.csrfToken)
            cookieManager.setCookie(apiUrl, sessionCookie)
            cookieManager.setCookie(apiUrl, csrfCookie)
        }

        mContent.url?.let {
            findViewById<WebView>(R.id.webView).loadUrl(it)
        }
        findViewById<WebView>(R.id.webView).setWebViewClient(
            object : WebViewClient() {
                @TargetApi(Build.VERSION_CODES.N)
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    Logger.debug("url1 is " + request?.url)
                    return request?.url?.let { uri ->
                        val url = uri.toString()
                        if (url.startsWith("intent://")) {
                            try {
                                val context = view!!.context
                                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                                if (intent != null) {
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                    intent.component = null
                                    intent.selector = null
                                    view.stopLoading()
                                    val packageManager = context.packageManager
                                    val info = packageManager.resolveActivity(
                                        intent,
                                        PackageManager.MATCH_DEFAULT_ONLY
                                    )
                                    if (info != null) {
                                        context.startActivity(intent)
                                    } else {
                                        val fallbackUrl =
                                            intent.getStringExtra("browser_fallback_url")
                                        fallbackUrl?.let { view.loadUrl(it) }
                                    }
                                    return@let true
                                }
                            } catch (e: URISyntaxException) {
                                Logger.debug("Can't resolve intent://", e)
                            }
                        } else if (url.startsWith("http") || url.startsWith(
                                "https"
                            )
                        ) {
                            if (!url.contains(mContent.url ?: "") && url.contains(
                                    apiUrl
                                )
                            ) {
                                view?.destroy()
                                val deepLinkHandler = DeepLinkHandler(this@MaterialWeblinkActivity)
                                deepLinkHandler.handle(
                                    this@MaterialWeblinkActivity,
                                    Uri.parse(url),
                                    true
                                )
                                return@let true
                            }
                        }
                        // All other links return false so the WebView loads them itself, and a
                        // null request also yields false.
                        return@let false
                    } ?: false
                }


                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    url: String?
                ): Boolean {
                    Logger.debug("url2 is $url")
                    if (url != null && url.startsWith("intent://")) {
                        try {
                            val context = view!!.context
                            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            if (intent != null) {
                                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                intent.component = null
                                intent.selector = null
                                view.stopLoading()
                                val packageManager = context.packageManager
                                val info = packageManager.resolveActivity(
                                    intent,
                                    PackageManager.MATCH_DEFAULT_ONLY
                                )
                                if (info != null) {
                                    context.startActivity(intent)
                                } else {
                                    val fallbackUrl =
                                        intent.getStringExtra("browser_fallback_url")
                                    fallbackUrl?.let { view.loadUrl(it) }
                                }
                                return true
                            }
                        } catch (e: URISyntaxException) {
                            Logger.debug("Can't resolve intent://", e)
                        }
                    }
                    return false
                }

                // Switches the EmptyView to the page once any load completes, including fallback
                // or redirected URLs.
                override fun onPageFinished(view: WebView, url: String) {
                    showContent()
                }
            })
    }

    /**
     * Dismissing the dialog does nothing; currentState keeps its value.
     */
    override fun onCancel2() {

    }

    /**
     * Reached both from the IdentificationHelper listener and from loadOrIdentify's
     * non-identification path, so both routes end in fetchContent.
     */
    override fun onContinueMaterial() {
        fetchContent()
    }

    override fun onConfirm(textHeader: String) {
        if (currentState == finishedState) {
            onBackPressed()
        }
    }

    /**
     * Only request code 999 is handled. RESULT_OK refetches. Otherwise, if onIdenPhotoFinish is
     * set and the verify-step flag is true (its default), the identification result is shown using
     * newIdenStatus, which must be present. If onIdenPhotoFinish is set and the flag is false, the
     * activity finishes and MainActivity restarts. With no photo-finish flag, including null data,
     * loadOrIdentify runs again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val isIdenPhotoFinish =
            data?.getBooleanExtra("onIdenPhotoFinish", false) ?: false
        val isIdenBackPressed = data?.getParcelableExtra<IdentifyStatus>(
            "newIdenStatus"
        )
        val belongIn = data?.getIntExtra("belongIn", 0) ?: 0
        val isVerifyStep = data?.getBooleanExtra("EXTRAS_IS_VERIFY_STEP_ID", true) ?: true
        if (requestCode == 999) {
            if (resultCode == Activity.RESULT_OK) {
                fetchContent()
            } else {
                Logger.debug("-------------------------- onActivityResult weblink REQUEST_REFLESH")
                if (isIdenPhotoFinish) {
                    if (isVerifyStep) {
                        Logger.debug("-------------------------- onActivityResult weblink REQUEST_REFLESH isIdenBackPressed")
                        Logger.debug("-------------------------- onActivityResult weblink REQUEST_REFLESH newStatus" + isIdenBackPressed)
                        identificationHelper.showIdentifyResult(isIdenBackPressed!!)
                    } else {
                        finish()
                        MainActivity.start(this, true)
                    }
                } else {
                    loadOrIdentify()
                }
            }
        }
    }

    /**
     * Every back exit, including the toolbar home button and the congratulations confirm, reports
     * RESULT_OK to the launcher.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * The order matters. Injection must precede attachView, and readIntentExtras must run before
     * initData and loadOrIdentify, because both read the fields it fills.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectMaterialWeblink(this)
        presenter.attachView(this)
        readIntentExtras()
        initData()
        loadOrIdentify()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the presenter from the view when the activity is destroyed.
        presenter.detachView()
    }

    /**
     * The home button goes through onBackPressed so it also sets RESULT_OK, and then super still
     * runs.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The extra keys written here must match those read in readIntentExtras.
     */
    companion object Launcher {
        /**
         * Classes launches pass no section id or section list, so sectionId stays 0 and course
         * stays null. As a result, identification and the completion dialog are both skipped.
         */
        fun startWithClasses(
            activity: Activity,
            mClasses: Classes,
            mSlot: Slot,
            isFromSchedule: Boolean,
            learningPathId: Int,
            learningPathSectionId: Int
        ) {
            activity.startActivityForResult(
                Intent(activity, MaterialWeblinkActivity::class.java).apply {
                    putExtra("EXTRAS_CLASSES", mClasses)
                    putExtra("EXTRAS_SLOT", mSlot)
                    putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
                    putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
                    putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
                },
                999
            )
        }

        fun startWithCourse(
            activity: Activity,
            mCourse: Course,
            mSlot: Slot,
            sectionId: Int,
            onboardId: Int,
            onboardSectionId: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            courseSections: ArrayList<Material>
        ) {
            activity.startActivityForResult(
                Intent(activity, MaterialWeblinkActivity::class.java).apply {
                    putExtra("EXTRAS_COURSE", mCourse)
                    putExtra("EXTRAS_SLOT", mSlot)
                    putExtra("EXTRAS_SECTION_ID", sectionId)
                    putExtra("EXTRAS_ONBOARD_ID", onboardId)
                    putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
                    putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
                    putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
                    putExtra("EXTRAS_COURSE_SECTION", courseSections)
                },
                999
            )
        }

        /**
         * Uses startActivity, so no result returns to the caller. With only content set,
         * fetchContent just calls showSlotContent, and the title comes from the content name.
         */
        fun startWithContent(activity: Activity, mContent: Content) {
            activity.startActivity(Intent(activity, MaterialWeblinkActivity::class.java).apply {
                putExtra("EXTRAS_CONTENT", mContent)
            })
        }
    }
}
