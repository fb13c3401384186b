package app.checkin;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Each get() returns a new CheckInPresenter, reading the DataManager from the provider every time.
 */
public final class QRCodePresenterFactory implements c_2<CheckInPresenter> {
  private final a_2<DataManager> provider;

  public QRCodePresenterFactory(a_2<DataManager> provider) {
    this.provider = provider;
  }

  @Override
  public CheckInPresenter get() {
    return provideQRCodePresenter(provider.get());
  }

  public static QRCodePresenterFactory create(a_2<DataManager> provider) {
    return new QRCodePresenterFactory(provider);
  }

  /**
   * Static so callers can build a presenter without a factory instance.
   */
  public static CheckInPresenter provideQRCodePresenter(DataManager manager) {
      return new CheckInPresenter(manager);
  }
}
