package app.webview;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

/**
 * Supplies WebViewPresenter objects: get() takes a DataManager from the wrapped provider and
 * passes it to the static provide method, which builds a new presenter each time.
 */
public final class WebviewPresenterFactory implements Provider<WebViewPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public WebviewPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static WebviewPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new WebviewPresenterFactory(dataManagerProvider);
    }

    public static WebViewPresenter provide(DataManager dataManager) {
        return new WebViewPresenter(dataManager);
    }

    @Override
    public WebViewPresenter get() {
        return provide(dataManagerProvider.get());
    }
}
