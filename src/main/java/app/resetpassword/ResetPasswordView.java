package app.resetpassword;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.error.ResetPasswordErrorResponse;

/**
 * Each validation failure has its own method, apart from showErrorResponse for errors carried in a
 * response object.
 */
public interface ResetPasswordView extends MvpView {
    void clearErrors();

    void dismissDialog();

    void hideLoading();

    void navigateBack();

    void onSubmitSuccess();

    void setDataManager(DataManager dataManager);

    void showError();

    void showErrorResponse(ResetPasswordErrorResponse resetPasswordErrorResponse);

    void showFormatError();

    void showInvalidInput();

    void showLoading();

    void showMinimumLength();

    void showPasswordEmpty();

    void showSent();

    void showSuccess();

    void showUserEmpty();
}
