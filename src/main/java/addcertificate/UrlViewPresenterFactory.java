/*
 * Supplies the AddECertificateUrlView for injection by passing the activity from the held provider
 * to AddECertificateUrlModule.provideView. The get method and the static createViewPresenter share
 * that path.
 */
package addcertificate;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlActivity;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UrlViewPresenterFactory implements Factory<AddECertificateUrlView> {
  private final AddECertificateUrlModule module;
  private final Provider<AddECertificateUrlActivity> activityProvider;

  public UrlViewPresenterFactory(AddECertificateUrlModule module, Provider<AddECertificateUrlActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public AddECertificateUrlView get() {
    return createViewPresenter(module, activityProvider.get());
  }

  public static AddECertificateUrlView createViewPresenter(AddECertificateUrlModule module,
                                                         AddECertificateUrlActivity activity) {
    // A null from provideView fails here, so a module that returns null stops injection at this
    // point.
    return Preconditions.checkNotNullFromProvides(module.provideView(activity));
  }
}
