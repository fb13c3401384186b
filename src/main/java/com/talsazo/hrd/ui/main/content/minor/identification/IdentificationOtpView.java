/*
 * Declares what an OTP identity check screen must offer its presenter: the checkpoint, button
 * state, input, sent notice, retry count, identify status and result, and hiding the OTP part.
 * Calls that leave out checkSendOTP's last argument go through DefaultImpls.
 */
package com.talsazo.hrd.ui.main.content.minor.identification;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.success.identification.ButtonOTPStatus;
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint;
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus;

public interface IdentificationOtpView extends MvpView {
  void showCheckpoint(Checkpoint checkpoint);

  void showOtpButtonStatus(ButtonOTPStatus status);

  void showOtpInput();

  void showCheckpointOtp(Checkpoint checkpoint, Integer retryCount,
      ButtonOTPStatus status, int buttonColor);

  void showOtpSent();

  void showIdentifyStatus(IdentifyStatus status, int icon);

  void showIdentifyResult(IdentifyStatus status);

  void showRetryCount(Integer retryCount);

  void checkSendOTP(Checkpoint checkpoint, boolean pressed,
      ButtonOTPStatus resendIn);

  void hideOtp();

  final class DefaultImpls {
    // Applies the Kotlin default for resendIn when bit 4 of the mask is set.
    public static void checkSendOTP$default(IdentificationOtpView view, Checkpoint checkpoint, boolean pressed, ButtonOTPStatus resendIn, int mask, Object handler) {
      // A non-null handler marks a super call, which this bridge cannot serve, so it throws
      // instead of dispatching.
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: checkSendOTPMethod");
      } else {
        // Kotlin sets one mask bit per omitted parameter (checkpoint 1, pressed 2, resendIn 4), so
        // mask 4 replaces any passed resendIn with null, while mask 0 keeps it.
        if ((mask & 4) != 0) {
          resendIn = null;
        }

        view.checkSendOTP(checkpoint, pressed, resendIn);
      }
    }
  }
}
