package addcertificate

import androidx.lifecycle.ViewModelProvider
import app.listener.BaseUseCase
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddObsaRenUrlActivity
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddObsaRenUrlPresenter
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddObsaRenUrlPresenter2
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddObsaRenUrlView
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddObsaRenUrlViewModel
import pellalor.UploadObsaRenResponse
import usecase.ContentUploadUseCase

/**
 * Binds the add-by-URL screen: the activity is the MVP view and the ViewModel owner, and the
 * upload use case and presenter are exposed through their interface types.
 */
class AddObsaRenUrlModule {
    /**
     * A ViewModelProvider owned by the activity returns the same ViewModel for the activity's
     * whole life, across configuration changes, so the presenter and the screen share one
     * instance.
     */
    fun provideViewModel(activity: AddObsaRenUrlActivity): AddObsaRenUrlViewModel =
        ViewModelProvider(activity).get(AddObsaRenUrlViewModel::class.java)

    fun provideView(activity: AddObsaRenUrlActivity): AddObsaRenUrlView = activity

    /**
     * Bound to BaseUseCase so callers depend only on the request and response types, not on
     * ContentUploadUseCase itself.
     */
    fun provideUploadUseCase(useCase: ContentUploadUseCase): BaseUseCase<ContentUploadUseCase.Request, UploadObsaRenResponse> = useCase

    /**
     * The presenter is handed out as AddObsaRenUrlPresenter2.
     */
    fun providePresenter(presenter: AddObsaRenUrlPresenter): AddObsaRenUrlPresenter2 = presenter
}
