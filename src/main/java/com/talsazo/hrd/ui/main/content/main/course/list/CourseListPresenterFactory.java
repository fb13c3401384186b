/*
 * Supplies CourseListPresenter objects through Dagger's Factory interface. create wraps a
 * DataManager provider, and newInstance lets callers build a presenter directly from a DataManager
 * they already hold.
 */
package com.talsazo.hrd.ui.main.content.main.course.list;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CourseListPresenterFactory implements Factory<CourseListPresenter> {

    private final Provider<DataManager> provider;

    public CourseListPresenterFactory(Provider<DataManager> provider) {
        this.provider = provider;
    }

    public static CourseListPresenterFactory create(Provider<DataManager> provider) {
        return new CourseListPresenterFactory(provider);
    }

    public static CourseListPresenter newInstance(DataManager dataManager) {
        return new CourseListPresenter(dataManager);
    }

    @Override
    public CourseListPresenter get() {
        // The provider is read on each call, and each call returns a separate presenter instance.
        return newInstance(provider.get());
    }
}
