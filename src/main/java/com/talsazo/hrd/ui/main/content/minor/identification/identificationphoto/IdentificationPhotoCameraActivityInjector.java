package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto;

/**
 * Sets an IdentificationPhotoCameraActivity's presenter field directly, so an injector can supply
 * an IdentificationPhotoPresenter after creation.
 */
public final class IdentificationPhotoCameraActivityInjector {
  public static void injectPresenter(IdentificationPhotoCameraActivity instance,
      IdentificationPhotoPresenter presenter) {
    instance.presenter = presenter;
  }
}
