package provider;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.success.provider.ContentProviderAbout;

/**
 * View contract for a content provider's "about" page.
 */
public interface ContentProviderView extends MvpView {
    void showLoading();

    void hideLoading();

    void showAbout(ContentProviderAbout contentProviderAbout);
}
