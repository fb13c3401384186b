package com.talsazo.hrd.ui.main.content.main.learningpath.list;

import com.talsazo.hrd.data.DataManager;

import vj.c_2;

/**
 * Builds a new path list presenter on each get, reading the data manager from the provider at that
 * moment.
 */
public final class LearningPathListPresenterFactory implements c_2<LearningPathListPresenter> {
    private final lk.a_2<DataManager> dataManagerProvider;

    public LearningPathListPresenterFactory(lk.a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static LearningPathListPresenterFactory create(lk.a_2<DataManager> dataManagerProvider) {
        return new LearningPathListPresenterFactory(dataManagerProvider);
    }

    /**
     * Lets callers construct the presenter directly with a data manager they already hold,
     * bypassing the provider.
     */
    public static LearningPathListPresenter newInstance(DataManager dataManager) {
        return new LearningPathListPresenter(dataManager);
    }

    /**
     * Each call returns a separate presenter instance.
     */
    @Override
    public LearningPathListPresenter get() {
        return newInstance(this.dataManagerProvider.get());
    }


}
