package addcertificate;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddObsaRenUrlMvpPresenter;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddObsaRenUrlPresenter;

import vj.c_2;
import vj.e_2;

public final class AddObsaRenUrlPresenterFactory implements c_2<AddObsaRenUrlMvpPresenter> {
  public static AddObsaRenUrlMvpPresenter createPresenter(AddObsaRenUrlModule module,
                                                            AddObsaRenUrlPresenter presenter) {
    // The module decides what is bound. The concrete presenter comes in and is exposed as the
    // interface type.
    return e_2.f(module.providePresenter(presenter));
  }
}
