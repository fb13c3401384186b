package exam;

import com.talsazo.hrd.data.DataManager;

import di.Provider;
import inject.InstanceProvider;

public final class DataPresenterFactory implements Provider<ExamPresenter> {
    private final InstanceProvider<DataManager> dataManagerProvider;

    public DataPresenterFactory(InstanceProvider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static DataPresenterFactory create(InstanceProvider<DataManager> dataManagerProvider) {
        return new DataPresenterFactory(dataManagerProvider);
    }

    public static ExamPresenter provide(DataManager dataManager) {
        return new ExamPresenter(dataManager);
    }

    @Override
    public ExamPresenter get() {
        // Each call fetches a DataManager and returns a new ExamPresenter. Nothing is cached here,
        // so callers get distinct instances.
        return provide(dataManagerProvider.get());
    }
}
