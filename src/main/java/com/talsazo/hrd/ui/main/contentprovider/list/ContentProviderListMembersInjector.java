/*
 * Static helpers that write an adapter and a presenter straight into a
 * ContentProviderListFragment's fields, so those fields cannot be private.
 */
package com.talsazo.hrd.ui.main.contentprovider.list;

public final class ContentProviderListMembersInjector {
    public static void injectListAdapter(ContentProviderListFragment instance, ContentProviderAdapter recipeListAdapter) {
        instance.listAdapter = recipeListAdapter;
    }

    public static void injectPresenter(ContentProviderListFragment instance, ContentProviderListPresenter recipeListPresenter) {
        instance.presenter = recipeListPresenter;
    }
}
