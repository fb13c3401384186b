/*
 * Sets a LearningPathFragment's presenter field directly with the given LearningPathPresenter.
 */
package app.learningpath;

public final class ViewInjector {
  public static void injectPresenter(LearningPathFragment instance, LearningPathPresenter view) {
    instance.presenter = view;
  }
}
