package com.talsazo.hrd.ui.main.content.minor.review;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Despite the factory's name, it produces ReviewPresenter; a new instance is created on every
 * get().
 */
public final class ReviewContentPresenterFactory implements c_2<ReviewPresenter> {
    private final a_2<DataManager> dataManagerProvider;

    public ReviewContentPresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public ReviewPresenter get() {
        return newInstance(dataManagerProvider.get());
    }

    public static ReviewContentPresenterFactory create(a_2<DataManager> dataManagerProvider) {
        return new ReviewContentPresenterFactory(dataManagerProvider);
    }

    public static ReviewPresenter newInstance(DataManager dataManager) {
        return new ReviewPresenter(dataManager);
    }
}
