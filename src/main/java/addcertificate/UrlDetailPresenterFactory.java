/*
 * Supplies AddECertificateUrlViewModel instances for injection by passing the activity from the
 * held provider to AddECertificateUrlModule.provideViewModel. The get method and the static
 * createDetailPresenter take the same path. checkNotNullFromProvides rejects a null result from
 * the module.
 */
package addcertificate;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlActivity;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UrlDetailPresenterFactory implements Factory<AddECertificateUrlViewModel> {
  private final AddECertificateUrlModule module;
  private final Provider<AddECertificateUrlActivity> activityProvider;

  public UrlDetailPresenterFactory(AddECertificateUrlModule module, Provider<AddECertificateUrlActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public AddECertificateUrlViewModel get() {
    // The activity is fetched on every call and nothing is kept here, so any reuse of one view
    // model must come from the provider or the module.
    return createDetailPresenter(module, activityProvider.get());
  }

  public static AddECertificateUrlViewModel createDetailPresenter(AddECertificateUrlModule module,
      AddECertificateUrlActivity activity) {
    return Preconditions.checkNotNullFromProvides(module.provideViewModel(activity));
  }
}
