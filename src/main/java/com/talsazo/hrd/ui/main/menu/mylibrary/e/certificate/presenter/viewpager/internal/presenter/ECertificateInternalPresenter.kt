/*
 * onPageSelected runs only once per presenter. It sets the labels and the status filter, then
 * starts the provider and content-type filter loads and the first certificate page. Each
 * certificate request uses the view model's ordering, page and filterData, and the content_type
 * entry is rewritten from the content-type selection before sending. Responses append to
 * viewModel.items, and the filter loads append to viewModel.filters and contentTypes, so these
 * lists are the state shared across calls. showProgress and onRefresh change page and then call
 * loadCertificates, which, like loadFilters, adds its subscription to compositeDisposable.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter

import com.talsazo.hrd.core.RxPresenter
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.util.DateTimeUtil
import app.listener.BaseUseCase
import certificatemodel.CertificateItem
import certificatemodel.ECertificateResponse
import certificatemodel.ECertificateType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import localization.LocalizedStrings
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import usecase.ECertificateSearchUseCase

/**
 * Drives the internal certificate page: builds labels and filters, loads pages of certificates
 * into the view model and reports load outcomes to the view.
 */
class ECertificateInternalPresenter constructor(
    private val view: InternalPagerView,
    private val viewModel: CertificateViewModel,
    private val itemUseCase: BaseUseCase<ECertificateSearchUseCase.Request, ECertificateResponse>,
    private val itemFilterContentListUseCase: BaseUseCase<Unit, ArrayList<BaseContentType>>,
    private val itemFilterContentProviderUseCase: BaseUseCase<Unit, ArrayList<Filter.Option>>,
    compositeDisposable: CompositeDisposable
) : RxPresenter(compositeDisposable), KoinComponent, InternalPagerPresenter {

    /**
     * Resolved lazily from Koin on first access, which first happens in initLabelsAndFilters.
     */
    private val language: LocalizedStrings by inject()

    /**
     * Set on the first selection and never cleared here, so later selections do nothing even after
     * a refresh or when the list is empty.
     */
    private var pageInitialized = false

    /**
     * Yields the display date and time joined by a comma with no space, e.g. "<date>,<time>".
     */
    private fun formatDateRange(date: String): String {
        // Normalizes the input once, and both formatters read that same normalized value.
        return DateTimeUtil.normalizeDateTime(date).run {
            "${DateTimeUtil.formatDisplayDate(this)},${DateTimeUtil.formatTimeOfDay(this)}"
        }
    }

    /**
     * Null or empty input shows the localized no-expiry text instead of a date.
     */
    private fun formatExpiry(expire: String?): String {
        return if (expire.isNullOrEmpty()) {
            language.get("no_expiry")
        } else {
            formatDateRange(
                expire
            )
        }
    }

    private fun initLabelsAndFilters() {
        viewModel.searchLabel = language.get("search")
        viewModel.resultLabel = language.get("result")
        viewModel.filterLabel = language.get("filter")
        viewModel.titleLabel = language.get("e_certification")
        viewModel.closeLabel = language.get("close")
        // The "no_xx" template is filled with the certificate label to form the empty-state text.
        viewModel.emptyLabel = String.format(language.get("no_xx"), language.get("e_certification"))
        val filters = viewModel.filters
        val statusName = language.get("status")
        // Appends to the shared filter list, so onPageSelected runs this only once per presenter.
        filters.add(
            Filter(
                option_list = listOf(
                    Filter.Option(21, 21, language.get("in_progress")),
                    Filter.Option(22, 22, language.get("verifying")),
                    Filter.Option(30, 30, language.get("completed")),
                    Filter.Option(-5, -5, language.get("failed"))
                ),
                param = "status",
                name = statusName
            )
        )
        // The empty state is shown before any certificate response arrives; showCertificates later
        // calls hideProgress.
        view.showEmpty()
    }

    private fun observableECertificate(): Observable<ECertificateResponse> {
        // The selected content types are sent as one joined value under "content_type".
        val contentType = viewModel.filterData.get("content-type")
        // The content-type list is read from the "content-type" key but sent joined under
        // "content_type"; with no selection the joined key is removed so a stale value is not
        // sent.
        if (contentType != null) {
            // The unchecked cast expects the stored value to be an ArrayList; any other type
            // throws ClassCastException here, before the request is built.
            val contentTypes = contentType as ArrayList<*>
            // joinToString uses ", " by default, so a selection of "a" and "b" is sent as "a, b".
            viewModel.filterData.put("content_type", contentTypes.joinToString())
        } else {
            viewModel.filterData.remove("content_type")
        }
        // The request is built fresh on each call, so changes to ordering, page or filterData take
        // effect on the next load.
        return itemUseCase.execute(
            ECertificateSearchUseCase.Request(
                ECertificateType.INTERNAL.value.toString(), viewModel.ordering, viewModel.page, viewModel.filterData
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { onCertificateLoaded(it) }
            .doOnError { onCertificateLoadFailed(it) }
    }

    private fun onCertificateLoaded(ECertificateResponse: ECertificateResponse) {
        // A response with no next page also triggers the error state, and its results are still
        // shown.
        if (ECertificateResponse.next == null) view.showError()
        showCertificates(ECertificateResponse)
    }

    /**
     * A failure adds nothing to items, so pages loaded earlier stay shown.
     */
    private fun onCertificateLoadFailed(throwable: Throwable) {
        view.showError()
        view.hideProgress()
    }

    private fun observableContentTypes(): Observable<ArrayList<BaseContentType>> {
        // The content-type list takes no input, so the use case is called with Unit.
        return itemFilterContentListUseCase.execute(Unit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { addContentTypes(it) }
            .doOnError { onContentTypeError(it) }
    }

    /**
     * Content-type load failures are ignored; the filter just gets no extra entries.
     */
    private fun onContentTypeError(throwable: Throwable) {

    }

    private fun addContentTypes(contentType: ArrayList<BaseContentType>) {
        // Appends without clearing, so every successful load adds the returned types after those
        // already present.
        val list: ArrayList<BaseContentType> = viewModel.contentTypes
        list.addAll(contentType)
    }

    private fun observableProviders(): Observable<ArrayList<Filter.Option>> {
        return itemFilterContentProviderUseCase.execute(Unit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { addProviderFilter(it) }
            .doOnError { onProviderError(it) }
    }

    /**
     * Provider load failures are ignored, so the provider filter is never added.
     */
    private fun onProviderError(throwable: Throwable) {

    }

    /**
     * Adds a provider filter on every successful load, without checking for an existing one.
     */
    private fun addProviderFilter(providers: ArrayList<Filter.Option>) {
        val filters = viewModel.filters
        filters.add(Filter(option_list = providers, param = "provider", name = language.get("provider")))
    }

    private fun showCertificates(ECertificateResponse: ECertificateResponse) {
        // The headline is stored in searchKeyword. For example, with an empty ordering, empty
        // filterData and eCertification 5, it becomes "5 " plus the label; any ordering or filter
        // switches it to count.
        viewModel.run {
            // With no ordering and no filters the headline uses the total certificate figure;
            // otherwise it uses the result count.
            searchKeyword = if (ordering.isEmpty() && filterData.isEmpty()) {
                "${ECertificateResponse.eCertification} ${language.get("e_certification")}"
            } else {
                "${ECertificateResponse.count} ${language.get("e_certification")}"
            }
        }

        // These labels are looked up once per response and reused for every item.
        val id = language.get("id")
        val progressStatus = language.get("progress_status")
        val expireDate = language.get("expire_date")
        val issueDate = language.get("issue_date")
        // Results are appended to the existing items, so pages accumulate until refresh clears
        // them.
        ECertificateResponse.results.forEach {
            // The progress status is itself used as a localization key. Expiry comes from
            // contentPeriodDownload.datetimeEnd. The issue date also goes through formatExpiry, so
            // a null or empty datetimeCreate shows the no-expiry text. The id line uses ": " while
            // the date lines use " : ".
            this.viewModel.items.add(
                CertificateItem(
                    name = it.name,
                    id = it.certificateCode,
                    detail = it.content.name,
                    code = "$id: ${it.content.code}",
                    progressStatus = "$progressStatus: ${language.get(it.progress.statusLabel)}",
                    expiryDate = "$expireDate : ${
                        formatExpiry(
                            it.contentPeriodDownload.datetimeEnd
                        )
                    }",
                    issueDate = "$issueDate : ${formatExpiry(it.datetimeCreate)}",
                    contentType = it.contentType,
                    content = it.content
                )
            )
        }
        // Called after all items are added, so the view sees the full list when it hides progress.
        view.hideProgress()
    }

    override fun showProgress() {
        viewModel.apply {
            // Loading more advances the page by one before fetching.
            page += 1
        }
        loadCertificates()
    }

    /**
     * Both subscribe callbacks are empty because the doOnNext and doOnError hooks handle results
     * and errors. The error consumer also keeps RxJava from reporting the error as unhandled.
     */
    fun loadCertificates() {
        observableECertificate()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {}).addTo(compositeDisposable)
    }

    override fun onPageSelected() {
        // Every selection after the first returns here, even if the list has since been cleared.
        if (pageInitialized) return
        pageInitialized = true
        // Order matters: labels and the status filter are set before filters and certificates
        // load.
        initLabelsAndFilters()
        // loadFilters runs after initLabelsAndFilters, so a loaded provider filter always lands
        // after the status filter in filters.
        loadFilters()
        loadCertificates()
    }

    fun loadFilters() {
        // Providers and content types load in parallel; a failure in one ends the merged stream.
        Observable.merge(observableProviders(), observableContentTypes())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {})
            .addTo(compositeDisposable)
    }

    override fun onRefresh() {
        // The list is cleared before the reload, so the next response fills it from empty.
        viewModel.items.clear()
        // Refresh resets the page to the value of pageSize, not to a fixed first page.
        viewModel.page = viewModel.pageSize
        loadCertificates()
    }
}
