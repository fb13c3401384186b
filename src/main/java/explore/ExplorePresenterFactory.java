package explore;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Each get() returns a new ExplorePresenter, reading the DataManager from the provider every time.
 */
public final class ExplorePresenterFactory implements c_2<ExplorePresenter> {
  private final a_2<DataManager> provider;

  public ExplorePresenterFactory(a_2<DataManager> provider) {
    this.provider = provider;
  }

  @Override
  public ExplorePresenter get() {
    return provideExplorePresenter(provider.get());
  }

  public static ExplorePresenterFactory create(a_2<DataManager> provider) {
    return new ExplorePresenterFactory(provider);
  }

  /**
   * Static so callers can build a presenter without a factory instance.
   */
  public static ExplorePresenter provideExplorePresenter(DataManager manager) {
      return new ExplorePresenter(manager);
  }
}
