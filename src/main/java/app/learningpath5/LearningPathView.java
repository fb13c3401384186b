/*
 * Declares the calls that fill the prerequisites screen: a DataManager handed over for setup,
 * toolbar title and alert text refreshes, the loaded Dependency list, and the empty view switched
 * on or off.
 */
package app.learningpath5;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.dependency.Dependency;

import java.util.ArrayList;

/**
 * The prerequisites screen that app.learningpath5.LearningPathPresenter fills with a content
 * item's dependencies.
 */
public interface LearningPathView extends MvpView {

    void onDataManagerReady(DataManager dataManager);

    void setToolbarTitle();

    void updateAlertText();

    void onDependenciesLoaded(ArrayList<Dependency> dependencies);

    void showEmptyView();

    void hideEmptyView();
}
