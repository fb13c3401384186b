/*
 * Supplies CheckInPresenter instances for dagger. Each get call pulls a DataManager from the held
 * Provider and hands it to the static provideQRCodePresenter, which builds the presenter around
 * it.
 */
package app.checkin;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class QRCodePresenterFactory implements Factory<CheckInPresenter> {
  private final Provider<DataManager> provider;

  public QRCodePresenterFactory(Provider<DataManager> provider) {
    this.provider = provider;
  }

  @Override
  public CheckInPresenter get() {
    // A new presenter is built on every get call; this factory caches nothing.
    return provideQRCodePresenter(provider.get());
  }

  public static QRCodePresenterFactory create(Provider<DataManager> provider) {
    return new QRCodePresenterFactory(provider);
  }

  public static CheckInPresenter provideQRCodePresenter(DataManager manager) {
      return new CheckInPresenter(manager);
  }
}
