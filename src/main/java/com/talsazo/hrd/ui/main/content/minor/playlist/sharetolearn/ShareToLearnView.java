/*
 * Callbacks for the share-to-learn screen. They deliver a publish status, a page of accounts with
 * a total page count, loading toggles, share success, and an account list passed together with the
 * accounts already selected.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.sharetolearn;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount;
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistPublishStatus;

import java.util.ArrayList;

public interface ShareToLearnView extends MvpView {
    void showPublishStatus(PlaylistPublishStatus response);
    void showAccounts(Integer totalPage, ArrayList<PlaylistAccount> accounts);

    void showLoading();

    void hideLoading();

    void showShareSuccess();


    void showSelectedAccounts(ArrayList<PlaylistAccount> accounts, ArrayList<PlaylistAccount> selectedAccounts);
}
