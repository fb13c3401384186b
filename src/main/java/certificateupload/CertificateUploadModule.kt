/*
 * Provider methods for the certificate upload screen. Three of the four return their argument
 * unchanged, typed as a supertype: the activity as AddECertificateUploadFileView,
 * ContentUploadUseCase as its BaseUseCase, and AddECertificateUploadFilePresenter as
 * AddECertificateUploadFilePresenter2. The ViewModel comes from a ViewModelProvider scoped to the
 * activity.
 */
package certificateupload

import androidx.lifecycle.ViewModelProvider
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddECertificateUploadFileActivity
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddECertificateUploadFilePresenter2
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddECertificateUploadFilePresenter
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddECertificateUploadFileView
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.UploadFileViewModel
import app.listener.BaseUseCase
import certificatemodel.UploadECertificateResponse
import usecase.ContentUploadUseCase

class CertificateUploadModule {

    fun provideViewModel(activity: AddECertificateUploadFileActivity): UploadFileViewModel {
        // Because the provider is tied to the activity, repeated calls for the same activity
        // return the same UploadFileViewModel, and it survives configuration changes of that
        // activity.
        return ViewModelProvider(activity).get(UploadFileViewModel::class.java)
    }

    fun provideUseCase(useCase: ContentUploadUseCase): BaseUseCase<ContentUploadUseCase.Request, UploadECertificateResponse> {
        return useCase
    }

    fun provideView(activity: AddECertificateUploadFileActivity): AddECertificateUploadFileView {
        return activity
    }

    fun bindPresenter(presenter: AddECertificateUploadFilePresenter): AddECertificateUploadFilePresenter2 {
        return presenter
    }
}
