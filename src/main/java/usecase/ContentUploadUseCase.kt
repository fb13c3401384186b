package usecase

import app.listener.BaseUseCase
import pellalor.UploadObsaRenResponse
import data.obsaren.repository.ObsaRenDataSource
import io.reactivex.Observable

/**
 * Use case that forwards an upload to ObsaRenDataSource and yields an UploadObsaRenResponse.
 */
class ContentUploadUseCase(
    private val dataSource: ObsaRenDataSource
) : BaseUseCase<ContentUploadUseCase.Request, UploadObsaRenResponse>(){

    override fun fetch(request: Request): Observable<UploadObsaRenResponse> {
        return dataSource.uploadObsaRen(
            request.name,
            request.contentName,
            request.desc,
            request.externalUploadType,
            request.data
        )
    }

    /**
     * Field order matters: uploadContent receives name, contentName, desc, externalUploadType,
     * data in exactly this sequence.
     */
    data class Request(
        val name: String,
        val contentName: String,
        val desc: String,
        val externalUploadType: Int,
        val data: String
    )
}
