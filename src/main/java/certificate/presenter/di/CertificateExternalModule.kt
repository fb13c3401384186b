/*
 * Supplies the collaborators for the external certificate pager screen. The view model is scoped
 * to the fragment, and the search use case, the presenter and the fragment are each returned as
 * the abstract type that callers depend on.
 */
package certificate.presenter.di

import androidx.lifecycle.ViewModelProvider
import app.listener.BaseUseCase
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.ECertificateExternalPresenter
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.ECertificateExternalViewModel
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.ExamDetailPreFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.ExternalPagerPresenter
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.ExternalPagerView
import certificatemodel.ECertificateResponse
import usecase.ECertificateSearchUseCase

class CertificateExternalModule{
  /**
   * ViewModelProvider keyed on the fragment returns the same instance on repeated calls while that
   * fragment's store lives.
   */
  fun provideViewModel(fragment: ExamDetailPreFragment): ECertificateExternalViewModel {
    return ViewModelProvider(fragment).get(ECertificateExternalViewModel::class.java)
  }

  fun provideUseCase(useCase: ECertificateSearchUseCase): BaseUseCase<ECertificateSearchUseCase.Request, ECertificateResponse> {
    return useCase
  }

  fun providePresenter(presenter: ECertificateExternalPresenter): ExternalPagerPresenter{
    return presenter
  }

  /**
   * The fragment itself serves as the pager view.
   */
  fun provideView(fragment: ExamDetailPreFragment): ExternalPagerView {
    return fragment
  }
}
