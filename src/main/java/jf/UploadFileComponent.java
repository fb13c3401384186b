package jf;

import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFileActivity;

import dagger.android.AndroidInjector;

/**
 * Dagger injector for this activity; Builder is the factory that creates it.
 */
public interface UploadFileComponent extends AndroidInjector<AddObsaRenUploadFileActivity> {
    interface Builder extends AndroidInjector.Factory<AddObsaRenUploadFileActivity> {}
}
