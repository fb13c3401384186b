package app.resetpassword;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Each get() builds a new presenter and reads the DataManager from the provider at that moment;
 * nothing is cached.
 */
public final class ResetPasswordPresenterFactory implements c_2<ResetPasswordPresenter> {
    private final a_2<DataManager> dataManagerProvider;

    public ResetPasswordPresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static ResetPasswordPresenterFactory create(a_2<DataManager> dataManagerProvider) {
        return new ResetPasswordPresenterFactory(dataManagerProvider);
    }

    public static ResetPasswordPresenter newInstance(DataManager dataManager) {
        return new ResetPasswordPresenter(dataManager);
    }

    @Override
    public ResetPasswordPresenter get() {
        return newInstance(this.dataManagerProvider.get());
    }
}
