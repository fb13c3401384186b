/*
 * Declares what a presenter calls on the certificate screen: it hands over the DataManager,
 * switches the screen between its message, empty and retry states, and passes a certificate
 * together with the bitmap to show for it.
 */
package app.ecertificate;

import android.graphics.Bitmap;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate;

/**
 * View of ECertificatePresenter: a certificate with its image. bindData hands over the DataManager,
 * hideMessage sets the toolbar, showEmpty shows the class bottom bar, showRetry saves the image
 * after the download permission is granted.
 */
public interface ECertificateView extends MvpView {
    void bindData(DataManager dataManager);

    void hideMessage();

    void showEmpty();

    void showRetry();

    void showECertificateImage(ECertificate eCertificate, Bitmap bitmap);
}
