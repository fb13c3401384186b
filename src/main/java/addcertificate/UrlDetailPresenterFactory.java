package addcertificate;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddObsaRenUrlActivity;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddObsaRenUrlViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UrlDetailPresenterFactory implements Factory<AddObsaRenUrlViewModel> {
  private final AddObsaRenUrlModule module;
  private final Provider<AddObsaRenUrlActivity> activityProvider;

  public UrlDetailPresenterFactory(AddObsaRenUrlModule module, Provider<AddObsaRenUrlActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public AddObsaRenUrlViewModel get() {
    return createDetailPresenter(module, activityProvider.get());
  }

  public static AddObsaRenUrlViewModel createDetailPresenter(AddObsaRenUrlModule module,
      AddObsaRenUrlActivity activity) {
    // The module derives the view model from the activity passed in here.
    return Preconditions.checkNotNullFromProvides(module.provideViewModel(activity));
  }
}
