/*
 * Runs the upload for the add-certificate form. On save it checks the name in UploadFileViewModel.
 * Only if the name is non-empty does it build a request from the view model's fields and run it
 * through the injected use case. The work runs on the io scheduler and results arrive on the main
 * thread. There, each response calls showProgress and a failure goes to showError. The
 * subscription joins the CompositeDisposable passed to the constructor.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter

import com.talsazo.hrd.core.RxPresenter
import app.listener.BaseUseCase
import certificatemodel.UploadECertificateResponse
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import usecase.ContentUploadUseCase
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AddECertificateUploadFilePresenter(
        private val view: AddECertificateUploadFileView,
        private val viewModel: UploadFileViewModel,
        private val uploadECertificateUseCase: BaseUseCase<ContentUploadUseCase.Request, UploadECertificateResponse>,
        compositeDisposable: CompositeDisposable
) : RxPresenter(compositeDisposable), AddECertificateUploadFilePresenter2 {


    override fun onFileSelected() {
        if (validateName()) {
            // onCancel runs when the subscription starts, and onRefresh runs once it ends by
            // completion, error or disposal.
            buildUploadObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { view.onCancel() }
                    .doFinally { view.onRefresh() }
                    // subscribe with only an error handler: a failed upload is shown and the form stays
                    .subscribeBy({ view.showError(it) })
                    .addTo(compositeDisposable)
        }
    }


    private fun buildUploadObservable(): Observable<UploadECertificateResponse> {
        // Fields are read at save time, so imageData must already hold the Base64 set by the
        // activity's save click.
        val request = ContentUploadUseCase.Request(viewModel.name, viewModel.description, viewModel.content, 1, viewModel.imageData)

        val observable: Observable<UploadECertificateResponse> = uploadECertificateUseCase.execute(request)

        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { view.showProgress() }
                .doOnError { }
    }

    private fun validateName(): Boolean {
        // Only an empty string fails; a name made of spaces counts as valid.
        val valid = viewModel.name.isNotEmpty()

        // Passes the inverse of valid: for name "" the view gets true (show error) and this
        // returns false, so no upload starts.
        view.setUploadEnabled(viewModel.name.isEmpty())

        return valid
    }


}
