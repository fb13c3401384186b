/*
 * An MvpView with two callbacks for a preview screen. One hands over a DataManager, and
 * showPreview takes no arguments and returns nothing.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

/**
 * Preview screen contract; the data manager is handed to the view through setDataManager.
 */
public interface LearningMaterialPreviewView extends MvpView {
    void setDataManager(DataManager dataManager);

    void showPreview();
}
