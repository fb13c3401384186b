/*
 * Supplies ProfilePresenter instances for dagger. Each get call pulls a DataManager from the held
 * Provider and hands it to the static provideMainPresenter, which builds the presenter.
 */
package app.profile.presenter;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MainPresenterFactory implements Factory<ProfilePresenter> {
  private final Provider<DataManager> provider;

  public MainPresenterFactory(Provider<DataManager> provider) {
    this.provider = provider;
  }

  @Override
  public ProfilePresenter get() {
    // A new presenter comes back on every call; none is cached.
    return provideMainPresenter(provider.get());
  }

  public static MainPresenterFactory create(Provider<DataManager> provider) {
    return new MainPresenterFactory(provider);
  }

  public static ProfilePresenter provideMainPresenter(DataManager manager) {
      return new ProfilePresenter(manager);
  }
}
