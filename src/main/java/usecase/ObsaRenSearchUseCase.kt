package usecase

import app.listener.BaseUseCase
import pellalor.ObsaRenResponse
import java.util.HashMap
import data.obsaren.repository.ObsaRenDataSource
import io.reactivex.Observable

/**
 * Use case that forwards a certificate search to ObsaRenDataSource; each Request field maps
 * positionally onto requestObsaRenInternal's arguments.
 */
class ObsaRenSearchUseCase(
    private val dataSource: ObsaRenDataSource
) : BaseUseCase<ObsaRenSearchUseCase.Request, ObsaRenResponse>(){

    override fun fetch(request: Request): Observable<ObsaRenResponse> {
        return dataSource.requestObsaRenInternal(
            request.obsaRenType,
            request.keyword,
            request.page,
            request.filter
        )
    }

    /**
     * The filter map is handed to the repository as is, so callers own its contents.
     */
    data class Request(
        val obsaRenType: String,
        val keyword: String,
        val page: Int,
        val filter: HashMap<String, Any>
    )
}
