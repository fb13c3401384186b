package app.di;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ObsaRenFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger injector for the certificate list fragment; Builder is the factory that creates it.
 */
public interface ObsaRenSubcomponent extends AndroidInjector<ObsaRenFragment> {
    /**
     * create takes the ObsaRenFragment to inject and returns an injector bound to that instance.
     */
    interface Builder extends AndroidInjector.Factory<ObsaRenFragment> {
        @Override
        ObsaRenSubcomponent create(ObsaRenFragment instance);
    }
}
