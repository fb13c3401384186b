/*
 * Declares the injector that fills an AddECertificateUrlActivity's dependencies, built through the
 * nested factory type.
 */
package addcertificate;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlActivity;

import dagger.android.AndroidInjector;

public interface AddECertificateUrlSubcomponent extends AndroidInjector<AddECertificateUrlActivity> {

  /**
   * Dagger uses this factory to build the injector for each activity instance.
   */
  interface Builder extends AndroidInjector.Factory<AddECertificateUrlActivity> {}
}
