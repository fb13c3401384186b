package addcertificate;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddObsaRenUrlActivity;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddObsaRenUrlViewModel;

import vj.c_2;
import vj.e_2;

public final class UrlDetailPresenterFactory implements c_2<AddObsaRenUrlViewModel> {
  public static AddObsaRenUrlViewModel createDetailPresenter(AddObsaRenUrlModule module,
      AddObsaRenUrlActivity activity) {
    // The module derives the view model from the activity passed in here.
    return e_2.f(module.provideViewModel(activity));
  }
}
