/*
 * Callbacks for the inspector list screen: start loading and requesting inspectors, take the
 * DataManager, title the toolbar, receive the loaded inspectors as Instructor models, and show or
 * hide an empty view.
 */
package instructor.checklist;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.instructor.Instructor;

import java.util.List;

/**
 * The inspector list screen that InstructorChecklistPresenter fills with a checklist's inspectors.
 */
public interface InspectorListView extends MvpView {

    void loadData();

    void requestInspectors();

    void applyDataManager(DataManager dataManager);

    void setToolbarTitle();

    void onInspectorsLoaded(List<Instructor> inspectors);

    void showEmptyView();

    void hideEmptyView();
}
