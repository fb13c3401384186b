package app.instructor2;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Each get() asks the provider for a DataManager and builds a new InstructorProfilePresenter.
 */
public final class InstructorPresenterFactory implements c_2<InstructorProfilePresenter> {
    private final a_2<DataManager> dataManagerProvider;

    public InstructorPresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static InstructorPresenterFactory create(a_2<DataManager> dataManagerProvider) {
        return new InstructorPresenterFactory(dataManagerProvider);
    }

    /**
     * Builds a presenter from a DataManager already in hand, without going through the provider.
     */
    public static InstructorProfilePresenter newInstance(DataManager dataManager) {
        return new InstructorProfilePresenter(dataManager);
    }

    @Override
    public InstructorProfilePresenter get() {
        return newInstance(this.dataManagerProvider.get());
    }
}
