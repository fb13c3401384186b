/*
 * Turns a typed Request into one call on ECertificateDataSource and returns that Observable
 * unchanged. No caching, mapping or error handling is added on the way.
 */
package usecase

import app.listener.BaseUseCase
import certificatemodel.ECertificateResponse
import java.util.HashMap
import data.ecertificate.repository.ECertificateDataSource
import io.reactivex.Observable

/**
 * Use case that forwards a certificate search to ECertificateDataSource; each Request field maps
 * positionally onto requestECertificateInternal's arguments.
 */
class ECertificateSearchUseCase(
    private val dataSource: ECertificateDataSource
) : BaseUseCase<ECertificateSearchUseCase.Request, ECertificateResponse>(){

    /**
     * The Observable is returned as built. When the request runs, and on which thread, is decided
     * by the data source and by whoever subscribes.
     */
    override fun fetch(request: Request): Observable<ECertificateResponse> {
        return dataSource.requestECertificateInternal(
            request.eCertificateType,
            request.keyword,
            request.page,
            request.filter
        )
    }

    /**
     * The filter map is handed to the repository as is, so callers own its contents.
     */
    data class Request(
        val eCertificateType: String,
        val keyword: String,
        val page: Int,
        val filter: HashMap<String, Any>
    )
}
