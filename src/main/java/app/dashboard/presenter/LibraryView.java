package app.dashboard.presenter;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.success.account.Profile;

/**
 * View of ProfilePresenter: a team member's profile, shown with that member's gamification point
 * total (0 when gamification is off).
 */
public interface LibraryView extends MvpView {
    /**
     * A total of 0 also means gamification is off, so 0 alone cannot tell that apart from no
     * points.
     */
    void showPoints(Profile profile, int points);
}
