/*
 * Drives an identification screen: each method sends one DataManager request on the io scheduler,
 * handles the reply on the Android main thread and registers the subscription with addDisposable.
 * Replies branch on the HTTP code: the ServiceResult.success range goes to a view method, while
 * 400 or a body flagged reset, canceled or photo-incomplete goes to showVdoEnded, and the
 * ServiceResult.error range goes to showProgress with the code. fetchIdentifyStatus can chain into
 * fetchLoginProgress, and loadProfile stores contact data before calling back. Stream failures
 * reach showError, preceded by showContent in five of the eight methods.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo.identification

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.identification.ButtonOTPStatus
import com.talsazo.hrd.data.model.response.success.identification.SendMethodRequest
import com.talsazo.hrd.data.model.response.success.identification.SendValidateOTP
import com.talsazo.hrd.data.model.response.success.identification.SendValidateStatus
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IdentificationPresenter(
  private val dataManager: DataManager) : BasePresenter<IdentificationView>() {

  /**
   * Returns without a request when no view is attached. indentify is never sent to the server; it
   * is only copied into the result and handed to showRemainingTime on 404.
   */
  fun fetchCheckPoint(checkpointId: Int, indentify: Int?) {
    if (!isViewAttached) return
    addDisposable(dataManager.callCheckPoint(checkpointId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { response ->
              when (response.code()) {
                in ServiceResult.success -> {
                  val cp = response.body()!!
                  // Overwrites whatever send method the server returned, so showCheckpointOtp
                  // always gets the caller's indentify.
                  cp.user_send_method = indentify
                  // The flags are compared to true or false, so a null flag never ends the video;
                  // for example, is_complete_take_photo = null with the other two false reaches
                  // showCheckpointOtp.
                  if (cp.is_reset == true || cp.is_canceled == true || cp.is_complete_take_photo == false)
                    mvpView?.showVdoEnded()
                  else
                    mvpView?.showCheckpointOtp(
                        cp, cp.user_send_method,
                        ButtonOTPStatus(cp.datetime_resend_otp, cp.is_active_otp))
                }
                400 -> mvpView?.showVdoEnded()
                // A 404 is not treated as an ended video; the view shows remaining time for the
                // caller's send method.
                404 -> mvpView?.showRemainingTime(indentify)
                in ServiceResult.error -> mvpView?.showProgress(response.code())
              }
            },
            { error ->
              mvpView?.showContent()
              mvpView?.showError(error)
            }
        ))
  }

  fun validateCheckPoint(
    csrftoken: String, cpId: Int, cpSendOTP: SendValidateOTP?, cpSendByStatus: SendValidateStatus?,
    status: Int
  ) {

    // Picks the endpoint: the OTP validation call when cpSendOTP is non-null, otherwise the status
    // call, which needs cpSendByStatus to be non-null. The request is built before the attach
    // check below, but it is only subscribed if a view is attached.
    val api =
      cpSendOTP?.let { dataManager.callCheckPointValidateOTP(csrftoken, cpId, it) } ?: run {
        dataManager.callCheckPointValidateStatus(csrftoken, cpId, cpSendByStatus!!)
      }
    if (isViewAttached) {
      addDisposable(api
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              { response ->

                when (response.code()) {
                  in ServiceResult.success -> {
                    val cpStatus =
                      response.body()!!
                    if (cpStatus.is_reset == true || cpStatus.is_canceled == true || cpStatus.is_complete_take_photo == false)
                      mvpView?.showVdoEnded()
                    else {

                      // Checks cpSendByStatus whichever endpoint was used; when its status is -9,
                      // showOtpSent replaces showIdentifyStatus, and returning from the lambda
                      // skips the rest of this handler.
                      if (cpSendByStatus?.status == -9) {
                        mvpView?.showOtpSent()
                        return@subscribe
                      }
                      // status is the caller's argument passed through unchanged, not a value read
                      // from the response.
                      mvpView?.showIdentifyStatus(
                          cpStatus,
                          status
                      )
                    }
                  }
                  400 -> mvpView?.showVdoEnded()
                  in ServiceResult.error -> mvpView?.showProgress(response.code())
                }
              },
              { error ->
                mvpView?.showContent()
                mvpView?.showError(error)
              }
          ))
    }
  }

  /**
   * Unlike the other fetches, this success branch does not check the reset, canceled or photo
   * flags, and a 400 is not matched at all. The when branches are tried in order, so 404 goes to
   * showRemainingTime even if a ServiceResult range contains it.
   */
  fun sendCourseOtp(csrftoken: String, courseId: Int, fileId: Int, stepId: Int, sendMethod: Int) {
    if (!isViewAttached) return
    addDisposable(dataManager.callCourseIdentificationSendOTP(csrftoken, courseId, fileId, stepId,
        SendMethodRequest(
            sendMethod
        ))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { response ->
              when (response.code()) {
                404 -> mvpView?.showRemainingTime(sendMethod)
                in ServiceResult.success -> mvpView?.showOtpStatus(response.body()!!)
                in ServiceResult.error -> mvpView?.showProgress(response.code())
              }
            },
            { error ->
              mvpView?.showContent()
              mvpView?.showError(error)
            }
        )
    )
  }

  /**
   * Verified identification shows the status with retry, using the caller's indentify and tab
   * flag. Unverified identification triggers a second request through fetchLoginProgress instead
   * of updating the view here.
   */
  fun fetchIdentifyStatus(stepId: Int, courseId: Int, indentify: Int, isIndentifyTab1: Boolean) {
    if (isViewAttached) {
      addDisposable(dataManager.callCourseIdentifyStatus(stepId, courseId)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              { response ->
                when (response.code()) {
                  in ServiceResult.success -> {
                    val status = response.body()!!
                    if (status.is_reset == true || status.is_canceled == true || status.is_complete_take_photo == false)
                      mvpView?.showVdoEnded()
                    else {
                      // Reads the body again and shadows the status checked above; it is the same
                      // object, so the let block runs whenever this branch is reached.
                      response.body()?.let { status ->
                        if (status.identification_is_verify) {
                          mvpView?.showIdentifyStatusWithRetry(
                              status, indentify,
                              isIndentifyTab1
                          )
                        } else {
                          fetchLoginProgress()
                        }

                      }
                    }
                  }
                  400 -> mvpView?.showVdoEnded()
                  in ServiceResult.error -> mvpView?.showProgress(response.code())
                }
              },
              { error ->
                mvpView?.showContent()
                mvpView?.showError(error)
              }
          )
      )
    }
  }

  /**
   * Guards with checkViewAttached instead of returning early on isViewAttached. It has no 400
   * branch and does not call showContent before showError.
   */
  fun fetchLoginProgress() {
    checkViewAttached()
    addDisposable(
        dataManager.callIdentificationLoginManagementProgress()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                  when (response.code()) {
                    in ServiceResult.success -> mvpView?.showCheckpoint(response.body()!!)
                    in ServiceResult.error -> mvpView?.showProgress(response.code())
                  }
                },
                { error ->
                  mvpView?.showError(error)
                }
            )
    )
  }

  /**
   * The body is not asserted non-null. A null body fails all three flag comparisons (null == false
   * is false), so showIdentifyResult receives null.
   */
  fun fetchIdentificationStatus(courseId: Int, fileId: Int, isIdentifyTabProcessResult: Boolean) {
    if (isViewAttached) {
      addDisposable(
          dataManager.callIdentificationStatusResult(courseId, fileId)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                  { response ->
                    when (response.code()) {
                      in ServiceResult.success -> {
                        val status = response.body()
                        if (status?.is_reset == true || status?.is_canceled == true || status?.is_complete_take_photo == false)
                          mvpView?.showVdoEnded()
                        else
                          mvpView?.showIdentifyResult(status, isIdentifyTabProcessResult)
                      }
                      400 -> mvpView?.showVdoEnded()
                      in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                  },
                  { error ->
                    mvpView?.showContent()
                    mvpView?.showError(error)
                  }
              ))
    }

  }

  /**
   * Subscribes without checking whether a view is attached. A success reply shows loading rather
   * than navigating anywhere itself.
   */
  fun logout() {
    addDisposable(
        dataManager.callNewLogout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                  when (response.code()) {
                    in ServiceResult.success -> mvpView?.showLoading()
                    in ServiceResult.error -> mvpView?.showProgress(response.code())
                  }
                },
                { error ->
                  mvpView?.showError(error)
                }
            )
    )
  }


  /**
   * onFinish runs only after a success reply whose email and phone have been saved through
   * DataManager. Error codes and stream failures never call it, so a caller waiting on it is not
   * resumed in those cases.
   */
  fun loadProfile(onFinish: () -> Unit) {
    checkViewAttached()
    addDisposable(dataManager.callProfile()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { response ->
              when (response.code()) {
                in ServiceResult.success -> {
                  val profile = response.body()!!
                  dataManager.saveEmailProfile(profile.email)
                  dataManager.savePhoneNumberProfile(profile.phone)
                  onFinish()
                }
                in ServiceResult.error -> mvpView?.showProgress(response.code())
              }
            },
            { error ->
              mvpView?.showError(error)
            }
        ))
  }

}
