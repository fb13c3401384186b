/*
 * Callbacks a presenter uses for an identity check: identify status and results, OTP button state
 * and sending, checkpoints, remaining time and the VdoEnded event. The nested ViewDefaults class
 * fills in omitted arguments before it forwards to the matching interface method.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo.identification;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.success.identification.ButtonOTPStatus;
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint;
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus;

public interface IdentificationView extends MvpView {

  void showIdentifyStatus(IdentifyStatus identifyStatus, int i);

  void showOtpStatus(ButtonOTPStatus status);

  void checkSendOTPMethod(Checkpoint checkpoint, boolean isForce, ButtonOTPStatus status);

  void showOtpSent();

  void showIdentifyResult(IdentifyStatus identifyStatus, boolean isIncorrectIdentity);

  void showCheckpointOtp(Checkpoint checkpoint, Integer remainingTime, ButtonOTPStatus buttonOTPStatus);

  void showVdoEnded();

  void showIdentifyStatusWithRetry(IdentifyStatus identifyStatus, int i, boolean isIncorrectCondition);

  void showCheckpoint(Checkpoint checkpoint);

  void showRemainingTime(Integer remaining);

  void showLoading();

  void checkIdentifyStatusOnVdoEnded(boolean showResultIncorrect);

  // Applies the default argument values for callers that leave them out.
  final class ViewDefaults {
    /**
     * Bit 1 of i marks showResultIncorrect as omitted, and the value is then forced to false. For
     * example, i = 1 with z = true forwards false, while i = 0 forwards z. Any non-null obj throws
     * instead of forwarding.
     */
    public static void checkIdentifyStatusOnVdoEnded(IdentificationView identificationView, boolean z, int i, Object obj) {
        if (obj == null) {
            if ((i & 1) != 0) {
                z = false;
            }
            identificationView.checkIdentifyStatusOnVdoEnded(z);
            return;
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: checkIdentifyStatusOnVdoEnded");
    }

    /**
     * Only bit 4 of i is tested. When it is set, the status argument becomes null, so i = 4
     * forwards null whatever buttonOTPStatus held. Checkpoint and z always pass through unchanged,
     * and a non-null obj throws.
     */
    public static void checkSendOTPMethod(IdentificationView identificationView, Checkpoint checkpoint, boolean z, ButtonOTPStatus buttonOTPStatus, int i, Object obj) {
        if (obj == null) {
            identificationView.checkSendOTPMethod(checkpoint, z, (i & 4) != 0 ? null : buttonOTPStatus);
            return;
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: checkSendOTPMethod");
    }
  }
}
