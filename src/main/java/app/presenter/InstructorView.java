/*
 * Instructor view contract: it receives a DataManager and hides its loading state when asked.
 */
package app.presenter;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

public abstract interface InstructorView extends MvpView {
    public abstract void attachData(DataManager dataManager);

    public abstract void hideLoading();
}
