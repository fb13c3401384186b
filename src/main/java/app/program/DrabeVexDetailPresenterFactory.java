package app.program;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Each get() builds a new presenter and reads the DataManager from the provider at that moment;
 * nothing is cached.
 */
public final class DrabeVexDetailPresenterFactory implements c_2<ProgramDetailPresenter> {
    private final a_2<DataManager> dataManagerProvider;

    public DrabeVexDetailPresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static DrabeVexDetailPresenterFactory create(a_2<DataManager> dataManagerProvider) {
        return new DrabeVexDetailPresenterFactory(dataManagerProvider);
    }

    public static ProgramDetailPresenter newInstance(DataManager dataManager) {
        return new ProgramDetailPresenter(dataManager);
    }

    @Override
    public ProgramDetailPresenter get() {
        return newInstance(this.dataManagerProvider.get());
    }
}
