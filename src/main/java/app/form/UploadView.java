/*
 * Callbacks an upload screen receives: clearing the current upload, showing an upload result, and
 * getting the data manager.
 */
package app.form;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseUpload;

public interface UploadView extends MvpView{

    void clearUpload();

    void showUploadResult(BaseUpload result);

    void setDataManager(DataManager dataManager);
}
