/*
 * Learning path view contract: it accepts a DataManager, hides loading on request and loads its
 * content when told.
 */
package app.learningpath;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

public abstract interface ListView extends MvpView {
    public abstract void attachData(DataManager dataManager);

    public abstract void hideLoading();

    public abstract void loadContent();
}
