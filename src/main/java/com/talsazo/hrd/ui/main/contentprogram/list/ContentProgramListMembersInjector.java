/*
 * Writes dependencies into ContentProgramListFragment by plain field assignment. The fields must
 * therefore be visible to this package, and each call overwrites whatever the field held.
 */
package com.talsazo.hrd.ui.main.contentprogram.list;

/**
 * Assigns the adapter and presenter straight into the fragment's fields.
 */
public final class ContentProgramListMembersInjector {
    public static void injectAdapter(ContentProgramListFragment instance, ContentProgramAdapter adapter) {
        instance.adapter = adapter;
    }

    /**
     * Any earlier presenter is replaced and is not released here.
     */
    public static void injectPresenter(ContentProgramListFragment instance, ContentProgramListPresenter presenter) {
        instance.presenter = presenter;
    }
}
