package addcertificate;

import app.listener.BaseUseCase;
import pellalor.UploadObsaRenResponse;
import usecase.ContentUploadUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UrlPresenterProviderFactory implements Factory<BaseUseCase<ContentUploadUseCase.Request, UploadObsaRenResponse>> {
  public static BaseUseCase<ContentUploadUseCase.Request, UploadObsaRenResponse> create(
      AddObsaRenUrlModule module, ContentUploadUseCase useCase) {
    // Exposes the content upload use case under the generic BaseUseCase type chosen by the module.
    return Preconditions.checkNotNullFromProvides(module.provideUploadUseCase(useCase));
  }
}
