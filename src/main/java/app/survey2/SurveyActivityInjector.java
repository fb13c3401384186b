/*
 * Writes an adapter, a presenter and a file listener straight into fields of a SurveyActivity, one
 * field per method. Those fields must therefore be reachable from this package.
 */
package app.survey2;

import com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener;
import com.talsazo.hrd.ui.main.content.minor.survey.classes.SurveyActivity;

import survey2.SurveyAdapter;

/**
 * Provides static methods for injecting members of {@link SurveyActivity}.
 */
public final class SurveyActivityInjector {
  public static void setAdapter(SurveyActivity instance, SurveyAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void setPresenter(SurveyActivity instance, SurveyPresenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * The MaterialFileListener is stored in the field named presenterFile.
   */
  public static void setFileListener(SurveyActivity instance, MaterialFileListener presenterFile) {
    instance.presenterFile = presenterFile;
  }
}
