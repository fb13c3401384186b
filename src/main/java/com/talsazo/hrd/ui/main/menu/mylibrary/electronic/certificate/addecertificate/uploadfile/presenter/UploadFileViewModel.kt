/*
 * Holds the text, labels, hints and an optional bitmap for a file-upload screen, plus three
 * "n/200" counter strings. The counters can only change through their update methods, which
 * rebuild the string and call notifyChange; the other properties are assigned directly with no
 * notification.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter

import android.graphics.Bitmap
import com.talsazo.hrd.base.ObservableViewModel

class UploadFileViewModel : ObservableViewModel() {
    var bitmap: Bitmap? = null
    var toolbarTitle: String = ""
    var toolbarSubtitle: String = ""
    var toolbarAction: String = ""
    var uploadFileTitle: String = ""
    var nameLabel: String = ""
    var nameHint: String = ""
    var contentLabel: String = ""
    var contentHint: String = ""
    var imageData: String = ""
    var descriptionLabel: String = ""
    var descriptionHint: String = ""
    var characterLimit: String = ""
    /**
     * Starts at "0/200". The private setter forces changes through updateNameCounter.
     */
    var nameCounter: String = "0/200"
        private set

    var saveText: String = ""
    var fileInfo: String = ""

    // Data
    var name: String = ""
    var description: String = ""
    var content: String = ""

    fun updateNameCounter(value: String) {
        // The value is appended as given, so "12" becomes "12/200". Nothing checks that it is
        // numeric or at most 200.
        nameCounter = value + "/200"
        notifyChange()
    }

    var descriptionCounter: String = "0/200"
        private set

    fun updateDescriptionCounter(value: String) {
        descriptionCounter = value + "/200"
        notifyChange()
    }

    /**
     * Works the same way as the name and description counters, with the same fixed "/200" suffix.
     */
    var contentCounter: String = "0/200"
        private set

    fun updateContentCounter(value: String) {
        contentCounter = value + "/200"
        notifyChange()
    }

}
