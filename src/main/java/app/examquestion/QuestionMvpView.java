package app.examquestion;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

/**
 * View contract; implementations must also satisfy MvpView.
 */
public interface QuestionMvpView extends MvpView {

  void attachDataManager(DataManager dataManager);

}
