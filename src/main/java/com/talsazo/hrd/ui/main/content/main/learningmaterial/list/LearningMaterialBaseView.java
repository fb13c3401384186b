/*
 * Any MvpView that implements this can be given its DataManager and told to stop showing loading.
 * Nothing else is required of it.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.list;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

/**
 * Minimal view contract with only data manager setup and loading dismissal.
 */
public interface LearningMaterialBaseView extends MvpView {
    void setDataManager(DataManager dataManager);

    void hideLoading();
}
