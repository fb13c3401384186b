/*
 * Callbacks for the course review screen: a Course with its review list response, loading and
 * empty states, and an initialize call that hands the view a DataManager.
 */
package com.talsazo.hrd.ui.main.content.minor.review;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.course.Course;

public interface CourseReviewView extends MvpView {
    void showCourseReviews(Course course, BaseResponseList reviews);
    void initialize(DataManager dataManager);
    void showLoading();
    void hideLoading();
    void showEmpty();
}
