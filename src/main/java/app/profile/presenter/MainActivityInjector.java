/*
 * Assigns the given ProfilePresenter to the presenter field of a MainActivity.
 */
package app.profile.presenter;

public final class MainActivityInjector {
  public static void injectPresenter(final com.talsazo.hrd.ui.main.MainActivity activity,
      final ProfilePresenter obj) {
    activity.presenter = obj;
  }
}
