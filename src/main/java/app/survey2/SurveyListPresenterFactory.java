package app.survey2;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;
import vj.c_2;

/**
 * A creation factory for {@link SurveyPresenter}.
 * 
 * @see SurveyPresenter
 */
public final class SurveyListPresenterFactory implements c_2<SurveyPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public SurveyListPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static SurveyListPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new SurveyListPresenterFactory(dataManagerProvider);
  }

  /**
   * Static so a caller that already holds a DataManager needs no provider.
   */
  public static SurveyPresenter createPresenter(DataManager dataManager) {
    return new SurveyPresenter(dataManager);
  }

  @Override
  public SurveyPresenter get() {
    // Asks the provider on every call, so each get() builds a new presenter.
    return createPresenter(dataManagerProvider.get());
  }
}
