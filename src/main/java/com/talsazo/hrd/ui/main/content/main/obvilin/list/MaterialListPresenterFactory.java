package com.talsazo.hrd.ui.main.content.main.obvilin.list;

import com.talsazo.hrd.data.DataManager;

import vj.c_2;

/**
 * Builds a new presenter each time it is asked, reading the data manager from the provider at that
 * moment.
 */
public final class MaterialListPresenterFactory implements c_2<ObviLinListPresenter2> {
    private final lk.a_2<DataManager> dataManagerProvider;

    public MaterialListPresenterFactory(lk.a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static MaterialListPresenterFactory create(lk.a_2<DataManager> dataManagerProvider) {
        return new MaterialListPresenterFactory(dataManagerProvider);
    }

    /**
     * Lets callers construct the presenter directly with a data manager they already hold,
     * bypassing the provider.
     */
    public static ObviLinListPresenter2 newInstance(DataManager dataManager) {
        return new ObviLinListPresenter2(dataManager);
    }

    /**
     * Every call returns a fresh presenter instance, not a shared one.
     */
    @Override
    public ObviLinListPresenter2 get() {
        return newInstance(this.dataManagerProvider.get());
    }


}
