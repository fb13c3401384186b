/*
 * Base contract for MVP screens, covering error display, progress shown with a string resource,
 * and switching back to content.
 */
package com.talsazo.hrd.base.mvp;

public interface MvpView {

    void showError(Throwable throwable);

    void hideProgress();

    void showContent();

    void showProgress(int stringResource);
}
