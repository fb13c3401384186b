/*
 * Dagger Android injector contract for AddECertificateUploadFileActivity, with a nested factory
 * interface that creates that injector.
 */
package certificateupload;

import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddECertificateUploadFileActivity;

import dagger.android.AndroidInjector;

public interface UploadFileComponent extends AndroidInjector<AddECertificateUploadFileActivity> {
    interface Builder extends AndroidInjector.Factory<AddECertificateUploadFileActivity> {}
}
