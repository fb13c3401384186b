/*
 * Runs one fixed certificate search and passes the response straight to the view, then asks the
 * view model to refresh its bindings. observableECertificate builds the stream with the view
 * updates attached as side effects. loadCertificates subscribes to that stream and adds the
 * subscription to the composite disposable given to the constructor. An error shows the empty
 * state and is then dropped.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter

import app.listener.BaseUseCase
import com.talsazo.hrd.core.RxPresenter
import certificatemodel.ECertificateResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import usecase.ECertificateSearchUseCase

/**
 * Each loadCertificates call starts another request, and earlier requests are not cancelled here.
 */
class ECertificatePresenter(private val view: CertificateListView,
                            private val viewModel: ECertificateViewModel,
                            private val itemUseCase: BaseUseCase<ECertificateSearchUseCase.Request, ECertificateResponse>,
                            compositeDisposable: CompositeDisposable
) : RxPresenter(compositeDisposable), CertificatePresenter {


    /**
     * A new stream is built on every call, so each subscription runs the use case again.
     */
    private fun observableECertificate(): Observable<ECertificateResponse> {
        // The request is fixed, so every load fetches the same first query with empty filters.
        val searchRequest = ECertificateSearchUseCase.Request("1", "", 1, HashMap())
        return itemUseCase.execute(searchRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // The view is updated on the main thread, since observeOn comes before
                    // doOnNext.
                    view.showCertificates(it)
                }
                .doOnError {
                    // Any failure in the use case shows the empty state before the error reaches
                    // subscribers.
                    view.showEmpty()
                }
    }

    /**
     * Only onNext touches the view model, and it runs after doOnNext has already given the
     * response to the view. The empty onError keeps RxJava from treating the error as unhandled.
     */
    override fun loadCertificates() {
        // The outer subscribeOn and observeOn repeat the inner ones, and the first subscribeOn in
        // the chain decides the thread.
        observableECertificate().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { _ ->
                            viewModel.notifyChange()
                        },
                        onError = {
                            // errors are already passed to the view in observableECertificate()
                        }
                )
                .addTo(compositeDisposable)

    }

}
