package addcertificate;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddObsaRenUrlPresenter2;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddObsaRenUrlPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AddObsaRenUrlPresenterFactory implements Factory<AddObsaRenUrlPresenter2> {
  public static AddObsaRenUrlPresenter2 createPresenter(AddObsaRenUrlModule module,
                                                            AddObsaRenUrlPresenter presenter) {
    // The module decides what is bound. The concrete presenter comes in and is exposed as the
    // interface type.
    return Preconditions.checkNotNullFromProvides(module.providePresenter(presenter));
  }
}
