/*
 * Callbacks a presenter makes on an instructor's profile screen: show and hide loading, display
 * the fetched profile, theme from the DataManager, and set up the toolbar and its title.
 */
package instructor;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.instructor.InstructorProfile;

/**
 * View contract for an instructor's profile page.
 */
public interface InstructorProfileView extends MvpView {
    void showProfile(InstructorProfile instructorProfile);

    void showLoading();

    void hideLoading();

    void applyTheme(DataManager dataManager);

    void setupToolbar();

    void showProfileTitle();
}
