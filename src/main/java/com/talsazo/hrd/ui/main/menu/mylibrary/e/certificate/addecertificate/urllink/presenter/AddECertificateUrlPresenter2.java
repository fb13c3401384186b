/*
 * Declares the four form events that the URL screen's text watchers and save button trigger.
 * Extending LifecycleObserver lets the activity register it with lifecycle.addObserver.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter;

import androidx.lifecycle.LifecycleObserver;

/**
 * Presenter for the URL entry screen, driven by change, clear, submit and validate events.
 */
public interface AddECertificateUrlPresenter2 extends LifecycleObserver {
   void onUrlChanged();

   void onUrlCleared();

   void onUrlSubmitted();

   void onValidate();
}
