/*
 * Declares the root injector for BaseApplication, created through the nested Factory from the
 * application instance.
 */
package app.di;

import com.talsazo.hrd.BaseApplication;

import dagger.android.AndroidInjector;

/**
 * The application's Android injector graph (implemented by hand in ECertificateComponent): it
 * injects the application, which then hands activities and fragments their injectors.
 */
public interface AppComponent extends AndroidInjector<BaseApplication> {

    interface Factory {
        AppComponent create(BaseApplication application);
    }
}
