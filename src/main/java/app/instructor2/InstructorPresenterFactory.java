/*
 * Dagger factory for InstructorProfilePresenter. It keeps only a DataManager provider. get() asks
 * that provider on each call and hands the result to newInstance, so each call yields a separate
 * presenter.
 */
package app.instructor2;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class InstructorPresenterFactory implements Factory<InstructorProfilePresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public InstructorPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static InstructorPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new InstructorPresenterFactory(dataManagerProvider);
    }

    /**
     * Static path that skips the provider when a DataManager is already available.
     */
    public static InstructorProfilePresenter newInstance(DataManager dataManager) {
        return new InstructorProfilePresenter(dataManager);
    }

    @Override
    public InstructorProfilePresenter get() {
        return newInstance(this.dataManagerProvider.get());
    }
}
