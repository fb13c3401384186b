/*
 * An MvpView contract that passes in the DataManager for theming, the loaded ContentProvider and
 * the list of content types, and leaves how each is drawn to the implementing view.
 */
package app.learningcenter;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseContentType;
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider;

import java.util.List;

/**
 * View contract for a content provider's page: its theme, toolbar and title, the provider itself
 * and the content types that become its tabs.
 */
public interface ContentDetailView extends MvpView {
    void applyTheme(DataManager dataManager);

    void setupToolbar();

    void showTitle();

    void showContentProvider(ContentProvider contentProvider);

    void onContentTypesLoaded(List<BaseContentType> contentTypes);
}
