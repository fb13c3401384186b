package app.di;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.ExamDetailPreFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger injector for the external certificate tab; Builder is the factory that creates it.
 */
public interface ExternalPagerSubcomponent extends AndroidInjector<ExamDetailPreFragment> {
    /**
     * Dagger factory: create takes the one fragment being injected and returns an injector bound
     * to that instance.
     */
    interface Builder extends AndroidInjector.Factory<ExamDetailPreFragment> {
        @Override
        ExternalPagerSubcomponent create(ExamDetailPreFragment instance);
    }
}
