/*
 * Declares the callbacks a course detail screen implements: taking a DataManager, showing a
 * loading state, rendering a course with its review score, review messages, criteria and a list of
 * mixed items, navigating to a course and opening gamification with a DataManager.
 */
package app.course.detail;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.course.Course;
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage;
import com.talsazo.hrd.data.model.response.success.course.ReviewScore;
import com.talsazo.hrd.data.model.response.success.criteria.Criteria;

import java.util.ArrayList;

public interface CourseDetailView extends MvpView {


    void attachDataManager(DataManager dataManager);

    void showCourseReview(Course course, ReviewScore reviewScore, ArrayList<ReviewMessage> reviewMessage, Criteria criteria, ArrayList<Object> listData);

    void showLoading();

    void navigateToCourse();

    void openGamification(DataManager dataManager);
}
