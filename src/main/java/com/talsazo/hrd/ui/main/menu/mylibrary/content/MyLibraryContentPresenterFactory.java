/*
 * Dagger factory that produces ContentFilterPresenter instances, not a class named after the
 * library content, each built from a DataManager taken from the provider.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.content;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class MyLibraryContentPresenterFactory implements Factory<ContentFilterPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public MyLibraryContentPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static MyLibraryContentPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new MyLibraryContentPresenterFactory(dataManagerProvider);
    }

    public static  ContentFilterPresenter newInstance(DataManager dataManager) {
        return new ContentFilterPresenter(dataManager);
    }

    @Override
    public  ContentFilterPresenter get() {
        // Each call asks the provider again and builds a new ContentFilterPresenter, so two calls
        // never return the same presenter.
        return newInstance(dataManagerProvider.get());
    }
}
