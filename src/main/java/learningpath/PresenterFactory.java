/*
 * Builds LearningPathPresenter instances for Dagger. Every get() fetches a DataManager from the
 * provider and returns a fresh presenter. newInstance() does the same from a DataManager passed in
 * directly.
 */
package learningpath;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PresenterFactory implements Factory<LearningPathPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public PresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public LearningPathPresenter get() {
    // No instance is cached here; each call constructs a new presenter.
    return newInstance(dataManagerProvider.get());
  }

  public static PresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new PresenterFactory(dataManagerProvider);
  }

  public static LearningPathPresenter newInstance(DataManager dataManager) {
    return new LearningPathPresenter(dataManager);
  }
}
