/*
 * Dagger factory that builds a LearningPathPresenter on demand, taking a DataManager from the
 * injected provider on each get call and passing it to the presenter's constructor.
 */
package app.learningpath;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ProviderOfPresenter implements Factory<LearningPathPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ProviderOfPresenter(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public LearningPathPresenter get() {
    // Each call builds a new presenter; no instance is cached here.
    return newPresenter(dataManagerProvider.get());
  }

  public static ProviderOfPresenter create(Provider<DataManager> dataManagerProvider) {
    return new ProviderOfPresenter(dataManagerProvider);
  }

  public static LearningPathPresenter newPresenter(DataManager manager) {
    return new LearningPathPresenter(manager);
  }
}
