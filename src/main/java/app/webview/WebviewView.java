/*
 * Callbacks for a web page screen: setup steps for the presenter, toolbar and web view, plus
 * loading and error display.
 */
package app.webview;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

public interface WebviewView extends MvpView {
    void showLoading();

    void showError();


    void setDataManager(DataManager dataManager);

    void initPresenter();

    void setupToolbar();

    void setupWebView();

    void hideLoading();
}
