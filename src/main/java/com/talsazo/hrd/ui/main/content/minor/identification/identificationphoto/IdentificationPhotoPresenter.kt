/*
 * Presenter for a multi-step photo identification flow: it decides which capture step comes next,
 * uploads photos, polls the server until a photo's review leaves the in-progress state, and
 * reports each outcome to an IdentificationPhotoView. Every network method runs its DataManager
 * call on Schedulers.io(), handles the reply on the Android main thread, and branches on the HTTP
 * code against ServiceResult.success and ServiceResult.error; a code in neither set updates
 * nothing. The usual path is uploadPhoto or validatePhoto, then pollPhotoProgress or
 * checkPointValidate, which re-post themselves every 3000 ms while the photo is in progress and
 * finally call showPhotoStep. A locked account is passed on to validateStatus with a numeric
 * status, and an is_reset reply always ends in hidePhoto. Step resolution reads the suggestion
 * flags, which markSuggestionShown sets, so the view must mark a suggestion step once it is shown
 * or the same suggestion comes back.
 */
package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto

import android.os.Handler
import android.os.Looper
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.UploadPhotoIdentificationRequest
import com.talsazo.hrd.data.model.response.success.identification.AcceptStatus
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.identification.SendValidateStatus
import com.talsazo.hrd.data.model.response.success.identification.SendValidateStatusPhoto
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger

/**
 * Keeps a little state across calls: three suggestion flags, photoCheckRequired and
 * suggestionEnabled. All responses are handled on the main thread, so that state is only changed
 * there.
 */
class IdentificationPhotoPresenter(private val mDataManager: DataManager) :
    BasePresenter<IdentificationPhotoView>() {

    /**
     * Each of these three flags starts false and only markSuggestionShown sets it, to true. Once a
     * flag is true, both resolve methods return the plain step for that photo type instead of its
     * suggestion step, so each suggestion is offered at most once per presenter instance.
     */
    private var suggestedSelfiesWithIdCard: Boolean = false
    private var suggestedSelfies: Boolean = false
    private var suggestedIdCard: Boolean = false

    /**
     * isSuggestionStep and markSuggestionShown both take a parameter with this same name, which
     * shadows this property, so neither of them reads it.
     */
    var currentStep = CameraMode.HomePageIdentification

    /**
     * Starts true and is only ever set to false here: by checkPointValidate on the
     * selfie-with-ID-card path and by loadProgress. Both do so only when isIdCardValidateEnabled()
     * is true and the checkpoint's statusAllType is Verify. The private setter means only this
     * presenter can clear it.
     */
    var photoCheckRequired: Boolean = true
        private set

    /**
     * Master switch for suggestion steps. While it is false, both resolve methods return only the
     * plain steps, whatever the three suggested flags hold.
     */
    var suggestionEnabled: Boolean = false

    /**
     * True only for the three suggestion variants, so a caller can tell a hint screen apart from
     * an actual capture step.
     */
    fun isSuggestionStep(currentStep: IdentificationStep): Boolean {
        return currentStep == IdentificationStep.StepSuggestionSelfiesWithIdCard ||
                currentStep == IdentificationStep.StepSuggestionSelfies ||
                currentStep == IdentificationStep.StepSuggestionIdCard
    }

    /**
     * Reads the flag straight from DataManager on each call, so its value is never cached in this
     * presenter.
     */
    fun isIdCardValidateEnabled(): Boolean =
        mDataManager.identificationValidatePhotoIdCardIsEnabled

    /**
     * A null checkpoint counts as not pending. Any ID-card status other than Complete or Verify
     * counts as pending, so InProgress, for example, gives true. The two methods below apply the
     * same rule to the selfie status and the selfie-with-ID-card status.
     */
    fun isIdCardPending(identificationModel: Checkpoint?): Boolean {
        return identificationModel != null &&
                identificationModel.idCardStatusType != IdentificationStatus.Complete &&
                identificationModel.idCardStatusType != IdentificationStatus.Verify
    }

    fun isSelfieWithIdCardPending(identificationModel: Checkpoint?): Boolean {
        return identificationModel != null &&
                identificationModel.selfieWithIdCardStatusType != IdentificationStatus.Complete &&
                identificationModel.selfieWithIdCardStatusType != IdentificationStatus.Verify
    }

    fun isSelfiePending(identificationModel: Checkpoint?): Boolean {
        return identificationModel != null &&
                identificationModel.selfieStatusType != IdentificationStatus.Complete &&
                identificationModel.selfieStatusType != IdentificationStatus.Verify
    }

    /**
     * Walks the three photo types in a fixed order (ID card, selfie, selfie with ID card) and
     * returns the first one still to do, or StepSuccess when none is left or the checkpoint is
     * null. For example, with suggestionEnabled true, suggestedIdCard false and idCardStatusType
     * InProgress, it returns StepSuggestionIdCard. After
     * markSuggestionShown(StepSuggestionIdCard), the same input gives StepIdCard.
     */
    fun resolveStepFromCompletion(identificationModel: Checkpoint?): IdentificationStep {
        var step: IdentificationStep = IdentificationStep.StepSuccess

        if (identificationModel != null) {
            // The check `!= false` means a null is_id_card_completed counts as completed. In that
            // case the pending status alone decides whether the ID card step is needed.
            if (identificationModel.is_id_card_completed != false &&
                !isIdCardPending(identificationModel)
            ) {
                // The selfie check uses the same rule: a null completion flag passes, and only a
                // pending status or an explicit false sends the user to the selfie step.
                if (identificationModel.is_selfie_completed != false &&
                    !isSelfiePending(identificationModel)
                ) {
                    // This check is reversed: only an explicit false or a pending status makes the
                    // selfie-with-ID-card step needed. If neither holds, step keeps its starting
                    // value, StepSuccess.
                    if (identificationModel.is_selfie_with_id_card_completed == false ||
                        isSelfieWithIdCardPending(identificationModel)
                    ) {
                        // The suggestion variant is chosen only while suggestions are enabled and
                        // this suggestion has not yet been marked as shown.
                        step = if (suggestionEnabled && !suggestedSelfiesWithIdCard) {
                            IdentificationStep.StepSuggestionSelfiesWithIdCard
                        } else {
                            IdentificationStep.StepSelfiesAndIdCard
                        }
                    }
                } else {
                    step = if (suggestionEnabled && !suggestedSelfies) {
                        IdentificationStep.StepSuggestionSelfies
                    } else {
                        IdentificationStep.StepSelfies
                    }
                }
            } else {
                step = if (suggestionEnabled && !suggestedIdCard) {
                    IdentificationStep.StepSuggestionIdCard
                } else {
                    IdentificationStep.StepIdCard
                }
            }
        }

        return step
    }

    /**
     * Unlike resolveStepFromCompletion, this checks the selfie first, then the ID card, then the
     * selfie with ID card. A type counts only when its is_* flag is exactly true and its status is
     * pending, so a null flag skips the type. For example, with a pending selfie but is_selfie
     * null and the ID card pending with is_id_card true, the result is StepIdCard (or
     * StepSuggestionIdCard).
     */
    fun resolveStepFromFlags(identificationModel: Checkpoint?): IdentificationStep {
        var step: IdentificationStep = IdentificationStep.StepSuccess

        if (identificationModel != null) {
            // The branches are exclusive, so when several types are both required and pending,
            // only the first match in this order is returned.
            if (isSelfiePending(identificationModel) && identificationModel.is_selfie == true) {
                step = if (suggestionEnabled && !suggestedSelfies) {
                    IdentificationStep.StepSuggestionSelfies
                } else {
                    IdentificationStep.StepSelfies
                }
            } else if (isIdCardPending(identificationModel) && identificationModel.is_id_card == true) {
                step = if (suggestionEnabled && !suggestedIdCard) {
                    IdentificationStep.StepSuggestionIdCard
                } else {
                    IdentificationStep.StepIdCard
                }
            } else if (isSelfieWithIdCardPending(identificationModel) &&
                identificationModel.is_selfie_with_id_card == true
            ) {
                step = if (suggestionEnabled && !suggestedSelfiesWithIdCard) {
                    IdentificationStep.StepSuggestionSelfiesWithIdCard
                } else {
                    IdentificationStep.StepSelfiesAndIdCard
                }
            }
        }

        return step
    }

    fun onVisibilityChanged(visibility: Boolean) {
    }

    /**
     * The IdentifyStatus passed in is not sent to the server. It is only handed on to
     * showPhotoError next to the checkpoint body. validateCheckPoint calls this with its own
     * response body.
     */
    fun checkPoint(checkpointId: Int, idIdentificationLoginResponse: IdentifyStatus?) {

        // hideProgress runs before the attach check, so it is sent to the view even when the
        // method then returns without a request.
        mvpView?.hideProgress()

        // With no attached view, no request is made and nothing is added to the disposables.
        if (!isViewAttached) return

        val disposable = mDataManager.callCheckPoint(checkpointId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    // A 404 is matched first and its branch is empty, so a 404 gets no view
                    // update, even if it also falls within ServiceResult.error.
                    404 -> {
                    }
                    in ServiceResult.success -> {

                        mvpView?.showContent()
                        val loginResponse = response.body()
                        loginResponse?.let {
                            // Only is_reset == true hides the photo. false or null both reach
                            // showPhotoError. A null body skips both, leaving just the showContent
                            // call above.
                            when (it.is_reset) {
                                true -> {
                                    mvpView?.hidePhoto()
                                }

                                else -> {
                                    // Hands the checkpoint from this response and the caller's
                                    // IdentifyStatus to the view together.
                                    mvpView?.showPhotoError(
                                        loginResponse,
                                        idIdentificationLoginResponse
                                    )

                                }
                            }
                        }
                    }
                    in ServiceResult.error -> {
                        // In the error branch, the response code is passed to showProgress, and
                        // the same pattern is used in every method below.
                        mvpView?.showContent()
                        mvpView?.showProgress(response.code())
                    }
                }
            }, { e ->
                mvpView?.showContent()
                mvpView?.showError(e)
            })
        addDisposable(disposable)
    }


    /**
     * Polls the validation state of one checkpoint for one photo type. photoType must be "selfie",
     * "id_card_image" or "selfie_with_id_card_image"; any other value ends without a view update.
     * While the matching status is InProgress, it calls itself again after 3000 ms on the main
     * looper, and each new call repeats the attach check. Any other status ends the loop with
     * showPhotoStep.
     */
    private fun checkPointValidate(
        checkpointId: Int, photoType: String) {

        mvpView?.hideProgress()

        if (!isViewAttached) return

        val disposable = mDataManager.callCheckPointValidate(checkpointId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    // A 502 is handled by its own branch before the error set is checked, but it
                    // does the same thing as the error branch.
                    502 -> {
                        mvpView?.showContent()
                        mvpView?.showProgress(response.code())
                    }
                    in ServiceResult.success -> {

                        // The body must not be null here, because `!!` throws on a null body.
                        val identifyStatus: IdentifyStatus = response.body()!!

                        when (identifyStatus.is_reset) {
                            true -> {
                                mvpView?.hidePhoto()
                            }

                            else -> {
                                // A locked account stops the polling and sends status -5 for this
                                // checkpoint through validateStatus, whose reply then drives
                                // showPhotoResult.
                                if (identifyStatus.is_locked == true) {
                                    mvpView?.showContent()
                                    validateStatus(
                                        mDataManager.csrfToken,
                                        checkpointId,
                                        SendValidateStatus(
                                            status = -5
                                        )
                                    )
                                } else {
                                    // Only entries whose id equals checkpointId are acted on. With
                                    // duplicate ids, each match would start its own retry or call
                                    // showPhotoStep.
                                    val responseId = response.body()!!.checkpoint_list
                                    responseId.forEach {
                                        if (checkpointId == it.id) {
                                            // photoType chooses which of the three status fields
                                            // is compared with InProgress.
                                            when (photoType) {
                                                "selfie" ->
                                                    when (it.selfieStatusType) {
                                                        IdentificationStatus.InProgress -> {
                                                            // Each retry makes a fresh callCheckPointValidate
                                                            // request. The post is made on the main looper, so
                                                            // the re-entrant call runs on the main thread like
                                                            // the first call.
                                                            Handler(Looper.getMainLooper())
                                                                .postDelayed({
                                                                    checkPointValidate(checkpointId, photoType)
                                                                }, 3000)
                                                        }
                                                        else -> {
                                                            response.body()?.let { identifyStatus ->
                                                                mvpView?.showContent()
                                                                mvpView?.showPhotoStep(it,
                                                                    identifyStatus
                                                                )
                                                            }
                                                        }
                                                    }

                                                "id_card_image" ->
                                                    when (it.idCardStatusType) {
                                                        IdentificationStatus.InProgress -> {
                                                            Handler(Looper.getMainLooper())
                                                                .postDelayed({
                                                                    checkPointValidate(checkpointId, photoType)
                                                                }, 3000)
                                                        }
                                                        else -> {
                                                            response.body()?.let { identifyStatus ->
                                                                mvpView?.showContent()
                                                                mvpView?.showPhotoStep(
                                                                    it,
                                                                    identifyStatus
                                                                )
                                                            }
                                                        }
                                                    }

                                                "selfie_with_id_card_image" ->
                                                    when (it.selfieWithIdCardStatusType) {
                                                        IdentificationStatus.InProgress -> {
                                                            Handler(Looper.getMainLooper())
                                                                .postDelayed({
                                                                    checkPointValidate(checkpointId, photoType)
                                                                }, 3000)
                                                        }
                                                        else -> {
                                                            // The selfie-with-ID-card path is the only one here
                                                            // that can clear photoCheckRequired. It does so
                                                            // before showPhotoStep, so the view sees the new
                                                            // value when that call arrives.
                                                            if (isIdCardValidateEnabled() &&
                                                                it.statusAllType ==
                                                                IdentificationStatus.Verify
                                                            ) {
                                                                photoCheckRequired = false
                                                            }
                                                            response.body()?.let { identifyStatus ->
                                                                mvpView?.showContent()
                                                                mvpView?.showPhotoStep(
                                                                    it,
                                                                    identifyStatus
                                                                )
                                                            }
                                                        }
                                                    }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                    in ServiceResult.error -> {
                        mvpView?.showContent()
                        mvpView?.showProgress(response.code())
                    }
                }
            }, { e ->
                mvpView?.showContent()
                mvpView?.showError(e)
            })
        addDisposable(disposable)
    }

    /**
     * Submits a photo for validation, and value must not be null because `!!` is applied to it.
     * When the account is locked, it reports status -9 through validateStatus if is_auto_logout is
     * true, otherwise -5. When the account is not locked, each checkpoint_list entry whose id
     * matches checkpoint is checked for photoType. An InProgress status hands off at once to
     * checkPointValidate, which then polls every 3000 ms, and any other status calls
     * showPhotoStep.
     */
    fun validatePhoto(
        csrftoken: String, checkpoint: Int, value: SendValidateStatusPhoto?, photoType: String) {

        mvpView?.hideProgress()

        if (!isViewAttached) return

        // The csrftoken comes from the caller, while the validateStatus calls inside use
        // mDataManager.csrfToken.
        val disposable = mDataManager.callCheckPointValidatePhoto(csrftoken, checkpoint, value!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {

                    in ServiceResult.success -> {
                        val loginResponse = response.body()!!

                        when (loginResponse.is_reset) {
                            true -> {
                                mvpView?.hidePhoto()
                            }
                            else -> {
                                val identifyStatus: IdentifyStatus = response.body()!!

                                // A null is_locked goes to the else branch, so it is handled as
                                // unlocked.
                                when (identifyStatus.is_locked) {
                                    true -> {
                                        mvpView?.showContent()
                                        
                                        // A null is_auto_logout takes the else branch, so status
                                        // -5 is sent.
                                        when (identifyStatus.is_auto_logout){

                                            true -> {validateStatus(
                                                mDataManager.csrfToken,
                                                checkpoint,
                                                SendValidateStatus(
                                                    status = -9
                                                )
                                            )}
                                            else -> {
                                                validateStatus(
                                                    mDataManager.csrfToken,
                                                    checkpoint,
                                                    SendValidateStatus(
                                                        status = -5
                                                    )
                                                )
                                            }

                                        }


                                    }

                                    else -> {
                                        val responseId = response.body()!!.checkpoint_list
                                        // An empty checkpoint_list, or one with no matching id,
                                        // ends the call with no view update after hideProgress.
                                        responseId.forEach {
                                            if (it.id == checkpoint) {
                                                when (photoType) {
                                                    "selfie" ->
                                                        when (it.selfieStatusType) {
                                                            IdentificationStatus.InProgress -> {
                                                                // The first check after an in-progress upload is
                                                                // made at once, with no delay. Only the retries
                                                                // inside checkPointValidate wait 3000 ms.
                                                                checkPointValidate(checkpoint, photoType)
                                                            }
                                                            else -> {
                                                                mvpView?.showContent()
                                                                mvpView?.showPhotoStep(
                                                                    it,
                                                                    response.body()!!
                                                                )
                                                            }
                                                        }

                                                    "id_card_image" ->
                                                        when (it.idCardStatusType) {
                                                            IdentificationStatus.InProgress -> {
                                                                checkPointValidate(checkpoint, photoType)
                                                            }
                                                            else -> {
                                                                mvpView?.showContent()
                                                                mvpView?.showPhotoStep(
                                                                    it,
                                                                    response.body()!!
                                                                )
                                                            }
                                                        }

                                                    "selfie_with_id_card_image" ->
                                                        when (it.selfieWithIdCardStatusType) {
                                                            IdentificationStatus.InProgress -> {
                                                                checkPointValidate(checkpoint, photoType)
                                                            }
                                                            else -> {
                                                                mvpView?.showContent()
                                                                mvpView?.showPhotoStep(
                                                                    it,
                                                                    response.body()!!
                                                                )
                                                            }
                                                        }
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }

                    }

                    in ServiceResult.error -> {
                        mvpView?.showContent()
                        mvpView?.showProgress(response.code())
                    }
                }
            }, { e ->
                mvpView?.showContent()
                mvpView?.showError(e)
            })
        addDisposable(disposable)
    }

    /**
     * Sends a numeric status for a checkpoint and shows the result. This is where the
     * locked-account branches of checkPointValidate, validatePhoto and validateCheckPoint end up.
     * It does not call hideProgress, and it calls showContent only on error, so callers call
     * showContent before they call this method.
     */
    fun validateStatus(
        csrftoken: String, checkpoint: Int, value: SendValidateStatus?) {

        // With the view detached, the status is not sent at all.
        if (!isViewAttached) return

        val disposable = mDataManager.callCheckPointValidateStatus(csrftoken, checkpoint, value!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {

                        val identifyStatus: IdentifyStatus = response.body()!!

                        // A reset reply hides the photo in place of showing a result, the same as
                        // in the other handlers.
                        when (identifyStatus.is_reset) {
                            true -> {
                                mvpView?.hidePhoto()
                            }
                            else -> {
                                val responseId = response.body()!!.checkpoint_list

                                // Every entry with a matching id is shown. Duplicate ids would
                                // produce several showPhotoResult calls.
                                responseId.forEach {
                                    if (it.id == checkpoint) {
                                        mvpView?.showPhotoResult(
                                        it,
                                        response.body()!!
                                    )
                                    }
                                }
                            }
                        }
                    }

                    in ServiceResult.error -> {
                        mvpView?.showContent()
                        mvpView?.showProgress(response.code())
                    }
                }
            }, { e ->
                mvpView?.showContent()
                mvpView?.showError(e)
            })
        addDisposable(disposable)
    }

    /**
     * Checks the validation state of a checkpoint once, with no polling. A locked account is
     * passed to validateStatus with status -9 or -5, chosen by is_auto_logout as in validatePhoto.
     * Otherwise it goes on to checkPoint, which fetches the checkpoint itself and passes this
     * response's IdentifyStatus along.
     */
    fun validateCheckPoint(checkpointId: Int) {

        mvpView?.hideProgress()

        if (!isViewAttached) return

        val disposable = mDataManager.callCheckPointValidate(checkpointId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {

                        val identifyStatus: IdentifyStatus = response.body()!!

                        // This first is_reset check means the inner is_reset test further down is
                        // only reached when is_reset is false or null.
                        when (identifyStatus.is_reset) {
                            true -> {
                                mvpView?.hidePhoto()
                            }
                            else -> {
                                // The body is read again with `!!` at each use, so it is the same
                                // object that identifyStatus holds above.
                                when (response.body()!!.is_locked) {
                                    true -> {
                                        mvpView?.showContent()

                                        when (response.body()!!.is_auto_logout) {
                                            true -> {
                                                validateStatus(
                                                    mDataManager.csrfToken,
                                                    checkpointId,
                                                    SendValidateStatus(
                                                        status = -9
                                                    )
                                                )
                                            }
                                            else -> {
                                                validateStatus(
                                                    mDataManager.csrfToken,
                                                    checkpointId,
                                                    SendValidateStatus(
                                                        status = -5
                                                    )
                                                )
                                            }
                                        }
                                    }

                                    else -> {
                                        when (response.body()!!.is_reset) {
                                            true -> {
                                                mvpView?.hidePhoto()
                                            }
                                            else -> {
                                                // checkPoint makes a second request, and
                                                // hideProgress and the attach check run again there
                                                // before it shows anything.
                                                checkPoint(checkpointId, response.body()!!)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    in ServiceResult.error -> {
                        mvpView?.showContent()
                        mvpView?.showProgress(response.code())
                    }
                }
            }, { e ->
                mvpView?.showContent()
                mvpView?.showError(e)
            })
        addDisposable(disposable)
    }


    /**
     * Fetches the management data and passes the body to showManagement, which requires a non-null
     * body.
     */
    fun loadIdentificationManagement() {

        mvpView?.hideProgress()

        // clearDisposables runs before the new subscription is added, so earlier subscriptions
        // held there are cleared when this load starts. acceptStatus, loadProgress,
        // pollPhotoProgress and uploadPhoto do the same.
        clearDisposables()
        val disposable = mDataManager.callIdentificationLoginManagement()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        mvpView?.showContent()
                        mvpView?.showManagement(response.body()!!)
                    }
                    in ServiceResult.error -> {
                        mvpView?.showContent()
                        mvpView?.showProgress(response.code())
                    }
                }
            }, { e ->
                mvpView?.showContent()
                mvpView?.showError(e)
            })
        addDisposable(disposable)
    }

    /**
     * callSuccess is invoked only for a code in ServiceResult.success, after showContent. Error
     * codes and stream failures never invoke it.
     */
    fun acceptStatus(status: Boolean, callSuccess: () -> Unit) {

        mvpView?.hideProgress()

        clearDisposables()

        // The boolean is wrapped in AcceptStatus and sent with the current csrfToken from
        // DataManager.
        val accept = AcceptStatus(status)
        val disposable = mDataManager.callIdentificationLoginManagementAccept(
            mDataManager.csrfToken,
            accept
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        mvpView?.showContent()
                        callSuccess.invoke()
                    }
                    in ServiceResult.error -> {
                        mvpView?.showContent()
                        mvpView?.showProgress(response.code())
                    }
                }
            }, { e ->
                mvpView?.showContent()
                mvpView?.showError(e)

            })
        addDisposable(disposable)
    }

    /**
     * Fetches the overall progress checkpoint. Unless it is reset, the checkpoint is shown through
     * showPhotoError with no IdentifyStatus and then passed to callSuccess. A reset reply calls
     * hidePhoto and skips callSuccess.
     */
    fun loadProgress(callSuccess: (Checkpoint) -> Unit) {

        mvpView?.hideProgress()

        clearDisposables()
        val disposable = mDataManager.callIdentificationLoginManagementProgress()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        val loginResponse = response.body()!!
                        // The body must not be null here, because `!!` throws on it.
                        when (loginResponse.is_reset) {
                            true -> {
                                mvpView?.hidePhoto()
                            }
                            else -> {

                                mvpView?.showContent()
                                val checkpoint = response.body()
                                checkpoint?.let {

                                    // photoCheckRequired is cleared before callSuccess runs, so
                                    // the callback can already read the updated value.
                                    if (isIdCardValidateEnabled() && it.statusAllType ==
                                        IdentificationStatus.Verify
                                    ) {
                                        photoCheckRequired = false
                                    }

                                    // showPhotoError is called before callSuccess, so the view is
                                    // updated before the caller's callback runs.
                                    mvpView?.showPhotoError(checkpoint, null)
                                    callSuccess.invoke(it)
                                }

                            }
                        }

                    }
                    in ServiceResult.error -> {
                        mvpView?.showContent()
                        mvpView?.showProgress(response.code())
                    }
                }
            }, { e ->
                mvpView?.showContent()
                mvpView?.showError(e)
            })
        addDisposable(disposable)
    }

    /**
     * Polls the overall progress endpoint until the status field chosen by photoType stops being
     * InProgress, then shows the checkpoint with showCheckpointStatus. Each round runs
     * clearDisposables and waits 3000 ms through a main-looper post. An unknown photoType, or a
     * reset reply, ends the polling.
     */
    private fun pollPhotoProgress(photoType: String) {

        mvpView?.hideProgress()

        // Because each round clears the disposables, only the latest poll's subscription is kept
        // there.
        clearDisposables()
        val disposable = mDataManager.callIdentificationLoginManagementProgress()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        val loginResponse = response.body()!!
                        when (loginResponse.is_reset) {
                            true -> {
                                mvpView?.hidePhoto()
                            }
                            else ->
                                when (photoType) {

                                    "selfie" ->
                                        when (response.body()!!.selfieStatusType) {
                                            // The next round is posted rather than called
                                            // directly, which gives the 3000 ms gap between
                                            // requests.
                                            IdentificationStatus.InProgress -> {
                                                Handler(Looper.getMainLooper()).postDelayed({
                                                    pollPhotoProgress(photoType)
                                                }, 3000)
                                            }
                                            else -> {
                                                val checkpoint = response.body()
                                                checkpoint?.let {
                                                    showCheckpointStatus(it)
                                                }
                                            }
                                        }

                                    "id_card_image" ->
                                        response.body()?.let {
                                            // For "id_card_image" only, a null body is skipped
                                            // through ?.let, so nothing is shown and polling
                                            // stops. The other two photo types apply `!!` to the
                                            // body.
                                            when (it.idCardStatusType) {
                                                IdentificationStatus.InProgress -> {
                                                    Handler(Looper.getMainLooper()).postDelayed({
                                                        pollPhotoProgress(photoType)
                                                    }, 3000)
                                                }
                                                else -> {
                                                    showCheckpointStatus(it)
                                                }
                                            }
                                        }

                                    "selfie_with_id_card_image" ->
                                        when (response.body()!!.selfieWithIdCardStatusType) {
                                            IdentificationStatus.InProgress -> {
                                                Handler(Looper.getMainLooper()).postDelayed({
                                                    pollPhotoProgress(photoType)
                                                }, 3000)
                                            }
                                            else -> {
                                                            val checkpoint = response.body()
                                                            checkpoint?.let {
                                                                showCheckpointStatus(it)
                                                            }
                                                }
                                        }
                                }

                        }

                    }
                    in ServiceResult.error -> {
                        mvpView?.showContent()
                        mvpView?.showProgress(response.code())
                    }
                }
            }, { e ->
                mvpView?.showContent()
                mvpView?.showError(e)
            })
        addDisposable(disposable)
    }

    /**
     * Uploads a photo for checkpoint id through a PATCH request. When photoType's status in the
     * reply is InProgress, it starts pollPhotoProgress. Otherwise it shows the reply through
     * showPhotoError with no IdentifyStatus. Unlike most of the methods above, it neither calls
     * hideProgress nor checks that a view is attached before the request.
     */
    fun uploadPhoto(
        id: Int, photoType: String, photoIdentificationRequest: UploadPhotoIdentificationRequest) {
        // Clearing first means a poll or load that is still in flight from an earlier step is
        // cleared before the upload's subscription is added.
        clearDisposables()

        val disposable = mDataManager.callPatchIdentificationLoginManagementProgress(
            mDataManager.csrfToken, id, photoIdentificationRequest
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        val loginResponse = response.body()!!
                        when (loginResponse.is_reset) {
                            true -> {
                                mvpView?.hidePhoto()
                            }
                            else ->
                                when (photoType) {

                                    "selfie" ->
                                        when (response.body()!!.selfieStatusType) {
                                            // The poll's first request is sent at once. Only the
                                            // later rounds wait 3000 ms.
                                            IdentificationStatus.InProgress ->
                                                pollPhotoProgress(photoType)

                                            else -> {

                                                // showContent is not called on this path before
                                                // showPhotoError, unlike the error branch.
                                                mvpView?.showPhotoError(
                                                    response.body()!!, null
                                                )
                                            }
                                        }

                                    "id_card_image" ->
                                        when (response.body()!!.idCardStatusType) {
                                            IdentificationStatus.InProgress ->
                                                pollPhotoProgress(photoType)

                                            else -> {

                                                mvpView?.showPhotoError(
                                                    response.body()!!, null
                                                )
                                            }
                                        }

                                    "selfie_with_id_card_image" ->
                                        when (response.body()!!.selfieWithIdCardStatusType) {
                                            IdentificationStatus.InProgress ->
                                                pollPhotoProgress(photoType)

                                            else -> {

                                                mvpView?.showPhotoError(
                                                    response.body()!!, null
                                                )
                                            }
                                        }
                                }
                        }

                    }

                    in ServiceResult.error -> {
                        mvpView?.showContent()
                        mvpView?.showProgress(response.code())
                    }
                }
            }, { e ->
                mvpView?.showContent()
                mvpView?.showError(e)
            })
        addDisposable(disposable)
    }

    /**
     * This subscription is not added to the disposables, so clearDisposables cannot cancel it. A
     * failed stream is routed to showError.
     */
    fun updateSuggestion(status: Boolean) {
        mDataManager.callUpdateIdentificationSuggestion(mDataManager.csrfToken, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        // A success only logs the body, and the view is not updated.
                        Logger.debug(response.body().toString())
                    }
                    in ServiceResult.error -> {
                        mvpView?.showContent()
                        mvpView?.showProgress(response.code())
                    }
                }
            }, { e ->
                mvpView?.showContent()
                mvpView?.showError(e)
            })
    }

    /**
     * Call this once a suggestion step has been shown, so the next resolveStepFromCompletion or
     * resolveStepFromFlags call moves on to the plain step. Any non-suggestion step is ignored.
     */
    fun markSuggestionShown(currentStep: IdentificationStep) {
        when (currentStep) {
            IdentificationStep.StepSuggestionIdCard -> suggestedIdCard = true
            IdentificationStep.StepSuggestionSelfies -> suggestedSelfies = true
            IdentificationStep.StepSuggestionSelfiesWithIdCard -> suggestedSelfiesWithIdCard = true
            else -> {}
        }
    }
    /**
     * This is the last step of pollPhotoProgress. It passes null for the IdentifyStatus, unlike
     * checkPointValidate and validatePhoto, which pass the response body.
     */
    private fun showCheckpointStatus(model: Checkpoint) {

        mvpView?.showContent()
        mvpView?.showPhotoStep(model, null)

    }

    companion object

}
