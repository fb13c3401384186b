/*
 * Dagger factory for ResetPasswordPresenter. Each get asks the stored provider for a DataManager
 * at call time and builds a new presenter through newInstance, so instances are never reused.
 * create is a static alias for the constructor and only stores the provider.
 */
package app.resetpassword;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ResetPasswordPresenterFactory implements Factory<ResetPasswordPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public ResetPasswordPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static ResetPasswordPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new ResetPasswordPresenterFactory(dataManagerProvider);
    }

    public static ResetPasswordPresenter newInstance(DataManager dataManager) {
        return new ResetPasswordPresenter(dataManager);
    }

    @Override
    public ResetPasswordPresenter get() {
        return newInstance(this.dataManagerProvider.get());
    }
}
