package jf;

import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFilePresenter2;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFilePresenter;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UploadFilePresenterProvider implements Provider<AddObsaRenUploadFilePresenter2> {
    private final CertificateUploadModule module;
    private final Provider<AddObsaRenUploadFilePresenter> presenterProvider;

    public UploadFilePresenterProvider(CertificateUploadModule module, Provider<AddObsaRenUploadFilePresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public AddObsaRenUploadFilePresenter2 get() {
        return create(module, presenterProvider.get());
    }

    public static AddObsaRenUploadFilePresenter2 create(
            CertificateUploadModule module,
            AddObsaRenUploadFilePresenter presenter) {
        // module must be non-null because it is dereferenced directly. The bound presenter is
        // passed through Preconditions.checkNotNull.
        return Preconditions.checkNotNull(module.bindPresenter(presenter));
    }
}
