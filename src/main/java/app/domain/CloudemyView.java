package app.domain;

import com.talsazo.hrd.base.mvp.MvpView;

/**
 * The organisation-domain screen as CloudemyPresenter drives it: an invalid domain gives a message,
 * a supported one is handed back to be used.
 */
public interface CloudemyView extends MvpView {

    void showMessage(boolean isError, String message);

    /**
     * Called only for a supported domain; an invalid one goes to showMessage instead.
     */
    void onDomainValid(String domain);
}
