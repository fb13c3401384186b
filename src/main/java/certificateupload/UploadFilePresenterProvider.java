/*
 * Supplies the AddECertificateUploadFilePresenter2 binding: get obtains an
 * AddECertificateUploadFilePresenter from presenterProvider and passes it to the static create,
 * where the module's bindPresenter maps it to the Presenter2 type and a null result is refused.
 */
package certificateupload;

import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddECertificateUploadFilePresenter2;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddECertificateUploadFilePresenter;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UploadFilePresenterProvider implements Provider<AddECertificateUploadFilePresenter2> {
    private final CertificateUploadModule module;
    /**
     * The concrete presenter is only requested when get runs, not when this provider is
     * constructed.
     */
    private final Provider<AddECertificateUploadFilePresenter> presenterProvider;

    public UploadFilePresenterProvider(CertificateUploadModule module, Provider<AddECertificateUploadFilePresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public AddECertificateUploadFilePresenter2 get() {
        return create(module, presenterProvider.get());
    }

    /**
     * Being static, this can be called with a module and a presenter directly, without an instance
     * of this provider.
     */
    public static AddECertificateUploadFilePresenter2 create(
            CertificateUploadModule module,
            AddECertificateUploadFilePresenter presenter) {
        // module must be non-null because it is dereferenced directly. The bound presenter is
        // passed through Preconditions.checkNotNull.
        return Preconditions.checkNotNull(module.bindPresenter(presenter));
    }
}
