/*
 * Feeds two search callbacks into one LiveData. onSuggestionsLoaded runs the query use case and
 * onSearchError runs the filter use case with the same KeywordQuery, and each posts its BaseSearch
 * through subscribeWithLoading. getSuggestions exposes that stream read-only, and the view model
 * returns itself as the SearchListener.
 */
package com.talsazo.hrd.ui.main.search.mvvm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.search.SearchFilterUseCase
import app.search.SearchQueryUseCase
import app.search2.KeywordQuery
import com.talsazo.hrd.data.model.response.base.BaseSearch

class SearchViewModel2(
    private val fetchSearchUseCase: SearchFilterUseCase,
    private val fetchPlaylistSearchUseCase: SearchQueryUseCase
) : SearchViewModel(), SearchViewModel.SearchListener {

    private val mutableSearchResult = MutableLiveData<BaseSearch>()
    private val searchResult: LiveData<BaseSearch>
        get() = mutableSearchResult

    override fun getSuggestions(): LiveData<BaseSearch> {
        return searchResult
    }

    override fun onSuggestionsLoaded(request: KeywordQuery) {
        fetchPlaylistSearchUseCase.execute(request).subscribeWithLoading {
            // postValue can be called from any thread, and only the last value posted before
            // delivery reaches observers.
            mutableSearchResult.postValue(it)
        }
    }

    override fun onSearchError(request: KeywordQuery) {
        fetchSearchUseCase.execute(request).subscribeWithLoading {
            mutableSearchResult.postValue(it)
        }
    }


    override fun getSearchListener(): SearchViewModel.SearchListener {
        return this
    }

}
