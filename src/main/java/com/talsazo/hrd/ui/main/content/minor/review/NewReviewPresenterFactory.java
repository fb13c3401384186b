package com.talsazo.hrd.ui.main.content.minor.review;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Builds a fresh NewReviewPresenter on each get() using the DataManager current at that moment.
 */
public final class NewReviewPresenterFactory implements c_2<NewReviewPresenter> {
    private final a_2<DataManager> dataManagerProvider;

    public NewReviewPresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public NewReviewPresenter get() {
        return newInstance(dataManagerProvider.get());
    }

    public static NewReviewPresenterFactory create(a_2<DataManager> dataManagerProvider) {
        return new NewReviewPresenterFactory(dataManagerProvider);
    }

    public static NewReviewPresenter newInstance(DataManager dataManager) {
        return new NewReviewPresenter(dataManager);
    }
}
