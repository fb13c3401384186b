/*
 * Dagger factory that makes a new InstructorListPresenter from a DataManager supplied by its
 * provider; create builds the factory and newInstance builds a presenter from a DataManager the
 * caller already holds.
 */
package com.talsazo.hrd.ui.main.instructor.list;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class InstructorListPresenterFactory implements Factory<InstructorListPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public InstructorListPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static InstructorListPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new InstructorListPresenterFactory(dataManagerProvider);
    }

    public static InstructorListPresenter newInstance(DataManager dataManager) {
        return new InstructorListPresenter(dataManager);
    }

    @Override
    public InstructorListPresenter get() {
        // Each call asks the provider again and returns a new presenter, so presenters are never
        // reused by this factory.
        return newInstance(dataManagerProvider.get());
    }
}
