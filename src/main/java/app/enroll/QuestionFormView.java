package app.enroll;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseUpload;

/**
 * One question page of a request form (QuestionFormFragment) as its UploadPresenter drives it:
 * the DataManager, a finished upload and a deleted one.
 */
public interface QuestionFormView extends MvpView {

    void setDataManager(DataManager dataManager);

    /**
     * Called when an upload on this question page has finished.
     */
    void onUploadSuccess(BaseUpload upload);

    /**
     * Called once the upload is deleted, to empty the question's upload.
     */
    void clearUpload();
}
