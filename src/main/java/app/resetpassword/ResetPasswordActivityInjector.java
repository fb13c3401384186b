/*
 * Member-injection helper that sets the presenter field of ResetPasswordActivity to the given
 * ResetPasswordPresenter.
 */
package app.resetpassword;

import com.talsazo.hrd.ui.login.reset.ResetPasswordActivity;

public final class ResetPasswordActivityInjector {
    public static void injectPresenter(ResetPasswordActivity resetPasswordActivity, ResetPasswordPresenter resetPasswordPresenter) {
        resetPasswordActivity.presenter = resetPasswordPresenter;
    }
}
