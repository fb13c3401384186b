/*
 * Writes three fields of a ShareToLearnActivity, two adapters and a presenter, one per method. The
 * method and parameter names differ from the field names they fill, so check this mapping when
 * renaming any of them.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.sharetolearn;

import com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.PlaylistAccountAdapter;

public final class ShareToLearnActivityMembersInjector {
    /**
     * Reuses PlaylistAccountAdapter from the createplaylist package as the suggestion list's
     * adapter.
     */
    public static void injectSuggestionAdapter(ShareToLearnActivity instance,
            PlaylistAccountAdapter suggestionAdapter) {
        instance.playlistSelectAccountToShareAdapter = suggestionAdapter;
    }

    public static void injectPresenter(ShareToLearnActivity instance,
            SharePlaylistPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectSelectedAdapter(ShareToLearnActivity instance,
            ShareToLearnAdapter selectedAdapter) {
        instance.selectedAccountToShareAdapter = selectedAdapter;
    }
}
