package data.certificate

import io.reactivex.functions.Function
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.datasource.network.ObsaRenApi
import data.obsaren.repository.ObsaRenDataSource
import pellalor.ObsaRenResponse
import pellalor.UploadObsaRenRequest
import pellalor.UploadObsaRenResponse
import retrofit2.Response
import io.reactivex.Observable

/**
 * E-Certificate Repository implementation class
 */
class ObsaRenRepositoryImpl(private val api: ObsaRenApi, private val mapper: Function<Response<ObsaRenResponse>, ObsaRenResponse>,
                                 private val mapperFilterContentProvider: Function<Response<ArrayList<Filter.Option>>,
                                         ArrayList<Filter.Option>>, private val mapperFilterContentType: Function<Response<ArrayList<BaseContentType>>,
                                         ArrayList<BaseContentType>>, private val mapperUploadObsaRen: Function<Response<UploadObsaRenResponse>,
                                         UploadObsaRenResponse>): ObsaRenDataSource {

    /**
     * Content types come from requestFilterContentType, and providers come from requestFilterProvider.
     * Each result goes through the mapper injected for that response type.
     */
    override fun getContentTypes(): Observable<ArrayList<BaseContentType>> {
        return api.requestFilterContentType("json").map(mapperFilterContentType)
    }

    override fun getFilterProviders(): Observable<ArrayList<Filter.Option>> {
        return api.requestFilterProvider("json").map(mapperFilterContentProvider)
    }

    override fun uploadObsaRen(name: String, contentName: String, desc: String, externalUploadType: Int, data: String): Observable<UploadObsaRenResponse> {
        // Arguments go into the request in this order, unchanged and unchecked. The order must
        // match UploadObsaRenRequest's constructor.
        val request = UploadObsaRenRequest(name, contentName, desc, externalUploadType, data)

        return api.requestUploadObsaRen(request).map(mapperUploadObsaRen)
    }

    /**
     * Type, keyword, page and the filter map are passed straight to the api. Results go through
     * the general mapper.
     */
    override fun requestObsaRenInternal(type: String, keyword: String, page: Int, filter: HashMap<String, Any>): Observable<ObsaRenResponse>
        = api.requestObsaRenInternal(type, keyword, page, filter).map(mapper)
}
