package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter

import android.webkit.URLUtil
import app.listener.BaseUseCase
import com.talsazo.hrd.core.RxPresenter
import pellalor.UploadObsaRenResponse
import jk.a
import jk.e
import usecase.ContentUploadUseCase
import xj.e_2

class AddObsaRenUrlPresenter(
    private val view: AddObsaRenUrlView,
    private val viewModel: AddObsaRenUrlViewModel,
    private val uploadObsaRenUseCase: BaseUseCase<ContentUploadUseCase.UploadRequest, UploadObsaRenResponse>,
    compositeDisposable: ak.a_2
) : RxPresenter(compositeDisposable), AddObsaRenUrlPresenter2 {

    private fun createUploadObservable(): e_2<UploadObsaRenResponse> {
        // Sends an empty string and the constant 2 besides name, content and URL; the URL goes
        // last.
        val request = ContentUploadUseCase.UploadRequest(viewModel.nameInput, viewModel.contentInput, "", 2, viewModel.urlInput)
        return uploadObsaRenUseCase.execute(request)
            .E(kk.a_2.b())
            .u(zj.a_2.a())
            .h {
                // Runs on success and finishes the activity with RESULT_OK.
                view.showProgress()
            }
            .f {

            }
    }

    override fun onUrlSubmitted() {
        // Refreshes both field highlights first, so a failed submit always shows what is missing.
        onValidate()
        onUrlCleared()
        // Does nothing more when either field is empty; the highlights above already flag it.
        if (viewModel.urlInput.isNotEmpty() && viewModel.nameInput.isNotEmpty()) {
            if (!URLUtil.isValidUrl(viewModel.urlInput)) {
                view.setButtonsEnabled(viewModel.urlInput.isEmpty(), !URLUtil.isValidUrl(viewModel.urlInput))
            } else {
                createUploadObservable()
                    .E(kk.a_2.b())
                    .u(zj.a_2.a())
                    .i {
                        view.onCancel()
                    }
                    .d {
                        view.hiddenLoadingView()
                    }
                    .e({ })
                    .a(compositeDisposable)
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
