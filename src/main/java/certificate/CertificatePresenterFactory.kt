/*
 * Returns the CertificateDetailViewModel scoped to the given fragment through ViewModelProvider,
 * so repeated calls for the same living fragment yield the same instance.
 */
package certificate

import androidx.lifecycle.ViewModelProvider
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.detail.presenter.CertificateDetailFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.detail.presenter.CertificateDetailViewModel

class CertificatePresenterFactory {
    fun createPresenter(fragment: CertificateDetailFragment): CertificateDetailViewModel {
        val certificatePresenter =
            ViewModelProvider(fragment).get(CertificateDetailViewModel::class.java)
        return certificatePresenter
    }
}
