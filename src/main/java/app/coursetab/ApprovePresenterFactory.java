/*
 * Bridges a DataManager provider and the CourseTabPresenter constructor for dependency injection;
 * create() wraps the provider, and newInstance() lets a caller that already holds a DataManager
 * skip the provider.
 */
package app.coursetab;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Produces CourseTabPresenter; each get() builds a new one with a DataManager from the provider.
 */
public final class ApprovePresenterFactory implements Factory<CourseTabPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public ApprovePresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public CourseTabPresenter get() {
        // The provider is queried on every call, so whether presenters share one DataManager
        // depends on that provider's own scoping.
        return newInstance(dataManagerProvider.get());
    }

    public static ApprovePresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new ApprovePresenterFactory(dataManagerProvider);
    }

    public static CourseTabPresenter newInstance(DataManager dataManager) {
        return new CourseTabPresenter(dataManager);
    }
}
