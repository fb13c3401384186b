/*
 * Dagger factory that builds a PublicRequestSummaryPresenter on demand, taking a DataManager from
 * the injected provider on each get call and passing it to the presenter's constructor.
 */
package publicrequest;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class SummaryPresenterProvider implements Factory<PublicRequestSummaryPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public SummaryPresenterProvider(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public PublicRequestSummaryPresenter get() {
    // Each call builds a new presenter; no instance is cached here.
    return newPresenter(dataManagerProvider.get());
  }

  public static SummaryPresenterProvider create(Provider<DataManager> dataManagerProvider) {
    return new SummaryPresenterProvider(dataManagerProvider);
  }

  public static PublicRequestSummaryPresenter newPresenter(DataManager manager) {
    return new PublicRequestSummaryPresenter(manager);
  }
}
