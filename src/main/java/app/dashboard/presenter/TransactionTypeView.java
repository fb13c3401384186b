package app.dashboard.presenter;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseContentType;

import java.util.List;

/**
 * The My Library tab (DashboardFragment): TransactionTypePresenter hands it the DataManager for its
 * colours, asks it to title the toolbar, and gives it the content types that become its tabs.
 */
public interface TransactionTypeView extends MvpView {
    void applyTheme(DataManager dataManager);

    void setupToolbar();

    /**
     * One tab per content type. The two default methods below let the tab ignore presenter calls
     * it has no use for.
     */
    void onContentTypesLoaded(List<BaseContentType> contentTypes);

    /** The presenter's goBack; the tab itself has nowhere to go back to. */
    default void navigateBack() {
    }

    /** The presenter's openNextScreen; no screen of the tab starts it. */
    default void openNextScreen(DataManager dataManager) {
    }
}
