/*
 * Contract for the library content screen: its presenter pushes whole or paged item lists, a
 * title, progress groups and details, empty, retry and refresh states, messages, and the
 * DataManager.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.content;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.custom.view.TextViewCustom;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.mylibrary.ProgressGroup;

/**
 * <p>
 * MY LIBRARY CONTENT VIEW CONTRACT INTERFACE.
 * </p>
 */
public interface MyLibraryContentView extends MvpView {
    void showLibraryItems(BaseResponseList libraryItems);

    /**
     * The boolean tells the view whether another page follows the items just delivered.
     */
    void showPagedItems(BaseResponseList libraryItems, boolean nextPage);

    void showTitle(String string);

    void showProgressGroup(ProgressGroup progressGroup);

    void showEmptyState();

    void showRetry();

    void showMessage(String message);

    void showRefresh();

    void hideRefresh();

    void injectDataManager(DataManager dataManager);

    /**
     * The caller hands in the terms row's container, checkbox and two labels, so the view restyles
     * whichever row is passed instead of holding its own references.
     */
    void updateCheckedState(boolean isChecked, LinearLayout termsItems, ImageView checkBoxTerms,
                            TextViewCustom viewTCLabel, TextViewCustom viewTCStatus);

    /**
     * Takes the same four widgets as updateCheckedState and puts them back to their default look.
     */
    void resetItemViews(LinearLayout termsItems, ImageView checkBoxTerms,
                     TextViewCustom viewTCLabel, TextViewCustom viewTCStatus);

    /**
     * Takes the same ProgressGroup type as showProgressGroup, but as a separate call for the
     * detailed progress display.
     */
    void showProgressDetails(ProgressGroup progressDetails);
}
