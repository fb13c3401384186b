package jf;

import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFileActivity;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFileView;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UploadFileViewProvider implements Provider<AddObsaRenUploadFileView> {
    private final CertificateUploadModule module;
    private final Provider<AddObsaRenUploadFileActivity> viewProvider;

    public UploadFileViewProvider(CertificateUploadModule module, Provider<AddObsaRenUploadFileActivity> viewProvider) {
        this.module = module;
        this.viewProvider = viewProvider;
    }

    @Override
    public AddObsaRenUploadFileView get() {
        return create(module, viewProvider.get());
    }

    public static AddObsaRenUploadFileView create(CertificateUploadModule module, AddObsaRenUploadFileActivity view) {
        // module must be non-null because it is dereferenced directly. The returned view is then
        // checked.
        return Preconditions.checkNotNull(module.provideView(view));
    }
}
