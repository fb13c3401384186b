package app.di;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter.CertificateInternalFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger injector for the internal certificate tab; Builder is the factory that creates it.
 */
public interface InternalPagerSubcomponent extends AndroidInjector<CertificateInternalFragment> {
    /**
     * Same shape as the external tab's builder. Each CertificateInternalFragment gets its own
     * injector from create.
     */
    interface Builder extends AndroidInjector.Factory<CertificateInternalFragment> {
        @Override
        InternalPagerSubcomponent create(CertificateInternalFragment instance);
    }
}
