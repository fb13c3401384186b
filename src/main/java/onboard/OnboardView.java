/*
 * Contract for the onboarding program screen. The program's data arrives in a single call that
 * carries the onboard record, its certificate and its criteria together, so the screen receives
 * all three at once. The empty-view pair and onPageEmpty cover the case where there is nothing to
 * show, and openMessengerRoom hands over an already loaded room.
 */
package onboard;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.criteria.Criteria;
import com.talsazo.hrd.data.model.response.success.messenger.Messenger;
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate;
import com.talsazo.hrd.data.model.response.success.onboard.Onboard;

/**
 * The onboarding program screen that OnboardPresenter fills: the program with its certificate and
 * criteria, and its messenger room.
 */
public interface OnboardView extends MvpView {

    void checkConnectionAndLoad();

    void fetchData();

    void initToolbar();

    void applyDataManager(DataManager dataManager);

    void showEmptyView();

    void hideEmptyView();

    void onPageEmpty();

    /** Shows the progress dialog while the messenger room loads. */
    void showProgress();

    void showOnboardData(Onboard onboard, ECertificate eCertificate, Criteria criteria);

    void openMessengerRoom(Messenger messenger);
}
