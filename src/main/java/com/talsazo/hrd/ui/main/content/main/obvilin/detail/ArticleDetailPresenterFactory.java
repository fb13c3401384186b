package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new article detail presenter on each get(), so no presenter state is shared between
 * injections.
 */
public final class ArticleDetailPresenterFactory implements Factory<ArticleDetailPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public ArticleDetailPresenterFactory(Provider<DataManager> provider) {
        this.dataManagerProvider = provider;
    }

    @Override
    public ArticleDetailPresenter get() {
        return newInstance(this.dataManagerProvider.get());
    }

    public static ArticleDetailPresenterFactory create(Provider<DataManager> provider) {
        return new ArticleDetailPresenterFactory(provider);
    }

    /**
     * Takes a data manager directly, for use outside the provider graph.
     */
    public static ArticleDetailPresenter newInstance(DataManager dataManager) {
        return new ArticleDetailPresenter(dataManager);
    }
}
