package detail;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.detail.presenter.CertificateDetailFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger injector for the certificate detail fragment; Builder is the factory that creates it.
 */
public interface DetailSubcomponent extends AndroidInjector<CertificateDetailFragment> {
    interface Builder extends AndroidInjector.Factory<CertificateDetailFragment> {
        /**
         * Narrows the inherited Factory.create so it returns this subcomponent type.
         */
        @Override
        DetailSubcomponent create(CertificateDetailFragment instance);
    }
}
