/*
 * Holds the strings and color values that the certificate detail screen binds to; replacing item
 * calls notifyChange at once, while changes to the other fields wait for an explicit notifyChange
 * call.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.detail.presenter

import com.talsazo.hrd.base.ObservableViewModel
import certificatemodel.CertificateItem

class CertificateDetailViewModel : ObservableViewModel() {

    var title = ""
    var content = ""
    var description = ""
    var downloadLabel = ""
    var imageUrl = ""
    var name = ""
    var issuer = ""

    var item: CertificateItem = CertificateItem()
        set(value) {
            field = value
            notifyChange()
        }
}
