/*
 * Declares what a presenter hands to a content provider's home screen: the DataManager on its own,
 * then a single call with the provider and every list the page shows.
 */
package app.home;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.activity.Activity;
import com.talsazo.hrd.data.model.response.success.category.Category;
import com.talsazo.hrd.data.model.response.success.classes.Classes;
import com.talsazo.hrd.data.model.response.success.course.Course;
import com.talsazo.hrd.data.model.response.success.exam.Exam;
import com.talsazo.hrd.data.model.response.success.highlight.Highlight;
import com.talsazo.hrd.data.model.response.success.instructor.Instructor;
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath;
import com.talsazo.hrd.data.model.response.success.live.Live;
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial;
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider;
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning;
import com.talsazo.hrd.data.model.response.success.survey.Survey;

import java.util.ArrayList;
import java.util.List;

/**
 * View of ContentPresenter: a content provider's home page with its highlights, instructors and
 * one list per content type.
 */
public interface ContentView extends MvpView {
    /**
     * Given apart from the content, so the view holds the DataManager separately from the lists.
     */
    void setDataManager(DataManager dataManager);

    /**
     * All thirteen values arrive in one call, so the view draws the whole page from one set.
     * instructors is typed as ArrayList while every other collection is a List, so a caller must
     * pass that concrete type.
     */
    void showContentProvider(ContentProvider contentProvider, List<Highlight> highlights,
                             ArrayList<Instructor> instructors, List<Course> courses,
                             List<Classes> classes, List<Survey> surveys, List<Exam> exams,
                             List<LearningPath> learningPaths, List<Activity> activities,
                             List<Live> lives, List<LearningMaterial> learningMaterials,
                             List<PublicLearning> publicLearnings, List<Category> categories);
}
