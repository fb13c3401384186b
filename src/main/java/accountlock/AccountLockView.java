package accountlock;

import android.view.View;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

/**
 * View of the account-locked screen (AccountLockActivity), driven by
 * forgotpassword.ForgotPasswordPresenter: theme, texts and actions of the reused forgot-password
 * layout, and the outcome of sending the unlock e-mail.
 */
public interface AccountLockView extends MvpView {

    /**
     * cacheKey is the key the view was cached under, not a layout id.
     */
    View findCachedView(int cacheKey);

    void applyLoginTheme(DataManager dataManager);

    void applyBackground();

    void applyTexts();

    void setupEmailWatcher();

    void setupReturnButton();

    /**
     * Sending ends in showStatus on failure or showConfirmDialog once the e-mail has gone.
     */
    void setupSendButton();

    void updateButtonState();

    void showErrorIcon();

    void showDialog();

    /** status is a dictionary key. */
    void showStatus(String status);

    /** The e-mail was sent. */
    void showConfirmDialog();
}
