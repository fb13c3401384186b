/*
 * Dagger factory that builds a new LivePresenter on every get. It asks the stored provider for a
 * DataManager at that moment, not at construction. create only wraps the constructor, and
 * newInstance builds a presenter from a DataManager the caller already holds.
 */
package app.live.presenter;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class LiveDetailPresenterFactory implements Factory<LivePresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public LiveDetailPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static LiveDetailPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new LiveDetailPresenterFactory(dataManagerProvider);
    }

    public static LivePresenter newInstance(DataManager dataManager) {
        return new LivePresenter(dataManager);
    }

    @Override
    public LivePresenter get() {
        return newInstance(this.dataManagerProvider.get());
    }
}
