package app.presenter.inquiry;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

/**
 * Contract of the learning request list screen, driven by {@link InquiryPresenter}.
 */
public interface InquiryView extends MvpView {

    void injectDataManager(DataManager dataManager);

    void setupLearningToolbar();

    /**
     * count and the two pending flags decide which tabs the list screen shows.
     */
    void showTabs(int count, boolean statusPendingCount, boolean kmsPendingCount);
}
