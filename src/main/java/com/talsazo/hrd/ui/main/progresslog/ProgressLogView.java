/*
 * Callbacks the progress log screen implements: taking a DataManager, showing one ProgressLog, and
 * ending loading.
 */
package com.talsazo.hrd.ui.main.progresslog;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog;

public interface ProgressLogView extends MvpView {
    void setDataManager(DataManager dataManager);
    void showProgressLog(ProgressLog progressLog);
    void hideLoading();

}
