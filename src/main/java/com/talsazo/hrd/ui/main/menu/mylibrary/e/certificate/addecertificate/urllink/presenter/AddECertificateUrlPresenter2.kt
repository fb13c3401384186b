/*
 * Declares the submit, change, clear and validate events for the URL form.
 * AddECertificateUrlPresenter implements them, and the activity adds that presenter to its
 * lifecycle.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter

import androidx.lifecycle.LifecycleObserver

/**
 * Form events; the activity registers it as a lifecycle observer.
 */
interface AddECertificateUrlPresenter2 : LifecycleObserver  {
    fun onUrlSubmitted()
    fun onUrlChanged()
    fun onUrlCleared()
    fun onValidate()
}
