/*
 * Fills the adapter and presenter fields of SelectClassInClassProgramPlaylistActivity.
 * injectPresenter writes the field named programPlaylistPresenter, so renaming that field means
 * changing this method too.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.selectclass;

public final class SelectClassActivityMembersInjector {
    public static void injectAdapter(SelectClassInClassProgramPlaylistActivity instance,
            SelectClassAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void injectPresenter(SelectClassInClassProgramPlaylistActivity instance,
            SelectClassPresenter programPlaylistPresenter) {
        instance.programPlaylistPresenter = programPlaylistPresenter;
    }
}
