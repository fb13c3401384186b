package app.classes4;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Each get() asks the provider again, so every call yields a new ClassMessengerPresenter.
 */
public final class LivePresenterFactory implements c_2<ClassMessengerPresenter> {
    private final a_2<DataManager> dataManagerProvider;

    public LivePresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static LivePresenterFactory create(a_2<DataManager> dataManagerProvider) {
        return new LivePresenterFactory(dataManagerProvider);
    }

    /**
     * Builds a presenter from a DataManager already in hand, without going through the provider.
     */
    public static ClassMessengerPresenter newInstance(DataManager dataManager) {
        return new ClassMessengerPresenter(dataManager);
    }

    @Override
    public ClassMessengerPresenter get() {
        return newInstance(this.dataManagerProvider.get());
    }
}
