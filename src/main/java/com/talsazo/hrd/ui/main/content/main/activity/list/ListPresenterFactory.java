/*
 * Supplies ActivityListPresenter objects through Dagger's Factory interface. get() takes a
 * DataManager from the stored Provider and passes it to newInstance, which calls the presenter
 * constructor.
 */
package com.talsazo.hrd.ui.main.content.main.activity.list;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ListPresenterFactory implements Factory<ActivityListPresenter> {

    private final Provider<DataManager> provider;

    public ListPresenterFactory(Provider<DataManager> provider) {
        this.provider = provider;
    }

    public static ListPresenterFactory create(Provider<DataManager> provider) {
        return new ListPresenterFactory(provider);
    }

    public static ActivityListPresenter newInstance(DataManager dataManager) {
        return new ActivityListPresenter(dataManager);
    }

    @Override
    public ActivityListPresenter get() {
        // Every call asks the provider again and builds a new presenter, so nothing is cached
        // here.
        return newInstance(provider.get());
    }
}
