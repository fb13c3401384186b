/*
 * Supplies the upload screen's view interface: get takes the activity from viewProvider and passes
 * it to the static create, where the module's provideView returns the view and
 * Preconditions.checkNotNull turns a null result into an exception.
 */
package certificateupload;

import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddECertificateUploadFileActivity;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddECertificateUploadFileView;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UploadFileViewProvider implements Provider<AddECertificateUploadFileView> {
    private final CertificateUploadModule module;
    /**
     * Read only inside get, so the activity is resolved each time a view is requested rather than
     * when this provider is built.
     */
    private final Provider<AddECertificateUploadFileActivity> viewProvider;

    public UploadFileViewProvider(CertificateUploadModule module, Provider<AddECertificateUploadFileActivity> viewProvider) {
        this.module = module;
        this.viewProvider = viewProvider;
    }

    @Override
    public AddECertificateUploadFileView get() {
        return create(module, viewProvider.get());
    }

    public static AddECertificateUploadFileView create(CertificateUploadModule module, AddECertificateUploadFileActivity view) {
        // module must be non-null because it is dereferenced directly. The returned view is then
        // checked.
        return Preconditions.checkNotNull(module.provideView(view));
    }
}
