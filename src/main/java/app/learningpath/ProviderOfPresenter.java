package app.learningpath;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

/**
 * Builds a new LearningPathPresenter on each get call from the current DataManager.
 */
public final class ProviderOfPresenter implements vj.c_2<LearningPathPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public ProviderOfPresenter(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public LearningPathPresenter get() {
    return newPresenter(dataManagerProvider.get());
  }

  public static ProviderOfPresenter create(a_2<DataManager> dataManagerProvider) {
    return new ProviderOfPresenter(dataManagerProvider);
  }

  /**
   * Static factory that skips the provider and takes a DataManager directly.
   */
  public static LearningPathPresenter newPresenter(DataManager manager) {
    return new LearningPathPresenter(manager);
  }
}
