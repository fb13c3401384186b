/*
 * Unwraps a certificate-search Response for RxJava map. Only a 200 reply whose body and results
 * are both present is returned; every other case throws RemoteException with the HTTP code and
 * message.
 */
package data.certificate

import app.net.error.RemoteException
import io.reactivex.functions.Function
import certificatemodel.ECertificateResponse
import retrofit2.Response

/**
 * E-Certificate response mapper
 */
class ECertificateResponseMapper: Function<Response<ECertificateResponse>, ECertificateResponse> {

    /**
     * Main apply function
     */
    override fun apply(response: Response<ECertificateResponse>): ECertificateResponse {
        // Only exactly 200 succeeds. Any other code, even 201 or 204, throws RemoteException.
        if(response.code() != 200)
            throw RemoteException(response.code(), response.message())
        else
            return extractBody(response)
    }

    private fun extractBody(response: Response<ECertificateResponse>): ECertificateResponse {
        // A body with null results also throws, so callers always get results.
        if(response.body() == null || response.body()?.results == null) throw RemoteException(response.code(), response.message())

        // Returns the body checked above; a null body would throw the same RemoteException as the
        // other failure paths.
        return response.body()?: throw RemoteException(response.code(), response.message())
    }
}
