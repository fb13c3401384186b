/*
 * Holds the external page's state: localized label strings, the search keyword, the paging
 * counters and the accumulated certificate items. The external presenter appends to and clears
 * these items, and it calls notifyChange itself after setting the header texts. pageStart stays
 * fixed, while pageNumber is advanced by showProgress and reset by onRefresh.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter

import android.graphics.Bitmap
import com.talsazo.hrd.base.ObservableViewModel
import certificatemodel.CertificateItem

class ECertificateExternalViewModel : ObservableViewModel() {

    var label = ""
    var heading = ""
    var subtitle = ""
    var emptyMessage = ""
    var searchHint = ""
    var resultLabel = ""
    var certificateName = ""
    var closeLabel = ""
    var headerText = ""

    /**
     * Setting the category notifies bound views; the other fields change silently.
     */
    var categoryId = "0"
        set(value) {
            field = value
            notifyChange()
        }

    /**
     * Filled by the presenter; hideProgress shows the list when this is non-empty and the empty
     * state otherwise.
     */
    val items: MutableList<CertificateItem> = mutableListOf()

    // Search
    var searchKeyword = ""

    // Pagination
    val pageStart = 1
    /**
     * Starts at pageStart, which is 1.
     */
    var pageNumber = 1

    var title = ""
    var issuer = ""

    var bitmap: Bitmap? = null
    var base64Image = ""
    var imagePath  = ""
}
