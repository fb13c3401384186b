package addcertificate;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddObsaRenUrlActivity;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddObsaRenUrlView;

import vj.c_2;
import vj.e_2;

public final class UrlViewPresenterFactory implements c_2<AddObsaRenUrlView> {
  public static AddObsaRenUrlView createViewPresenter(AddObsaRenUrlModule module,
                                                         AddObsaRenUrlActivity activity) {
    // The activity itself goes to the module, which returns whatever is bound as the view.
    return e_2.f(module.provideView(activity));
  }
}
