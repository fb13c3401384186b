package app.newsupdate;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate;

/**
 * View of NewsUpdatePresenter: one news update in detail. The DataManager is handed over first
 * (showNewsUpdate), then the toolbar is set up (showEmpty) before the detail arrives.
 */
public interface NewsUpdateView extends MvpView {
    /**
     * Hands over the DataManager, before showEmpty and before the detail arrives.
     */
    void showNewsUpdate(DataManager dataManager);

    /**
     * Sets up the toolbar, before showNewsUpdateDetail.
     */
    void showEmpty();

    void showNewsUpdateDetail(NewsUpdate newsUpdate);
}
