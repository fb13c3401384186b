/*
 * Sets a LearningPathDetailFragment's fields: injectFirstPresenter assigns the adapter, and
 * injectSecondPresenter assigns the presenter.
 */
package learningpath;

public final class PresenterInjector {
  public static void injectFirstPresenter(LearningPathDetailFragment target, LearningPathAdapter adapter) {
    target.adapter = adapter;
  }

  public static void injectSecondPresenter(LearningPathDetailFragment target, LearningPathPresenter presenter) {
    target.presenter = presenter;
  }
}
