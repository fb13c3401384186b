package app.examquestion;

import app.exam.matching.MatchingQuestionAdapter;

/**
 * Provides static methods for injecting members of {@link QuestionFragment}.
 */
public final class FieldInjector {
  /**
   * Assigns fields directly, so adapter and presenter must stay visible to this package.
   */
  public static void setAdapter(QuestionFragment instance, MatchingQuestionAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void setPresenter(QuestionFragment instance, QuestionPresenter presenter) {
    instance.presenter = presenter;
  }
}
