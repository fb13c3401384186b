/*
 * View contract for the material-type screen: it receives a DataManager and hides its loading
 * indicator.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.list;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

public interface MaterialTypeView extends MvpView {
    void setDataManager(DataManager dataManager);

    void hideLoading();
}
