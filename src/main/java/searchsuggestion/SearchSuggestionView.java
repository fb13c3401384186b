package searchsuggestion;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.base.BaseSearch;

/**
 * View contract for the search screen while typing: the phrases and providers that match.
 */
public interface SearchSuggestionView extends MvpView {
    /**
     * SearchPresenter calls this only for a success code with a non-null body.
     */
    void showSearchSuggestions(BaseSearch searchResponse);
}
