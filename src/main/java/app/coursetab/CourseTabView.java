/*
 * Declares two view calls: theming from a DataManager and title display.
 */
package app.coursetab;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

public interface CourseTabView extends MvpView {
    void applyTheme(DataManager dataManager);

    void showTitle();
}
