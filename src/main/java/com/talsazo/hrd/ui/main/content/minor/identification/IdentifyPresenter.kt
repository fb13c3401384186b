/*
 * Drives the identification OTP screen: each method starts one DataManager request on the io
 * scheduler, handles the response on the Android main thread, and turns its HTTP code into a call
 * on the IdentificationOtpView. Every subscription is passed to addDisposable. In most methods a
 * 400 or a reset flag sends the view back to OTP input, and codes in ServiceResult.error go to
 * showProgress with that code. loadSectionList, loadSlotDetail and loadIdentifyStatus chain into
 * one another. A section's identification leads to a status lookup with type 1, a missing one
 * leads to the slot detail, and that detail's identification leads to a lookup with type 2.
 */
package com.talsazo.hrd.ui.main.content.minor.identification

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.identification.ButtonOTPStatus
import com.talsazo.hrd.data.model.response.success.identification.SendMethodRequest
import com.talsazo.hrd.data.model.response.success.identification.SendValidateOTP
import com.talsazo.hrd.data.model.response.success.identification.SendValidateStatus
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger

class IdentifyPresenter(private val mDataManager: DataManager) : BasePresenter<IdentificationOtpView>() {

    /**
     * Loads the checkpoint for id. Depending on the response, the view shows the retry count, the
     * OTP input or the checkpoint OTP with its resend button state. sendMethod and otpType are
     * only passed through to the view.
     */
    fun checkPoint(id: Int, sendMethod: Int?, otpType: Int) {
        if (isViewAttached) {
            val disposable = mDataManager.callCheckPoint(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        when (response.code()) {
                            // The explicit 404 and 400 branches are checked before the
                            // ServiceResult ranges, so they win even if those ranges contain these
                            // codes. A code that matches no branch does nothing.
                            404 -> mvpView?.showRetryCount(sendMethod)
                            400 -> mvpView?.showOtpInput()
                            in ServiceResult.success -> {
                                Logger.log("------------------------------- callCheckPoint ${response.body()}")
                                val checkpoint = response.body()!!
                                // The caller's sendMethod overwrites the value in the body before
                                // the body reaches the view. A null sendMethod is copied as null.
                                checkpoint.user_send_method = sendMethod
                                // A null is_reset counts as not reset, so only an explicit true
                                // falls back to OTP input.
                                if (checkpoint.is_reset == true) {
                                    mvpView?.showOtpInput()
                                }else
                                    mvpView?.showCheckpointOtp(checkpoint, checkpoint.user_send_method, ButtonOTPStatus(checkpoint.datetime_resend_otp, checkpoint.is_active_otp), otpType)
                            }
                            in ServiceResult.error -> mvpView?.showProgress(response.code())
                        }
                    }, {
                        mvpView?.showError(it)
                    })
            // Registered only when the view was attached at call time. A detached view means no
            // request at all.
            addDisposable(disposable)
        }
    }


    /**
     * Sends either an OTP or a status to the checkpoint validation. The caller must pass at least
     * one of the two. If both are null, status!! throws right away, before any request, and the
     * error callback never sees it.
     */
    fun validateCheckPoint(csrftoken: String, id: Int, otp: SendValidateOTP?, status: SendValidateStatus?) {
        // This choice and its logging run before the isViewAttached check, so they happen even
        // when the view is detached. When otp is non-null, status is ignored for the endpoint but
        // still checked below.
        val api = if (otp != null) {
            Logger.log("------------------------------------------------------- sendValidateOTP$otp")
            mDataManager.callCheckPointValidateOTP(csrftoken, id, otp)
        }
        else {
            Logger.log("------------------------------------------------------- sendValidateStatus$status")
            mDataManager.callCheckPointValidateStatus(csrftoken, id, status!!)
        }
        if (isViewAttached) {
            val disposable = api.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        when (response.code()) {
                            400 -> mvpView?.showOtpInput()
                            in ServiceResult.success -> {
                                Logger.log("---------- callCheckPointValidate ${response.body()}")
                                val body = response.body()!!
                                // The order of these branches matters. A reset body shows OTP
                                // input even when status is -9. Only a non-reset body with status
                                // -9 triggers logout instead of showIdentifyResult.
                                when {
                                    body.is_reset == true -> mvpView?.showOtpInput()
                                    (status != null && status.status == -9) -> logout()
                                    else -> mvpView?.showIdentifyResult(body)
                                }
                            }
                            in ServiceResult.error -> mvpView?.showProgress(response.code())
                        }
                    }, {
                        // showContent comes before showError, so a failed request leaves the
                        // content view restored and does not leave it stuck in a loading state.
                        mvpView?.showContent()
                        mvpView?.showError(it)
                    })
            addDisposable(disposable)
        }
    }


    /**
     * Asks the server to send an OTP for the given section and slot. sendMethod is wrapped in
     * SendMethodRequest. On success the body goes to showOtpButtonStatus, and on 404 the same
     * sendMethod goes to showRetryCount.
     */
    fun sendOtp(csrftoken: String, id: Int, sectionId: Int, slotId: Int, sendMethod: Int) {
        if (isViewAttached) {
            val disposable = mDataManager.callCourseIdentificationSendOTP(csrftoken, id, sectionId, slotId, SendMethodRequest(sendMethod))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        when (response.code()) {
                            404 -> mvpView?.showRetryCount(sendMethod)
                            in ServiceResult.success -> {
                                // The !! throws if a success response has no body. That throw
                                // happens inside the subscriber, not in the caller.
                                mvpView?.showOtpButtonStatus(response.body()!!)
                            }
                            in ServiceResult.error -> mvpView?.showProgress(response.code())
                        }
                    }, {
                        mvpView?.showError(it)
                    })
            addDisposable(disposable)
        }
    }


    /**
     * type controls what happens when a success response has no body. For types 0 and 2 the
     * OTP-sent screen is shown, and for type 1 the slot detail is loaded. Any other type shows
     * nothing.
     */
    fun loadIdentifyStatus(courseId: Int, identificationId: Int, sectionId: Int? = 0, type: Int) {
        if (isViewAttached) {
            val disposable = mDataManager.callCourseIdentifyStatus(courseId, identificationId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        when (response.code()) {
                            400 -> mvpView?.showOtpInput()
                            in ServiceResult.success -> {
                                val status = response.body()
                                // These are safe-call comparisons, so a null status makes all
                                // three tests false and moves on to the when below.
                                // is_complete_take_photo forces OTP input only when it is
                                // explicitly false, not when it is null.
                                if (status?.is_reset == true || status?.is_canceled == true || status?.is_complete_take_photo == false)
                                    mvpView?.showOtpInput()
                                else {
                                    // Example: a null body with type 1 and sectionId 5 calls
                                    // loadSlotDetail(courseId, 5). A non-null status is always
                                    // shown, whatever the type.
                                    when {
                                        status != null -> {
                                            mvpView?.showContent()
                                            mvpView?.showIdentifyStatus(status, type)
                                        }
                                        type == 0 -> mvpView?.showOtpSent()
                                        // sectionId defaults to 0, so the !! fails only if a
                                        // caller passes null explicitly.
                                        type == 1 -> loadSlotDetail(courseId, sectionId!!)
                                        type == 2 -> mvpView?.showOtpSent()
                                    }
                                }
                            }
                            in ServiceResult.error -> mvpView?.showProgress(response.code())
                        }
                    }, {
                        mvpView?.showError(it)
                    })
            addDisposable(disposable)
        }
    }


    /**
     * Finds the section whose id equals materialId and routes on its identification. sectionId is
     * used only for the follow-up calls.
     */
    fun loadSectionList(courseId: Int, materialId: Int, sectionId: Int) {
        if (isViewAttached) {
            val disposable = mDataManager.callCourseSectionList(courseId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        when (response.code()) {
                            400 -> mvpView?.showOtpInput()
                            in ServiceResult.success -> {
                                // A null body or no matching section both leave identification
                                // null, which leads to loadSlotDetail.
                                val section = response.body()?.firstOrNull { it.id == materialId }
                                val identification = section?.identification
                                if (identification != null && identification.is_reset == true) {
                                    mvpView?.showOtpInput()
                                } else {
                                    if (identification != null) {
                                        // Type 1 tells loadIdentifyStatus to fall back to
                                        // loadSlotDetail if the status body turns out empty.
                                        loadIdentifyStatus(courseId, identification.id, sectionId, 1)
                                    } else {
                                        loadSlotDetail(courseId, sectionId)
                                    }
                                }
                            }
                            in ServiceResult.error -> mvpView?.showProgress(response.code())
                        }
                    }, {
                        mvpView?.showContent()
                        mvpView?.showError(it)
                    })
            addDisposable(disposable)
        }
    }

    /**
     * The last step before OTP input or the OTP-sent screen. It is reached directly or from
     * loadIdentifyStatus with type 1.
     */
    fun loadSlotDetail(courseId: Int, sectionId: Int) {
        if (isViewAttached) {
            val disposable = mDataManager.callCourseSlotDetailIdentify(courseId, sectionId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        when (response.code()) {
                            400 -> mvpView?.showOtpInput()
                            in ServiceResult.success -> {
                                val identification = response.body()?.identification
                                if (identification != null && identification.is_reset == true) {
                                    mvpView?.showOtpInput()

                                } else {
                                    if (identification != null) {
                                        // Type 2 makes an empty status body end at showOtpSent, so
                                        // this path cannot call back into loadSlotDetail and loop.
                                        loadIdentifyStatus(courseId, identification.id, sectionId, 2)
                                    } else {
                                        mvpView?.showOtpSent()
                                    }
                                }
                            }
                            in ServiceResult.error -> mvpView?.showProgress(response.code())
                        }
                    }, {
                        mvpView?.showContent()
                        mvpView?.showError(it)
                    })
            addDisposable(disposable)
        }
    }

    /**
     * Passes a successful body to showCheckpoint. Other codes that are not in the error range are
     * ignored.
     */
    fun loadLoginProgress() {
        // Unlike the methods above, this one does not branch on isViewAttached. It calls
        // checkViewAttached instead and then always subscribes.
        checkViewAttached()
        val disposable = mDataManager.callIdentificationLoginManagementProgress()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> mvpView?.showCheckpoint(response.body()!!)
                        in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                }, {
                    mvpView?.showError(it)
                })
        addDisposable(disposable)
    }

    /**
     * Has no view-attachment check of its own. It is reached from validateCheckPoint when the
     * status is -9, and a successful response hides the OTP view.
     */
    fun logout() {
        val disposable = mDataManager.callNewLogout()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> mvpView?.hideOtp()
                        in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                }, {
                    mvpView?.showError(it)
                })
        addDisposable(disposable)
    }

    /**
     * Caches the profile email and phone in DataManager, then calls onFinish.
     */
    fun loadProfile(onFinish: () -> Unit) {
        checkViewAttached()
        val disposable = mDataManager.callProfile()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            val profile = response.body()!!
                            // Both values are saved before onFinish runs, so the callback can read
                            // them back from DataManager.
                            mDataManager.saveEmailProfile(profile.email)
                            mDataManager.savePhoneNumberProfile(profile.phone)
                            // Runs only on a success code. For an error code or a failed request
                            // the callback is never invoked, and the view gets showProgress or
                            // showError instead.
                            onFinish()
                        }
                        in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                }, {
                    mvpView?.showError(it)
                })
        addDisposable(disposable)
    }

}
