/*
 * Writes a ResetPasswordPresenter directly into the presenter field of NewResetPasswordActivity
 * during member injection.
 */
package app.resetpassword;

import com.talsazo.hrd.ui.login.reset.NewResetPasswordActivity;

public final class NewResetPasswordActivityInjector {
    public static void injectPresenter(NewResetPasswordActivity newResetPasswordActivity, ResetPasswordPresenter resetPasswordPresenter) {
        newResetPasswordActivity.presenter = resetPasswordPresenter;
    }
}
