/*
 * Dagger factory that yields the screen's presenter as AddECertificateUrlPresenter2. get takes a
 * concrete presenter from its provider and passes it, with the module, to createPresenter. The
 * static method returns whatever providePresenter returns, and Preconditions fails on null, so
 * callers never receive null.
 */
package addcertificate;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlPresenter2;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AddECertificateUrlPresenterFactory implements Factory<AddECertificateUrlPresenter2> {
  private final AddECertificateUrlModule module;
  /**
   * Asked once on every get call; the binding of this provider decides whether each call yields a
   * new presenter.
   */
  private final Provider<AddECertificateUrlPresenter> presenterProvider;

  public AddECertificateUrlPresenterFactory(AddECertificateUrlModule module, Provider<AddECertificateUrlPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public AddECertificateUrlPresenter2 get() {
    return createPresenter(module, presenterProvider.get());
  }

  /**
   * Static so generated code can call it without a factory instance.
   */
  public static AddECertificateUrlPresenter2 createPresenter(AddECertificateUrlModule module,
                                                            AddECertificateUrlPresenter presenter) {
    // The module decides what is bound. The concrete presenter comes in and is exposed as the
    // interface type.
    return Preconditions.checkNotNullFromProvides(module.providePresenter(presenter));
  }
}
