/*
 * Drives the external certificate page. On the first selection it fills the header labels from
 * localized strings and loads the first page, then appends each page's results to the view model's
 * items. observableECertificate builds a request from the view model's keyword and page number
 * and, on the main thread, sends responses to onLoadSuccess and errors to onLoadError; loadItems
 * only subscribes. showProgress moves on to the next page, while onRefresh clears the list and
 * restarts from pageStart. The items list and pageNumber are the state these calls share.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter

import io.reactivex.disposables.CompositeDisposable
import com.talsazo.hrd.core.RxPresenter
import com.talsazo.hrd.util.DateTimeUtil
import localization.LocalizedStrings
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import usecase.ECertificateSearchUseCase
import app.listener.BaseUseCase
import certificatemodel.CertificateItem
import certificatemodel.ECertificateResponse
import certificatemodel.ECertificateType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class ECertificateExternalPresenter(
    private val view: ExternalPagerView,
    private val viewModel: ECertificateExternalViewModel,
    private val externalUseCase: BaseUseCase<ECertificateSearchUseCase.Request, ECertificateResponse>,
    compositeDisposable: CompositeDisposable
) : RxPresenter(compositeDisposable), ExternalPagerPresenter, KoinComponent {

    /**
     * Resolved lazily from Koin on first use, so a LocalizedStrings binding must exist before the
     * header is built or items are bound.
     */
    private val strings: LocalizedStrings by inject()

    private fun populateHeader() {
        viewModel.searchHint = strings.get("search")
        viewModel.resultLabel = strings.get("result")
        // The "add_xx" text is used as a format template with the certificate label as its
        // argument; a template with no placeholder drops the extra argument.
        viewModel.title = strings.get("add_xx").format(strings.get("e_certification"))
        viewModel.certificateName = strings.get("e_certification")
        viewModel.closeLabel = strings.get("close")
        viewModel.emptyMessage = strings.get("no_xx").format(strings.get("e_certification"))
        viewModel.notifyChange()
        // The empty state is shown before the first response arrives, and bindItems later calls
        // hideProgress to switch to the list.
        view.showEmpty()
    }

    /**
     * Normalizes the input once and feeds the same value to both the date and the time formatter,
     * then joins the two parts with a bare comma.
     */
    private fun formatSubtitle(dateTime: String): String {
        val normalized = DateTimeUtil.normalizeDateTime(dateTime)
        val date = DateTimeUtil.formatDisplayDate(normalized)
        val time = DateTimeUtil.formatTimeOfDay(normalized)
        return "$date,$time"
    }

    private fun observableECertificate(): Observable<ECertificateResponse> {

        // A fresh empty map is made on each call, so the external search never sends extra filter
        // properties.
        val requestProperties: HashMap<String, Any> = HashMap<String, Any>()

        val request = ECertificateSearchUseCase.Request(
            ECertificateType.EXTERNAL.value.toString(), viewModel.searchKeyword, viewModel.pageNumber, requestProperties
        )
        // Results and errors are handled in these side-effect hooks on the main thread, so the
        // subscriber in loadItems only has to keep the stream from throwing an unhandled error.
        return externalUseCase.execute(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { response -> onLoadSuccess(response) }
            .doOnError { throwable -> onLoadError(throwable) }
    }


    /**
     * The load-more indicator is stopped only when there is no next page; otherwise it is left to
     * the view.
     */
    private fun onLoadSuccess(response: ECertificateResponse) {
        // No next page: stop the load-more indicator
        if (response.next == null) {
            view.showError()
        }
        // This runs even when next is null, so the last page's results are still added.
        bindItems(response)
    }

    /**
     * On failure the load-more indicator is always stopped and the items already shown are kept.
     */
    private fun onLoadError(throwable: Throwable) {
        view.showError()
        view.hideProgress()
    }

    /**
     * For example, keyword "cert" with count 3 gives "3 " plus the localized label. An empty
     * keyword with uploadECertification 10 gives "10 " plus the label.
     */
    private fun bindItems(response: ECertificateResponse) {
        // With a keyword the header counts the search matches (count); without one it shows the
        // uploadECertification total from the response.
        viewModel.headerText = if (viewModel.searchKeyword.isNotEmpty()) {
            "${response.count} ${strings.get("e_certification")}"
        } else {
            "${response.uploadECertification} ${strings.get("e_certification")}"
        }
        // The prefix is looked up once per response and reused for every item.
        val prefix = strings.get("update_date")
        // New results are appended rather than replacing the list, so paged loads accumulate until
        // onRefresh clears it.
        response.results.map { certificate ->
            viewModel.items.add(
                CertificateItem(
                    name = certificate.name,
                    detail = certificate.desc,
                    updateDate = "$prefix: ${formatSubtitle(certificate.datetimeUpdate)}",
                    externalUploadType = certificate.externalUploadType,
                    certificateUrl = certificate.certificateUrl,
                    contentName = certificate.contentName
                )
            )
        }
        // hideProgress comes after the items are added, so the view chooses between the list and
        // the empty state from the updated list.
        view.hideProgress()
    }

    override fun showProgress() {
        // The page is advanced before loading, so each call requests the next page after the
        // current one.
        viewModel.pageNumber++
        loadItems()
    }

    /**
     * Reloads with the current keyword and page without changing pageNumber. Each call adds one
     * more disposable to compositeDisposable.
     */
    fun loadItems() {
        observableECertificate()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                // Errors are already handled in doOnError
            }).addTo(compositeDisposable)
    }

    override fun onPageSelected() {
        // The header is set up and the first load started only while the list is empty, so
        // returning to a filled page does not load it again.
        if (viewModel.items.isEmpty()) {
            populateHeader()
            loadItems()
        }
    }

    override fun onRefresh() {
        // The list is cleared and the page reset to pageStart before reloading, so the results
        // start again from the first page.
        viewModel.items.clear()
        viewModel.pageNumber = viewModel.pageStart
        loadItems()
    }

    /**
     * The choice depends only on externalUploadType, compared against the INTERNAL value.
     */
    override fun showItems(item: CertificateItem) {
        // Internal certificates go to showItems and every other type to appendItems.
        if (item.externalUploadType == ECertificateType.INTERNAL.value) {
            view.showItems(item)
        } else {
            view.appendItems(item)
        }
    }
}
