/*
 * Mutable state for the URL form. The activity's text watchers write the three inputs and their
 * lengths, the presenter reads the inputs to validate and upload, and initViews fills labels and
 * colours before the layout binds to it.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter

import com.talsazo.hrd.base.ObservableViewModel

/**
 * Holds form input and labels; only the three counters notify bindings when they change.
 */
class AddECertificateUrlViewModel : ObservableViewModel() {
    /**
     * Starts empty, so the presenter treats the URL as both empty and invalid until text arrives.
     */
    var urlInput: String = ""
    var nameInput: String = ""
    var contentInput: String = ""
    var urlCounter: String = "0/200"
        set(value) {
            // Setters store a length and display it as "n/200", e.g. 15 gives "15/200".
            field = "$value/200"
            notifyChange()
        }
    var nameCounter: String = "0/200"
        set(value) {
            field = "$value/200"
            notifyChange()
        }
    var contentCounter: String = "0/200"
        set(value) {
            field = "$value/200"
            notifyChange()
        }
    var toolbarTitle: String = ""
    var headerText: String = ""
    var ownerName: String = ""
    var characterLimitLabel: String = ""
    var saveLabel: String = ""
    var urlLinkLabel: String = ""
    var linkHint: String = ""
    var nameLabel: String = ""
    var nameHint: String = ""
    var contentHint: String = ""
    var contentLabel: String = ""
    var certificateUrl: String = ""
}
