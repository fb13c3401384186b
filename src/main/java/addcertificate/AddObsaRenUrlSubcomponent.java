package addcertificate;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddObsaRenUrlActivity;

import dagger.android.AndroidInjector;

public interface AddObsaRenUrlSubcomponent extends AndroidInjector<AddObsaRenUrlActivity> {

  /**
   * Dagger uses this factory to build the injector for each activity instance.
   */
  interface Builder extends AndroidInjector.Factory<AddObsaRenUrlActivity> {}
}
