package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter

import app.listener.BaseUseCase
import com.talsazo.hrd.core.RxPresenter
import pellalor.ObsaRenResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import usecase.ObsaRenSearchUseCase

class ObsaRenPresenter(private val view: CertificateListView,
                            private val viewModel: ObsaRenViewModel,
                            private val itemUseCase: BaseUseCase<ObsaRenSearchUseCase.Request, ObsaRenResponse>,
                            compositeDisposable: CompositeDisposable
) : RxPresenter(compositeDisposable), CertificatePresenter {


    private fun observableObsaRen(): Observable<ObsaRenResponse> {
        // The request is fixed, so every load fetches the same first query with empty filters.
        val searchRequest = ObsaRenSearchUseCase.Request("1", "", 1, HashMap())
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

    override fun loadCertificates() {
        // The outer subscribeOn and observeOn repeat the inner ones, and the first subscribeOn in
        // the chain decides the thread.
        observableObsaRen().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { _ ->
                            viewModel.notifyChange()
                        },
                        onError = {
                            // errors are already passed to the view in observableObsaRen()
                        }
                )
                .addTo(compositeDisposable)

    }

}
