package addcertificate;

import app.listener.BaseUseCase;
import pellalor.UploadObsaRenResponse;
import usecase.ContentUploadUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UrlPresenterProviderFactory implements Factory<BaseUseCase<ContentUploadUseCase.Request, UploadObsaRenResponse>> {
  private final AddObsaRenUrlModule module;
  private final Provider<ContentUploadUseCase> useCaseProvider;

  public UrlPresenterProviderFactory(AddObsaRenUrlModule module, Provider<ContentUploadUseCase> useCaseProvider) {
    this.module = module;
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public BaseUseCase<ContentUploadUseCase.Request, UploadObsaRenResponse> get() {
    return create(module, useCaseProvider.get());
  }

  public static BaseUseCase<ContentUploadUseCase.Request, UploadObsaRenResponse> create(
      AddObsaRenUrlModule module, ContentUploadUseCase useCase) {
    // Exposes the content upload use case under the generic BaseUseCase type chosen by the module.
    return Preconditions.checkNotNullFromProvides(module.provideUploadUseCase(useCase));
  }
}
