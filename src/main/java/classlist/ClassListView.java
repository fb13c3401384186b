package classlist;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

/**
 * The class list tabs screen. Its presenter only forwards the toolbar refresh and the dictionary,
 * so the progress and error states of MvpView have nothing to show here.
 */
public interface ClassListView extends MvpView {

    void refreshToolbar();

    void applyDictionary(DataManager dataManager);

    /**
     * These empty defaults make the view drop errors and progress. A screen that needs them must
     * override them.
     */
    @Override
    default void showError(Throwable throwable) {
    }

    @Override
    default void hideProgress() {
    }

    @Override
    default void showContent() {
    }

    @Override
    default void showProgress(int stringResource) {
    }
}
