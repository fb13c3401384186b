package learningpath;

import android.graphics.Bitmap;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.criteria.Criteria;
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren;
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

    void showEmptyState();

    void showProgressDialog();

    void hideProgressDialog();

    void createProgressDialog();

    void setDataManager(DataManager dataManager);

    void showResponseList(BaseResponseList list, int lpId);

    void showObsaren(Obsaren obsaren, Bitmap bitmap);

    void showCriteria(LearningPath learningpath, Criteria criteria);

    void showSurveyList(SurveyList list);

    void showPublicRequestDetail(PublicRequest pendingRequest);

    /**
     * Delivers the path with its materials, schedules and criteria in one call, together with a
     * duration.
     */
    void showLearningPath(LearningPath learningpath, ArrayList<Material> materials, ArrayList<SchedulePath> schedules, Criteria criteria, int duration);

    /**
     * Attendee counts arrive alongside two lists, locations and agendas, both typed as Location.
     */
    void showLocations(int id, int maxAttendees, int remainingAttendees, ArrayList<Location> locations, ArrayList<Location> agendas);
}
