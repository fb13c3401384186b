/*
 * A Dagger Factory that builds ExamListPresenter objects. Each get call pulls a DataManager from
 * the stored Provider and passes it to newInstance, so every call returns a new presenter. create
 * wraps a provider, and newInstance builds a presenter straight from a DataManager.
 */
package com.talsazo.hrd.ui.main.content.main.exam.list;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExamListPresenterFactory implements Factory<ExamListPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public ExamListPresenterFactory(Provider<DataManager> provider) {
        this.dataManagerProvider = provider;
    }

    @Override
    public ExamListPresenter get() {
        return newInstance(this.dataManagerProvider.get());
    }

    public static ExamListPresenterFactory create(Provider<DataManager> provider) {
        return new ExamListPresenterFactory(provider);
    }

    public static ExamListPresenter newInstance(DataManager dataManager) {
        return new ExamListPresenter(dataManager);
    }
}
