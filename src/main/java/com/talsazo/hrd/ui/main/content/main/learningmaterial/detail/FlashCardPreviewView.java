/*
 * A screen contract extending MvpView that receives a DataManager and can show an empty deck or a
 * card flip.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

public interface FlashCardPreviewView extends MvpView {
    void setDataManager(DataManager dataManager);

    void showEmptyDeck();

    void showCardFlip();

}
