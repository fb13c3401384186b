/*
 * Dagger factory that builds a HomePresenter on demand, taking a DataManager from the injected
 * provider on each get call and passing it to the presenter's constructor.
 */
package app.presenter;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class InstructorPresenterProvider implements Factory<HomePresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public InstructorPresenterProvider(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public HomePresenter get() {
    // Each call builds a new presenter; no instance is cached here.
    return newPresenter(dataManagerProvider.get());
  }

  public static InstructorPresenterProvider create(Provider<DataManager> dataManagerProvider) {
    return new InstructorPresenterProvider(dataManagerProvider);
  }

  public static HomePresenter newPresenter(DataManager manager) {
    return new HomePresenter(manager);
  }
}
