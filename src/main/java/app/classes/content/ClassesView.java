/*
 * Declares what a class content screen must accept from its presenter: a DataManager through
 * attachData, the full set of class data in a single showClasses call, and a hideLoading signal.
 * It extends MvpView, so any implementer also meets that base contract.
 */
package app.classes.content;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.classes.Classes;
import com.talsazo.hrd.data.model.response.success.classes.Curriculum;
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList;
import com.talsazo.hrd.data.model.response.success.criteria.Criteria;
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate;
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest;
import com.talsazo.hrd.data.model.response.success.survey.SurveyList;

import java.util.ArrayList;
import java.util.List;

public abstract interface ClassesView extends MvpView {
    public abstract void attachData(DataManager dataManager);

    /**
     * All nine pieces arrive together, so an implementer can render the whole screen from one
     * call; relatedContent holds plain Object entries, so items of different kinds can share the
     * list.
     */
    abstract  void showClasses(Classes classData,
                               List<Curriculum.DateList> sessionList,
                               ScheduleList scheduleList,
                               ECertificate certificateData,
                               SurveyList sessionSurveyList,
                               PublicRequest publicRequest,
                               boolean preAttendance,
                               Criteria evaluation,
                               ArrayList<Object> relatedContent);

    public abstract void hideLoading();
}
