package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.ugc;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse;

/**
 * View contract for the user-generated material screen, driven by its presenter.
 */
public interface UgcMaterialView extends MvpView {
    void setDataManager(DataManager dataManager);

    /**
     * The message is passed as an int, not text.
     */
    void showPageProgress(int message);

    void hideLoading();

    /**
     * Receives the whole main response in one call.
     */
    void showUgcMain(UgcMainResponse ugcPages);

    /** Fills the screen from the material held by the view. */
    void bindMainResponse();

    /** Reloads the material and binds it again. */
    void fetchMainResponse();
}
