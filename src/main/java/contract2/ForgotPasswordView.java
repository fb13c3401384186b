package contract2;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

/**
 * View of the forgot-password result screens (choose e-mail or phone, or contact the admin),
 * driven by {@link ForgotPasswordPresenter}; the theme call hands over the DataManager.
 */
public interface ForgotPasswordView extends MvpView {

    void initDialog();

    void applyTheme(DataManager dataManager);

    void setListeners();

    void setTexts();

    void setBackground();

    void updateViews();

    /**
     * An overload with no arguments, separate from MvpView's showProgress that takes an int.
     */
    void showProgress();

    /** The OTP was sent; referenceId identifies it on the OTP screen. */
    void navigateToOtp(String referenceId);
}
