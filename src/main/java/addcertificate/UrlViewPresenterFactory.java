package addcertificate;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddObsaRenUrlActivity;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddObsaRenUrlView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UrlViewPresenterFactory implements Factory<AddObsaRenUrlView> {
  private final AddObsaRenUrlModule module;
  private final Provider<AddObsaRenUrlActivity> activityProvider;

  public UrlViewPresenterFactory(AddObsaRenUrlModule module, Provider<AddObsaRenUrlActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public AddObsaRenUrlView get() {
    return createViewPresenter(module, activityProvider.get());
  }

  public static AddObsaRenUrlView createViewPresenter(AddObsaRenUrlModule module,
                                                         AddObsaRenUrlActivity activity) {
    // The activity itself goes to the module, which returns whatever is bound as the view.
    return Preconditions.checkNotNullFromProvides(module.provideView(activity));
  }
}
