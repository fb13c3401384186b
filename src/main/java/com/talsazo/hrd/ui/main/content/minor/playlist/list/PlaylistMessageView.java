/*
 * Does not extend MvpView; it only shows a text message and toggles a refreshing state.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.list;

public interface PlaylistMessageView {
    void showMessage(String message);
    void setRefreshing(boolean isWaiting);
}
