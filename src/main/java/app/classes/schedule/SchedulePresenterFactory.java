/*
 * Dagger factory for SchedulePresenter. Each get() pulls a DataManager from the provider and
 * builds a new presenter, so no two calls share an instance. newInstance builds one directly from
 * a given DataManager and skips the provider.
 */
package app.classes.schedule;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SchedulePresenterFactory implements Factory<SchedulePresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public SchedulePresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public SchedulePresenter get() {
    return newInstance(dataManagerProvider.get());
  }

  public static SchedulePresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new SchedulePresenterFactory(dataManagerProvider);
  }

  public static SchedulePresenter newInstance(DataManager dataManager) {
    return new SchedulePresenter(dataManager);
  }
}
