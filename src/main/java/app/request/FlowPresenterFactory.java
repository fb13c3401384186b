/*
 * Builds ContentRequestPresenter instances for Dagger. get() takes a DataManager from the stored
 * provider and constructs a new presenter on each call. create() wraps a provider, and
 * newInstance() builds a presenter straight from a DataManager without one.
 */
package app.request;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FlowPresenterFactory implements Factory<ContentRequestPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public FlowPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public ContentRequestPresenter get() {
        // Asks the provider anew on every call, so no presenter is cached.
        return newInstance(dataManagerProvider.get());
    }

    public static FlowPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new FlowPresenterFactory(dataManagerProvider);
    }

    public static ContentRequestPresenter newInstance(DataManager dataManager) {
        return new ContentRequestPresenter(dataManager);
    }
}
