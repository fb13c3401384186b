/*
 * Supplies the objects for the internal e-certificate tab. Each method takes a concrete object and
 * returns it as the type its consumers ask for. The ViewModel is fetched through a
 * ViewModelProvider scoped to the fragment, so repeated calls for the same fragment return the
 * same instance while that fragment lives. The other providers return their argument itself, only
 * widened to an interface type.
 */
package internal

import androidx.lifecycle.ViewModelProvider
import app.listener.BaseUseCase
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter.CertificateInternalFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter.CertificateViewModel
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter.InternalPagerPresenter
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter.InternalPagerView
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter.ECertificateInternalPresenter
import certificatemodel.ECertificateResponse
import usecase.ContentTypeUseCase
import usecase.FilterOptionsUseCase
import usecase.ECertificateSearchUseCase

/**
 * Binds the internal certificate tab: the fragment is the MVP view and the ViewModel owner; the
 * search, content-type and filter-option use cases and the presenter go out as interface types.
 */
class InternalPagerModule {
    /**
     * Accessing a fragment's ViewModelStore while the fragment is detached throws
     * IllegalStateException, so this must run after the fragment is attached.
     */
    fun provideViewModel(fragment: CertificateInternalFragment): CertificateViewModel =
        ViewModelProvider(fragment).get(CertificateViewModel::class.java)

    fun provideView(fragment: CertificateInternalFragment): InternalPagerView = fragment

    /**
     * The search use case is exposed as BaseUseCase keyed by its own Request type, so consumers
     * depend on the generic interface rather than on the concrete class.
     */
    fun provideUseCase(useCase: ECertificateSearchUseCase): BaseUseCase<ECertificateSearchUseCase.Request, ECertificateResponse> = useCase

    fun provideContentTypeUseCase(useCase: ContentTypeUseCase): BaseUseCase<Unit, ArrayList<BaseContentType>> = useCase

    fun provideFilterUseCase(useCase: FilterOptionsUseCase): BaseUseCase<Unit, ArrayList<Filter.Option>> = useCase

    fun providePresenter(presenter: ECertificateInternalPresenter): InternalPagerPresenter = presenter
}
