/*
 * Unwraps a Retrofit response holding content types into the bare list, as an RxJava Function; a
 * missing body or any status but 200 throws RemoteException built from the response's code and
 * message.
 */
package data.certificate

import app.net.error.RemoteException
import io.reactivex.functions.Function
import com.talsazo.hrd.data.model.response.base.BaseContentType
import retrofit2.Response

/**
 * Mapper class for content type
 */
class ContentTypesMapper: Function<Response<ArrayList<BaseContentType>>, ArrayList<BaseContentType>> {

    override fun apply(response: Response<ArrayList<BaseContentType>>): ArrayList<BaseContentType> {
        // Only exactly 200 passes, so a 201 or 204 also throws.
        if(response.code() != 200)
            throw RemoteException(response.code(), response.message())
        else
            return this.extractBody(response)
    }

    /**
     * Extracts response body from response obj
     */
    private fun extractBody(response: Response<ArrayList<BaseContentType>>): ArrayList<BaseContentType> {
        if(response.body() == null) throw RemoteException(response.code(), response.message())

        return response.body()?: throw RemoteException(response.code(), response.message())
    }
}
