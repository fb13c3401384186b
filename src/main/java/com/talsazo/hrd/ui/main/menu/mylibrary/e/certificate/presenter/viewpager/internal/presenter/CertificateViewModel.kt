/*
 * Holds the text, search, paging and filter state that the certificate fragment binds to and
 * shares with its presenter. Only searchKeyword notifies bound views when it changes; the other
 * fields are read when next used. The fragment writes ordering and filterData before each refresh
 * and renders items.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter

import com.talsazo.hrd.base.ObservableViewModel
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.filter.Filter
import certificatemodel.CertificateItem

class CertificateViewModel : ObservableViewModel() {
    var title: String = ""
    var category: String = ""
    var query: String = ""
    var subtitle: String = ""
    var footer: String = ""
    var searchLabel: String = ""
    var resultLabel: String = ""
    var filterLabel: String = ""
    var titleLabel: String = ""
    var closeLabel: String = ""
    var emptyLabel: String = ""
    var searchKeyword: String = ""
        set(value) {
            field = value
            notifyChange()
        }
    /**
     * Changed in place; the fragment hands this same list instance to the adapter.
     */
    val items = mutableListOf<CertificateItem>()
    var ordering: String = ""
    val pageSize = 1
    var page = 1
    val filters = ArrayList<Filter>()
    val contentTypes = ArrayList<BaseContentType>()
    var filterData = hashMapOf<String, Any>()
    fun setPlaceholder(hint: String) {

    }
}
