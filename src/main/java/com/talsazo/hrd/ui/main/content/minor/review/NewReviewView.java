/*
 * Callbacks for the new review screen: initialize with a DataManager, loading toggles, and empty
 * and error states.
 */
package com.talsazo.hrd.ui.main.content.minor.review;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

public interface NewReviewView extends MvpView {
    void initialize(DataManager dataManager);
    void showLoading();
    void hideLoading();
    void showEmpty();
    void showError();
}
