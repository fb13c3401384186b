/*
 * Supplies ProgramDetailPresenter objects to Dagger. create wraps a DataManager provider, and get
 * asks that provider for a DataManager and builds a presenter through newInstance.
 */
package app.program;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Each get() builds a new presenter and reads the DataManager from the provider at that moment;
 * nothing is cached.
 */
public final class ContentProgramDetailPresenterFactory implements Factory<ProgramDetailPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public ContentProgramDetailPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static ContentProgramDetailPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new ContentProgramDetailPresenterFactory(dataManagerProvider);
    }

    /**
     * Usable without a provider when a DataManager is already at hand. get goes through here, so
     * both paths construct presenters the same way.
     */
    public static ProgramDetailPresenter newInstance(DataManager dataManager) {
        return new ProgramDetailPresenter(dataManager);
    }

    @Override
    public ProgramDetailPresenter get() {
        return newInstance(this.dataManagerProvider.get());
    }
}
