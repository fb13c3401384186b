/*
 * Supplies the upload screen's view model to the injector: get pulls the activity from
 * viewProvider and hands it to the static create, which asks the module to build the view model
 * and rejects a null result.
 */
package certificateupload;

import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddECertificateUploadFileActivity;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.UploadFileViewModel;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UploadFileModelProvider implements Provider<UploadFileViewModel> {
    private final CertificateUploadModule module;
    private final Provider<AddECertificateUploadFileActivity> viewProvider;

    public UploadFileModelProvider(CertificateUploadModule module, Provider<AddECertificateUploadFileActivity> viewProvider) {
        this.module = module;
        this.viewProvider = viewProvider;
    }

    @Override
    public UploadFileViewModel get() {
        // The activity is fetched from viewProvider on every call and nothing is cached here, so
        // any reuse of instances depends on that provider.
        return create(module, viewProvider.get());
    }

    public static UploadFileViewModel create(CertificateUploadModule module, AddECertificateUploadFileActivity view) {
        // module must be non-null because it is dereferenced directly. The returned view model is
        // then checked.
        return Preconditions.checkNotNull(module.provideViewModel(view));
    }
}
