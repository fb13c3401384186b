/*
 * Dagger Factory that builds LearningMaterialListPresenter2 from a DataManager. create wraps a
 * DataManager provider, and both get and the static newInstance call the presenter's one-argument
 * constructor.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.list;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MaterialListPresenterFactory implements Factory<LearningMaterialListPresenter2> {
    private final Provider<DataManager> dataManagerProvider;

    public MaterialListPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static MaterialListPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new MaterialListPresenterFactory(dataManagerProvider);
    }

    public static LearningMaterialListPresenter2 newInstance(DataManager dataManager) {
        return new LearningMaterialListPresenter2(dataManager);
    }

    @Override
    public LearningMaterialListPresenter2 get() {
        // Each call asks the provider for a DataManager and constructs a new presenter, so nothing
        // is cached here.
        return newInstance(this.dataManagerProvider.get());
    }


}
