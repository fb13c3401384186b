package classprogram;

import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.classes.Classes;

/**
 * Screen contract of the class program detail (ClassesProgramDetailActivity), driven by
 * classprogram.BasePresenter.
 */
public interface ClassesProgramDetailView {

    /**
     * Receives the presenter's DataManager. initDataManager calls it.
     */
    void getDataManager(DataManager dataManager);

    void setupToolbar();

    void showDialog();

    void showLoading();

    void hideLoading();

    /**
     * Called only for a success status, with the response body.
     */
    void onClassesLoaded(Classes classes);

    /** An error HTTP status code of the detail request. */
    void showProgress(int statusCode);

    void showError(Throwable error);
}
