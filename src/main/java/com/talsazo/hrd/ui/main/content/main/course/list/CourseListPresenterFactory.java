package com.talsazo.hrd.ui.main.content.main.course.list;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Produces a new CourseListPresenter on each get(), built from the provider's DataManager.
 */
public final class CourseListPresenterFactory implements c_2<CourseListPresenter> {

    private final a_2<DataManager> provider;

    public CourseListPresenterFactory(a_2<DataManager> provider) {
        this.provider = provider;
    }

    public static CourseListPresenterFactory create(a_2<DataManager> provider) {
        return new CourseListPresenterFactory(provider);
    }

    public static CourseListPresenter newInstance(DataManager dataManager) {
        // Allows construction from a DataManager without going through a provider.
        return new CourseListPresenter(dataManager);
    }

    @Override
    public CourseListPresenter get() {
        return newInstance(provider.get());
    }
}
