/*
 * Both public calls go through load, which subscribes on the io scheduler, observes on the main
 * thread, and keeps the subscription via addDisposable. A response code in the success set passes
 * the body to showSearchSuggestions, and a code in the error set goes to showProgress with that
 * code. A thrown error goes to showError, and showContent runs first in each of these outcomes.
 */
package searchsuggestion

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseSearch
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Fetches search suggestions for a keyword, over all content or inside one playlist.
 */
class SearchPresenter(private val dataManager: DataManager) : BasePresenter<SearchSuggestionView>() {

    fun searchSuggestion(keyword: String) {
        load(dataManager.callSearchSuggestion(keyword))
    }

    fun searchPlaylist(playlistId: Int, keyword: String) {
        load(dataManager.callPlaylistSearchSuggestion(playlistId, keyword))
    }

    private fun load(request: Observable<Response<BaseSearch>>) {
        mvpView?.hideProgress()
        addDisposable(request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                // A code in neither set, or a success with a null body, results only in the
                // showContent call.
                if (response.code() in ServiceResult.success) {
                    response.body()?.let { mvpView?.showSearchSuggestions(it) }
                } else if (response.code() in ServiceResult.error) {
                    mvpView?.showProgress(response.code())
                }
            }, { error ->
                mvpView?.showContent()
                mvpView?.showError(error)
            }))
    }
}
