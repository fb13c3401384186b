package app.examquestion;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;
import vj.c_2;

/**
 * A creation factory for {@link QuestionPresenter}.
 * 
 * @see QuestionPresenter
 */
public final class PresenterFactory implements c_2<QuestionPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public PresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static PresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new PresenterFactory(dataManagerProvider);
  }

  /**
   * Static so a caller that already holds a DataManager needs no provider.
   */
  public static QuestionPresenter createPresenter(DataManager dataManager) {
    return new QuestionPresenter(dataManager);
  }

  @Override
  public QuestionPresenter get() {
    // Asks the provider on every call, so each get() builds a new presenter.
    return createPresenter(dataManagerProvider.get());
  }
}
