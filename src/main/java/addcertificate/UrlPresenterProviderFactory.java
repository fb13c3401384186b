package addcertificate;

import app.listener.BaseUseCase;
import pellalor.UploadObsaRenResponse;
import usecase.ContentUploadUseCase;

import vj.c_2;
import vj.e_2;

public final class UrlPresenterProviderFactory implements c_2<BaseUseCase<ContentUploadUseCase.UploadRequest, UploadObsaRenResponse>> {
  public static BaseUseCase<ContentUploadUseCase.UploadRequest, UploadObsaRenResponse> create(
      AddObsaRenUrlModule module, ContentUploadUseCase useCase) {
    // Exposes the content upload use case under the generic BaseUseCase type chosen by the module.
    return e_2.f(module.provideUploadUseCase(useCase));
  }
}
