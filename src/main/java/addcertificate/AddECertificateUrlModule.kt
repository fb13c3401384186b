/*
 * Supplies the add-certificate-by-URL screen's objects to dependency injection; each method takes
 * a concrete object and returns it typed as what its consumers ask for. Only the ViewModel is
 * created here. The view, the upload use case and the presenter are handed back as the very
 * instances passed in.
 */
package addcertificate

import androidx.lifecycle.ViewModelProvider
import app.listener.BaseUseCase
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlActivity
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlPresenter
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlPresenter2
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlView
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlViewModel
import certificatemodel.UploadECertificateResponse
import usecase.ContentUploadUseCase

/**
 * Binds the add-by-URL screen: the activity is the MVP view and the ViewModel owner, and the
 * upload use case and presenter are exposed through their interface types.
 */
class AddECertificateUrlModule {
    /**
     * ViewModelProvider keeps one instance per activity store, so repeated calls for the same
     * activity return the same ViewModel, and it survives configuration changes.
     */
    fun provideViewModel(activity: AddECertificateUrlActivity): AddECertificateUrlViewModel =
        ViewModelProvider(activity).get(AddECertificateUrlViewModel::class.java)

    fun provideView(activity: AddECertificateUrlActivity): AddECertificateUrlView = activity

    /**
     * The use case is exposed through its generic request/response interface, so consumers depend
     * on BaseUseCase rather than on ContentUploadUseCase.
     */
    fun provideUploadUseCase(useCase: ContentUploadUseCase): BaseUseCase<ContentUploadUseCase.Request, UploadECertificateResponse> = useCase

    /**
     * AddECertificateUrlPresenterFactory.createPresenter calls this and rejects a null result.
     */
    fun providePresenter(presenter: AddECertificateUrlPresenter): AddECertificateUrlPresenter2 = presenter
}
