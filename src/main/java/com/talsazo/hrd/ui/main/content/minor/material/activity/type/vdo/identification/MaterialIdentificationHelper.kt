/*
 * Drives identity checks around the playback of one piece of material: it checks the section first
 * and then the slot, picks the next checkpoint due near the playback position, pauses the player
 * and opens the OTP, photo or random check dialog. startIdentification must be called first,
 * because it sets the context, data manager and presenter that every other method uses. Results
 * come back through the IdentificationView and dialog listener overrides, which update the shared
 * flags and statuses and then either stop the material, continue it or resume it at a computed
 * position. The flags checkingSection, checkingSlot, showingIdenDialog and playerSet gate each
 * step, so they must be set in that order.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo.identification

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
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
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoActivity
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationStatus
import com.talsazo.hrd.util.ContactCodes
import com.talsazo.hrd.util.DateTimeUtil
import logging.Logger
import java.util.Timer
import java.util.TimerTask

class MaterialIdentificationHelper(private val listener: MaterialListener): IdentificationView, IdentificationOtpDialog.IdentificationListener, AlertDialog2.ConfirmListener, WarningDialog.DialogListener {

    /**
     * When true, onConfirm restarts verification instead of resuming playback.
     */
    private var loginCheckPending = false
    private lateinit var presenter: IdentificationPresenter

    /**
     * Must be true before handelCheckpoint will select a checkpoint.
     */
    var playerSet = false
    /**
     * Both check flags become true once that level's status has been resolved. Both must be true
     * for a checkpoint to be selected, and onRestartIdentify clears both.
     */
    var checkingSlot = false
    var checkingSection = false
    /**
     * Set to true just before continueMaterial is called and while a checkpoint is being selected.
     */
    var processing = false
    /**
     * True while an identification dialog or stop is in progress. It blocks checkpoint selection
     * until showIdentifyStatusWithRetry or onConfirm clears it.
     */
    var showingIdenDialog = false

    /**
     * identifyStatus holds the slot-level status (type 3) and sectionStatus holds the
     * section-level status (type 1). checkpoint is the one currently being handled, or null.
     */
    var identifyStatus: IdentifyStatus? = null
        private set
    var sectionStatus: IdentifyStatus? = null
        private set
    var checkpoint: Checkpoint? = null
        private set

    /**
     * Taken from the statuses' ids in startIdentification. When an id is null, the fetch for that
     * level is skipped.
     */
    private var sectionIdentifyId: Int? = null
    private var slotIdentifyId: Int? = null
    private var courseId = 0
    /**
     * Playback position, checked against checkpoint popup times when the slot status arrives.
     */
    private var resumeDuration = 0
    /**
     * Null until showIdentifyStatusWithRetry builds it. showIdentifyStatus and showOtpStatus
     * dereference it with !!, so they must only run after that.
     */
    var dialog: IdentificationOtpDialog? = null
        private set

    /**
     * All three are assigned in startIdentification. Touching them earlier throws.
     */
    private lateinit var context: Context
    private lateinit var activity: Activity
    private lateinit var mDataManager: DataManager

    /**
     * Callbacks into the host player that pause, continue, resume or finish the material.
     */
    interface MaterialListener {
        fun onFinishMaterial()
        fun stopMaterial(fromCheckpoint: Boolean = true, duration: Int? = null)
        fun continueMaterial()
        fun setupAndStartIdentification(isFormRecheck: Boolean = false)
        fun isPlayerBusy(): Boolean
        fun setMaterialState(state: Int)
        fun resumeMaterialAt(isPlaying: Boolean, idenPopupHideDuration: Int)
        fun getPopupDuration(): Int
    }

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        ServiceResult.onThrowableException(activity, error)
    }

    /**
     * Type 1 updates the section status and type 3 updates the slot status. Any other type only
     * reaches the dialog.
     */
    override fun showIdentifyStatus(newIdentifyStatus: IdentifyStatus, identificationType: Int) {
        when (identificationType) {
            1 -> sectionStatus = newIdentifyStatus
            3 -> identifyStatus = newIdentifyStatus
        }
        dialog!!.setAfterValidate(newIdentifyStatus)
    }

    /**
     * Raises the 401 alert through ServiceResult. onSubmitButtonClicked and the auto-logout path
     * both end up here.
     */
    override fun showLoading() {
        ServiceResult.onAlertError(activity, 401, mDataManager)
    }

    /**
     * The helper has no loading view of its own, so the loading and content states show nothing.
     */
    override fun hideProgress() {
    }

    override fun showContent() {

    }

    /**
     * The given id is passed straight through as the alert code.
     */
    override fun showProgress(id: Int) {
        ServiceResult.onAlertError(activity, id, mDataManager)
    }

    override fun showOtpStatus(mButtonOTPStatus: ButtonOTPStatus) {
        dialog!!.setOtpResendState(mButtonOTPStatus)
    }

    override fun showOtpSent() {
        // Reached after an auto-logout (-9) submission: the material is finished first, then the
        // user is logged out (showLoading then shows the 401 alert).
        listener.onFinishMaterial()
        presenter.logout()
    }

    /**
     * Validation always sends the CSRF token currently held by the data manager.
     */
    override fun validateIdentify(mIdentifyId: Int, otpId: Int, sendValidateOTP: SendValidateOTP?, sendValidateStatus: SendValidateStatus?, identificationType: Int) {
        this.presenter.validateCheckPoint(mDataManager.csrfToken, otpId, sendValidateOTP, sendValidateStatus, identificationType)
    }

    override fun onSubmitButtonClicked(dialog: Dialog, identificationType: Int?) {
        showLoading()
    }

    /**
     * The result replaces the slot status. AlertDialog2 gets this helper as its confirm listener,
     * so confirming the alert runs onConfirm. During a recheck the material state is set to 2
     * before the alert is shown. Any status other than 0, including null, finishes the material.
     */
    override fun showIdentifyResult(mIdentifyStatus: IdentifyStatus?, isFormRecheck: Boolean) {
        identifyStatus = mIdentifyStatus
        // status 0: the slot has to be learned again
        if (mIdentifyStatus?.status == 0) {
            showingIdenDialog = true
            val title = mDataManager.getDict("please_learn_xx_again")
            val message = mDataManager.getDict("warning_learn_again1") + "\n" + mDataManager.getDict("warning_learn_again2")
            if (isFormRecheck) listener.setMaterialState(2)

            AlertDialog2(context, mDataManager, this, title, message, "restart").show()
        } else {
            listener.onFinishMaterial()
        }
    }

    /**
     * Always calls onFinish, even when the gate fails. In that case checkpoint keeps its previous
     * value. Example: with getPopupDuration() at 120 the threshold is 119, so from checkpoints at
     * 100 (status 30), 119 (status 0) and 150 (status 0) it picks 119. A slot status of 30 or a
     * missing list leaves no checkpoint.
     */
    fun handelCheckpoint(onFinish: () -> Unit) {
        processing = true
        Logger.log("------ isCheckIdentifySection $checkingSection isCheckIdentifySlot $checkingSlot isShowingIdenDialog $showingIdenDialog isSetPlayer $playerSet mIdentifySlot?.status: ${identifyStatus?.status}" + "xxxxxxxxxxxxx")
        if (checkingSection && checkingSlot && !showingIdenDialog && this.playerSet) {
            Logger.log("----------------------------------xx pre CheckPoint id: ${checkpoint?.id} duration: ${checkpoint?.duration_popup}" + "status: ${checkpoint?.status_label}")
            // next checkpoint that is still waiting (0) or requested (21) from the current position on
            checkpoint = if (identifyStatus?.status == 30 || identifyStatus?.checkpoint_list == null) null else identifyStatus!!.checkpoint_list!!.firstOrNull {
                it.duration_popup >= listener.getPopupDuration() -1 && (it.status == 0 || it.status == 21)
            }
            Logger.log("----------------------------------xx now CheckPoint id: ${checkpoint?.id} duration: ${checkpoint?.duration_popup}" + "status: ${checkpoint?.status_label}")
        }
        processing = false
        onFinish()
    }

    /**
     * Stops the material and holds the dialog flag. When the unlock time has already passed, the
     * check restarts. A null unlock time counts as still locked, so the lock dialog is shown with
     * the given attempt count.
     */
    private fun handleWithStatusLocked(identificationType: Int, mIdentifyStatus: IdentifyStatus, attempt: Int) {
        Logger.log("------------------------------- handelWithStatusLocked belongIn: $identificationType mIdentifyStatus: $mIdentifyStatus ")
        listener.stopMaterial()
        showingIdenDialog = true
        val isOver = mIdentifyStatus.datetime_unlock?.let { DateTimeUtil.secondsUntil(it) <= 0 } ?: false
        if (isOver) {
            onRestartIdentify(identificationType)
        } else {
            listener.setMaterialState(1)
            dialog?.showLockDialog(mIdentifyStatus, attempt)
        }
    }

    /**
     * Section phase. If the section status has a status value, it is fetched again as type 1, but
     * only when sectionIdentifyId is set; otherwise nothing happens and checkingSection stays
     * false. If there is no status, the section is marked done and the slot phase starts.
     */
    fun checkIdentificationStatus(isFormRecheck: Boolean) {
        Logger.log("------------------------------- checkIdentificationStatusSection")
        if (!checkingSection) {
            if (sectionStatus?.status != null) {
                Logger.log("------------------------------- checkIdentificationStatusSection != null")
                sectionIdentifyId?.let {
                    presenter.fetchIdentifyStatus(courseId, it, 1, isFormRecheck)
                }
            }else {
                Logger.log("------------------------------- checkIdentificationStatusSection == null")
                checkingSection = true
                checkIdentifyStatusSlot(isFormRecheck)
            }
        } else {
            Logger.log("------------------------------- if (!isCheckIdentifySection) else checkIdentifyStatusSlot")
            checkIdentifyStatusSlot(isFormRecheck)
        }
    }

    /**
     * Method 2 opens the photo preparation dialog. Every other method goes to checkSendOTPMethod
     * as a popup. On API 26 and above nothing is shown while the activity is in picture-in-picture
     * mode, and on any version nothing is shown while the player is busy. The checkpoint and
     * dialog flag are still recorded either way.
     */
    override fun showCheckpointOtp(mCheckpoint: Checkpoint, otp: Int?, mButtonOTPStatus: ButtonOTPStatus) {
        Logger.log("------------ showIdentificationPopup: $mCheckpoint")
        checkpoint = mCheckpoint
        showingIdenDialog = true
        when (mCheckpoint.method) {
            // photo identification
            2 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!this.activity.isInPictureInPictureMode && !listener.isPlayerBusy()) {
                            dialog?.showPreparePhotoDialog(mCheckPoint = mCheckpoint, mIdentifyStatus = identifyStatus)
                    }
                } else {
                    if (!listener.isPlayerBusy()) {
                        dialog?.showPreparePhotoDialog(mCheckPoint = mCheckpoint, mIdentifyStatus = identifyStatus)
                    }
                }
            }
            else -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!this.activity.isInPictureInPictureMode && !listener.isPlayerBusy()) {
                        checkSendOTPMethod(mCheckpoint, true , mButtonOTPStatus)
                    }
                } else {
                    if (!listener.isPlayerBusy()) {
                        checkSendOTPMethod(mCheckpoint, true, mButtonOTPStatus)
                    }
                }
            }
        }
    }

    /**
     * Consent not yet submitted opens the photo screen with false. Accepted consent with a
     * non-null, not-yet-complete status opens it with true. A null consent flag or any other case
     * does nothing.
     */
    override fun showCheckpoint(identificationManagementProgress: Checkpoint) {
        if (identificationManagementProgress.is_submit_consent == false) {
            IdentificationPhotoActivity.launch(context as Activity,false, IdentificationPhotoActivity.FromPage.Material)
        }
        else if (identificationManagementProgress.is_accepted_consent == true && identificationManagementProgress.statusAllType != IdentificationStatus.Complete && identificationManagementProgress.status != null) {
            IdentificationPhotoActivity.launch(context as Activity, true, IdentificationPhotoActivity.FromPage.Material)
        }
    }

    /**
     * Clears checkpoint first, so a stale one is never handled later. The slot is fetched only
     * when the section is done and the slot is not. A slot without a status is marked done at
     * once; a recheck then only tells the dialog not to log out, while a normal start continues
     * the material. Every other combination of flags continues the material.
     */
    fun checkIdentifyStatusSlot(isFormRecheck: Boolean) {
        checkpoint = null
        if (checkingSection && !checkingSlot) {
            Logger.log("------------------------------- checkIdentifyStatusSlot")
            if (identifyStatus?.status != null) {
                Logger.log("------------------------------- checkIdentifyStatusSlot != null")
                slotIdentifyId?.let {
                    presenter.fetchIdentifyStatus(courseId, it, 3, isFormRecheck)
                }
            } else {
                checkingSlot = true
                if (isFormRecheck) {
                    Logger.log("------------------------------- continueMaterial checkIdentifyStatusSlot == null isFormRecheck == true")
                    dialog?.setLogoutOnFinish(false)
                } else {
                    Logger.log("------------------------------- continueMaterial checkIdentifyStatusSlot == null !isFormRecheck != true")
                    processing = true
                    listener.continueMaterial()
                }
            }

        } else {
            Logger.log("-------------------------------continueMaterial if (isCheckIdentifySection && !isCheckIdentifySlot) else ")
            processing = true
            listener.continueMaterial()
        }
    }

    /**
     * Stops the material without the checkpoint flag. Random checks (method 1) open the dialog
     * directly, with status -1 and an empty button state. Other methods first load the profile,
     * then resolve a contact code from the user's chosen send method, or the default one, or 0
     * when both are null, together with the profile's email and phone.
     */
    override fun checkSendOTPMethod(checkpoint: Checkpoint, popup: Boolean, mStatusOTPButton: ButtonOTPStatus?) {
        listener.stopMaterial(false, null)
        when(checkpoint.method) {
            // random identification
            1 -> {
                listener.setMaterialState(1)
                dialog?.showDialog(checkpoint, -1, ButtonOTPStatus(null, null))
                    ?: Logger.log("mDialogIdentification == null QQQQQ")
            }
            else -> {
                presenter.loadProfile {
                    Logger.log("----- checkSendOTPMethod checkpoint : $checkpoint")
                    listener.setMaterialState(1)
                    val otp = checkpoint.user_send_method ?: checkpoint.send_method
                    when(val status = ContactCodes.contactCode(otp ?: 0, mDataManager.emailProfile, mDataManager.phoneNumberProfile)) {
                        // A popup opens the full OTP dialog. If no button state was passed in, one
                        // is built from the checkpoint's resend time and active flag. Without a
                        // popup only the preparation dialog is shown.
                        0, 1, 99 -> {
                            if (popup) {
                                Logger.log("----- checkSendOTPMethod showDialog isInProgress")
                                dialog?.showDialog(checkpoint, status, mStatusOTPButton ?: ButtonOTPStatus(
                                    checkpoint.datetime_resend_otp, checkpoint.is_active_otp))
                                    ?: Logger.log("mDialogIdentification == null AAAA")
                            } else {
                                Logger.log("----- checkSendOTPMethod showDialog not start")
                                dialog?.showPrepareOtpDialog(checkpoint, status)
                                    ?: Logger.log("mDialogIdentification == null BBBB")
                            }
                        }
                        // no usable contact for sending the code
                        else -> ContactAdminDialog(context, mDataManager, status).show()
                    }
                }
            }
        }
    }

    /**
     * Must run before anything else. context has to be an Activity, or the cast throws. Each call
     * builds and attaches a fresh presenter and begins the section phase as a first check rather
     * than a recheck.
     */
    fun startIdentification(courseId: Int, sectionId: Int, slotId: Int, slotName: String, resumeDuration: Int, isSetPlayer: Boolean, dataManager: DataManager, context: Context, sectionStatus: IdentifyStatus?, identifyStatus: IdentifyStatus?) {
        Logger.log("startIdentification ---------- slotName $slotName courseId $courseId sectionId $sectionId slotId $slotId")
        this.courseId = courseId
        this.resumeDuration = resumeDuration
        playerSet = isSetPlayer
        this.context = context
        this.activity = this.context as Activity
        this.mDataManager = dataManager
        this.sectionStatus = sectionStatus
        this.identifyStatus = identifyStatus
        sectionIdentifyId = this.sectionStatus?.id
        slotIdentifyId = this.identifyStatus?.id
        presenter = IdentificationPresenter(dataManager)
        presenter.attachView(this)
        checkIdentificationStatus(false)
    }

    /**
     * Shows the dialog's progress, then after 3000 ms on a timer thread posts back to the UI
     * thread. There it clears both check flags and reruns the whole section-then-slot check as a
     * recheck.
     */
    override fun onRestartIdentify(identificationType: Int) {
        dialog?.showProgress()
        val timer = Timer("Restart Identify", false)
        timer.schedule(object : TimerTask() {
            override fun run() {
                activity.runOnUiThread {
                    checkingSection = false
                    checkingSlot = false
                    Logger.log("------------------------- recheck")
                    checkIdentificationStatus(true)
                }
            }
        }, 3000)
    }

    /**
     * The presenter call is posted to the UI thread, and the OTP value itself is not used here.
     */
    override fun startOtp(identificationType: Int, otpId: Int?, otp: Int) {
        activity.runOnUiThread{
            notifyPresenter(identificationType, otpId)
        }
    }

    private fun notifyPresenter(identificationType: Int, otpId: Int?) {
        presenter.fetchCheckPoint(identificationType, otpId)
    }

    /**
     * Sends the OTP request for this course with the stored CSRF token.
     */
    override fun requestOtp(otpId: Int, otp: Int, identificationType: Int) {
        presenter.sendCourseOtp(mDataManager.csrfToken, courseId, otpId, otp, identificationType)
    }

    /**
     * Closes the identification dialog and sets material state 1 before the contact-admin dialog
     * shows the status code derived from the time.
     */
    override fun showRemainingTime(time: Int?) {
        dialog?.dismissDialog()
        listener.setMaterialState(1)
        ContactAdminDialog(context, mDataManager, ContactCodes.statusCode(time)).show()
    }

    /**
     * When storing a login image is disabled, login progress is fetched. Otherwise a warning
     * dialog is shown, with this helper handling its buttons.
     */
    fun startVerification() {
        if (!mDataManager.identificationStoreImageLoginIsEnabled) {
            presenter.fetchLoginProgress()
        } else {
            WarningDialog(context, mDataManager, this).showForState(5)
        }
    }

    /**
     * Mirrors the flag steps of checkIdentifyStatusSlot. A section result moves on to the slot
     * phase. A slot result continues the material, or during a recheck only tells the dialog not
     * to log out.
     */
    override fun onIdentifyResult(identificationType: Int, isFormRecheck: Boolean) {
        when (identificationType) {
            1 -> {
                checkingSection = true
                this.checkIdentifyStatusSlot(isFormRecheck)
            }
            3 -> {
                checkingSlot = true
                Logger.log("---------------------------------------- continueMaterial onDialogDismiss")
                if (!isFormRecheck) {
                    processing = true
                    listener.continueMaterial()
                } else {
                    dialog?.setLogoutOnFinish(false)
                }
            }
        }
    }

    override fun showVdoEnded() {
        this.startVerification()
    }

    /**
     * Without a slot id there is nothing to check, so the material finishes directly.
     */
    override fun checkIdentifyStatusOnVdoEnded(isFormRecheck: Boolean) {
        if (slotIdentifyId != null) {
            Logger.log("materialIdentificationHelpercheckIdentifyStatusOnVdoEnded 1")
            presenter.fetchIdentificationStatus(courseId, slotIdentifyId!!, isFormRecheck)
        } else {
            Logger.log("materialIdentificationHelpercheckIdentifyStatusOnVdoEnded 2")
            listener.onFinishMaterial()
        }
    }

    /**
     * The old dialog is always dismissed and replaced by one bound to this type and status, and
     * the dialog flag is reset. The steps below decide whether to lock, stop at a checkpoint or
     * move on.
     */
    override fun showIdentifyStatusWithRetry(mIdentifyStatus: IdentifyStatus, identificationType: Int, isFormRecheck: Boolean) {
        Logger.log("---- setIdentifyPopup !!!")
        dialog?.dismissDialog()
        showingIdenDialog = false
        dialog = null
        dialog = IdentificationOtpDialog(context, mDataManager, this, isFormRecheck, identificationType, mIdentifyStatus)
        when (identificationType) {
            // identification for the section
            1 -> {
                Logger.log("---- setIdentifyPopup IDEN_IN_SECTION !!!")
                // For a section, the first listed checkpoint is the candidate. Locked takes
                // priority. Next, a waiting status 0 with a checkpoint stops the material.
                // Otherwise the slot phase runs.
                checkingSection = true
                sectionStatus = mIdentifyStatus
                checkpoint = mIdentifyStatus.checkpoint_list?.firstOrNull()
                if (mIdentifyStatus.is_locked == true) {
                    Logger.log("---- setIdentifyPopup IDEN_IN_SECTION is_locked == true !!!")
                    sectionStatus?.let { handleWithStatusLocked(1, it, sectionStatus?.checkpoint_list?.firstOrNull()?.attempt ?: 0) }
                } else if (checkpoint != null && sectionStatus?.status == 0) {
                    Logger.log("---- setIdentifyPopup IDEN_IN_SECTION mIdentifySection?.status == Config.IDENTIFICATION_STATUS_WAITING")
                    Logger.log("---------------------------------------------- stopMaterialAndCallCheckpoint setIdentifyPopup IDEN_IN_SECTION")
                    stopMaterialOnUiThread()
                } else {
                    Logger.log("---- setIdentifyPopup IDEN_IN_SECTION mIdentifySection?.status != Config.IDENTIFICATION_STATUS_WAITING")
                    this.checkIdentifyStatusSlot(isFormRecheck)
                }
            }
            // identification inside the slot material
            3 -> {
                Logger.log("---- setIdentifyPopup IDEN_IN_SLOT_MATERIAL !!!")
                // The slot checkpoint is cleared so that handelCheckpoint picks it again from the
                // current popup duration. Selection still needs checkingSection and playerSet to
                // be true.
                checkingSlot = true
                identifyStatus = mIdentifyStatus
                checkpoint = null

                if (mIdentifyStatus.is_locked == true) {
                    Logger.log("---- setIdentifyPopup IDEN_IN_SLOT_MATERIAL is_locked == true !!!")
                    identifyStatus?.let { handleWithStatusLocked(3, it, it.checkpoint_list?.firstOrNull()?.attempt?: 0) }
                } else {
                    Logger.log("--------------------------------------- setNextSlotCheckpoint 4444444444444444444444444")
                    handelCheckpoint {
                        // Stops only when the checkpoint falls in a window around the resume
                        // position. Example: resumeDuration 60 gives 58..61, so a checkpoint at 61
                        // stops while one at 62 or a null checkpoint continues.
                        if (IntRange(resumeDuration - 2, resumeDuration + 1).contains(checkpoint?.duration_popup)) {
                            Logger.log(" mCheckpoint?.duration_popup ${checkpoint?.duration_popup}" + "resumeDuration" + "$resumeDuration")
                            Logger.log("stopMaterialAndCallCheckpoint --------------------------------------- setNextSlotCheckpoint ")
                            stopMaterialOnUiThread()
                        } else {
                            Logger.log("---------------------------------------------- continueMaterial setIdentifyPopup IDEN_IN_SLOT_MATERIAL")
                            if (isFormRecheck) {
                                dialog!!.setLogoutOnFinish(false)
                                startPlayback(false)
                            } else {
                                processing = true
                                listener.continueMaterial()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The flag is passed as the isPlaying argument of resumeMaterialAt, along with the computed
     * position.
     */
    private fun startPlayback(checkPassed: Boolean) {
        invokeAfterPopupDelay {
            listener.resumeMaterialAt(checkPassed, it)
        }
    }

    /**
     * Gives 0 when there is no status or list, and also when the first checkpoint has not passed.
     * When every checkpoint has passed, indexOfFirst gives -1, getOrNull returns null and the
     * result is 0. Example: checkpoints [status 30 at 40, status 0 at 90] give index 1 and
     * position 87. A result of 3 or less gives 0.
     */
    private fun invokeAfterPopupDelay(callback: (Int) -> Unit) {
        val checkpointList = identifyStatus?.checkpoint_list
        // first checkpoint that has not passed (status 30) yet
        val index = if (identifyStatus == null || checkpointList == null) 0 else {
            checkpointList.indexOfFirst { it.status != 30 }
        }
        if (index == 0) {
            callback(0)
        }
        else {
            val position = identifyStatus?.checkpoint_list?.getOrNull(index)?.let { it.duration_popup - 3 }?.takeIf { it > 0 } ?: 0
            callback(position)
        }
    }

    /**
     * Handles confirmation of the restart alert. Unless a login check is pending, it releases the
     * dialog flag and resumes playback as passed.
     */
    override fun onConfirm() {
        if (loginCheckPending) {
            startVerification()
        } else {
            showingIdenDialog = false
            startPlayback(true)
        }
    }

    /**
     * Marks the result intent so the caller can tell the activity was left from the identification
     * flow.
     */
    override fun onBackPressed() {
        Logger.log("-------------------------------- back ")
        activity.intent.putExtra("isIdenBackPressed", true)
        activity.setResult(Activity.RESULT_OK, activity.intent)
        activity.onBackPressed()
    }

    /**
     * presenter is lateinit, so this throws if startIdentification never ran.
     */
    fun onDestroy() {
        Logger.log("--------------------------------- MaterialIdentificationHelper ON_DESTROY")
        dialog?.dismissDialog()
        presenter.detachView()
    }

    /**
     * Shows progress only when the player is free and, on API 26 and above, not in
     * picture-in-picture mode. It then always stops the material at the checkpoint's popup time
     * before dispatching on the method.
     */
    private fun handleStopMaterial() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!activity.isInPictureInPictureMode && !listener.isPlayerBusy()) {
                dialog?.showProgress()
            }
        } else {
            if (!listener.isPlayerBusy()) {
                dialog?.showProgress()
            }
        }

        Logger.log("stopMaterialAndCallCheckpoint  -------- stopMaterial")
        listener.stopMaterial(duration = checkpoint?.duration_popup)
        fun checkAnswerQuestionStatus() {
            checkpoint?.let {checkpoint ->
                when (checkpoint.status ) {
                    // already requested
                    21 -> {
                        // A requested (21) checkpoint whose default method is 99 and that has no
                        // user choice goes back through contact selection without a popup. Other
                        // requested checkpoints are fetched directly. Every other status also goes
                        // through contact selection.
                        if (checkpoint.send_method == 99 && checkpoint.user_send_method == null) {
                            this.checkSendOTPMethod(checkpoint, false, null)
                        } else {
                            presenter.fetchCheckPoint(checkpoint.id, checkpoint.user_send_method)
                        }
                    }
                    else -> this.checkSendOTPMethod(checkpoint, false, null)
                }
            }
        }

        // A requested photo checkpoint is fetched. Any other status opens the photo preparation
        // dialog.
        fun checkAnswerQuestionPhotoStatus() {
            checkpoint?.let {checkpoint ->
                when (checkpoint.status ) {
                    21 -> {
                        presenter.fetchCheckPoint(checkpoint.id, checkpoint.user_send_method)
                    }
                    else -> dialog?.showPreparePhotoDialog(mCheckPoint = checkpoint, mIdentifyStatus =  identifyStatus)
                }
            }
        }

        when (checkpoint?.method) {
            1 -> {
                Logger.log("stopMaterialAndCallCheckpoint  -------- IDEN_METHOD_RANDOM")
                checkpoint?.let { presenter.fetchCheckPoint(it.id, it.user_send_method) }
            }
            2 -> {
                Logger.log("stopMaterialAndCallCheckpoint  -------- IDEN_METHOD_PHOTO")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!activity.isInPictureInPictureMode && !listener.isPlayerBusy()) {
                        checkAnswerQuestionPhotoStatus()
                    }
                } else {
                    if (!listener.isPlayerBusy()) {
                         checkAnswerQuestionPhotoStatus()
                    }
                }
            }
            0 ->  {
                Logger.log("stopMaterialAndCallCheckpoint  -------- IDEN_METHOD_OTP")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!activity.isInPictureInPictureMode && !listener.isPlayerBusy()) {
                        checkAnswerQuestionStatus()
                    }
                } else {
                    if (!listener.isPlayerBusy()) {
                        checkAnswerQuestionStatus()
                    }
                }
            }
            else -> {
                Logger.log("--------------------------------- stopMaterialAndCallCheckpoint mCheckpoint == null")
                if (checkpoint == null) {
                    dialog?.dismissDialog()
                    listener.continueMaterial()
                }
            }
        }
    }

    /**
     * The flag is set on the caller's thread before posting. That way a handelCheckpoint call made
     * in the meantime cannot select another checkpoint.
     */
    fun stopMaterialOnUiThread() {
        showingIdenDialog = true
        activity.runOnUiThread {
            handleStopMaterial()
        }
    }
}
