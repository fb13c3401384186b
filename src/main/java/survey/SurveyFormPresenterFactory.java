package survey;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;
import vj.c_2;

/**
 * A creation factory for {@link SurveyPresenter}.
 * 
 * @see SurveyPresenter
 */
public final class SurveyFormPresenterFactory implements c_2<SurveyPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public SurveyFormPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static SurveyFormPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new SurveyFormPresenterFactory(dataManagerProvider);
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
