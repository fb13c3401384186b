/*
 * Assigns a given WebViewPresenter to the presenter field of a WebviewActivity instance.
 */
package app.webview;

import com.talsazo.hrd.ui.main.webview.WebviewActivity;

public final class WebviewInjector {
    public static void injectPresenter(
            WebviewActivity instance,
            WebViewPresenter presenter
    ) {
        instance.presenter = presenter;
    }
}
