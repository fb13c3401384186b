package addcertificate;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddObsaRenUrlPresenter2;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddObsaRenUrlPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AddObsaRenUrlPresenterFactory implements Factory<AddObsaRenUrlPresenter2> {
  private final AddObsaRenUrlModule module;
  private final Provider<AddObsaRenUrlPresenter> presenterProvider;

  public AddObsaRenUrlPresenterFactory(AddObsaRenUrlModule module, Provider<AddObsaRenUrlPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public AddObsaRenUrlPresenter2 get() {
    return createPresenter(module, presenterProvider.get());
  }

  public static AddObsaRenUrlPresenter2 createPresenter(AddObsaRenUrlModule module,
                                                            AddObsaRenUrlPresenter presenter) {
    // The module decides what is bound. The concrete presenter comes in and is exposed as the
    // interface type.
    return Preconditions.checkNotNullFromProvides(module.providePresenter(presenter));
  }
}
