package app.live.presenter;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Each get() builds a new presenter with the DataManager read from the provider at that moment.
 */
public final class LiveDetailPresenterFactory implements c_2<LivePresenter> {
    private final a_2<DataManager> dataManagerProvider;

    public LiveDetailPresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static LiveDetailPresenterFactory create(a_2<DataManager> dataManagerProvider) {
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
