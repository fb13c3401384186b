/*
 * Retrofit endpoints for fetching search suggestions as RxJava Observables of BaseSearch. One is
 * global; the other is limited to a playlist whose id goes into the URL path. Both send the search
 * text and a format as query parameters. DefaultImpls lets callers of the global call leave out
 * the format.
 */
package com.talsazo.hrd.ui.main.search.mvvm.datasoure;

import com.talsazo.hrd.data.model.response.base.BaseSearch;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface SearchService {

    @GET("full-text-search/suggestions/")
    Observable<BaseSearch> callNewSearchSuggestions(@Query("search") String query, @Query("format") String format);

    /**
     * The playlistId value replaces the {playlist_id} segment, for example 5 gives
     * playlist/5/full-text-search/suggestions/.
     */
    @GET("playlist/{playlist_id}/full-text-search/suggestions/")
    Observable<BaseSearch> callPlaylistSearchSuggestions(@Path("playlist_id") Integer playlistId, @Query("search") String query, @Query("format") String format);

    final class DefaultImpls {
        // Uses "json" as the format when bit 2 of the mask marks it as omitted.
        public static Observable<BaseSearch> callNewSearchSuggestions$default(SearchService service, String query, String format, int mask, Object handler) {
            // Any non-null handler throws, so only plain calls ever reach the service.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: callNewSearchSuggestions");
            }
            // Only value 2 in the mask is tested: mask 2 or 3 sends "json", while mask 0 passes
            // the caller's format through unchanged, even if it is null.
            return service.callNewSearchSuggestions(query, (mask & 2) != 0 ? "json" : format);
        }
    }

}
