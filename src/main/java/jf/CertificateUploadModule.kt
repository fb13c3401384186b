package jf

import androidx.lifecycle.ViewModelProvider
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFileActivity
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFilePresenter2
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFilePresenter
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFileView
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.UploadFileViewModel
import app.listener.BaseUseCase
import pellalor.UploadObsaRenResponse
import usecase.ContentUploadUseCase

/**
 * Binds the e-certificate upload screen: the activity serves as both the ViewModel owner and the
 * MVP view, and the use case and presenter are exposed through their interface types.
 */
class CertificateUploadModule {

    fun provideViewModel(activity: AddObsaRenUploadFileActivity): UploadFileViewModel {
        // Scoped to the activity, so the same UploadFileViewModel instance survives configuration
        // changes and is shared by anything using this activity as owner.
        return ViewModelProvider(activity).get(UploadFileViewModel::class.java)
    }

    /**
     * Narrows ContentUploadUseCase to BaseUseCase so consumers depend only on the UploadRequest to
     * UploadObsaRenResponse contract.
     */
    fun provideUseCase(useCase: ContentUploadUseCase): BaseUseCase<ContentUploadUseCase.Request, UploadObsaRenResponse> {
        return useCase
    }

    fun provideView(activity: AddObsaRenUploadFileActivity): AddObsaRenUploadFileView {
        return activity
    }

    fun bindPresenter(presenter: AddObsaRenUploadFilePresenter): AddObsaRenUploadFilePresenter2 {
        return presenter
    }
}
