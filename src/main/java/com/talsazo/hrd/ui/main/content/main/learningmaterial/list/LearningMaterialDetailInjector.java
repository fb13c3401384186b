/*
 * Two static setters write the list adapter and a LearningMaterialListPresenter2 into a
 * LearningMaterialListFragment. Each one replaces the field's previous value.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.list;

/**
 * Fills a list fragment with the second presenter variant and its matching adapter.
 */
public final class LearningMaterialDetailInjector {
    /**
     * Assigns the adapter despite the presenter name.
     */
    public static void injectSecondaryPresenter(LearningMaterialListFragment target, LearningMaterialListAdapter adapter) {
        target.adapter = adapter;
    }

    /**
     * Fills the fragment's presenter field, which the fragment declares as an injected lateinit
     * property.
     */
    public static void injectPrimaryPresenter(LearningMaterialListFragment target, LearningMaterialListPresenter2 presenter) {
        target.presenter = presenter;
    }
}
