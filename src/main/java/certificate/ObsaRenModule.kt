package certificate

import androidx.lifecycle.ViewModelProvider
import app.listener.BaseUseCase
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.CertificateListView
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.CertificatePresenter
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ObsaRenFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ObsaRenPresenter
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ObsaRenViewModel
import pellalor.ObsaRenResponse
import usecase.ObsaRenSearchUseCase

/**
 * Binds the certificate list screen: the fragment is the MVP view and the ViewModel owner, and
 * the search use case and presenter are exposed through their interface types.
 */
class ObsaRenModule {
    /**
     * ViewModelProvider scopes the ViewModel to the fragment: it survives configuration changes
     * and is cleared with the fragment.
     */
    fun provideViewModel(fragment: ObsaRenFragment): ObsaRenViewModel =
        ViewModelProvider(fragment).get(ObsaRenViewModel::class.java)

    /**
     * The fragment itself is the view, so no separate object is bound.
     */
    fun provideView(fragment: ObsaRenFragment): CertificateListView = fragment

    /**
     * The concrete use case is handed out as BaseUseCase, so dependents see only its request and
     * response types.
     */
    fun provideUseCase(useCase: ObsaRenSearchUseCase): BaseUseCase<ObsaRenSearchUseCase.Request, ObsaRenResponse> = useCase

    fun providePresenter(presenter: ObsaRenPresenter): CertificatePresenter = presenter
}
