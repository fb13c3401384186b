/*
 * Shows a schedule conflict for one piece of content and lets the user resolve it, either by
 * picking a cancel reason or by confirming an override. Callers launch it through Starter.start,
 * which packs the conflict response and launch flags into extras. onCreate reads those extras
 * before building any views, because the toolbar and the bottom bar both read
 * contentConflictResponse. The bottom button asks the presenter for cancel reasons, which come
 * back through showCancelReasons and swap in the cancel fragment. Both onCancelMultipleSuccess and
 * onOptionSelected end in finishAfterDelay, which returns RESULT_OK to the caller after three
 * seconds.
 */
package com.talsazo.hrd.ui.main.content.minor.scheduleconflict

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.schduleconflict.ChoiceCancelContent
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ContentConflictLogger
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.MultiTypeClickListener
import app.schedule.conflict.ConflictAlertFragment
import app.schedule.conflict.ScheduleConflictCancelFragment
import scheduleconflict.ContentConflictPresenter
import scheduleconflict.ContentConflictView
import style.hide
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setTextColorRes
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.view_framelayout_toolbar_full_bottom_click.*
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger

class ScheduleConflictActivity : BaseMvpActivity(), ConfirmDialog2.ConfirmListener,
    MultiTypeClickListener, ContentConflictView, ContentConflictLogger {

    companion object Starter {
        /**
         * Puts the conflict and launch flags into extras under the keys that readIntentExtras
         * reads back, then starts for a result with request code 101. The calling activity should
         * match on 101 in onActivityResult to see the RESULT_OK set on completion.
         */
        fun start(
            activity: Activity,
            contentConflictResponse: ContentConflictResponse,
            isFormSession: Boolean = false,
            isFromSchedule: Boolean = false,
            learningPathId: Int = 0,
            learningPathSectionId: Int = 0
        ) {
            val intent = Intent(activity, ScheduleConflictActivity::class.java)
            intent.putExtra("EXTRAS_CONFLICT_CONTENT", contentConflictResponse)
            intent.putExtra("EXTRAS_IS_FORM_SESSION", isFormSession)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_LEARNING_PATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNING_PATH_SECTION_ID", learningPathSectionId)
            activity.startActivityForResult(intent, 101)
        }
    }

    @Inject
    lateinit var presenter: ContentConflictPresenter

    /**
     * Set in onCreate; every dictionary lookup for labels and titles, and every theme colour, goes
     * through it.
     */
    private lateinit var mDataManager: DataManager
    private lateinit var mDialogProgressCustom: ProgressDialog
    private lateinit var contentConflictResponse: ContentConflictResponse
    /**
     * These keep their defaults of false and 0 when the intent has no extras; getBoolean and
     * getInt also return false and 0 for a missing key.
     */
    private var isFormSession = false
    private var isFromSchedule = false
    private var learningPathId = 0
    private var learningPathSectionId = 0

    override fun getLayoutId() = R.layout.view_framelayout_toolbar_full_bottom_click

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before attachView, because presenter is a lateinit that only the
        // component fills in.
        activityComponent.injectScheduleConflict(this)
        presenter.attachView(this)
        mDataManager = dataManagerUtils.dataManager
        mDialogProgressCustom = ProgressDialog(this)
        // Must come before initViews, since setupBottomBar reads the lateinit
        // contentConflictResponse and throws if it has not been assigned.
        readIntentExtras()
        initViews()
    }

    private fun finishAfterDelay() {
        // This shows the progress dialog while the delay runs; the showContent call inside the
        // callback dismisses it just before finishing.
        hideProgress()
        // The timer emits once after three seconds. map then runs the finish steps on the main
        // thread, because observeOn switches there before map.
        Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).map {
                showContent()
                setResult(Activity.RESULT_OK)
                finish()
            }.subscribe()
    }

    private fun readIntentExtras() {
        val bundle = intent.extras
        if (bundle != null) {
            // The non-null assertion throws when the parcelable is absent, so this activity has to
            // be started through start or with the same extra key.
            contentConflictResponse = bundle.getParcelable<ContentConflictResponse>("EXTRAS_CONFLICT_CONTENT")!!
            isFormSession = bundle.getBoolean("EXTRAS_IS_FORM_SESSION")
            isFromSchedule = bundle.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            learningPathId = bundle.getInt("EXTRAS_LEARNING_PATH_ID")
            learningPathSectionId = bundle.getInt("EXTRAS_LEARNING_PATH_SECTION_ID")
        }
    }

    override fun initViews() {
        // The conflict page is shown first. The cancel page replaces it only after cancel reasons
        // arrive.
        showContentFragment(true)
        setupBottomBar()
        layoutBottom.setVisibility(View.VISIBLE)
    }

    private fun showContentFragment(isConflictPage: Boolean) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.enter_from_right,
            R.anim.exit_to_left,
            R.anim.enter_from_left,
            R.anim.exit_to_right
        )
        // Each replace goes on the back stack under "conflict", so back reverses the latest swap.
        transaction.addToBackStack("conflict")
        if (isConflictPage) {
            setupToolbar(toolBar, mDataManager.getDict("schedule_conflict"), mDataManager)
            toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
            val fragment = ConflictAlertFragment.newInstance(contentConflictResponse)
            transaction.replace(R.id.frameLayout, fragment)
        } else {
            // The cancel page has no bottom bar. showContent dismisses the progress dialog that
            // the bottom button opened before loading reasons.
            layoutBottom.hide()
            showContent()
            setupToolbar(toolBar, mDataManager.getDict("cancel_content"), mDataManager)
            val fragment = ScheduleConflictCancelFragment.newInstance(contentConflictResponse)
            transaction.replace(R.id.frameLayout, fragment)
        }
        transaction.commit()
    }

    private fun setupBottomBar() {

        layoutBottom.setVisibility(View.VISIBLE)
        btnClose.setAllCaps(false)
        btnClose.text = mDataManager.getDict("cancel")
        btnClose.setOnClickListener {
            onBackPressed()
        }

        // The button labels follow the same branches as the click handler below. For example,
        // is_override false, is_cancelable true and isFormSession true give a visible Close and
        // "confirm". is_override true with isFormSession true hides Close and shows "ok".
        if (!contentConflictResponse.is_override) {
            if (contentConflictResponse.is_cancelable) {
                btnClose.setVisibility(View.VISIBLE)
                btnBottom.text = if (isFormSession) {
                    mDataManager.getDict("confirm")
                } else {
                    mDataManager.getDict("confirm_to_enroll")
                }
            } else {
                btnClose.setVisibility(View.GONE)
                btnBottom.text = mDataManager.getDict("ok")
            }
        } else {
            if (isFormSession) {
                btnClose.setVisibility(View.GONE)
                btnBottom.text = mDataManager.getDict("ok")
            } else {
                btnClose.setVisibility(View.VISIBLE)
                btnBottom.text = mDataManager.getDict("confirm_to_enroll")
            }
        }

        btnBottom.setTextColorRes(R.color.white)
        btnBottom.setAllCaps(false)
        btnBottom.setBackgroundTintHex(mDataManager.primaryColor)
        btnBottom.setOnClickListener {
            // Not overridden and cancelable: show progress and fetch reasons. Not overridden and
            // not cancelable: just go back. Overridden: open ConfirmDialog2 with the content name,
            // using an empty string when the name is null. This last branch also applies when the
            // label reads "ok".
            if (!contentConflictResponse.is_override) {
                if (contentConflictResponse.is_cancelable) {
                    hideProgress()
                    presenter.loadCancelReasons()
                } else {
                    onBackPressed()
                }
            } else {
                ConfirmDialog2(
                    this, mDataManager, contentConflictResponse.content.name ?: ""
                ).show(1, this)
            }
        }
    }

    /**
     * The error is logged and toasted from message.toString(), which gives "null" when there is no
     * message. The throwable itself is then handed to ServiceResult.
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Despite the name, this shows no progress; it passes the error code to
     * ServiceResult.onAlertError.
     */
    override fun showProgress(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, mDataManager)
    }

    /**
     * hideProgress shows the dialog and showContent dismisses it, so hideProgress does the reverse
     * of its name; callers in this class rely on that inverted pairing.
     */
    override fun hideProgress() {
        mDialogProgressCustom.show()
    }

    override fun showContent() {
        mDialogProgressCustom.dismiss()
    }

    override fun showCancelReasons(choiceCancelContentList: ArrayList<ChoiceCancelContent>) {
        // The reasons are stored on the shared response before the cancel fragment is built from
        // it, so the fragment receives them through newInstance.
        contentConflictResponse.cancelReasonList = choiceCancelContentList
        showContentFragment(false)
    }

    override fun onCancelMultipleSuccess() {
        finishAfterDelay()
    }

    /**
     * Finishes with RESULT_OK after the delay, whatever option value is passed in.
     */
    override fun onOptionSelected(option: Int) {
        finishAfterDelay()
    }

    override fun onCancel3() {

    }

    /**
     * The content id and type code come from the conflict response, using an empty code when it is
     * null. The launch flags and learning path ids from the extras go to the presenter's
     * validation.
     */
    override fun logConflict(contentConflictLogRequest: ContentConflictLogRequest) {
        val contentId = contentConflictResponse.content.id
        val contentTypeCode = contentConflictResponse.content.content_type.code
        presenter.validateConflictLog(
            contentId,
            contentTypeCode ?: "",
            contentConflictLogRequest,
            isFromSchedule,
            learningPathId,
            learningPathSectionId
        )
    }

    override fun onMultiTypeItemClicked(
        contentId: Int,
        contentType: ContentTypeLite,
        isBookmarked: Boolean,
        position: Int
    ) {
        // Opens the detail screen for the tapped item, passing its type code, id, bookmark state
        // and list position through unchanged.
        ContentTypeHelper.openContentDetail(
            this, false, contentType.code, contentId, isBookmarked, position
        )
    }

}
