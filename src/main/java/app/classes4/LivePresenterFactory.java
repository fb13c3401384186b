/*
 * Dagger factory that builds ClassMessengerPresenter objects. get() reads a DataManager from the
 * held provider on every call and passes it to newInstance, so each call yields a new presenter
 * rather than a shared one.
 */
package app.classes4;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class LivePresenterFactory implements Factory<ClassMessengerPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public LivePresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static LivePresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new LivePresenterFactory(dataManagerProvider);
    }

    /**
     * Lets a caller that already holds a DataManager build the presenter without a provider.
     */
    public static ClassMessengerPresenter newInstance(DataManager dataManager) {
        return new ClassMessengerPresenter(dataManager);
    }

    @Override
    public ClassMessengerPresenter get() {
        return newInstance(this.dataManagerProvider.get());
    }
}
