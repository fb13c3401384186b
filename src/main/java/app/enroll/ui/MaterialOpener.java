/*
 * Declares the calls a presenter makes on the learning-result screen, each reporting one finished
 * step or one screen state; the data to draw arrives only through showLearningResult.
 */
package app.enroll.ui;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseAttachment;
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest;
import com.talsazo.hrd.data.model.response.success.publiclearning.LearningResult;

/**
 * The screen an IdentifyPresenter drives for a public request's learning result: loading, the
 * request and its result, file uploads and deletions, the submit, and the idle / pending / retry
 * states.
 */
public interface MaterialOpener extends MvpView {

    void showLoading();

    void hideLoading();

    void onDeleteSuccess(int uploadId);

    void onClearAllSuccess();

    void onUploadSuccess(BaseAttachment upload);

    void onSubmitSuccess();

    void showIdle();

    void showPending();

    /**
     * Of the state calls, only the retry state is handed the DataManager.
     */
    void showRetry(DataManager dataManager);

    void showLearningResult(PublicRequest publicRequest, LearningResult learningResult, boolean refresh);
}
