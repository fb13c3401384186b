package app.classes.content;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

/**
 * Builds a new ClassDetailPresenter on each get call, fetching the DataManager from its provider
 * at that moment.
 */
public final class ManagerPresenterProvider implements vj.c_2<ClassDetailPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public ManagerPresenterProvider(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ClassDetailPresenter get() {
    return newPresenter(dataManagerProvider.get());
  }

  public static ManagerPresenterProvider create(a_2<DataManager> dataManagerProvider) {
    return new ManagerPresenterProvider(dataManagerProvider);
  }

  /**
   * Static factory so a presenter can be built from a DataManager directly, without going through
   * a provider.
   */
  public static ClassDetailPresenter newPresenter(DataManager manager) {
    return new ClassDetailPresenter(manager);
  }
}
