/*
 * Assigns the given CheckInPresenter to the presenter field of a QRCodeActivity.
 */
package app.checkin;

public final class QRCodeActivityInjector {
  public static void injectPresenter(final com.talsazo.hrd.ui.main.qrcode.QRCodeActivity activity,
      final CheckInPresenter obj) {
    activity.presenter = obj;
  }
}
