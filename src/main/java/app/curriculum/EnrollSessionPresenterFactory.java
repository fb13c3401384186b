/*
 * Supplies EnrollSessionPresenter objects: get() takes a DataManager from the wrapped provider and
 * passes it to the static provide method, which builds a new presenter on each call.
 */
package app.curriculum;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

public final class EnrollSessionPresenterFactory implements Provider<EnrollSessionPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public EnrollSessionPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static EnrollSessionPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new EnrollSessionPresenterFactory(dataManagerProvider);
    }

    public static EnrollSessionPresenter provide(DataManager dataManager) {
        return new EnrollSessionPresenter(dataManager);
    }

    @Override
    public EnrollSessionPresenter get() {
        // A DataManager is fetched on every call rather than once in the constructor.
        return provide(dataManagerProvider.get());
    }
}
