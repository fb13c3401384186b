/*
 * Runs the add-e-certificate-by-URL form. The activity's text watchers call onUrlChanged,
 * onValidate and onUrlCleared to refresh the save button and the field highlights, and the save
 * button calls onUrlSubmitted. A submit uploads the view model's inputs through the use case only
 * when name and URL are non-empty and the URL is valid. A successful emission calls
 * view.showProgress, errors go to view.showError, and the subscription is added to
 * compositeDisposable.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter

import android.webkit.URLUtil
import app.listener.BaseUseCase
import com.talsazo.hrd.core.RxPresenter
import certificatemodel.UploadECertificateResponse
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import usecase.ContentUploadUseCase
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AddECertificateUrlPresenter(
    private val view: AddECertificateUrlView,
    private val viewModel: AddECertificateUrlViewModel,
    private val uploadECertificateUseCase: BaseUseCase<ContentUploadUseCase.Request, UploadECertificateResponse>,
    compositeDisposable: CompositeDisposable
) : RxPresenter(compositeDisposable), AddECertificateUrlPresenter2 {

    private fun createUploadObservable(): Observable<UploadECertificateResponse> {
        // Sends an empty string and the constant 2 besides name, content and URL; the URL goes
        // last.
        val request = ContentUploadUseCase.Request(viewModel.nameInput, viewModel.contentInput, "", 2, viewModel.urlInput)
        return uploadECertificateUseCase.execute(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Runs on success and finishes the activity with RESULT_OK.
                view.showProgress()
            }
            .doOnError {

            }
    }

    override fun onUrlSubmitted() {
        // Refreshes both field highlights first, so a failed submit always shows what is missing.
        onValidate()
        onUrlCleared()
        // Does nothing more when either field is empty; the highlights above already flag it.
        if (viewModel.urlInput.isNotEmpty() && viewModel.nameInput.isNotEmpty()) {
            if (!URLUtil.isValidUrl(viewModel.urlInput)) {
                // An invalid URL only flags the URL field again, and no request is sent.
                view.setButtonsEnabled(viewModel.urlInput.isEmpty(), !URLUtil.isValidUrl(viewModel.urlInput))
            } else {
                // subscribeBy is given only an error handler, and success is handled by doOnNext
                // inside createUploadObservable.
                createUploadObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // onCancel runs as the subscription starts, and onRefresh runs after
                        // either success or error.
                        view.onCancel()
                    }
                    .doFinally {
                        view.onRefresh()
                    }
                    .subscribeBy({ view.showError(it) })
                    .addTo(compositeDisposable)
            }
        }
    }

    override fun onUrlChanged() {
        if (viewModel.urlInput.isNotEmpty()) {
            view.showSuccess()
        } else {
            view.showUrlError()
        }
    }

    override fun onUrlCleared() {
        view.setLoadingVisible(viewModel.nameInput.isEmpty())
    }

    override fun onValidate() {
        val urlValid = URLUtil.isValidUrl(viewModel.urlInput)
        view.setButtonsEnabled(viewModel.urlInput.isEmpty(), !urlValid)
    }

}
