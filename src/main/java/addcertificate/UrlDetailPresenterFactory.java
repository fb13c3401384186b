package addcertificate;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddObsaRenUrlActivity;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddObsaRenUrlViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UrlDetailPresenterFactory implements Factory<AddObsaRenUrlViewModel> {
  public static AddObsaRenUrlViewModel createDetailPresenter(AddObsaRenUrlModule module,
      AddObsaRenUrlActivity activity) {
    // The module derives the view model from the activity passed in here.
    return Preconditions.checkNotNullFromProvides(module.provideViewModel(activity));
  }
}
