/*
 * Static setters that write into a MyLibraryFragment's fields: the main library adapter, four
 * ContentAdapter fields for the to-do, doing, done and suggestion filters, and a
 * ContentFilterPresenter.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.content;

public final class MyLibraryContentMembersInjector {
    public static void injectAdapter(MyLibraryFragment instance, MyLibraryContentAdapter adapter) {
        instance.adapter = adapter;
    }

    /**
     * The four filter setters take the same ContentAdapter type and simply assign the instance
     * passed in, so whether each filter gets its own adapter depends on the caller.
     */
    public static void injectAdapterFilterDoing(MyLibraryFragment instance, ContentAdapter adapter) {
        instance.adapterFilterDoing = adapter;
    }

    public static void injectAdapterFilterDone(MyLibraryFragment instance, ContentAdapter adapter) {
        instance.adapterFilterDone = adapter;
    }

    public static void injectAdapterFilterSuggestion(MyLibraryFragment instance, ContentAdapter adapter) {
        instance.adapterFilterSuggestion = adapter;
    }

    public static void injectAdapterFilterTodo(MyLibraryFragment instance, ContentAdapter adapter) {
        instance.adapterFilterTodo = adapter;
    }

    public static void injectPresenter(MyLibraryFragment instance, ContentFilterPresenter presenter) {
        instance.presenter = presenter;
    }
}
