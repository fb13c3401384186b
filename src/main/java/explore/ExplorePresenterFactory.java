/*
 * Supplies ExplorePresenter instances for dagger. Each get call pulls a DataManager from the held
 * Provider and hands it to the static provideExplorePresenter, which builds the presenter.
 */
package explore;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ExplorePresenterFactory implements Factory<ExplorePresenter> {
  private final Provider<DataManager> provider;

  public ExplorePresenterFactory(Provider<DataManager> provider) {
    this.provider = provider;
  }

  @Override
  public ExplorePresenter get() {
    // A new presenter is built on every call; none is cached.
    return provideExplorePresenter(provider.get());
  }

  public static ExplorePresenterFactory create(Provider<DataManager> provider) {
    return new ExplorePresenterFactory(provider);
  }

  public static ExplorePresenter provideExplorePresenter(DataManager manager) {
      return new ExplorePresenter(manager);
  }
}
