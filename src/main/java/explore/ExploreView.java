/*
 * Declares the explore screen callbacks: taking a DataManager, showing loading, showing an explore
 * list with a position, and setting up the toolbar.
 */
package explore;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.explore.Explore;

import java.util.List;

public interface ExploreView extends MvpView {

    void attachDataManager(DataManager dataManager);

    void showLoading();
    void showExploreList(List<Explore> explores, int position);

    void setupToolbar();

}
