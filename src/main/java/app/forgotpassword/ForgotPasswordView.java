/*
 * Declares the calls a presenter makes on the forgot password screen: showing status messages,
 * binding the input and buttons, theming, loading labels, preparing a progress dialog, and
 * navigating onward with a ForgotPassword result.
 */
package app.forgotpassword;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.account.ForgotPassword;

public interface ForgotPasswordView extends MvpView {
    void showStatus(String message);

    void bindEmailInput();

    void bindSubmitClick();

    void applyBackground();

    void updateSubmitButtonState();

    void applyLoginTheme(DataManager dataManager);

    void loadLabels();

    void bindReturnButton();

    void initProgressDialog();

    void navigateToResult(ForgotPassword forgotPassword);
}
