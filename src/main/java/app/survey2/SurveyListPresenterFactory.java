/*
 * Builds a SurveyPresenter from a DataManager. get asks the provider for a DataManager on every
 * call, and createPresenter serves callers that already hold one.
 */
package app.survey2;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * A creation factory for {@link SurveyPresenter}.
 * 
 * @see SurveyPresenter
 */
public final class SurveyListPresenterFactory implements Factory<SurveyPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public SurveyListPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static SurveyListPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new SurveyListPresenterFactory(dataManagerProvider);
  }

  public static SurveyPresenter createPresenter(DataManager dataManager) {
    return new SurveyPresenter(dataManager);
  }

  @Override
  public SurveyPresenter get() {
    // A new presenter is created per call; this factory keeps no instance.
    return createPresenter(dataManagerProvider.get());
  }
}
