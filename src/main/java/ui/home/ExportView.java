package ui.home;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

/**
 * View of the learning-history export screen, driven by HomePresenter: colours and labels come
 * from the DataManager it is handed first.
 */
public interface ExportView extends MvpView {
    /**
     * Must run before setExportText and setupToolbarTitle, which read from this DataManager.
     */
    void applyDataManager(DataManager dataManager);

    void setExportText();

    void setupToolbarTitle();
}
