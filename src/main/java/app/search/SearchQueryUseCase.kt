/*
 * Use case whose fetch hands a keyword query straight to the repository's search and returns its
 * observable result.
 */
package app.search

import com.talsazo.hrd.data.model.response.base.BaseSearch
import ui.search.SearchRepository
import app.search2.KeywordQuery
import app.listener.BaseUseCase
import io.reactivex.Observable

class SearchQueryUseCase(private val repository: SearchRepository) : BaseUseCase<KeywordQuery, BaseSearch>() {
    override fun fetch(request: KeywordQuery): Observable<BaseSearch> = repository.search(request)

}
