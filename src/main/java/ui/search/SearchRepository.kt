package ui.search

import app.search2.KeywordQuery
import com.talsazo.hrd.data.model.response.base.BaseSearch
import io.reactivex.Observable

/**
 * Source of search suggestions for a keyword.
 */
interface SearchRepository {
    /**
     * Returns the parsed body directly, unlike SearchPresenter's Response-wrapped DataManager
     * calls.
     */
    fun search(request: KeywordQuery): Observable<BaseSearch>
}
