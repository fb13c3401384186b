package data.certificate

import ck.d_2
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.datasource.network.ObsaRenApi
import data.obsaren.repository.ObsaRenDataSource
import pellalor.ObsaRenResponse
import pellalor.UploadObsaRenRequest
import pellalor.UploadObsaRenResponse
import retrofit2.Response
import app.reactive.e_2

/**
 * E-Certificate Repository implementation class
 */
class ObsaRenRepositoryImpl(private val api: ObsaRenApi, private val mapper: d_2<Response<ObsaRenResponse>, ObsaRenResponse>,
                                 private val mapperFilterContentProvider: d_2<Response<ArrayList<Filter.Option>>,
                                         ArrayList<Filter.Option>>, private val mapperFilterContentType: d_2<Response<ArrayList<BaseContentType>>,
                                         ArrayList<BaseContentType>>, private val mapperUploadObsaRen: d_2<Response<UploadObsaRenResponse>,
                                         UploadObsaRenResponse>): ObsaRenDataSource {

    /**
     * Content types come from requestFilterContent, and providers come from requestFilterProvider.
     * Each result goes through the mapper injected for that response type.
     */
    override fun getContentTypes(): e_2<ArrayList<BaseContentType>> {
        return api.requestFilterContent().s(mapperFilterContentType)
    }

    override fun getFilterProviders(): e_2<ArrayList<Filter.Option>> {
        return api.requestFilterProvider().s(mapperFilterContentProvider)
    }

    override fun uploadObsaRen(name: String, contentName: String, desc: String, externalUploadType: Int, data: String): e_2<UploadObsaRenResponse> {
        // Arguments go into the request in this order, unchanged and unchecked. The order must
        // match UploadObsaRenRequest's constructor.
        val request = UploadObsaRenRequest(name, contentName, desc, externalUploadType, data)

        return api.requestUploadObsaRen(request).s(mapperUploadObsaRen)
    }

    /**
     * Type, keyword, page and the filter map are passed straight to the api. Results go through
     * the general mapper.
     */
    override fun requestObsaRenInternal(type: String, keyword: String, page: Int, filter: HashMap<String, Any>): e_2<ObsaRenResponse>
        = api.requestObsaRenInternal(type, keyword, page, filter).s(mapper)
}
