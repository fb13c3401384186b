/*
 * Turns a Retrofit response of filter options into the plain list for an RxJava mapping step; a
 * null body or a status other than 200 ends in RemoteException with the response's code and
 * message.
 */
package data.certificate

import app.net.error.RemoteException
import io.reactivex.functions.Function
import com.talsazo.hrd.data.model.response.success.filter.Filter
import retrofit2.Response

/**
 * Mapper class for filter options
 */
class FilterOptionsMapper: Function<Response<ArrayList<Filter.Option>>, ArrayList<Filter.Option>> {

    override fun apply(response: Response<ArrayList<Filter.Option>>): ArrayList<Filter.Option> {
        // The test is for exactly 200, so for example a 204 with no content throws too.
        if(response.code() != 200)
            throw RemoteException(response.code(), response.message())
        else
            return this.extractBody(response)
    }

    /**
     * Extracts response body from response obj
     */
    private fun extractBody(response: Response<ArrayList<Filter.Option>>): ArrayList<Filter.Option> {
        if(response.body() == null) throw RemoteException(response.code(), response.message())

        return response.body()?: throw RemoteException(response.code(), response.message())
    }
}
