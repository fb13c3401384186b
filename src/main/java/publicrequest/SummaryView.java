/*
 * Public request summary view contract: beyond loading and progress toggles it can show a Summary,
 * an empty state, an error or a retry option, and be told to finish with a result.
 */
package publicrequest;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.publicrequest.Summary;

public interface SummaryView extends MvpView {

    void attachData(DataManager dataManager);

    void showLoading();

    void hideLoading();

    void showError();

    void showSummary(Summary summary);

    void showEmpty();

    void showRetry();

    void showProgress();

    void hideProgress();

    void finishWithResult();
}
