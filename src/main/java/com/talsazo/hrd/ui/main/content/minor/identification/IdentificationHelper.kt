/*
 * Runs an identification check before course material can continue, acting as the view for
 * IdentifyPresenter and as the listener for the OTP, alert and warning dialogs it opens. One of
 * the two init methods must run first. It stores the ids, observes the lifecycle, attaches itself
 * to a new presenter and, once the profile has loaded, requests either a status or a section list.
 * The presenter then calls back into methods such as showIdentifyStatus and showCheckpointOtp.
 * These choose between a lock dialog, OTP or photo steps, a contact-admin dialog and
 * listener.onContinueMaterial. They share one popup field, which is replaced on each status load
 * and dismissed when the lifecycle is destroyed.
 */
package com.talsazo.hrd.ui.main.content.minor.identification

import android.app.Activity
import android.app.Dialog
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.talsazo.hrd.custom.dialog.custom.AlertDialog2
import com.talsazo.hrd.custom.dialog.custom.ContactAdminDialog
import com.talsazo.hrd.custom.dialog.custom.IdentificationOtpDialog
import com.talsazo.hrd.custom.dialog.custom.WarningDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.identification.ButtonOTPStatus
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.identification.SendValidateOTP
import com.talsazo.hrd.data.model.response.success.identification.SendValidateStatus
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.CameraMode
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoActivity
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoCameraActivity
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationStatus
import com.talsazo.hrd.util.ContactCodes
import logging.Logger

/**
 * Implements several dialog listener interfaces so that every dialog it creates can be handed
 * `this` and report back here.
 */
class IdentificationHelper(
    private val listener: IdentificationHelperListener
) :
    LifecycleObserver,
    IdentificationOtpView,
    IdentificationOtpDialog.IdentificationListener,
    AlertDialog2.ConfirmListener,
    WarningDialog.DialogListener {

    /**
     * The one callback the host receives; it is reached only through showOtpSent.
     */
    interface IdentificationHelperListener {
        fun onContinueMaterial()
    }

    /**
     * These are set only by initWithCourse or initWithSection; reading them before either has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var lifecycle: Lifecycle
    private lateinit var context: Context
    lateinit var presenter: IdentifyPresenter
    private lateinit var mDataManager: DataManager
    private var courseId = 0
    private var slotId = 0
    private var sectionId = 0
    /**
     * Holds the last status id per identify type (2, 1 and 0 for these three), so that
     * onRestartIdentify can reload with the id that matches a type.
     */
    private var enrollIdentifyId = 0
    private var inSectionIdentifyId = 0
    private var inSlotIdentifyId = 0
    /**
     * Holds at most one OTP dialog at a time; callbacks reach it through ?. and so do nothing
     * while it is null.
     */
    private var popup: IdentificationOtpDialog? = null

    /**
     * Seeds inSlotIdentifyId from the given status and, after the profile loads, requests the type
     * 0 status for that id.
     */
    fun initWithCourse(
        courseId: Int,
        mIdentifyStatus: IdentifyStatus,
        mDataManager: DataManager,
        lifecycle: Lifecycle,
        context: Context
    ) {
        this.courseId = courseId
        this.inSlotIdentifyId = mIdentifyStatus.id
        this.lifecycle = lifecycle
        this.context = context
        lifecycle.addObserver(this)
        this.mDataManager = mDataManager
        presenter = IdentifyPresenter(mDataManager)
        presenter.attachView(this)

        // The status request sits inside the profile callback, so it starts only after loadProfile
        // calls back.
        presenter.loadProfile {
            presenter.loadIdentifyStatus(courseId, inSlotIdentifyId, type = 0)
        }
    }

    /**
     * In the section flow the identify ids stay 0 until showIdentifyStatus records them, and the
     * first request is the section list rather than a status.
     */
    fun initWithSection(
        courseId: Int,
        slotId: Int,
        sectionId: Int,
        mDataManager: DataManager,
        lifecycle: Lifecycle,
        context: Context
    ) {
        this.courseId = courseId
        this.slotId = slotId
        this.sectionId = sectionId
        this.lifecycle = lifecycle
        this.context = context
        lifecycle.addObserver(this)
        this.mDataManager = mDataManager
        presenter = IdentifyPresenter(mDataManager)
        presenter.attachView(this)
        presenter.loadProfile {
            loadIdentifyStatus()
        }
    }

    /**
     * Reuses the course, slot and section ids stored by initWithSection.
     */
    fun loadIdentifyStatus() {
        presenter.loadSectionList(courseId, slotId, sectionId)
    }

    /**
     * Passes shouldCloseApp to ServiceResult.onAlertError; context must be an Activity, or the
     * cast throws ClassCastException.
     */
    override fun showProgress(shouldCloseApp: Int) {
        ServiceResult.onAlertError(context as Activity, shouldCloseApp, mDataManager)
    }

    /**
     * The helper has no loading view of its own, so the loading and content states show nothing.
     */
    override fun hideProgress() {
    }

    override fun showContent() {
    }

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        ServiceResult.onThrowableException(context as Activity, error)
    }

    /**
     * With is_submit_consent false, the photo screen opens with false. A null value takes the else
     * branch, which opens it with true only when consent was accepted, statusAllType is not
     * Complete and status is non-null. Every other combination does nothing.
     */
    override fun showCheckpoint(identificationManagementProgress: Checkpoint) {
        if (identificationManagementProgress.is_submit_consent == false) {
            IdentificationPhotoActivity.launch(
                (context as Activity),
                false,
                IdentificationPhotoActivity.FromPage.IdentificationHelper
            )
        } else {
            if (identificationManagementProgress.is_accepted_consent == true) {
                if (identificationManagementProgress.statusAllType != IdentificationStatus.Complete &&
                    identificationManagementProgress.status != null
                ) {
                    IdentificationPhotoActivity.launch(
                        (context as Activity),
                        true,
                        IdentificationPhotoActivity.FromPage.IdentificationHelper
                    )
                }
            }
        }
    }

    override fun showIdentifyStatus(mIdentifyStatus: IdentifyStatus, identifyType: Int) {
        // Drops the previous dialog before building a new one for this status, so only one popup
        // is ever live.
        popup?.dismissDialog()
        popup = null
        popup =
            IdentificationOtpDialog(this.context, this.mDataManager, this, null, identifyType, mIdentifyStatus)

        // Types other than 0, 1 and 2 record no id, so onRestartIdentify later has nothing to
        // reload for them.
        when (identifyType) {
            0 -> {
                inSlotIdentifyId = mIdentifyStatus.id
            }
            1 -> {
                inSectionIdentifyId = mIdentifyStatus.id
            }
            2 -> {
                enrollIdentifyId = mIdentifyStatus.id
            }
        }

        // Only the first checkpoint counts; an empty list gives null, which skips the OTP and
        // photo steps when the status is not locked.
        val checkpoint: Checkpoint? = mIdentifyStatus.checkpoint_list.firstOrNull()

        // A lock wins over every other state, and attempt falls back to 0 when there is no
        // checkpoint.
        if (mIdentifyStatus.is_locked == true) {
            Logger.debug("------------------------- showPrepareIdentifyPopup mIdentifyStatus.is_locked == true")
            popup?.showLockDialog(mIdentifyStatus, checkpoint?.attempt ?: 0)
        } else {
            // Status 0 with a checkpoint leads to OTP or photo steps; any other status, or a
            // missing checkpoint, finishes this type in the final when.
            if (mIdentifyStatus.status == 0 &&
                checkpoint != null
            ) {
                if (checkpoint.status == 21) {
                    if (checkpoint.method != 2) {
                        Logger.debug("------------------------- showPrepareIdentifyPopup IDENTIFICATION_STATUS_WAITING CHECK_POINT_STATUS_IN_PROGRESS")
                        // For example, send_method 99 with user_send_method null opens the
                        // prepare-OTP dialog locally instead of asking the presenter for the
                        // checkpoint.
                        if (checkpoint.send_method == 99 && checkpoint.user_send_method == null) {
                            checkSendOTP(checkpoint, false, null)
                        } else {
                            presenter.checkPoint(
                                checkpoint.id,
                                checkpoint.user_send_method,
                                identifyType
                            )
                        }
                    } else {
                        // Method 2 asks for the checkpoint with no send method.
                        presenter.checkPoint(
                            checkpoint.id, null,
                            identifyType
                        )
                    }
                } else {
                    // For checkpoints whose status is not 21, method 2 either verifies store-image
                    // login (when reset) or shows the photo prepare dialog; other methods go
                    // through checkSendOTP without the active-OTP path.
                    if (checkpoint.method == 2) {
                        if (checkpoint.is_reset == true)
                            verifyStoreImageLogin()
                        else
                            popup?.showPreparePhotoDialog(checkpoint, null)
                    } else {
                        checkSendOTP(checkpoint, false, null)
                    }
                    Logger.debug("------------------------- showPrepareIdentifyPopup IDENTIFICATION_STATUS_WAITING else")
                }
            } else {
                // Types 0 and 2 continue straight to material; type 1 first loads slot detail; any
                // other type does nothing.
                when (identifyType) {
                    0, 2 -> {
                        Logger.debug("--------------------------------- continueMaterial ok IDEN_IN_SLOT/ ENROLL")
                        showOtpSent()
                    }
                    1 -> {
                        Logger.debug("--------------------------------- showPrepareIdentifyPopup ok IDEN_IN_SECTION")
                        presenter.loadSlotDetail(
                            courseId,
                            sectionId
                        )
                    }
                }
            }
        }
    }

    override fun checkSendOTP(checkpoint: Checkpoint, ignoreActiveOtp: Boolean, status: ButtonOTPStatus?) {
        // user_send_method overrides send_method, and if both are null, 0 is passed to
        // ContactCodes.contactCode together with the profile email and phone.
        val userSendMethod = checkpoint.user_send_method ?: checkpoint.send_method

        val methodOTP: Int = ContactCodes.contactCode(
            userSendMethod ?: 0, mDataManager.getEmailProfile(),
            mDataManager.getPhoneNumberProfile())
        // Codes 0, 1 and 99 open the OTP popup; any other code shows ContactAdminDialog with that
        // code instead.
        if (methodOTP == 0 ||
                    methodOTP == 1 ||
                    methodOTP == 99) {
            // When true, the input dialog opens with the given button status, or with one built
            // from the checkpoint's resend time and active flag; when false, the prepare dialog
            // opens.
            if (ignoreActiveOtp) {
                val st = status ?: ButtonOTPStatus(checkpoint.datetime_resend_otp, checkpoint.is_active_otp)
                popup?.showDialog(checkpoint, methodOTP, st)
            } else
                popup?.showPrepareOtpDialog(checkpoint, methodOTP)
        } else {
            ContactAdminDialog(this.context, mDataManager, methodOTP).show()
        }
    }

    override fun showOtpInput() {
        verifyStoreImageLogin()
    }

    /**
     * When store-image login is disabled, the presenter logs out; otherwise a WarningDialog in
     * state 5 opens with this helper as its listener.
     */
    fun verifyStoreImageLogin() {
        if (!mDataManager.getIdentificationStoreImageLoginIsEnabled()) {
            presenter.logout()
        } else {
            WarningDialog(this.context, this.mDataManager, this)
                .showForState(5)
        }
    }

    override fun showCheckpointOtp(
        mCheckPoint: Checkpoint,
        integer: Int?,
        mButtonOTPStatus: ButtonOTPStatus,
        identifyType: Int
    ) {
        // Non-photo methods reopen OTP input with ignoreActiveOtp true and the presenter's button
        // status. Method 2 either verifies store-image login or closes the popup and starts the
        // camera in ContentEnroll mode with this checkpoint and type.
        if (mCheckPoint.method != 2) {
            checkSendOTP(mCheckPoint, true, mButtonOTPStatus)
        } else {
            if (mCheckPoint.is_reset == true) {
                verifyStoreImageLogin()
            } else {
                popup?.dismissDialog()
                IdentificationPhotoCameraActivity.launchWithAutoLogout(
                    (context as Activity),
                    CameraMode.ContentEnroll,
                    mCheckPoint,
                    identifyType
                )
            }
        }
    }

    override fun showOtpButtonStatus(mButtonOTPStatus: ButtonOTPStatus) {
        popup?.setOtpResendState(mButtonOTPStatus)
    }

    override fun validateIdentify(
        identifyType: Int,
        checkpointId: Int,
        otp: SendValidateOTP?,
        status: SendValidateStatus?,
        attempt: Int
    ) {
        // The CSRF token is read from mDataManager at call time, not cached.
        presenter.validateCheckPoint(mDataManager.getCSRFToken(), checkpointId, otp, status)
    }

    override fun showIdentifyResult(mIdentifyStatus: IdentifyStatus) {
        popup?.setAfterValidate(mIdentifyStatus)
    }

    /**
     * This is the only path to listener.onContinueMaterial; it is reached from showIdentifyStatus
     * and onIdentifyResult for types 0 and 2.
     */
    override fun showOtpSent() {
        Logger.debug("---------------- continueMaterial")
        listener.onContinueMaterial()
    }

    override fun showRetryCount(integer: Int?) {
        popup?.dismissDialog()
        // ContactCodes.statusCode turns the count into the code that selects what
        // ContactAdminDialog shows.
        val status = ContactCodes.statusCode(integer)
        ContactAdminDialog(this.context, mDataManager, status).show()
    }

    /**
     * Registered only by the init methods, so presenter and popup state are already set when the
     * lifecycle calls this.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        popup?.dismissDialog()
        presenter.detachView()
    }

    override fun onRestartIdentify(identifyType: Int) {
        // Shows progress in the current popup, then reloads the status for the same type using the
        // id stored for it; that id is 0 if none has been recorded.
        popup?.showProgress()
        when (identifyType) {
            0 -> {
                presenter.loadIdentifyStatus(courseId, inSlotIdentifyId, type = 0)
            }
            1 -> {
                presenter.loadIdentifyStatus(
                    courseId,
                    inSectionIdentifyId, type = 1
                )
            }
            2 -> {
                presenter.loadIdentifyStatus(
                    courseId,
                    enrollIdentifyId, type = 2
                )
            }
        }
    }

    override fun onIdentifyResult(identifyType: Int, success: Boolean) {
        // Mirrors the final when in showIdentifyStatus: type 1 reloads slot detail, types 0 and 2
        // continue, and other types do nothing.
        when (identifyType) {
            0 -> {
                showOtpSent()
            }
            1 -> {
                presenter.loadSlotDetail(courseId, sectionId)
            }
            2 -> {
                showOtpSent()
            }
        }
    }

    override fun requestOtp(identifyType: Int, checkId: Int, userSendMethod: Int) {
        presenter.sendOtp(mDataManager.getCSRFToken(), courseId, identifyType, checkId, userSendMethod)
    }

    override fun startOtp(identifyType: Int, checkPointId: Int?, userSendMethod: Int) {
        presenter.checkPoint(identifyType, checkPointId, userSendMethod)
    }

    /**
     * Puts isIdenBackPressed true on the activity's own intent and returns it as RESULT_OK before
     * going back, so the caller can tell this exit apart from others.
     */
    override fun onBackPressed() {
        (context as Activity).intent.putExtra("isIdenBackPressed", true)
        (context as Activity).setResult(Activity.RESULT_OK, (context as Activity).intent)
        (context as Activity).onBackPressed()
    }

    /**
     * Both dialog confirmations end in hideOtp.
     */
    override fun onSubmitButtonClicked(dialog: Dialog, checkId: Int?) {
        hideOtp()
    }

    override fun onConfirm() {
        hideOtp()
    }

    override fun hideOtp() {
        // Passes code 401 to ServiceResult.onAlertError rather than only closing a dialog; context
        // must be an Activity.
        ServiceResult.onAlertError(context as Activity, 401, mDataManager)
    }
}
