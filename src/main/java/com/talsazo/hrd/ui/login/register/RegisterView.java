/*
 * Callbacks a registration presenter uses to drive the register screen. They show the form,
 * progress, messages and terms, report email and password errors, and return the results of
 * registration and profile loading.
 */
package com.talsazo.hrd.ui.login.register;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.account.Profile;
import com.talsazo.hrd.data.model.response.success.register.Register;

import app.model.consent.PdpaResponse;
import app.model.consent.RegisterTermPublishResponse;

public interface RegisterView extends MvpView {

  void showRegisterForm();

  void onRegisterResult(PdpaResponse response, String countryCode);

  void onProfileLoaded(Profile profile);

  void showEmailError();

  void showPasswordError();

  void clearFields();

  /**
   * Delivers the created registration together with the published terms response.
   */
  void onRegisterSuccess(Register register, RegisterTermPublishResponse registerTermPublishResponse);

  void showProgress();

  void showMessage(String message);

  void showTerms();

  void hideProgress4();

  void attachDataManager(DataManager dataManager);
}
