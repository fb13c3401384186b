package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto;

/**
 * Sets an IdentificationPhotoActivity's presenter field directly, so an injector can supply an
 * IdentificationPhotoPresenter after creation.
 */
public final class IdentificationPhotoActivityInjector {
  public static void injectPresenter(IdentificationPhotoActivity instance,
      IdentificationPhotoPresenter presenter) {
    instance.presenter = presenter;
  }
}
