/*
 * Writes the adapter and presenter fields of a PlaylistListFragment directly, one field per
 * method, with no checks on the arguments.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.list;

public final class PlaylistListFragmentMembersInjector {
    public static void injectAdapter(PlaylistListFragment instance, PlaylistAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void injectPresenter(PlaylistListFragment instance, PlaylistListPresenter presenter) {
        instance.presenter = presenter;
    }
}
