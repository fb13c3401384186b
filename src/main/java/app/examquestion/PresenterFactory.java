/*
 * Builds a QuestionPresenter around a DataManager. create wraps a provider in a new factory,
 * createPresenter builds directly from a DataManager the caller already holds, and get draws a
 * fresh DataManager from the provider.
 */
package app.examquestion;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * A creation factory for {@link QuestionPresenter}.
 * 
 * @see QuestionPresenter
 */
public final class PresenterFactory implements Factory<QuestionPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public PresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static PresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new PresenterFactory(dataManagerProvider);
  }

  public static QuestionPresenter createPresenter(DataManager dataManager) {
    return new QuestionPresenter(dataManager);
  }

  @Override
  public QuestionPresenter get() {
    // Nothing is cached, so every call constructs a separate presenter.
    return createPresenter(dataManagerProvider.get());
  }
}
