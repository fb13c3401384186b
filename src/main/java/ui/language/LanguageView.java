package ui.language;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

/**
 * View of the language picker (LanguageActivity), driven by {@link LanguagePresenter}.
 */
public interface LanguageView extends MvpView {

    /** Hands over the DataManager that every later call reads. */
    void applyThemeColors(DataManager dataManager);

    /**
     * Like the calls below it, this runs after applyThemeColors, since it reads that DataManager.
     */
    void setupToolbar();

    void setupView();

    void setApplyButtonText();

    void showLoading();

    void hideLoading();

    /** The server accepted the new language. */
    void saveAndFinish();
}
