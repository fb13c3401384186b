/*
 * Supplies a new UploadPresenter on each get() call, built by the static provide method from a
 * DataManager taken from the wrapped provider.
 */
package app.form;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

public final class DataViewModelFactory implements Provider<UploadPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public DataViewModelFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    /**
     * Has the same effect as the public constructor.
     */
    public static DataViewModelFactory create(Provider<DataManager> dataManagerProvider) {
        return new DataViewModelFactory(dataManagerProvider);
    }

    public static UploadPresenter provide(DataManager dataManager) {
        return new UploadPresenter(dataManager);
    }

    @Override
    public UploadPresenter get() {
        return provide(dataManagerProvider.get());
    }
}
