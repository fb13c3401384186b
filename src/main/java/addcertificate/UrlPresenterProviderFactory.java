/*
 * Supplies the certificate upload use case, typed as a BaseUseCase from
 * ContentUploadUseCase.Request to UploadECertificateResponse. It hands a ContentUploadUseCase from
 * the provider to AddECertificateUrlModule.provideUploadUseCase.
 */
package addcertificate;

import app.listener.BaseUseCase;
import certificatemodel.UploadECertificateResponse;
import usecase.ContentUploadUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UrlPresenterProviderFactory implements Factory<BaseUseCase<ContentUploadUseCase.Request, UploadECertificateResponse>> {
  private final AddECertificateUrlModule module;
  private final Provider<ContentUploadUseCase> useCaseProvider;

  public UrlPresenterProviderFactory(AddECertificateUrlModule module, Provider<ContentUploadUseCase> useCaseProvider) {
    this.module = module;
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public BaseUseCase<ContentUploadUseCase.Request, UploadECertificateResponse> get() {
    return create(module, useCaseProvider.get());
  }

  public static BaseUseCase<ContentUploadUseCase.Request, UploadECertificateResponse> create(
      AddECertificateUrlModule module, ContentUploadUseCase useCase) {
    // The module decides what object is returned; a null from provideUploadUseCase is turned into
    // an exception by checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.provideUploadUseCase(useCase));
  }
}
