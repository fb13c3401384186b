/*
 * Declares the Dagger AndroidInjector for ECertificateFragment, with a nested factory whose create
 * method returns this subcomponent for one given fragment instance.
 */
package app.di;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ECertificateFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger injector for the certificate list fragment; Builder is the factory that creates it.
 */
public interface ECertificateSubcomponent extends AndroidInjector<ECertificateFragment> {
    interface Builder extends AndroidInjector.Factory<ECertificateFragment> {
        @Override
        ECertificateSubcomponent create(ECertificateFragment instance);
    }
}
