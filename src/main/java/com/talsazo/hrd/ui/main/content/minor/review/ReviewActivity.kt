/*
 * Shows a course's reviews in a paged list, lets the user post a review, and reports back to the
 * caller through activity results. onCreate reads the launch extras, then requestReviews chooses
 * between a course-detail request and a section request. The presenter answers through
 * showCourseReviews, which appends parsed reviews via bindResults and, while isCheckInAllowed is
 * false, builds the adapter and RecyclerView and sets the flag. Scrolling adds a null loading row
 * and asks for the page named in the last response's next value; removePendingItem takes that row
 * out again on success or error. Submitting from the pen dialog resets page and the flag, so the
 * list is rebuilt from page one.
 */
package com.talsazo.hrd.ui.main.content.minor.review

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import con.conicle.aia.betogether.R
import app.download.ContentListener
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.ReviewCustomDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener
import com.talsazo.hrd.util.GsonHelper
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar_bottom_click.*
import style.setBackgroundColorHex
import style.onVisibleRangeChanged
import logging.Logger

class ReviewActivity : BaseMvpActivity(), CourseReviewView, ReviewCustomDialog.ReviewSubmitListener, ContentListener, ConfirmDialog2.ConfirmListener {


    @Inject
    lateinit var presenterFile: MaterialFileListener

    @Inject
    lateinit var presenter: ReviewPresenter

    /**
     * Clears any loading row before showing the message, so a failed page request does not leave
     * the row in the list and isLoading is reset so scrolling can try again.
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        removePendingItem()
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    @Inject
    lateinit var adapter: ReviewActivityListener

    private lateinit var course: Course
    /**
     * Stay 0 when the activity starts without extras; a non-zero onboardId or learningPathId
     * switches requestReviews to the section request and hides the menu items.
     */
    private var onboardId = 0
    private var onboardSectionId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var learningPathType = 0
    /**
     * -1 means no loading row is in the list; otherwise it is one past the row's index, e.g. 10
     * reviews plus the null row give 11, with the row at index 10.
     */
    private var pendingPosition = -1
    private lateinit var reviewScore: ReviewScore
    private lateinit var dataManager: DataManager
    private lateinit var baseResponseList: BaseResponseList
    /**
     * Page number for the next course-detail request; 1 makes bindResults clear the list before
     * adding results.
     */
    private var page = 1
    private val reviewList: ArrayList<ReviewMessage?> = ArrayList()
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Blocks the scroll listener from starting a second page request until removePendingItem runs.
     */
    private var isLoading = false


     //ACTIVITY ADAPTER
    fun loadAdapterData() {
        // The cast is unchecked, so the same list, including any null loading row, is handed to
        // the adapter.
        adapter.initData(this, dataManager, reviewScore, reviewList as ArrayList<ReviewMessage>)
        // setSelectedIndex is given 999 here and after each list change.
        adapter.setSelectedIndex(999)
    }


     // ACTIVITY VIEW


    override fun hideProgress() {
        // The empty view is only switched while isCheckInAllowed is false, that is, before the
        // first response has been shown or after a submit.
        if (!isCheckInAllowed) {
            this.emptyView.showEmpty()
        }
    }

    //ACTIVITY CLICK LISTENERS

    override fun submitReview(message: String, score: Int) {

        // Page 1 is set only when the network check passes, so the refreshed response replaces the
        // list instead of appending to it.
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            page = 1
        }
        // Makes the next showCourseReviews rebuild the adapter and RecyclerView with the fresh
        // data.
        isCheckInAllowed = false
        presenter.postCourseReview(message, score, course.id)
    }

    override fun onOptionSelected(option: Int) {
        // Option 1 finishes with result code 101 for the caller; any other option is ignored.
        if (option == 1) {
            val intent = Intent()
            intent.putExtra("requestCode", 101)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun showContent() {
        if (!isCheckInAllowed) {
            this.emptyView.showContent()
        }
    }

    override fun showCourseReviews(mCourse: Course, mBaseResponseList: BaseResponseList) {
        this@ReviewActivity.course = mCourse

        // Rebuilds the options menu so the pen's visibility reflects the course just received, for
        // example is_review_submit after a submit.
        invalidateOptionsMenu()
        bindResults(mBaseResponseList)

        if (!isCheckInAllowed) {
            isCheckInAllowed = true
            loadAdapterData()
            setupRecyclerView()
        } else {
            // Later responses are page loads, so only the loading row added by loadMore has to be
            // removed.
            removePendingItem()
        }

    }

    fun updateBottomBar() {
        presenter.showReviewContent()
        presenter.showRetry()
        when {
            // enroll_condition is force-unwrapped and throws if the course has none; the closed
            // check is tried before canEnroll, and the bottom layout is hidden only when neither
            // matches.
            EnrollmentHelper.isEnrollClosed(course.enroll_condition!!) -> {
                presenter.showEmptyReviews()
            }
            EnrollmentHelper.canEnroll(course.enroll_condition!!) -> {
                presenter.showCourseError()
            }
            else -> {
                this.layoutBottom.visibility = View.GONE
            }
        }
    }

    override fun initialize(mDataManager: DataManager) {
        this@ReviewActivity.dataManager = mDataManager
        // dataManager is lateinit, so every method that reads it fails if initialize has not run
        // first.
        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
    }

    override fun showLoading() {
        setupToolbarWithLayout(toolBar, dataManager.getDict("comment_review"), dataManager)
    }

    fun readIntentExtras() {

        val bundle = this@ReviewActivity.intent.extras

        if (bundle != null) {
            // Throws if the bundle exists but has no course; when there is no bundle at all, the
            // ids stay 0 and course stays unset.
            this@ReviewActivity.course = bundle.getParcelable("EXTRAS_COURSE")!!
            onboardId = bundle.getInt("EXTRAS_ONBOARD_ID")
            onboardSectionId = bundle.getInt("EXTRAS_ONBOARD_SECTION_ID")
            learningPathId = bundle.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = bundle.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            learningPathType = bundle.getInt("EXTRAS_LEARNINGPATH_TYPE")
        }

    }

    fun requestReviews() {

        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            // Only learningPathId is sent with the section request; onboardId only selects this
            // branch, and page is used only by the plain course request.
            if (onboardId == 0 && learningPathId == 0) {
                presenter.loadCourseDetail(course.id, page)
            } else {
                presenter.loadSectionCourseDetail(learningPathId, learningPathSectionId, learningPathType, course.id)
            }
        }

    }


    override fun hideLoading() {
        bindCourseSectionBottom(this.layoutBottom, this.tvNameBottom, this.btnBottom, this.course, this.dataManager, this.onboardId, this.onboardSectionId
                , this.learningPathId, this.learningPathSectionId, this.learningPathType, this)
    }


    fun loadMore(page: Int) {

        this.page = page

        // A null entry stands for the loading row at the end of the list
        reviewList.add(null)

        adapter.setSelectedIndex(999)

        // Posted to the RecyclerView so the insert notification runs after the current scroll
        // callback instead of during it.
        this.rvItem.post { adapter.notifyItemInserted(reviewList.size - 1) }

        // Stored as the size after the null was added, so removePendingItem removes index
        // pendingPosition - 1, which is the loading row.
        this.pendingPosition = reviewList.size

        requestReviews()
    }

    fun removePendingItem() {
        // With no loading row, only the flags are reset; this branch is reached by errors or
        // responses that did not come from loadMore.
        if (this.pendingPosition == -1) {
            this.isLoading = false
            this.pendingPosition = -1
        } else {
            this.reviewList.removeAt(this.pendingPosition - 1)

            adapter.setReviewMessages(this.reviewList as ArrayList<ReviewMessage>)
            adapter.setSelectedIndex(999)

            this.isLoading = false
            this.pendingPosition = -1
        }
    }


     //ACTIVITY RECYCLER VIEW

    fun setupRecyclerView() {

        layoutManager = LinearLayoutManager(this)

        this.rvItem.layoutManager = layoutManager
        this.rvItem.adapter = adapter


        // The next value from the last response decides whether more pages exist; when it is null
        // no request is made and isLoading stays false.
        this.rvItem.onVisibleRangeChanged(layoutManager) { lastVisiblePosition, totalItemCount ->
            if (!isLoading && lastVisiblePosition <= totalItemCount + 1) {
                this.baseResponseList.next?.let {
                    loadMore(it.toInt())
                    isLoading = true
                }
            }
        }
    }

    //ACTIVITY DATA RESULTS

    fun bindResults(mBaseResponseList: BaseResponseList) {

        // Page 1 means a first load or a refresh after a submit, so old reviews are dropped; later
        // pages are appended after the existing ones.
        if (page == 1) {
            reviewList.clear()
        }

        this.baseResponseList = mBaseResponseList
        // Results arrive as raw JSON and are parsed with the TypeToken below so Gson knows the
        // element type.
        reviewList.addAll(GsonHelper.fromJson<Collection<ReviewMessage>>(mBaseResponseList.results, ReviewMessageListType().type))
        // Force-unwrapped, so a response without a review score throws here.
        reviewScore = mBaseResponseList.review!!

    }

    /**
     * The subclass keeps the generic Collection<ReviewMessage> type available at runtime for Gson.
     */
    class ReviewMessageListType : TypeToken<Collection<ReviewMessage>>()


    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(this, code, dataManager)
    }

    override fun showEmpty() {
        bindCourseBottom(this.layoutBottom, this.tvNameBottom, this.btnBottom, this.course, this.dataManager, this)
    }

    //ACTIVITY RESULT

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 999 is the request code used when this activity starts another one; only an RESULT_OK
        // answer carrying 101 is passed on to this activity's caller.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {

            val intentFinish = Intent()

            val resultRequestCode = data?.getIntExtra("requestCode", 999)

            if (resultRequestCode != null && resultRequestCode == 101) {
                intentFinish.putExtra("requestCode", 101)
                setResult(Activity.RESULT_OK, intentFinish)
                finish()
            }
        }

    }

    override fun onBackPressed() {
        val backIntent = Intent()
        // 104 tells the caller the screen was left with back; it is set before super so it is the
        // result delivered.
        backIntent.putExtra("requestCode", 104)
        setResult(Activity.RESULT_OK, backIntent)
        super.onBackPressed()
    }

    //ACTIVITY LIFE CYCLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection and attaching must come before readIntentExtras and requestReviews, which use
        // presenter.
        activityComponent.injectReview(this)
        presenter.attachView(this)
        presenterFile.attach(this, lifecycle)

        readIntentExtras()

        if (!isCheckInAllowed) {
            updateBottomBar()
            requestReviews()
        } else {
            // When the flag is already set, the current page is requested again only if a page
            // load was in progress.
            if (isLoading) {
                presenter.loadCourseDetail(course.id, page)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.menu_pen, menu)

        // The pen is hidden once a review was submitted or when there is no transaction
        if (course.is_review_submit!! || course.transaction == null) {
            for (i in 0 until menu.size()) {
                menu.getItem(i).isVisible = false
            }
        }

        when {
            // Items are also hidden when the screen was opened from an onboard or learning path
            // section, whatever the review state.
            onboardId != 0 || learningPathId != 0 -> {
                for (i in 0 until menu.size()) {
                    menu.getItem(i).isVisible = false
                }
            }
            else -> Logger.debug("---")
        }

        for (i in 0 until menu.size()) {
            val icon: Drawable? = menu.getItem(i).icon
            // mutate gives this item its own drawable state, so the color filter does not change
            // other users of the same icon.
            icon?.mutate()
            icon?.setColorFilter(Color.parseColor(dataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
        }

        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar_bottom_click
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            android.R.id.home -> onBackPressed()

            R.id.menu_pen -> {
                // Opens the dialog with an empty message and score 0; submitting it calls
                // submitReview on this activity.
                ReviewCustomDialog(this@ReviewActivity, dataManager).show("", 0, this)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenterFile.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun fileDownloadedItemClicked(parentActivityId: Int, tintColor: Int, typeId: Int, typeStep: Int, identifyId: Int, occurrences: Int, position: Int, viewType: Int, selectedItemData: ArrayList<Material>?) {
        // Forwards the click to presenterFile with 1 as the first argument and the selected
        // materials passed by name.
        presenterFile.update(1, parentActivityId, tintColor, typeId, typeStep, identifyId, occurrences, position, viewType, materials = selectedItemData)
    }

    override fun onCancel3() {

    }


    companion object Launcher {

        /**
         * Every extra is read back by readIntentExtras under the same key; the caller gets its
         * answer in onActivityResult with request code 999.
         */
        fun start(activity: Activity, mCourse: Course, onboardId: Int, onboardSectionId: Int, userPathId: Int, userPathSectionId: Int, learningPathType: Int) {
            val intent = Intent(activity, ReviewActivity::class.java)
            intent.putExtra("EXTRAS_COURSE", mCourse)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            intent.putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", userPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", userPathSectionId)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            activity.startActivityForResult(intent, 999)
        }
    }

}
