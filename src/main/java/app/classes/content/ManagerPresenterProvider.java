/*
 * Dagger factory that builds a ClassDetailPresenter on demand, taking a DataManager from the
 * injected provider on each get call and passing it to the presenter's constructor.
 */
package app.classes.content;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ManagerPresenterProvider implements Factory<ClassDetailPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ManagerPresenterProvider(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ClassDetailPresenter get() {
    // Each call builds a new presenter; no instance is cached here.
    return newPresenter(dataManagerProvider.get());
  }

  public static ManagerPresenterProvider create(Provider<DataManager> dataManagerProvider) {
    return new ManagerPresenterProvider(dataManagerProvider);
  }

  public static ClassDetailPresenter newPresenter(DataManager manager) {
    return new ClassDetailPresenter(manager);
  }
}
