package com.talsazo.hrd.ui.main.content.main.exam.detail.post;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.criteria.Criteria;
import com.talsazo.hrd.data.model.response.success.exam.Exam;
import com.talsazo.hrd.data.model.response.success.exam.ExamStart;
import com.talsazo.hrd.data.model.response.success.exam.PassScoreStatus;

/**
 * The Interface ExamPostView.
 */
public interface ExamPostView extends MvpView {

  /**
   * Sets the data manager.
   *
   * @param dataManager the new data manager
   */
  void setDataManager(DataManager dataManager);

  /**
   * Show empty.
   */
  void showEmpty();

  /**
   * Hide loading.
   */
  void hideLoading();

  /**
   * Show exam start.
   *
   * @param examStart the exam start
   * @param refresh the refresh
   */
  void showExamStart(ExamStart examStart, boolean refresh);

  /**
   * Show exam.
   *
   * @param exam the exam
   * @param criteria the criteria
   */
  void showExam(Exam exam, Criteria criteria);

  /**
   * Sets the submit enabled.
   *
   * @param enabled the new submit enabled
   */
  void setSubmitEnabled(boolean enabled);

  /**
   * Show pass score.
   *
   * @param passScoreStatus the pass score status
   * @param questionTotal the question total
   * @param isPartial the is partial
   */
  void showPassScore(PassScoreStatus passScoreStatus, int questionTotal, boolean isPartial);
}
