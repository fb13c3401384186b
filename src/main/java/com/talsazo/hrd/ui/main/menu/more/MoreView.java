/*
 * Contract for the "more" menu screen: its presenter pushes informative items, asks it to show the
 * menu or hide loading, supplies a DataManager and triggers release.
 */
package com.talsazo.hrd.ui.main.menu.more;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.home.Informative;

import java.util.List;

public interface MoreView extends MvpView {
    void showInformatives(List<Informative> informatives);

    void showMenu();

    void injectDataManager(DataManager dataManager);

    void release();

    void hideLoading();
}
