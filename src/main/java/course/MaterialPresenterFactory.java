package course;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Each get() fetches the DataManager from the provider and returns a fresh CourseSectionPresenter,
 * never a shared one.
 */
public final class MaterialPresenterFactory implements c_2<CourseSectionPresenter> {
  private final a_2<DataManager> provider;

  public MaterialPresenterFactory(a_2<DataManager> provider) {
    this.provider = provider;
  }

  @Override
  public CourseSectionPresenter get() {
    return provideMaterialPresenter(provider.get());
  }

  public static MaterialPresenterFactory create(a_2<DataManager> provider) {
    return new MaterialPresenterFactory(provider);
  }

  /**
   * Static so callers can build a presenter without a factory instance.
   */
  public static CourseSectionPresenter provideMaterialPresenter(DataManager manager) {
      return new CourseSectionPresenter(manager);
  }
}
