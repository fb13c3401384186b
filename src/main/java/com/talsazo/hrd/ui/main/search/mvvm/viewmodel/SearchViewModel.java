/*
 * Abstract search view model. Subclasses expose suggestion results as LiveData of BaseSearch and
 * supply a listener that is told, with the KeywordQuery, when suggestions load or a search fails.
 */
package com.talsazo.hrd.ui.main.search.mvvm.viewmodel;

import androidx.lifecycle.LiveData;

import com.talsazo.core.base.BaseViewModel;
import com.talsazo.hrd.data.model.response.base.BaseSearch;

import app.search2.KeywordQuery;

public abstract class SearchViewModel extends BaseViewModel {

    public abstract LiveData<BaseSearch> getSuggestions();

    public abstract SearchListener getSearchListener();

    public interface SearchListener {
        void onSearchError(KeywordQuery keywordQuery);

        void onSuggestionsLoaded(KeywordQuery keywordQuery);

    }

}
