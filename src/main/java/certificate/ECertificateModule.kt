package certificate

import androidx.lifecycle.ViewModelProvider
import app.listener.BaseUseCase
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.CertificateListView
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.CertificatePresenter
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ECertificateFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ECertificatePresenter
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ECertificateViewModel
import certificatemodel.ECertificateResponse
import usecase.ECertificateSearchUseCase

/**
 * Binds the certificate list screen: the fragment is the MVP view and the ViewModel owner, and
 * the search use case and presenter are exposed through their interface types.
 */
class ECertificateModule {
    fun provideViewModel(fragment: ECertificateFragment): ECertificateViewModel =
        ViewModelProvider(fragment).get(ECertificateViewModel::class.java)

    fun provideView(fragment: ECertificateFragment): CertificateListView = fragment

    fun provideUseCase(useCase: ECertificateSearchUseCase): BaseUseCase<ECertificateSearchUseCase.Request, ECertificateResponse> = useCase

    fun providePresenter(presenter: ECertificatePresenter): CertificatePresenter = presenter
}
