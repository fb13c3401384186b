package app.profile.presenter;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Each get() reads the DataManager from the provider again and returns a new ProfilePresenter,
 * never a cached one.
 */
public final class MainPresenterFactory implements c_2<ProfilePresenter> {
  private final a_2<DataManager> provider;

  public MainPresenterFactory(a_2<DataManager> provider) {
    this.provider = provider;
  }

  @Override
  public ProfilePresenter get() {
    return provideMainPresenter(provider.get());
  }

  public static MainPresenterFactory create(a_2<DataManager> provider) {
    return new MainPresenterFactory(provider);
  }

  /**
   * Static so callers can build a presenter without a factory instance.
   */
  public static ProfilePresenter provideMainPresenter(DataManager manager) {
      return new ProfilePresenter(manager);
  }
}
