package publicrequest;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

/**
 * Builds a new PublicRequestSummaryPresenter on each get call, reading the DataManager provider at
 * that time.
 */
public final class SummaryPresenterProvider implements vj.c_2<PublicRequestSummaryPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public SummaryPresenterProvider(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public PublicRequestSummaryPresenter get() {
    return newPresenter(dataManagerProvider.get());
  }

  public static SummaryPresenterProvider create(a_2<DataManager> dataManagerProvider) {
    return new SummaryPresenterProvider(dataManagerProvider);
  }

  /**
   * Static factory so a presenter can be built from a DataManager directly.
   */
  public static PublicRequestSummaryPresenter newPresenter(DataManager manager) {
    return new PublicRequestSummaryPresenter(manager);
  }
}
