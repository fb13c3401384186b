package app.presenter;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

/**
 * Builds a new HomePresenter on each get call from the DataManager provider.
 */
public final class InstructorPresenterProvider implements vj.c_2<HomePresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public InstructorPresenterProvider(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public HomePresenter get() {
    return newPresenter(dataManagerProvider.get());
  }

  public static InstructorPresenterProvider create(a_2<DataManager> dataManagerProvider) {
    return new InstructorPresenterProvider(dataManagerProvider);
  }

  /**
   * Static factory that takes a DataManager directly, without a provider.
   */
  public static HomePresenter newPresenter(DataManager manager) {
    return new HomePresenter(manager);
  }
}
