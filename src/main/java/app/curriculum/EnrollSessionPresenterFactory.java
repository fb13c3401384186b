package app.curriculum;

import com.talsazo.hrd.data.DataManager;

import di.Provider;
import inject.InstanceProvider;

public final class EnrollSessionPresenterFactory implements Provider<EnrollSessionPresenter> {
    private final InstanceProvider<DataManager> dataManagerProvider;

    public EnrollSessionPresenterFactory(InstanceProvider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static EnrollSessionPresenterFactory create(InstanceProvider<DataManager> dataManagerProvider) {
        return new EnrollSessionPresenterFactory(dataManagerProvider);
    }

    public static EnrollSessionPresenter provide(DataManager dataManager) {
        return new EnrollSessionPresenter(dataManager);
    }

    @Override
    public EnrollSessionPresenter get() {
        // Each call fetches a DataManager from the provider and returns a new
        // EnrollSessionPresenter. No instance is cached, so repeated calls give distinct
        // presenters.
        return provide(dataManagerProvider.get());
    }
}
