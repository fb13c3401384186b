/*
 * Fetches search suggestions by passing the query's keyword and the format argument "json" to
 * SearchService, and returns that Observable unchanged.
 */
package ui.search

import app.search2.KeywordQuery
import com.talsazo.hrd.data.model.response.base.BaseSearch
import com.talsazo.hrd.ui.main.search.mvvm.datasoure.SearchService
import io.reactivex.Observable

class SearchRepositoryImpl(private val service: SearchService) : SearchRepository {

    override fun search(request: KeywordQuery): Observable<BaseSearch> {
        return service.callNewSearchSuggestions(request.keyword, "json")
    }
}
