/*
 * Supplies ExamPresenter objects: get() takes a DataManager from the wrapped provider and passes
 * it to the static provide method, which builds a new presenter on each call.
 */
package exam;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

public final class DataPresenterFactory implements Provider<ExamPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public DataPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    /**
     * Has the same effect as the public constructor.
     */
    public static DataPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new DataPresenterFactory(dataManagerProvider);
    }

    public static ExamPresenter provide(DataManager dataManager) {
        return new ExamPresenter(dataManager);
    }

    @Override
    public ExamPresenter get() {
        return provide(dataManagerProvider.get());
    }
}
