/*
 * Shows a single e-certificate image in a list and lets the user save it to the gallery. On
 * create, the activity injects the presenter and adapter and attaches itself. It then reads which
 * entry point opened it from the intent extras, asks the presenter to bind data and set up the
 * toolbar, and picks at most one presenter load call from the stored objects and ids. Results come
 * back through the view methods: showECertificateImage fills the adapter and keeps the bitmap, and
 * the adapter's download click returns here so storage permissions can be checked before the
 * presenter retry. The companion launchers write exactly the extras that readIntentExtras reads
 * back, and results from child screens with request code 999 are passed on to the caller.
 */
package com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.ecertificate

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import con.conicle.aia.betogether.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.ImageUtils
import com.talsazo.hrd.util.PermissionUtils
import com.santalu.emptyview.EmptyView
import app.ecertificate.ECertificateAdapter
import app.ecertificate.ECertificatePresenter
import app.ecertificate.ECertificateView
import app.certificatedescription.ECertificateViewHolder
import javax.inject.Inject
import logging.Logger
import style.setBackgroundColorHex
import style.setBackgroundColorRes
import style.setBackgroundTintHex

class ECertificateActivity : BaseMvpActivity(), ECertificateView, ECertificateViewHolder.DownloadClickListener {

    /**
     * Receives the load call chosen in loadCertificateData and the retry call after a download
     * click. It is attached in onCreate and detached in onDestroy.
     */
    @Inject
    lateinit var presenter: ECertificatePresenter

    /**
     * The same injected adapter is rebound on every certificate result rather than being replaced.
     */
    @Inject
    lateinit var adapter: ECertificateAdapter

    /**
     * Set only in bindData. Any method that reads it before bindData has run throws, because the
     * field is lateinit.
     */
    private lateinit var mDataManager: DataManager

    /**
     * Non-null only when the screen is opened with ARGS_CLASSES. It decides whether requestData
     * starts the empty-state call, and it is what showEmpty passes on.
     */
    private var classes: Classes? = null

    /**
     * Set from EXTRAS_COURSE. Its id is combined with the onboard or learning path ids to pick the
     * course endpoint.
     */
    private var course: Course? = null

    private var onboard: Onboard? = null

    /**
     * 0 means no onboard, because a missing int extra reads as 0. It is read for the course entry
     * and the library entry.
     */
    private var onboardId: Int = 0

    private var onboardSectionId: Int = 0

    private var learningPath: LearningPath? = null

    /**
     * Also 0 when not given. It is read for the class, course and library entries and passed on to
     * the check-in bottom bar.
     */
    private var learningPathId: Int = 0

    private var learningPathSectionId: Int = 0

    /**
     * Holds the latest bitmap given to showECertificateImage, and stays null until one arrives.
     */
    private var certificateBitmap: Bitmap? = null

    /**
     * Read only for the class entry and used only by showEmpty. A missing boolean extra reads as
     * false.
     */
    private var isFromSchedule: Boolean = false

    /**
     * True only after launchFromEcerLibrary. It switches loading over to contentTypeCode and makes
     * the back press open the content.
     */
    private var isFromEcerLibrary: Boolean = false

    private var contentId: Int = 0

    /**
     * The empty default matches no branch of the when in loadCertificateData, so nothing is
     * loaded.
     */
    private var contentTypeCode: String = ""

    /**
     * This layout must contain toolBar, btnBottom, rootView, emptyView, layoutBottom, tvNameBottom
     * and recyclerView, because every findViewById in this class looks up those ids.
     */
    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar_bottom_click
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, because presenter and adapter are lateinit and
        // would throw if touched first.
        activityComponent.injectECertificate(this)

        // The view is attached before the extras are read and data is requested, since the
        // presenter calls back into this view.
        presenter.attachView(this)

        // Extras are read before requestData, because requestData checks classes.
        readIntentExtras()
        requestData()
        // Runs last because the network check reads mDataManager, which is only set once bindData
        // has run.
        loadCertificateData()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with attachView in onCreate.
        presenter.detachView()
    }

    fun readIntentExtras() {
        // With no extras at all nothing is read, every field keeps its default, and
        // loadCertificateData starts no load.
        if (intent.extras != null) {
            // The checks run in a fixed order and only the first extra found is read. An intent
            // with both a Classes and a Course loads only the class certificate.
            if (intent.extras!!.getParcelable<Classes>("ARGS_CLASSES") != null) {
                classes = intent.extras!!.getParcelable("ARGS_CLASSES")
                isFromSchedule = intent.extras!!.getBoolean("EXTRAS_IS_FROM_SCHEDULE")

                // Class screens keep these ids only so that showEmpty can hand them to the
                // check-in bottom bar. They do not affect which certificate is loaded.
                learningPathId = intent.extras!!.getInt("EXTRAS_LEARNINGPATH_ID")
                learningPathSectionId = intent.extras!!.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")

            } else if (intent.extras!!.getParcelable<Course>("EXTRAS_COURSE") != null) {
                course = intent.extras!!.getParcelable("EXTRAS_COURSE")
                onboardId = intent.extras!!.getInt("EXTRAS_ONBOARD_ID")
                onboardSectionId = intent.extras!!.getInt("EXTRAS_ONBOARD_SECTION_ID")

                learningPathId = intent.extras!!.getInt("EXTRAS_LEARNINGPATH_ID")
                learningPathSectionId = intent.extras!!.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")

            } else if (intent.extras!!.getParcelable<Onboard>("EXTRAS_ONBOARD") != null) {
                // Onboard and learning path entries read only the object itself. Their ids stay 0,
                // and loading uses the object's own id.
                onboard = intent.extras!!.getParcelable("EXTRAS_ONBOARD")

            } else if (intent.extras!!.getParcelable<LearningPath>("EXTRAS_LEARNINGPATH") != null) {
                learningPath = intent.extras!!.getParcelable("EXTRAS_LEARNINGPATH")
            } else {
                // The library fields are read only when the flag is true. Without it and without
                // any parcelable, every field keeps its default and no certificate is requested.
                if (intent.extras!!.getBoolean("EXTRAS_IS_FROM_ECER_MY_LIBRARY")) {
                    isFromEcerLibrary = true
                    contentId = intent.extras!!.getInt("EXTRAS_CONTENT_ID")
                    // The two-argument getString keeps contentTypeCode non-null when the extra is
                    // absent.
                    contentTypeCode = intent.extras!!.getString("EXTRAS_CONTENT_TYPE_CODE", "")

                    onboardId = intent.extras!!.getInt("EXTRAS_ONBOARD_ID")
                    onboardSectionId = intent.extras!!.getInt("EXTRAS_ONBOARD_SECTION_ID")

                    learningPathId = intent.extras!!.getInt("EXTRAS_LEARNINGPATH_ID")
                    learningPathSectionId = intent.extras!!.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
                }
            }
        }
    }

    fun requestData() {
        // bindData comes before hideMessage because hideMessage reads the dictionary through
        // mDataManager.
        presenter.bindData()
        presenter.hideMessage()
        // Only the class entry point triggers the empty-state call up front.
        if (classes != null) {
            presenter.onECertificateEmpty()
        }
    }

    fun loadCertificateData() {
        // No load is started without a network connection, and the screen then keeps whatever
        // state requestData left.
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            if (isFromEcerLibrary) {
                // Each content type code picks a different endpoint. An unlisted code or an empty
                // one (the default when the extra is missing) loads nothing.
                when (contentTypeCode) {
                    "event.event" -> {
                        // Event content reuses the class endpoint, so the content id is treated as
                        // a class id.
                        presenter.loadClassECertificate(contentId)
                    }
                    "onboard.onboard" -> {
                        presenter.loadOnboardECertificate(contentId)
                    }
                    "course.course" -> {
                        // An id of 0 means "not given", since a missing int extra reads as 0. If
                        // both ids are given, the onboard section wins over the learning path
                        // section.
                        if (onboardId == 0 && learningPathId == 0) {
                            presenter.loadCourseECertificate(contentId)
                        } else if (onboardId != 0) {
                            presenter.loadOnboardSectionCourseECertificate(onboardId, onboardSectionId, contentId)
                        } else {
                            // Example: contentId 40, onboardId 0, learningPathId 12 and
                            // learningPathSectionId 3 give loadSectionCourseECertificate(12, 3,
                            // 40).
                            presenter.loadSectionCourseECertificate(learningPathId, learningPathSectionId, contentId)
                        }
                    }
                    "learning_path.learningpath" -> {
                        presenter.loadLearningPathECertificate(contentId)
                    }
                }
            } else {
                // readIntentExtras sets at most one of these four objects, so at most one of the
                // following loads runs.
                classes?.let {
                    presenter.loadClassECertificate(it.id)
                }
                course?.let {
                    // Same order as the library branch. A course from launchFromCourse carries
                    // neither id, so it always takes the plain course call.
                    if (onboardId == 0 && learningPathId == 0) {
                        presenter.loadCourseECertificate(it.id)
                    } else if (onboardId != 0) {
                        presenter.loadOnboardSectionCourseECertificate(onboardId, onboardSectionId, it.id)
                    } else {
                        presenter.loadSectionCourseECertificate(learningPathId, learningPathSectionId, it.id)
                    }
                }
                onboard?.let {
                    presenter.loadOnboardECertificate(it.id)
                }
                learningPath?.let {
                    presenter.loadLearningPathECertificate(it.id)
                }
            }
        }
    }

    override fun bindData(mDataManager: DataManager) {
        // Stored for the rest of the screen. hideMessage (toolbar), showEmpty (bottom bar) and the loaders all
        // read this lateinit field.
        this.mDataManager = mDataManager

        // The toolbar background takes the header color and the bottom button the primary color,
        // both hex values from DataManager.
        val toolbar = findViewById<Toolbar>(R.id.toolBar)
        toolbar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
        val btnBottom = findViewById<ButtonCustom>(R.id.btnBottom)
        btnBottom.setBackgroundTintHex(mDataManager.primaryColor)

        // The root is forced to white whatever the theme colors are.
        val rootView = findViewById<RelativeLayout>(R.id.rootView)
        rootView.setBackgroundColorRes(R.color.white)
    }

    override fun hideMessage() {
        val toolbar = findViewById<Toolbar>(R.id.toolBar)
        // The toolbar title comes from the "e_certification" dictionary entry.
        val dict = mDataManager.getDict("e_certification")
        setupToolbarWithLayout(toolbar, dict, mDataManager)
    }

    /**
     * Switches the empty view to its empty state, not to its content.
     */
    override fun hideProgress() {
        val mEmptyView = findViewById<EmptyView>(R.id.emptyView)
        mEmptyView.showEmpty()
    }

    /**
     * Reveals the content behind the empty view, where the recycler view shows the certificate.
     */
    override fun showContent() {
        val mEmptyView = findViewById<EmptyView>(R.id.emptyView)
        mEmptyView.showContent()
    }

    override fun showEmpty() {
        val layoutBottom = findViewById<LinearLayout>(R.id.layoutBottom)
        val tvNameBottom = findViewById<TextViewCustom>(R.id.tvNameBottom)
        val btnBottom = findViewById<ButtonCustom>(R.id.btnBottom)

        // The class passed in here must be non-null, so this only works for screens opened through
        // launchFromClasses.
        bindCheckInBottom(layoutBottom, tvNameBottom, btnBottom, classes!!, mDataManager, isFromSchedule, learningPathId, learningPathSectionId)
    }

    /**
     * requestPermissions on Activity needs API 23, and the lint suppression covers that call.
     */
    @SuppressLint("NewApi")
    override fun onDownloadClick() {
        // Storage permissions are requested first when either one is missing
        if ((!PermissionUtils.isReadStoragePermissionMissing(this) && !PermissionUtils.isWriteStoragePermissionMissing(this))) {
            // The retry happens right away only when both read and write storage permissions are
            // already held.
            presenter.onECertificateRetry()
        } else {
            // No retry happens here. It waits for onRequestPermissionsResult to report a grant.
            requestPermissions(PermissionUtils.getStoragePermissions(), 5)
        }
    }

    /**
     * Saves the kept certificate bitmap to the device gallery through ImageUtils.
     */
    override fun showRetry() {
        // The bitmap is kept from showECertificateImage. When it is null, nothing is saved.
        certificateBitmap?.let {
            ImageUtils.saveImageToGallery(this, it)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 5 must match the request code passed to requestPermissions in onDownloadClick. Only the
        // first grant result is checked before retrying.
        if (requestCode == 5) {
            // A denial, or an empty result array when the request is cancelled, makes firstOrNull
            // differ from PERMISSION_GRANTED, so nothing happens.
            if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                presenter.onECertificateRetry()
            }
        }
    }

    /**
     * The bitmap may be null, and the adapter still receives the certificate with it.
     */
    override fun showECertificateImage(mECertificate: ECertificate, bitmap: Bitmap?) {
        // Kept so a later showRetry (save) can write the same image the list shows.
        certificateBitmap = bitmap
        setupAdapter(mECertificate, bitmap)
        setupRecyclerView()
    }

    fun setupAdapter(mECertificateResponse: ECertificate, bitmap: Bitmap?) {
        // The listener is set on each bind, so repeated results keep this activity as the download
        // handler.
        adapter.setData(this, mDataManager, mECertificateResponse, bitmap)
        adapter.setClickListener(this)
    }

    /**
     * A new vertical LinearLayoutManager and the same adapter are set on every result, so a later
     * result replaces what the list shows.
     */
    fun setupRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    /**
     * The activity result is OK for every back press, whether or not a certificate was loaded.
     */
    override fun onBackPressed() {
        // The result is set before super.onBackPressed() so that it is recorded while the activity
        // finishes.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
        // Opened from the e-certificate library: go on to the content itself
        if (isFromEcerLibrary) {
            // This runs after super.onBackPressed, so the content detail is opened with the same
            // type code and id that were used to load the certificate.
            ContentTypeHelper.openContentDetail(this, false, contentTypeCode, contentId)
        }
    }

    /**
     * Logs the message, shows it as a toast and then hands the error to ServiceResult. A null
     * message turns into the text "null".
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showProgress(i: Int) {
        // Forwards the int to ServiceResult.onAlertError together with the data manager.
        ServiceResult.onAlertError(this, i, mDataManager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 999 is the request code every launcher except launchFromEcerLibrary uses, so results
        // only flow back for those callers.
        if (requestCode == 999) {
            if (resultCode == RESULT_OK) {
                // A fresh intent carries only the request code upward and none of the child's
                // other extras.
                val resultIntent = Intent()
                // A missing extra falls back to 999, which matches neither branch, so no result is
                // set.
                val requestCodeResult = data?.getIntExtra("requestCode", 999)

                // 101 closes this screen as well, 102 only passes the result on
                if (requestCodeResult == 101) {
                    resultIntent.putExtra("requestCode", 101)
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                } else if (requestCodeResult == 102) {
                    resultIntent.putExtra("requestCode", 102)
                    setResult(Activity.RESULT_OK, resultIntent)
                }
            }
        }
    }

    /**
     * The home arrow shares the back-press path.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            // Home goes through onBackPressed so that the result and the library redirect apply
            // here too. The super call still runs afterwards.
            onBackPressed()
        }

        // The super result is returned even after home has been handled.
        return super.onOptionsItemSelected(item)
    }

    companion object {

        /**
         * The learning path ids travel with the class and are passed on to the check-in bottom
         * bar.
         */
        fun launchFromClasses(activity: Activity, mClasses: Classes, isFromSchedule: Boolean, learningPathId: Int, learningPathSectionId: Int) {
            // Pairs with the first branch of readIntentExtras, which reads the class, the schedule
            // flag and both learning path ids.
            val intent = Intent(activity, ECertificateActivity::class.java)

            intent.putExtra("ARGS_CLASSES", mClasses)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)

            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)

            activity.startActivityForResult(intent, 999)
        }

        /**
         * Puts only the course in the intent, so onboardId and learningPathId read as 0.
         */
        fun launchFromCourse(activity: Activity, mCourse: Course) {
            val intent = Intent(activity, ECertificateActivity::class.java)

            intent.putExtra("EXTRAS_COURSE", mCourse)

            activity.startActivityForResult(intent, 999)
        }

        /**
         * A non-zero onboardId picks the onboard section call. With onboardId 0, a non-zero
         * learningPathId picks the learning path section call.
         */
        fun launchFromCourseWithOnboard(activity: Activity, mCourse: Course, onboardId: Int, onboardSectionId: Int, learningPathId: Int, learningPathSectionId: Int) {
            val intent = Intent(activity, ECertificateActivity::class.java)

            intent.putExtra("EXTRAS_COURSE", mCourse)

            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)

            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)

            activity.startActivityForResult(intent, 999)
        }

        /**
         * Only the learning path object travels, and its own id selects the certificate.
         */
        fun launchFromLearningPath(activity: Activity, mLearningPath: LearningPath) {
            val intent = Intent(activity, ECertificateActivity::class.java)

            intent.putExtra("EXTRAS_LEARNINGPATH", mLearningPath)

            activity.startActivityForResult(intent, 999)
        }

        /**
         * Only the onboard object travels, and its own id selects the certificate.
         */
        fun launchFromOnboard(activity: Activity, mOnboard: Onboard) {
            val intent = Intent(activity, ECertificateActivity::class.java)

            intent.putExtra("EXTRAS_ONBOARD", mOnboard)

            activity.startActivityForResult(intent, 999)
        }

        /**
         * Onboard and learning path ids are only used when contentTypeCode is "course.course".
         * Pass 0 for whichever does not apply.
         */
        fun launchFromEcerLibrary(activity: Activity,
                                  contentTypeCode: String,
                                  contentId: Int,
                                  onboardId: Int,
                                  onboardSectionId: Int,
                                  learningPathId: Int,
                                  learningPathSectionId: Int) {
            // No parcelable is added, so readIntentExtras reaches its final else branch and relies
            // on the library flag.
            val intent = Intent(activity, ECertificateActivity::class.java)

            intent.putExtra("EXTRAS_IS_FROM_ECER_MY_LIBRARY", true)
            intent.putExtra("EXTRAS_CONTENT_ID", contentId)
            intent.putExtra("EXTRAS_CONTENT_TYPE_CODE", contentTypeCode)

            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)

            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)

            // Started without a request code, so the caller gets no result back. The back press
            // opens the content detail instead.
            activity.startActivity(intent)
        }
    }
}
