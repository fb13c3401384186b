/*
 * The Request bundles the five upload fields, and fetch passes them by position. The order in the
 * call must therefore match uploadECertificate's parameter order, since swapping two String fields
 * would still compile.
 */
package usecase

import app.listener.BaseUseCase
import certificatemodel.UploadECertificateResponse
import data.ecertificate.repository.ECertificateDataSource
import io.reactivex.Observable

/**
 * Use case that forwards an upload to ECertificateDataSource and yields an UploadECertificateResponse.
 */
class ContentUploadUseCase(
    private val dataSource: ECertificateDataSource
) : BaseUseCase<ContentUploadUseCase.Request, UploadECertificateResponse>(){

    override fun fetch(request: Request): Observable<UploadECertificateResponse> {
        // Errors and emissions come straight from the data source's Observable.
        return dataSource.uploadECertificate(
            request.name,
            request.contentName,
            request.desc,
            request.externalUploadType,
            request.data
        )
    }

    data class Request(
        val name: String,
        val contentName: String,
        val desc: String,
        val externalUploadType: Int,
        val data: String
    )
}
