package learningpath;

import android.graphics.Bitmap;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.criteria.Criteria;
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate;
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath;
import com.talsazo.hrd.data.model.response.success.material.Material;
import com.talsazo.hrd.data.model.response.success.material.SchedulePath;
import com.talsazo.hrd.data.model.response.success.publicrequest.Location;
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest;
import com.talsazo.hrd.data.model.response.success.survey.SurveyList;

import java.util.ArrayList;

/**
 * Display methods for the learning path detail screen, each carrying the data it renders.
 */
public interface LearningPathView extends MvpView {

    void showEmptyView();

    void hideEmptyView();

    /** Shows the progress dialog that createProgressDialog built. */
    void showProgress();

    void createProgressDialog();

    void setDataManager(DataManager dataManager);

    void initViews();

    void loadItems();

    void refreshContent();

    void onResponseListLoaded(BaseResponseList list, int index);

    void onECertificateLoaded(ECertificate eCertificate, Bitmap bitmap);

    void onCriteriaLoaded(LearningPath learningpath, Criteria criteria);

    void onSurveyListLoaded(SurveyList list);

    void onPublicRequestLoaded(PublicRequest pendingRequest);

    /**
     * Delivers the path with its materials, schedules and criteria in one call, together with the
     * view mode.
     */
    void onLearningPathLoaded(LearningPath learningpath, ArrayList<Material> materials, ArrayList<SchedulePath> schedules, Criteria criteria, int viewMode);

    /**
     * Opens the request form of a request with the two location lists, domestic and overseas.
     */
    void openRequestForm(int requestId, int contentType, int templateType, ArrayList<Location> domestic, ArrayList<Location> overseas);
}
