/*
 * Declares what an identification photo screen must offer its presenter: a photo error, step or
 * result, each for a checkpoint and an identify status, plus management data and hiding the photo
 * part.
 */
package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint;
import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagement;
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus;

public interface IdentificationPhotoView extends MvpView {
  void showPhotoError(Checkpoint checkpoint, IdentifyStatus status);

  void showPhotoStep(Checkpoint checkpoint, IdentifyStatus status);

  void showPhotoResult(Checkpoint checkpoint, IdentifyStatus status);

  void showManagement(IdentificationManagement data);

  void hidePhoto();

}
