package app.resetpassword;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.error.ResetPasswordErrorResponse;

/**
 * The reset-password screens (login.reset ResetPasswordActivity and NewResetPasswordActivity):
 * set-up steps the presenter runs in turn, the two password fields, and the outcome of the reset,
 * with errors carried in a response object going to showNewPasswordError.
 */
public interface ResetPasswordView extends MvpView {
    void initProgressDialog();

    void applyTheme(DataManager dataManager);

    void applyBackground();

    void setLabels();

    void setNewPasswordToggleListener();

    void setConfirmPasswordToggleListener();

    void addNewPasswordWatcher();

    void addConfirmPasswordWatcher();

    void setSubmitListener();

    void setReturnLoginListener();

    void toggleNewPasswordVisibility();

    void toggleConfirmPasswordVisibility();

    void updateButtonState();

    void showNewPasswordError(ResetPasswordErrorResponse resetPasswordErrorResponse);

    void showConfirmDialog();

    void showProgress();

    default void showNotImplemented() {
        throw new UnsupportedOperationException("not implemented");
    }
}
