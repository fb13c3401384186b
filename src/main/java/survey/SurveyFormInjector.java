package survey;

import com.talsazo.hrd.ui.main.content.minor.form.survey.SurveyFormActivity;

/**
 * Provides static methods for injecting members of {@link SurveyFormActivity}.
 */
public final class SurveyFormInjector {
  /**
   * Assigns the field directly, so presenter must stay visible to this package.
   */
  public static void setPresenter(SurveyFormActivity instance, SurveyPresenter presenter) {
    instance.presenter = presenter;
  }
}
