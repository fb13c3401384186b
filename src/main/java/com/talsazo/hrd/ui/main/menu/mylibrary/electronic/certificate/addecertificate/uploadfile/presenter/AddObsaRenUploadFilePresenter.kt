package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter

import com.talsazo.hrd.core.RxPresenter
import app.listener.BaseUseCase
import pellalor.UploadObsaRenResponse
import jk.a
import jk.e
import usecase.ContentUploadUseCase

class AddObsaRenUploadFilePresenter(
        private val view: AddObsaRenUploadFileView,
        private val viewModel: UploadFileViewModel,
        private val uploadObsaRenUseCase: BaseUseCase<ContentUploadUseCase.UploadRequest, UploadObsaRenResponse>,
        compositeDisposable: ak.a_2
) : RxPresenter(compositeDisposable), IAddObsaRenUploadFilePresenter {


    /**
     * The upload starts only when the name is not empty; the loading view shows on subscribe and
     * hides when the stream ends.
     */
    override fun onFileSelected() {
        if (validateName()) {
            buildUploadObservable()
                    .E(kk.a_2.b())
                    .u(zj.a_2.a())
                    .i { view.showLoadingView() }
                    .d { view.hiddenLoadingView() }
                    // subscribe with only an error handler, which ignores the error
                    .e({ })
                    .a(compositeDisposable)
        }
    }


    private fun buildUploadObservable(): xj.e_2<UploadObsaRenResponse> {
        // The fourth argument is always 1 for this screen.
        val request = ContentUploadUseCase.UploadRequest(viewModel.name, viewModel.description, viewModel.content, 1, viewModel.imageData)

        val observable: xj.e_2<UploadObsaRenResponse> = uploadObsaRenUseCase.execute(request)

        return observable
                .E(kk.a_2.b())
                .u(zj.a_2.a())
                .h { view.showProgress() }
                .f { }
    }

    private fun validateName(): Boolean {
        val valid = viewModel.name.isNotEmpty()

        // Passes true when the name is empty, which makes the view show the name error.
        view.setUploadEnabled(viewModel.name.isEmpty())

        return valid
    }


}
