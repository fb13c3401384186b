/*
 * Shows the reviews of one learning material in a RecyclerView, either from a list passed in the
 * launching intent or loaded page by page through NewReviewPresenter. onCreate injects
 * dependencies, attaches the presenter and reads the extras. In list-only mode it then binds the
 * passed list at once; otherwise it fetches the first page. Each fetch appends to reviewMessages,
 * and scrolling to the end requests the page named by the last response's next field. Results sent
 * back to the caller carry a "requestCode" extra: 104 on back navigation, or 101 forwarded from a
 * screen started from here.
 */
package com.talsazo.hrd.ui.main.content.minor.review

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import con.conicle.aia.betogether.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.dialog.custom.ReviewDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.santalu.emptyview.EmptyView
import javax.inject.Inject
import logging.Logger
import org.json.JSONArray
import review.ui.ReviewAdapter
import style.onVisibleRangeChanged
import style.setBackgroundColorHex
import style.setBackgroundColorRes

class NewReviewActivity : BaseMvpActivity(), NewReviewView, ReviewDialog.ReviewListener {

    /**
     * A null message is shown as the text "null" in both the log and the toast, because toString
     * is called on the nullable message.
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this,error)
    }

    /**
     * Both launchers start this screen for a result with request code 999, the same code
     * onActivityResult matches.
     */
    companion object ReviewLauncher {
        /**
         * Material mode: ARGS_IS_SHOW_ONLY_REVIEW is not put, so readArguments reads false and
         * onCreate fetches reviews from the presenter.
         */
        fun startForMaterial(
            activity: Activity,
            learningMaterialId: Int,
            learningMaterialType: String,
            videoType: Int,
            isEnrolled: Boolean,
            isReadAll: Boolean
        ) {
            val intent = Intent(activity, NewReviewActivity::class.java).apply {
                putExtra("ARGS_LEARNING_MATERIAL_ID", learningMaterialId)
                putExtra("ARGS_LEARNING_MATERIAL_TYPE", learningMaterialType)
                putExtra("ARGS_LEARNING_MATERIAL_TYPE_VIDEO", videoType)
                putExtra("ARGS_IS_ENROLLED", isEnrolled)
                putExtra("ARGS_IS_READ_ALL", isReadAll)
            }
            activity.startActivityForResult(intent, 999)
        }

        /**
         * List-only mode: the caller's list is shown as given, and the scroll listener never pages
         * because it checks isShowOnlyReview.
         */
        fun startWithResults(
            activity: Activity,
            mResultsList: ArrayList<ReviewMessage>,
            isReadAll: Boolean
        ) {
            val intent = Intent(activity, NewReviewActivity::class.java).apply {
                putExtra("ARGS_RESULT_LIST", mResultsList)
                putExtra("ARGS_IS_SHOW_ONLY_REVIEW", true)
                putExtra("ARGS_IS_READ_ALL", isReadAll)
            }
            activity.startActivityForResult(intent, 999)
        }
    }
    /**
     * Keeps the scroll listener from asking for another page once a request has been started.
     */
    private var isLoading = false
    /**
     * A value of 1 means a first-page load, so fetchReviews binds the adapter and hideProgress and
     * showContent switch the EmptyView.
     */
    private var currentPage = 1
    private var learningMaterialId = 0
    private var learningMaterialType = ""
    private var videoType = 0
    private var isEnrolled = false
    var isShowOnlyReview = false
        private set
    /**
     * Elements are nullable because loadNextPage appends a null placeholder at the end of the
     * list.
     */
    private var reviewMessages = arrayListOf<ReviewMessage?>()
    /**
     * Replaced by each fetch, and reading it before the first fetch completes throws, so
     * bindReviews only uses it outside list-only mode.
     */
    private lateinit var mBaseResponseList: BaseResponseList

    @Inject
    lateinit var presenter: NewReviewPresenter

    @Inject
    lateinit var adapter: ReviewAdapter

    /**
     * Set only in initialize, which must run before showLoading, showProgress, bindReviews or
     * fetchReviews read it.
     */
    private lateinit var mDataManager: DataManager

    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Created in hideLoading; showEmpty and showError use it, so they need hideLoading to have run
     * first.
     */
    private lateinit var mDialogProgressCustom: ProgressDialog

    /**
     * List-only mode passes no score summary or user review, while material mode takes both from
     * the latest response; in both modes this activity becomes the dialog listener, so
     * ReviewDialog submissions reach onSubmit.
     */
    fun bindReviews() {
        if (isShowOnlyReview) {
            Logger.debug("mReviewMessage2 is ${reviewMessages.size}")

                 adapter.setData(
                 context = this,
                 dataManager = mDataManager,
                 mReviewList = reviewMessages,
                 reviewScore = null,
                 reviewMessage = null,
                 hasScoreHeader = true,
                 scoreEnabled = isEnrolled,
                 isListOnly = isShowOnlyReview,
                isEditable = true
             )
        } else {
 
            val reviewList = mBaseResponseList.review
            val userReview = mBaseResponseList.user_review

            adapter.setData(
                this,
                mDataManager,
                mReviewList = reviewMessages,
                reviewScore = reviewList,
                reviewMessage = userReview,
                hasScoreHeader = true,
                scoreEnabled = isEnrolled,
                isListOnly = isShowOnlyReview,
                 isEditable = true

            )
        }
        adapter.setDialogClickListener(this)
    }

    /**
     * Only a first-page load switches the EmptyView to its empty state, and later pages leave it
     * as it is.
     */
    override fun hideProgress() {
        if (currentPage == 1) {
            findViewById<EmptyView>(ViewIds.emptyView).showEmpty()
        }
    }

    override fun showContent() {
        if (currentPage == 1) {
            findViewById<EmptyView>(ViewIds.emptyView).showContent()
        }
    }

    override fun initialize(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        findViewById<Toolbar>(ViewIds.toolBar).setBackgroundColorHex(
            mDataManager.headerBackgroundColor
        )
        findViewById<LinearLayout>(ViewIds.rootView).setBackgroundColorRes(R.color.background)
    }

    /**
     * Passes the dictionary text for "comment_review" to setupToolbar.
     */
    override fun showLoading() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        setupToolbar(toolbar, mDataManager.getDict("comment_review"), mDataManager)
    }

    /**
     * Only builds the dialog; showEmpty shows it and showError dismisses it.
     */
    override fun hideLoading() {
        mDialogProgressCustom = ProgressDialog(this)
    }

    fun initPresenter() {
        presenter.showReviewContent()
        presenter.showRetry()
        presenter.showLoading()
    }

    override fun showEmpty() {
        mDialogProgressCustom.show()
    }
    override fun showError() {
        mDialogProgressCustom.dismiss()
    }

    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    override fun getLayoutId(): Int = R.layout.view_recyclerview_toolbar

    /**
     * Missing keys fall back to 0, false, an empty string or an empty list, and null extras leave
     * every field at its default.
     */
    fun readArguments() {
        val extras = intent.extras

        extras?.let { bundle ->
            learningMaterialId = bundle.getInt("ARGS_LEARNING_MATERIAL_ID")
            learningMaterialType = bundle.getString("ARGS_LEARNING_MATERIAL_TYPE") ?: ""
            videoType = bundle.getInt("ARGS_LEARNING_MATERIAL_TYPE_VIDEO")
            isEnrolled = bundle.getBoolean("ARGS_IS_ENROLLED")
            reviewMessages = bundle.getParcelableArrayList<ReviewMessage?>("ARGS_RESULT_LIST") ?: arrayListOf()
            isShowOnlyReview = bundle.getBoolean("ARGS_IS_SHOW_ONLY_REVIEW")
            val isReadAll = bundle.getBoolean("ARGS_IS_READ_ALL")
        }
    }

    /**
     * Nothing is requested when the network check fails. The callback turns results into a JSON
     * array string and has Gson parse it with ReviewMessageListType, then appends the parsed
     * reviews, so earlier pages are kept.
     */
    fun fetchReviews() {
        if (NetworkUtils.checkNetworkAvailable(this, showError = true, mDataManager = mDataManager)) {
            presenter.loadReviews(learningMaterialId, learningMaterialType, videoType) { data ->
                mBaseResponseList = data
                reviewMessages.addAll(Gson().fromJson(JSONArray(mBaseResponseList.results).toString(),
                    ReviewMessageListType().type))

                if (currentPage == 1) {
                    bindReviews()
                    setupRecyclerView()
                } else {
                    onPageLoaded()
                }
            }
        }
    }

    fun onPageLoaded() {
    }

    /**
     * For example, with 20 reviews loaded the null placeholder goes to index 20 and
     * notifyItemInserted(20) runs. The notification is posted so it runs after the current
     * RecyclerView pass rather than inside the scroll callback.
     */
    fun loadNextPage(page: Int) {
        currentPage = page
        reviewMessages.add(null)
        findViewById<RecyclerView>(ViewIds.rvItem).post {
            adapter.notifyItemInserted(reviewMessages.size - 1)
        }
        val positionStart = reviewMessages.size
        fetchReviews()
    }

    override fun onSubmit(dialog: Dialog, message: String, rating: Int, isChecked: Boolean) {
        presenter.postReview(
            learningMaterialId, learningMaterialType, videoType, message, rating, isChecked
        ) {
            // After a review is submitted the list is cleared and reloaded from the first page,
            // so the adapter shows fresh data instead of duplicated entries.
            dialog.dismiss()
            reviewMessages.clear()
            currentPage = 1
            fetchReviews()
        }
    }


    /**
     * A first-page load after onSubmit runs this again, which creates a new layout manager and
     * registers another listener.
     */
    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvItem).layoutManager = layoutManager
        findViewById<RecyclerView>(ViewIds.rvItem).adapter = adapter

        findViewById<RecyclerView>(ViewIds.rvItem).onVisibleRangeChanged(
            layoutManager
        ) { itemCount, lastVisible ->
            if (!isLoading && itemCount <= lastVisible + 1 && !isShowOnlyReview) {
                val next = mBaseResponseList.next
                if (next != null) {
                    loadNextPage(next.toInt())
                    isLoading = true
                }
            }
        }
    }
    /**
     * When a screen started with code 999 returns OK with a "requestCode" extra of 101, that value
     * is passed on and this screen finishes. Null data or a missing extra gives null or 999, so
     * the screen stays open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handle the result based on the requestCode
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            val resultIntent = Intent().apply {
                val resultCode2 = data?.getIntExtra("requestCode",999)
                if(resultCode2 == 101) {
                    putExtra("requestCode", 101)
                    // Inside apply, this is the Intent being built, so it is the one returned as
                    // the result.
                    setResult(RESULT_OK, this)
                    finish()
                }

            }
        }
    }

    /**
     * Every back navigation returns RESULT_OK, with 104 marking it as different from the 101
     * forwarded in onActivityResult.
     */
    override fun onBackPressed() {
        // Send a custom result back when the back button is pressed
        val resultIntent = Intent().apply {
            putExtra("requestCode", 104)
        }
        setResult(Activity.RESULT_OK, resultIntent)
        super.onBackPressed()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView and every other use of the presenter or the
        // adapter.
        activityComponent.injectNewReview(this)
        presenter.attachView(this)

        // Clearing before readArguments keeps the list empty in material mode, where
        // ARGS_RESULT_LIST is absent.
        reviewMessages.clear()

        readArguments()

        currentPage = 1

        initPresenter()

        if (isShowOnlyReview) {
            bindReviews()
            setupRecyclerView()
        } else fetchReviews()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

            // Routing the toolbar home button through onBackPressed makes it set the same 104
            // result.
            if (item.itemId == android.R.id.home) {
                onBackPressed()
            }

        return super.onOptionsItemSelected(item)
    }

}
