package syncprogress;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress;

/**
 * Screen contract for the sync-progress list that SyncProgressPresenter drives.
 */
public interface SyncProgressView extends MvpView {

    void onDataManagerReady(DataManager dataManager);

    /**
     * Called with the loaded sync progress whose rows the list shows.
     */
    void onSyncProgressLoaded(SyncProgress syncProgress);

    void updateToolbarTitle();

    void showDialog();
}
