/*
 * Builds ForgotPasswordPresenter instances for Dagger. Each get() pulls a DataManager from the
 * stored provider and passes it to newInstance, so every call yields a new presenter. create()
 * wraps a provider in a factory. newInstance() builds a presenter straight from a DataManager,
 * with no provider involved.
 */
package app.forgotpassword;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ForgotPasswordPresenterFactory implements Factory<ForgotPasswordPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public ForgotPasswordPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public ForgotPasswordPresenter get() {
        return newInstance(dataManagerProvider.get());
    }

    public static ForgotPasswordPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new ForgotPasswordPresenterFactory(dataManagerProvider);
    }

    public static ForgotPasswordPresenter newInstance(DataManager dataManager) {
        return new ForgotPasswordPresenter(dataManager);
    }
}
