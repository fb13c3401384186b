/*
 * A Dagger Factory for ExamTestingPresenter. get asks the stored DataManager Provider for a value
 * on every call and hands it to newInstance, so no presenter is cached or reused here. create
 * wraps a provider, while newInstance needs only a DataManager.
 */
package com.talsazo.hrd.ui.main.content.main.exam.testing;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TestingPresenterFactory implements Factory<ExamTestingPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public TestingPresenterFactory(Provider<DataManager> provider) {
        this.dataManagerProvider = provider;
    }

    @Override
    public ExamTestingPresenter get() {
        return newInstance(this.dataManagerProvider.get());
    }

    public static TestingPresenterFactory create(Provider<DataManager> provider) {
        return new TestingPresenterFactory(provider);
    }

    public static ExamTestingPresenter newInstance(DataManager dataManager) {
        return new ExamTestingPresenter(dataManager);
    }
}
