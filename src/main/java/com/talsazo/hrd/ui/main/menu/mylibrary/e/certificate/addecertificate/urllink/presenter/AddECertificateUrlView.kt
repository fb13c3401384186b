/*
 * Callbacks for a screen that adds a certificate from a link, with the two button flags named
 * urlEmpty and urlInvalid, plus ActionListener's callbacks.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter

import app.listener.ActionListener

interface AddECertificateUrlView : ActionListener {
    fun showProgress()
    fun showUrlError()
    fun setButtonsEnabled(urlEmpty: Boolean, urlInvalid: Boolean)
    fun showSuccess()
    fun setLoadingVisible(loadingVisible: Boolean)
    fun showError(error: Throwable)
}
