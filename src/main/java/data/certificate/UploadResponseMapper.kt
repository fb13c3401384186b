/*
 * Maps a Retrofit upload response to its body as an RxJava Function; callers get a non-null body
 * only from a 200 response, and every other case throws RemoteException carrying the status code
 * and message.
 */
package data.certificate

import app.net.error.RemoteException
import io.reactivex.functions.Function
import certificatemodel.UploadECertificateResponse
import retrofit2.Response

/**
 * Upload response mapper
 */
class UploadResponseMapper: Function<Response<UploadECertificateResponse>, UploadECertificateResponse> {

    override fun apply(response: Response<UploadECertificateResponse>): UploadECertificateResponse {
        if(response.code() != 200)
            throw RemoteException(response.code(), response.message())
        else
            return this.extractBody(response)
    }

    private fun extractBody(response: Response<UploadECertificateResponse>): UploadECertificateResponse {
        if(response.body() == null) throw RemoteException(response.code(), response.message())

        return response.body()?: throw RemoteException(response.code(), response.message())
    }
}
