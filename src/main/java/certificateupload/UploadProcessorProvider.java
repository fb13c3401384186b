/*
 * Supplies the upload use case as a BaseUseCase taking ContentUploadUseCase.Request and producing
 * UploadECertificateResponse: get pulls a ContentUploadUseCase from useCaseProvider and passes it
 * to create, which has the module return it as that generic type and fails on null.
 */
package certificateupload;

import app.listener.BaseUseCase;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import certificatemodel.UploadECertificateResponse;
import usecase.ContentUploadUseCase;

public final class UploadProcessorProvider implements Provider<BaseUseCase<ContentUploadUseCase.Request, UploadECertificateResponse>> {
    private final CertificateUploadModule module;
    private final Provider<ContentUploadUseCase> useCaseProvider;

    public UploadProcessorProvider(CertificateUploadModule module, Provider<ContentUploadUseCase> useCaseProvider) {
        this.module = module;
        this.useCaseProvider = useCaseProvider;
    }

    @Override
    public BaseUseCase<ContentUploadUseCase.Request, UploadECertificateResponse> get() {
        // Nothing is cached, so every call to get makes one more request to useCaseProvider and
        // one more call into the module.
        return create(module, useCaseProvider.get());
    }

    public static BaseUseCase<ContentUploadUseCase.Request, UploadECertificateResponse> create(
            CertificateUploadModule module,
            ContentUploadUseCase useCase) {
        // module must be non-null because it is dereferenced directly. The use case it returns is
        // then checked.
        return Preconditions.checkNotNull(module.provideUseCase(useCase));
    }
}
