package app.home.informative;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.home.Informative;

/**
 * An informative page (PageActivity, opened from the More tab): PagePresenter hands it the
 * DataManager for its colours, then the page it loaded.
 */
public interface PageView extends MvpView {
    /**
     * Comes before showInformative, because the page needs its colours first.
     */
    void attachDataManager(DataManager dataManager);

    void showInformative(Informative informative);
}
