/*
 * Sets a NewForgotPasswordActivity's presenter field, using the same ForgotPasswordPresenter type
 * that ForgotPasswordInjector assigns.
 */
package app.forgotpassword;

import com.talsazo.hrd.ui.login.forgot.NewForgotPasswordActivity;

public final class NewForgotPasswordInjector {
    public static void injectPresenter(NewForgotPasswordActivity target, ForgotPasswordPresenter presenter) {
        target.presenter = presenter;
    }
}
