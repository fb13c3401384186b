/*
 * Sets a ForgotPasswordActivity's presenter field to the given ForgotPasswordPresenter through a
 * single static method.
 */
package app.forgotpassword;

import com.talsazo.hrd.ui.login.forgot.ForgotPasswordActivity;

public final class ForgotPasswordInjector {
    public static void injectPresenter(ForgotPasswordActivity target, ForgotPasswordPresenter presenter) {
        target.presenter = presenter;
    }
}
