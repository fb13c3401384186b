package app.webview;

import com.talsazo.hrd.data.DataManager;

import di.Provider;
import inject.InstanceProvider;

public final class WebviewPresenterFactory implements Provider<WebViewPresenter> {
    private final InstanceProvider<DataManager> dataManagerProvider;

    public WebviewPresenterFactory(InstanceProvider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static WebviewPresenterFactory create(InstanceProvider<DataManager> dataManagerProvider) {
        return new WebviewPresenterFactory(dataManagerProvider);
    }

    public static WebViewPresenter provide(DataManager dataManager) {
        return new WebViewPresenter(dataManager);
    }

    @Override
    public WebViewPresenter get() {
        // Each call returns a new WebViewPresenter; nothing is cached.
        return provide(dataManagerProvider.get());
    }
}
