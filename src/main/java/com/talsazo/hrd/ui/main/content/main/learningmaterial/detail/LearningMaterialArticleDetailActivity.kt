/*
 * Shows an article-type learning material as a list and drives its enrollment, progress stamping
 * and schedule navigation. onCreate reads the context ids from the intent, then either runs
 * identification or calls onContinueMaterial, which reaches fetchContent; fetchContent picks the
 * presenter request from whichever ids are nonzero. The presenter answers through
 * showArticleDetail, which stores the material and then either opens the enroll form, enrolls and
 * relaunches, or calls loadData. loadData stamps progress, sets the continue panel and calls
 * renderContent to fill the adapter and the schedule footer. Every start helper uses one request
 * code, and onActivityResult reloads on OK.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.dialog.custom.ReviewDialog
import com.talsazo.hrd.custom.dialog.custom.TextSizeDialog
import com.talsazo.hrd.custom.dialog.custom.WaitingCustomDialog
import com.talsazo.hrd.custom.dialog.custom.WaitingDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.minor.approveflow.ApproveFlowActivity
import com.talsazo.hrd.ui.main.content.minor.form.enroll.EnrollFormActivity
import com.talsazo.hrd.ui.main.content.minor.identification.IdentificationHelper
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.tabbar.PlaylistTabBar
import com.talsazo.hrd.ui.main.content.minor.prerequisite.PrerequisiteActivity
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.DisplayHelper
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.SlotContentHelper
import com.talsazo.hrd.util.TagViewBuilder
import com.santalu.emptyview.EmptyView

import con.conicle.aia.betogether.R

import app.flashcard.LearningMaterialFragment
import app.flashcard.LearningMaterialViewHolder
import app.learning2.FilterViewHolder
import com.talsazo.hrd.ui.main.content.main.learningmaterial.list.LearningMaterialListFragment

import schedule.ScheduleListener

import style.loadImage
import style.setBackgroundColorHex

import logging.Logger

/**
 * Implements many listener interfaces so that the adapter, dialogs, helpers and schedule footer
 * can all call back into this one instance. renderContent and onCreate hand it out as this.
 */
class LearningMaterialArticleDetailActivity : BaseMvpActivity(), ArticleDetailView,
    TagViewBuilder.LearningTagClickListener,
    MultiTypeClickListener,
    ConfirmDialog2.ConfirmListener,
    ReviewDialog.ReviewListener,
    LearningMaterialFragment.ReviewListener,
    FilterViewHolder.FilterClickListener,
    LearningMaterialViewHolder.ItemClickListener,
    TextSizeDialog.TextSizeClickListener,
    LearningMaterialListFragment.TagBackListener,
    ScheduleListener,
    IdentificationHelper.IdentificationHelperListener, PlaylistActions.OnAddToPlaylistListener,
    ConfirmDialog.ConfirmListener {

    /**
     * Has no injection annotation here. injectLearningMaterialArticleDetail in onCreate must set
     * it before attachView, or the lateinit access throws.
     */
    lateinit var presenter: LearningMaterialDetailPresenter3

    private lateinit var mDialogProgressCustom: ProgressDialog
    private lateinit var mDataManager: DataManager
    /**
     * Set only by showArticleDetail. loadData, renderContent, the options menu and the enroll
     * handlers all read it and throw if they run before it is set.
     */
    private lateinit var mLearningMaterial: LearningMaterial
    lateinit var adapter: ArticleDetailAdapter

    /**
     * Context ids come from the intent, and 0 means that context is absent. fetchContent,
     * loadContent, sendProgressUpdate and checkIdentificationThenLoad each branch on which of them
     * are nonzero.
     */
    private var materialId = 0
    private var courseId = 0
    private var courseSectionId = 0
    private var onboardId = 0
    private var onboardSectionId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var learningPathType = 0
    private var classId = 0
    private var slotId = 0
    private var playlistId = 0
    private var playlistContentId = 0
    /**
     * True when the screen opens from a learning-path schedule. It selects the learning-path fetch
     * and stamp, and it enables the schedule footer in renderContent.
     */
    private var isFromSchedule = false
    private var congratulationsShown = false
    /**
     * Passed to the adapter on every render and kept by onTextSizeStep within 8 to 32.
     */
    private var textSize: Int = 16
    /**
     * The ordered schedule entries from the intent. They are handed on unchanged when moving to a
     * neighbour, so the next screen can keep stepping through the same list.
     */
    private var schedulePathList: ArrayList<SchedulePath> = ArrayList()
    /**
     * The review list from the detail response. It is replaced by the list returned after a review
     * is posted.
     */
    private var responseList: BaseResponseList? = null

    private var tagMap: HashMap<String, Any?> = HashMap()
    /**
     * The course sections with their slot lists. loadContent uses them to tell whether the slot
     * just completed is the very last one.
     */
    private var courseSection: ArrayList<Material>? = null

    private val firstStep = 2
    /**
     * Starts at 1 and becomes firstStep only after the last slot of the course is completed.
     * onConfirm checks for exactly that value.
     */
    private var stepIndex = 1
    private var criteria: Criteria? = null
    /**
     * Set to this in loadData and null before then. The ?. calls in the footer arrows do nothing
     * while it is null.
     */
    private var navigationListener: ScheduleListener? = null
    /**
     * Built with this as its listener when the instance is constructed, before onCreate runs. It
     * only starts work from checkIdentificationThenLoad.
     */
    private val identificationHelper: IdentificationHelper = IdentificationHelper(this)
    private var learningMaterialList: ArrayList<LearningMaterial> = ArrayList()

    override fun getLayoutId(): Int = R.layout.activity_learning_material_article_detail

    /**
     * The dialog is only built here; showProgress and hideLoading need this to run first.
     */
    override fun showLoading() {
        mDialogProgressCustom = ProgressDialog(this)
    }

    override fun showProgress() {
        mDialogProgressCustom.show()
    }

    override fun hideLoading() {
        mDialogProgressCustom.dismiss()
    }

    override fun onCancel2() {}

    override fun onCancel3() {
        Logger.info("NOP")
    }

    override fun onItemClick() {
        // A tap on a row's enroll area goes through the same enroll-condition handling as every
        // other enroll tap.
        enrollOrDisplayCondition()
    }

    override fun showError(error: Throwable) {
        // The error is logged and its message shown as a toast, and then the throwable goes to the
        // shared handler.
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun onOptionSelected(position: Int) {
        // Position 1 is the enroll confirmation raised for cases 10 and 12.
        if (position == 1) {
            if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
                // Enrollment runs only when the network is available. On success finishWithResult
                // starts a new instance of this screen and closes this one, so the material is
                // fetched again.
                presenter.enrollArticle(materialId) {
                    finishWithResult(mLearningMaterial.id)
                }
            }
        }
    }

    fun enrollOrDisplayCondition() {
        // The dependency check comes first. Only when it does not apply does the case code pick a
        // confirm dialog, a waiting dialog or one of the approval flows.
        when {
            // A dependency with existing progress goes to the prerequisite screen before any
            // enroll case is checked; enroll_condition must be non-null here.
            mLearningMaterial.enroll_condition!!.is_dependency && mLearningMaterial.transaction?.progress != null -> {
                openPrerequisite()
            }
            else -> when (mLearningMaterial.enroll_condition!!.case) {
                // Cases not listed here do nothing on tap.
                10, 12 -> {
                    // name_content must be non-null here, or the !! throws.
                    ConfirmDialog2(this, mDataManager, mLearningMaterial.name_content!!).show(1, this)
                }
                3 -> {
                    handleApproveRequest(mLearningMaterial.enroll_condition!!.content_request_id)
                }
                4 -> {
                    showWaitingDialog()
                }
                6 -> {
                    showEnrollDialog()
                }
                19 -> {
                    handleApproveRequestAlt(mLearningMaterial.enroll_condition!!.content_request_id)
                }
                20 -> {
                    handleApproveRequestTwo(mLearningMaterial.enroll_condition!!.content_request_id)
                }
            }
        }
    }

    fun openPrerequisite() {
        // In a learning path the prerequisite is looked up through the path, its course and the
        // schedule list. Otherwise it is looked up for this material alone.
        if (learningPathId != 0) {
            PrerequisiteActivity.start(
                this, learningPathId, learningPathSectionId, courseId, 0,
                learningPathType, "course.course", slotId, schedulePathList
            )
        } else {
            PrerequisiteActivity.startForContent(this, mLearningMaterial.id, "material.article")
        }
    }

    override fun setDataManager(mDataManager: DataManager) {
        // Replaces the data manager taken in onCreate and colours the toolbar from it.
        // setupToolbar later reads this same instance.
        this.mDataManager = mDataManager
        findViewById<Toolbar>(ViewIds.toolBar).setBackgroundColorHex(mDataManager.getHeaderBackgroundColor())
    }

    override fun setupToolbar() {
        setupToolbar(findViewById<Toolbar>(ViewIds.toolBar), "", mDataManager)
    }

    override fun showProgress(state: Int) {
        // Passes the int code to the shared alert handler, which shows the alert.
        ServiceResult.onAlertError(this, state, mDataManager)
    }

    override fun showArticleDetail(
        mLearningMaterial: LearningMaterial,
        learningMaterialList: ArrayList<LearningMaterial>?,
        criteria: Criteria?,
        responseList: BaseResponseList?
    ) {
        // The material is stored before the branch below, because updatePagePosition and
        // finishWithResult both read mLearningMaterial.
        this.mLearningMaterial = mLearningMaterial
        this.criteria = criteria
        this.responseList = responseList
        // A null or empty list in a later response keeps the list already held. For example, after
        // a review reload that returns no related items, the earlier items stay on screen.
        learningMaterialList?.let {
            if (it.isNotEmpty()) this.learningMaterialList = it
        }
        when {
            // Status 3 closes this screen and opens the enroll form instead; the transaction's
            // form id must be set or the !! throws.
            mLearningMaterial.transaction?.status == 3 -> {
                // The same API-26-gated closeLearningTasks call as on a fresh start runs before
                // this screen closes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    DisplayHelper(this).closeLearningTasks()
                }
                finish()
                // updatePagePosition also calls finish, and then it opens EnrollFormActivity with
                // the material id and the form id.
                updatePagePosition(
                    mLearningMaterial.id,
                    mLearningMaterial.transaction!!.form?.id!!)
            }
            // Content that needs no enrollment and has no transaction is enrolled on the spot, and
            // the screen is relaunched through finishWithResult.
            !mLearningMaterial.enrollment_required && mLearningMaterial.transaction == null -> {
                presenter.enrollArticle(mLearningMaterial.id) {
                    finish()
                    finishWithResult(mLearningMaterial.id)
                }
            }
            else -> {
                loadData()
            }
        }
    }

    override fun showArticleProgress(progress: BaseProgress) {}

    override fun showEmptyState() {
        findViewById<EmptyView>(ViewIds.emptyView)?.showEmpty()
    }

    override fun hideEmptyState() {
        findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
    }

    private fun renderContent() {
        // Rebuilds the list from the stored fields on every call. A text size change or a review
        // reload therefore shows at once, without a new fetch.
        val recyclerView = findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.visibility = View.VISIBLE
        findViewById<LinearLayout>(ViewIds.menuLinearLayout).visibility = View.GONE
        findViewById<ConstraintLayout>(ViewIds.continueMaterialHolder).visibility = View.GONE
        // The current textSize and isFromSchedule go to the adapter, so the adapter must be set
        // again after either one changes.
        adapter.setData(
            this,
            mDataManager,
            mLearningMaterial,
            null,
            learningMaterialList,
            criteria,
            responseList,
            textSize,
            isFromSchedule,
            onboardId
        )
        adapter.setListeners(
            this,
            this,
            this,
            this,
            this
        )
        // Each call sets a new layout manager and the same adapter on the RecyclerView.
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        if (isFromSchedule) {
            // From a schedule the navigator row is shown and the home button hidden. Whether the
            // footer header stays visible then depends on the list size checked below.
            findViewById<LinearLayout>(ViewIds.scheduleNavigatorLinearLayout).visibility = View.VISIBLE
            findViewById<TextViewCustom>(ViewIds.homeButton).visibility = View.GONE
            findViewById<View>(ViewIds.scheduleFooterHeader).visibility = View.VISIBLE
            ContentTypeHelper.styleNavigationIcons(
                mDataManager,
                findViewById<ImageView>(ViewIds.iconBackSchedule),
                findViewById<ImageView>(ViewIds.iconNextSchedule))
            if (schedulePathList.size > 1) {
                findViewById<View>(ViewIds.scheduleFooterHeader).visibility = View.VISIBLE
                // indexSlot is 1-based: the current entry sits at indexSlot - 1, the next at
                // indexSlot and the previous at indexSlot - 2. If the material's code matches no
                // entry it falls back to 0, e.g. "0 / 5".
                val indexSlot = schedulePathList.find { it.slot?.content?.code == mLearningMaterial.code }?.indexSlot ?: 0
                // For example, when the third of five entries matches, indexSlot is 3 and the text
                // reads "3 / 5".
                findViewById<TextViewCustom>(ViewIds.scheduleNavigationPageTextView)
                    .text = String.format("%d / %d", indexSlot, schedulePathList.size)
                // At most one arrow is hidden here. With five entries, indexSlot 1 hides back and
                // indexSlot 5 hides next, while 0 hides neither.
                if (indexSlot == 1) findViewById<ImageView>(ViewIds.iconBackSchedule).visibility = View.INVISIBLE
                else if (indexSlot == schedulePathList.size) findViewById<ImageView>(ViewIds.iconNextSchedule).visibility = View.INVISIBLE
                // Guards the next lookup: with 5 entries and indexSlot 5 there is no entry at
                // index 5.
                if (indexSlot < schedulePathList.size) {
                    // When the next entry has the sub-type code checked here and has_permission is
                    // false, the next arrow is greyed out and made unclickable.
                    if (schedulePathList[indexSlot].slot?.content?.content_type?.code_sub == "course.coniclex"
                        && schedulePathList[indexSlot].slot?.content?.has_permission == false) {
                        findViewById<ImageView>(ViewIds.iconNextSchedule).setBackgroundColorHex(mDataManager.getButtonDisableColor())
                        findViewById<ImageView>(ViewIds.iconNextSchedule).isClickable = false
                    }
                }
                // Guards the previous lookup: indexSlot 1 would index -1.
                if (indexSlot > 1) {
                    // The same greying applies to the back arrow when the previous entry, at
                    // indexSlot - 2, has that sub-type and lacks permission.
                    if (schedulePathList[indexSlot - 2].slot?.content?.content_type?.code_sub == "course.coniclex"
                        && schedulePathList[indexSlot - 2].slot?.content?.has_permission == false) {
                        findViewById<ImageView>(ViewIds.iconBackSchedule).setBackgroundColorHex(mDataManager.getButtonDisableColor())
                        findViewById<ImageView>(ViewIds.iconBackSchedule).isClickable = false
                    }
                }
                // The listener reads indexSlot as it was when this render ran, so it must be set
                // up again on each renderContent call.
                findViewById<ImageView>(ViewIds.iconNextSchedule).setOnClickListener {
                    // An invisible view gets no taps, so this tap can only come when indexSlot is
                    // below the list size and the entry at index indexSlot exists.
                    val slot = schedulePathList[indexSlot].slot
                    if (slot?.content?.content_type?.code_sub == "course.coniclex"
                        && slot?.content?.has_permission == false) {
                        Logger.info("-")
                    } else {
                        // Passes the 1-based indexSlot on. onNextSchedule opens the entry at that
                        // same value used as a 0-based index.
                        navigationListener?.onNextSchedule(indexSlot)
                    }
                }
                // A tap does nothing when indexSlot is 0 or 1, as there is no previous entry.
                findViewById<ImageView>(ViewIds.iconBackSchedule).setOnClickListener {
                    if (indexSlot < 2) return@setOnClickListener
                    val slot = schedulePathList[indexSlot - 2].slot
                    if (slot?.content?.content_type?.code_sub == "course.coniclex"
                        && slot?.content?.has_permission == false) {
                        Logger.info("-")
                    } else {
                        navigationListener?.onPreviousSchedule(indexSlot)
                    }
                }
            } else {
                // With only one entry there is nowhere to step, so the footer header is hidden.
                findViewById<View>(ViewIds.scheduleFooterHeader).visibility = View.GONE
            }
        } else {
            findViewById<View>(ViewIds.scheduleFooterHeader).visibility = View.GONE
        }
    }

    override fun onTagBackClicked() {
        // Returns from a tag list fragment by popping the fragment back stack.
        supportFragmentManager.popBackStack()
    }

    override fun onMultiTypeItemClicked(sectionId: Int, contentType: ContentTypeLite, onlyFunction: Boolean, indexSlot: Int) {
        // Forwards the section id, the content type code and the slot index unchanged to the
        // shared content opener.
        ContentTypeHelper.openContentDetail(this, false, contentType.code, sectionId, onlyFunction, indexSlot)
    }

    override fun onLearningTagSelected(tagItem: LearningMaterial.TagContent?) {
        // A null tag does nothing, and a tag without an id is sent as 0.
        tagItem ?: return
        RelatedMaterialActivity.start(this, tagItem.name, "tag", mLearningMaterial.id, false, tagMap, tagItem.id ?: 0)
    }

    override fun updatePagePosition(id: Int, formId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DisplayHelper(this).closeLearningTasks()
        }
        finish()
        // This screen closes and the enroll form opens. content_type.code must be set, or the !!
        // throws.
        EnrollFormActivity.start(
            this,
            id,
            formId,
            learningPathType,
            mLearningMaterial.content_type?.code!!)
    }

    override fun onFilterClick() {
        Logger.info("NOP")
    }

    override fun onSubmit(dialog: Dialog, message: String, recommend: Int, isAnon: Boolean) {
        // After the review is posted, the dialog closes, the returned list replaces responseList
        // and loadData runs. loadData can send another progress stamp when its conditions hold.
        presenter.postArticleReview(materialId, message, recommend, isAnon) {
            dialog.dismiss()
            responseList = it
            loadData()
        }
    }

    override fun onConfirm(textHeader: String) {
        // Only the back-to-curriculum confirm after the last slot acts, and only within a course.
        if (stepIndex == firstStep && courseId != 0) {
            onBackPressed()
        }
    }

    override fun onPreviousSchedule(indexSlot: Int) {
        // indexSlot is 1-based, so the previous entry sits at indexSlot - 2. From "3 / 5" this
        // opens index 1, shown there as "2 / 5". The entry's slot must be non-null.
        SlotContentHelper.openLearningPathItem(
            this,
            schedulePathList[indexSlot - 2].slot!!,
            schedulePathList[indexSlot - 2].materialId,
            learningPathId,
            learningPathType,
            schedulePathList,
            "BACK_ANIM")
    }

    override fun onNextSchedule(indexSlot: Int) {
        // From "3 / 5" this opens index 3, shown there as "4 / 5". The whole list goes along with
        // it, so the next screen can keep stepping.
        SlotContentHelper.openLearningPathItem(
            this,
            schedulePathList[indexSlot].slot!!,
            schedulePathList[indexSlot].materialId,
            learningPathId,
            learningPathType,
            schedulePathList,
            "NEXT_ANIM")
    }

    override fun loadData() {
        // Runs again after every review submit, so the data manager is attached again each time.
        presenter.attachDataManager()
        presenter.releaseView()
        navigationListener = this
        // check progress
        if (mLearningMaterial.enroll_condition?.is_dependency == false && classId == 0) {
            // With a slot id, loadContent marks that slot complete. Without one, the material
            // itself gets a progress stamp when it has not started.
            if (slotId != 0) loadContent()
            else {
                // Only reached with a non-null transaction past the first check, so the !! cannot
                // fail here.
                if (mLearningMaterial.transaction == null || mLearningMaterial.transaction?.progress?.status_label == "not_start" || mLearningMaterial.transaction!!.progress?.status == 0) {
                    sendProgressUpdate()
                }
                else if (mLearningMaterial.transaction?.progress == null) {
                    // A transaction that has no progress is stamped as well.
                    sendProgressUpdate()
                }
            }
        }
        setupToolbar()
        // The continue panel stays hidden without a transaction or when the enroll condition code
        // is "expired_on".
        if (mLearningMaterial.transaction == null) findViewById<ConstraintLayout>(ViewIds.continueMaterialHolder).visibility = View.GONE
        else {
            if (mLearningMaterial.enroll_condition?.code == "expired_on") {
                findViewById<ConstraintLayout>(ViewIds.continueMaterialHolder).visibility = View.GONE
            } else {
                findViewById<ConstraintLayout>(ViewIds.continueMaterialHolder).visibility = View.VISIBLE
                // The cover image is loaded only when the continue panel is shown.
                findViewById<ImageView>(ViewIds.img_cover).loadImage(mLearningMaterial.image)
            }
        }
        renderContent()
    }

    private fun sendProgressUpdate() {
        // The learning-path stamp is used whenever the screen came from a schedule, even when an
        // onboard id is set. The fixed numeric and "app" arguments are the same in all three
        // calls.
        if (!isFromSchedule) {
            if (onboardId != 0) {
                presenter.fetchOnboardArticleStamp(onboardId, onboardSectionId, courseId, courseSectionId, mLearningMaterial.id, 10, 1, 1, 1, 1, "app", 0)
            } else {
                // A missing content type code is sent as an empty string.
                presenter.fetchArticleStamp(mLearningMaterial.content_type?.code ?: "", mLearningMaterial.id, 10, 1, 1, 1, 1, "app", 0)
            }
        } else {
            presenter.fetchLearningPathArticleStamp(learningPathId, learningPathSectionId, learningPathType, mLearningMaterial.content_type?.code ?: "", mLearningMaterial.id, 10, 1, 1, 1, 1, "app", 0)
        }
    }

    override fun onContinueMaterial() {
        // The playlist bar is shown only outside a learning path; content is fetched either way.
        if (playlistId != 0 && learningPathId == 0) {
            // The playlist bar is tied to this activity's lifecycle and starts at the given
            // playlist content.
            findViewById<LinearLayout>(ViewIds.scheduleNavigatorLinearLayout).visibility = View.VISIBLE
            findViewById<TextViewCustom>(ViewIds.homeButton).visibility = View.GONE
            findViewById<View>(ViewIds.scheduleFooterHeader).visibility = View.GONE
            PlaylistTabBar(findViewById<View>(ViewIds.view_bottom_playlist_navigation), mDataManager, this, lifecycle)
                .start(playlistId, playlistContentId)
        }
        fetchContent()
    }

    /*******************************************
     * start content
     */
    override fun fetchContent() {
        // Fetch priority is onboard, learning-path course, learning-path class, course, class,
        // plain material, then schedule. With no network nothing is fetched.
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            if (onboardId != 0) {
                presenter.fetchOnboardSectionArticleDetail(onboardId, onboardSectionId, courseId, courseSectionId, materialId)
            }
            else if (learningPathId != 0 && courseId != 0) presenter.fetchLearningPathCourseSectionArticle(learningPathId, learningPathSectionId, learningPathType, courseId, courseSectionId, materialId)
            else if (learningPathId != 0 && classId != 0) presenter.fetchLearningPathClassArticle(learningPathType, classId, slotId, learningPathId, materialId)
            else if (courseId != 0) presenter.fetchCourseSectionArticle(courseId, courseSectionId, materialId)
            else if (classId != 0) presenter.fetchClassArticle(classId, slotId, materialId)
            else if (!isFromSchedule) presenter.fetchArticleDetail(materialId)
            else presenter.fetchLearningPathSectionArticle(materialId, learningPathId, learningPathSectionId, learningPathType)
        }
    }

    private fun loadContent() {
        // All three stamp requests send the same map of action, percent and current_page, so the
        // slot is recorded as fully read on page 1.
        val userMap = HashMap<String, Any>()
        userMap["action"] = 10
        userMap["percent"] = 100
        userMap["current_page"] = 1
        // Plain course slots get a result callback. Onboard wins over learning path when both ids
        // are set.
        if (onboardId == 0 && learningPathId == 0) {
            presenter.fetchCourseSlotStamp(courseId, slotId, userMap) { progress ->
                if (courseId != 0) {
                    // The section and slot lookups only run for a completed slot (status 30) with
                    // both ids set; a sectionId missing from courseSection would throw on the !!
                    // index.
                    if (progress.status == 30 && courseSectionId != 0 && slotId != 0) {
                        // courseSectionIndex is the position of the section whose id is
                        // courseSectionId. For example, it is 1 when that section is the second of
                        // three.
                        val courseSectionIndex = courseSection?.indices?.find { courseSection!![it].id == courseSectionId }
                        // courseSlotIndex is the slot's position in that section, and it is null
                        // when slotId is not there, which skips the dialog. With three sections
                        // and four slots in the last one, only section index 2 with slot index 3
                        // passes the check below.
                        val courseSlotIndex = courseSection!![courseSectionIndex!!].slot_list.indices.find { courseSection!![courseSectionIndex].slot_list[it].id == slotId }
                        // The last slot of the last section has just been completed
                        if (courseSlotIndex != null
                            && (courseSlotIndex + 1) == courseSection!![courseSectionIndex].slot_list.size
                            && (courseSectionIndex + 1) == courseSection!!.size) {
                            // Sets stepIndex to firstStep (2) so that onConfirm returns to the
                            // curriculum when courseId is set.
                            setFirstStep(getFirstStep())
                            // The congratulations dialog shows at most once for this instance of
                            // the screen.
                            if (!isCongratulationsShown()) {
                                setIsCongratulationsShown(true)
                                // This activity is the dialog's listener, so a confirm arrives in
                                // onConfirm with stepIndex already set to firstStep.
                                ConfirmDialog(this, mDataManager).show(
                                    mDataManager.getDict("congratulations"),
                                    mDataManager.getDict("you_have_finished_last_material"),
                                    mDataManager.getDict("back_to_curriculum"),
                                    mDataManager.getDict("cancel"),
                                    this,
                                    null, false)
                            }
                        }
                    }
                }
            }
        }
        else if (onboardId != 0) presenter.fetchOnboardSectionStamp(onboardId, onboardSectionId, courseId, slotId, userMap)
        else presenter.fetchLearningPathSectionStamp(learningPathId, learningPathSectionId, learningPathType, courseId, slotId, userMap)
    }

    override fun onAddToPlaylistClicked(type: Int, parentId: Int, id: Int) {
        // Opens playlist selection for the given type and parent id.
        SelectPlaylistActivity.start(this, type, parentId)
    }
    /**
     * end content
     */

    override fun onBackPressed() {
        // RESULT_OK is set before the activity finishes, so the caller always sees OK on back.
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectLearningMaterialArticleDetail(this)
        // The view is attached before any fetch, so that the presenter's results reach this
        // screen.
        presenter.attachView(this)
        mDataManager = dataManagerUtils.dataManager
        // After recreation the content is fetched again, since mLearningMaterial is set only by
        // showArticleDetail.
        if (savedInstanceState != null) {
            readIntentExtras()
            // Runs after readIntentExtras, so the saved material id overrides the one from the
            // intent.
            restoreState(savedInstanceState)
            checkIdentificationThenLoad()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and later, closeLearningTasks runs only on a fresh start, not after
                // recreation.
                DisplayHelper(this).closeLearningTasks()
            }
            readIntentExtras()
            checkIdentificationThenLoad()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The playlist menu is used only for a standalone material, with every context id 0, and
        // only when playlists are enabled in the data manager.
        menuInflater.inflate(
            if (courseId == 0 && classId == 0 && courseSectionId == 0 && onboardId == 0 && onboardSectionId == 0 && learningPathId == 0 && learningPathSectionId == 0) {
                if (mDataManager.learningPlaylistIsEnable) {
                    R.menu.menu_text_size_add_to_playlist
                }
                else R.menu.menu_text_size
            }
            else R.menu.menu_text_size,
            menu)
        // Item 0 is hidden while there is no progress; this needs mLearningMaterial to be set
        // before the menu is built.
        if (mLearningMaterial.transaction?.progress == null) menu.getItem(0).setVisible(false)
        (0 until menu.size()).forEach { i ->
            val icon = menu.getItem(i).icon
            // mutate() keeps the tint off the shared drawable, so other screens that use the same
            // icon keep their color.
            icon?.mutate()
            // The header text colour must parse as a colour string, or parseColor throws.
            icon?.setColorFilter(
                Color.parseColor(mDataManager.getHeaderTextColor()),
                PorterDuff.Mode.SRC_ATOP)
        }
        return true
    }

    override fun onTextSizeStep(sizeStep: Int) {
        // The step is added and the result clamped. Any result below 10 becomes 8, so 9 snaps to
        // 8, and values above 32 become 32.
        textSize += sizeStep
        if (textSize < 10) {
            textSize = 8
        } else if (textSize > 32) {
            textSize = 32
        }
        renderContent()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.add_to_playlist -> {
                onAddToPlaylistClicked(mLearningMaterial.content_type?.id ?: 0, mLearningMaterial.id)
            }
            R.id.text_size -> {
                // The dialog opens at the current size and reports each step to onTextSizeStep.
                TextSizeDialog(this, mDataManager).show(textSize, this)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the material id survives recreation; the other context ids are not saved.
        outState.putInt("STATE_MATERIAL_ID", materialId)
    }

    private fun restoreState(savedInstanceState: Bundle) {
        // getInt returns 0 when the key is absent, and that 0 then replaces the id read from the
        // intent.
        materialId = savedInstanceState.getInt("STATE_MATERIAL_ID")
    }

    override fun showArticleTitle(detail: String) {
        // Shows the given text in a waiting dialog.
        WaitingDialog(this, mDataManager).show(1, detail)
    }

    fun readIntentExtras() {
        // Missing int extras read as 0 and missing booleans as false, so an absent context id
        // means that context is not in use.
        intent.extras?.also { bundle ->
            materialId = bundle.getInt("EXTRAS_MATERIAL_ID")
            learningPathId = bundle.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = bundle.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            isFromSchedule = bundle.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            // A missing list becomes empty, so the schedule footer stays hidden.
            schedulePathList = bundle.getParcelableArrayList("EXTRAS_SCHEDULE_PATH_LIST") ?: ArrayList()
            // The type keeps its current value when the extra is absent.
            learningPathType = bundle.getInt("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            // Falls back to a "content_id" string extra; a non-numeric value makes parseInt throw.
            if (materialId == 0) {
                materialId = if (bundle.getString(
                        "content_id") == null) 0 else Integer.parseInt(
                    bundle.getString("content_id")!!)
            }
            courseId = bundle.getInt("EXTRAS_COURSE_ID")
            classId = bundle.getInt("EXTRAS_CLASS_ID")
            courseSectionId = bundle.getInt("EXTRAS_COURSE_SECTION_ID")
            slotId = bundle.getInt("EXTRAS_SLOT_ID")
            onboardId = bundle.getInt("EXTRAS_ONBOARD_ID")
            onboardSectionId = bundle.getInt("EXTRAS_ONBOARD_SECTION_ID")
            learningPathId = bundle.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = bundle.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            playlistId = bundle.getInt("EXTRAS_PLAYLIST_ID", 0)
            playlistContentId = bundle.getInt("EXTRAS_PLAYLIST_CONTENT_ID", 0)
            // courseSection is non-null after this runs, so loadContent depends only on it holding
            // the right section.
            courseSection = bundle.getParcelableArrayList("EXTRAS_COURSE_SECTION") ?: ArrayList()
        }
    }

    override fun finishWithResult(materialId: Int) {
        // Relaunch priority is playlist, then learning path, then a plain material. The
        // learning-path branch uses this.materialId, not the parameter.
        if (playlistId != 0) {
            // Uses mLearningMaterial.id, so the material must already be loaded from a response.
            startFromPlaylist(this, mLearningMaterial.id, playlistId, playlistContentId)
        } else if (learningPathId != 0) {
            startFromSchedule(this, this.materialId, learningPathId, learningPathSectionId, learningPathType, isFromSchedule, schedulePathList)
        } else {
            startWithFragment(this, materialId)
        }
        // The relaunch starts before this screen finishes, and the new instance reads its own
        // extras.
        finish()
    }

    override fun checkIdentificationThenLoad() {
        // Identification is checked only for a course slot with all three ids set and no onboard
        // or learning-path context.
        if (courseId == 0 || courseSectionId == 0 || slotId == 0 || onboardId != 0 || learningPathId != 0) {
            onContinueMaterial()
        } else {
            // Starts the identification check for this course slot, and the helper reports back to
            // this activity as its listener.
            identificationHelper
                .initWithSection(courseId, courseSectionId, slotId, mDataManager, lifecycle, this)
        }
    }

    /*******************************************
     * start Identification
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val isIdentInit = data?.getBooleanExtra("onIdenPhotoFinish", false)
        val newIdenData = data?.getParcelableExtra<IdentifyStatus?>("newIdenStatus")
        data?.getIntExtra("belongIn", 0)
        // A missing flag counts as the verify step.
        val isVerifyStep = data?.getBooleanExtra("EXTRAS_IS_VERIFY_STEP_ID", true) ?: true
        // 999 is the request code every start helper in this class uses.
        if (requestCode == 999) {
            // OK reloads the content. Otherwise an identification photo result is shown when on
            // the verify step; outside the verify step the app returns to the main screen; with no
            // photo result identification is run again.
            if (resultCode == RESULT_OK) {
                fetchContent()
            } else {
                Logger.info("-------------------------- onActivityResult Article REQUEST_REFLESH")
                if (isIdentInit == true) {
                    if (isVerifyStep) {
                        Logger.info("-------------------------- onActivityResult Article REQUEST_REFLESH  onIdenPhotoFinish")
                        newIdenData?.also {
                            identificationHelper.showIdentifyResult(it)
                        }
                    } else {
                        finish()
                        MainActivity.start(this, true)
                    }
                } else {
                    checkIdentificationThenLoad()
                }
            }
        }
    }
    /**
     * end Identification
     */

    companion object {
        fun start(activity: Activity, materialId: Int, classId: Int, slotId: Int, learningPathId: Int, learningPathSectionId: Int) {
            // Opens the article in a class slot or learning-path context, and the result comes
            // back through onActivityResult.
            val intent = Intent(activity, LearningMaterialArticleDetailActivity::class.java).apply {
                putExtra("EXTRAS_MATERIAL_ID", materialId)
                putExtra("EXTRAS_CLASS_ID", classId)
                putExtra("EXTRAS_SLOT_ID", slotId)
                putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
                putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            }
            activity.startActivityForResult(intent, 999)
        }

        fun startFromSchedule(activity: Activity, materialId: Int, schedulePathId: Int, schedulePathSectionId: Int,
                              schedulePathType: Int, isFromSchedule: Boolean,
                              schedulePathList: ArrayList<SchedulePath>) {
            // The schedule ids go into the learning-path extras, so the opened screen treats a
            // schedule as a learning path.
            val intent = Intent(activity, LearningMaterialArticleDetailActivity::class.java).apply {
                putExtra("EXTRAS_MATERIAL_ID", materialId)
                putExtra("EXTRAS_LEARNINGPATH_ID", schedulePathId)
                putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", schedulePathSectionId)
                putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
                putExtra("EXTRAS_SCHEDULE_PATH_LIST", schedulePathList)
                putExtra("EXTRAS_LEARNINGPATH_TYPE", schedulePathType)
            }
            activity.startActivityForResult(intent, 999)
        }

        fun startWithFragment(activity: Activity, materialId: Int, fragment: Fragment? = null) {
            val intent = Intent(
                activity,
                LearningMaterialArticleDetailActivity::class.java).apply {
                putExtra("EXTRAS_MATERIAL_ID", materialId)
            }
            // With a fragment, the result goes to that fragment's onActivityResult instead of the
            // activity's.
            if (fragment != null) {
                fragment.startActivityForResult(intent, 999)
            } else
                activity.startActivityForResult(intent, 999)
        }

        fun startFromPlaylist(activity: Activity, materialId: Int, playlistId: Int, playlistContentId: Int) {
            val intent = Intent(
                activity,
                LearningMaterialArticleDetailActivity::class.java).apply {
                putExtra("EXTRAS_MATERIAL_ID", materialId)
                putExtra("EXTRAS_PLAYLIST_ID", playlistId)
                putExtra("EXTRAS_PLAYLIST_CONTENT_ID", playlistContentId)
            }
            activity.startActivityForResult(intent, 999)
            // Marks the calling activity's result OK so its caller sees success after it finishes.
            activity.setResult(Activity.RESULT_OK)
        }

        fun startFromCourse(activity: Activity, materialId: Int, courseId: Int, courseSectionId: Int, slotId:Int,
                            onboardId: Int, onboardSectionId: Int, learningPathId: Int, learningPathSectionId: Int, learningPathType: Int,
                            courseSection: ArrayList<Material>) {
            // Carries the full course section list, so loadContent can tell when the last slot of
            // the course is completed.
            val intent = Intent(activity, LearningMaterialArticleDetailActivity::class.java).apply {
                putExtra("EXTRAS_MATERIAL_ID", materialId)
                putExtra("EXTRAS_COURSE_ID", courseId)
                putExtra("EXTRAS_COURSE_SECTION_ID", courseSectionId)
                putExtra("EXTRAS_SLOT_ID", slotId)
                putExtra("EXTRAS_ONBOARD_ID", onboardId)
                putExtra("EXTRAS_ONBOARD_SECTION_ID", onboardSectionId)
                putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
                putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
                putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
                putExtra("EXTRAS_COURSE_SECTION", courseSection)
            }
            activity.startActivityForResult(intent, 999)
        }
    }

    fun getFirstStep(): Int = firstStep

    fun setIsCongratulationsShown(boolean: Boolean) {
        congratulationsShown = boolean
    }

    fun setFirstStep(step: Int) {
        stepIndex = step
    }

    fun isCongratulationsShown(): Boolean = congratulationsShown

    fun showEnrollDialog() {
        WaitingCustomDialog(this, mDataManager).show(3)
    }

    fun handleApproveRequest(contentRequestId: Int?) {
        // All three approval handlers share one shape. Without a request id they show a waiting
        // dialog, and otherwise they open ApproveFlowActivity with mode 0, 1 or 2 depending on the
        // variant.
        if (contentRequestId == null) {
            WaitingCustomDialog(this, mDataManager).show(2)
        } else {
            ApproveFlowActivity.start(this, contentRequestId, 0)
        }
    }

    fun showWaitingDialog() {
        // A missing waiting number is shown as 0.
        WaitingCustomDialog(this, mDataManager).show(1, mLearningMaterial.enroll_condition?.waiting_no ?: 0)
    }

    fun handleApproveRequestAlt(contentRequestId: Int?) {
        if (contentRequestId == null) {
            WaitingCustomDialog(this, mDataManager).show(5)
        } else {
            ApproveFlowActivity.start(this, contentRequestId, 1)
        }
    }

    fun handleApproveRequestTwo(contentRequestId: Int?) {
        if (contentRequestId == null) {
            WaitingCustomDialog(this, mDataManager).show(4)
        } else {
            ApproveFlowActivity.start(this, contentRequestId, 2)
        }
    }
}
