package app.coursereview;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.course.Course;
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage;
import com.talsazo.hrd.data.model.response.success.course.ReviewScore;

import java.util.ArrayList;

/**
 * Contract of the content information screen driven by ReviewPresenter: it receives the data
 * manager, sets up its toolbar, binds the bottom bar for the kind of content shown (class,
 * course, learning path, activity) and shows a course with its review score and messages.
 */
public interface InformationView extends MvpView {

    /**
     * The data manager comes in through this call.
     */
    void refresh(DataManager dataManager);

    void showEmptyState();

    void showReviewList();

    void showReviewScore();

    void showLoading();

    void openReviewEditor();

    void openCourseDetail();

    /**
     * The course, its score and its messages arrive together, so the header and the list show the
     * same load.
     */
    void showCourseReviews(Course course, ReviewScore reviewScore, ArrayList<ReviewMessage> reviewMessages);
}
