/*
 * Holds data-binding state for the certificate list: status and count texts that both start as
 * "0", a plain label and a loaded flag with no binding annotation. ECertificatePresenter also
 * calls notifyChange directly after each loaded response.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter

import androidx.databinding.Bindable
import com.talsazo.hrd.base.ObservableViewModel
import javax.inject.Inject

/**
 * Both text setters call notifyChange, so every assignment refreshes the bound views.
 */
class ECertificateViewModel @Inject constructor() : ObservableViewModel() {
    var loaded = false
    @Bindable
    var status = "0"
        set(value) {
            field = value
            notifyChange()
        }
    @Bindable
    var count = "0"
        set(value) {
            field = value
            notifyChange()
        }
    /**
     * label has no notifying setter, so changing it does not recolour views by itself.
     */
    @Bindable
    var label = ""
}
