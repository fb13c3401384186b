/*
 * Supplies CourseSectionPresenter instances for dagger. Each get call takes a DataManager from the
 * held Provider and passes it to the static provideMaterialPresenter, which builds the presenter.
 */
package course;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MaterialPresenterFactory implements Factory<CourseSectionPresenter> {
  private final Provider<DataManager> provider;

  public MaterialPresenterFactory(Provider<DataManager> provider) {
    this.provider = provider;
  }

  @Override
  public CourseSectionPresenter get() {
    // Nothing is cached here, so each call yields a new presenter.
    return provideMaterialPresenter(provider.get());
  }

  public static MaterialPresenterFactory create(Provider<DataManager> provider) {
    return new MaterialPresenterFactory(provider);
  }

  public static CourseSectionPresenter provideMaterialPresenter(DataManager manager) {
      return new CourseSectionPresenter(manager);
  }
}
