package com.talsazo.hrd.ui.main.content.main.course.detail.enroll;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.course.Course;
import com.talsazo.hrd.data.model.response.success.criteria.Criteria;
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate;
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest;
import com.talsazo.hrd.data.model.response.success.survey.SurveyList;

import java.util.ArrayList;

/**
 * The Interface CourseEnrollView.
 */
public interface CourseEnrollView extends MvpView {

  /**
   * Sets the data manager.
   *
   * @param dataManager the new data manager
   */
  void setDataManager(DataManager dataManager);

  /**
   * Hide loading.
   */
  void hideLoading();

  /**
   * Show enroll details.
   *
   * @param course the course
   * @param eCertificate the eCertificate
   * @param surveyList the survey list
   * @param publicRequest the public request
   * @param criteria the criteria
   * @param materials the materials
   */
  void showEnrollDetails(Course course, ECertificate eCertificate, SurveyList surveyList,
                         PublicRequest publicRequest, Criteria criteria,
                         ArrayList<Object> materials);
}
