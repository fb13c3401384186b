package jf;

import app.listener.BaseUseCase;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import pellalor.UploadObsaRenResponse;
import usecase.ContentUploadUseCase;

public final class UploadProcessorProvider implements Provider<BaseUseCase<ContentUploadUseCase.Request, UploadObsaRenResponse>> {
    public static BaseUseCase<ContentUploadUseCase.Request, UploadObsaRenResponse> create(
            CertificateUploadModule module,
            ContentUploadUseCase useCase) {
        // module must be non-null because it is dereferenced directly. The use case it returns is
        // then checked.
        return Preconditions.checkNotNull(module.provideUseCase(useCase));
    }
}
