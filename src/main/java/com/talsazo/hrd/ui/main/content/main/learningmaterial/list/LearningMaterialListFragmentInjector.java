/*
 * Static setters that store a list adapter, a LearningCoverListAdapter and a presenter in fields
 * of a MaterialListFragment. None of them checks for null or for a value already set, so each call
 * overwrites the field with whatever it is given.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.list;

/**
 * The method names do not match the fields they assign, so go by the parameter types.
 */
public final class LearningMaterialListFragmentInjector {
    /**
     * Assigns the list adapter despite the presenter name.
     */
    public static void injectPresenter(MaterialListFragment target, MyMaterialListAdapter adapter) {
        target.adapter = adapter;
    }

    /**
     * Stores the grid adapter in the helper field.
     */
    public static void injectAdapter(MaterialListFragment target, LearningCoverListAdapter helper) {
        target.helper = helper;
    }

    /**
     * Assigns the presenter despite the selector name.
     */
    public static void injectSelector(MaterialListFragment target, LearningMaterialListPresenter presenter) {
        target.presenter = presenter;
    }
}
