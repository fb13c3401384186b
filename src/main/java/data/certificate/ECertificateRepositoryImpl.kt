/*
 * Implements ECertificateDataSource over ECertificateApi with RxJava. Each method makes one api
 * call and maps the Retrofit Response through the Function injected for that response type, so
 * status checks and body extraction happen in the mappers, not here. Nothing is cached or
 * combined; every call goes straight to the api.
 */
package data.certificate

import io.reactivex.functions.Function
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.datasource.network.ECertificateApi
import data.ecertificate.repository.ECertificateDataSource
import certificatemodel.ECertificateResponse
import certificatemodel.UploadECertificateRequest
import certificatemodel.UploadECertificateResponse
import retrofit2.Response
import io.reactivex.Observable

/**
 * E-Certificate Repository implementation class
 */
class ECertificateRepositoryImpl(private val api: ECertificateApi, private val mapper: Function<Response<ECertificateResponse>, ECertificateResponse>,
                                 private val mapperFilterContentProvider: Function<Response<ArrayList<Filter.Option>>,
                                         ArrayList<Filter.Option>>, private val mapperFilterContentType: Function<Response<ArrayList<BaseContentType>>,
                                         ArrayList<BaseContentType>>, private val mapperUploadECertificate: Function<Response<UploadECertificateResponse>,
                                         UploadECertificateResponse>): ECertificateDataSource {

    /**
     * Content types come from requestFilterContentType, and providers come from requestFilterProvider.
     * Each result goes through the mapper injected for that response type.
     */
    override fun getContentTypes(): Observable<ArrayList<BaseContentType>> {
        // The literal "json" is passed as the argument to both filter requests; an exception
        // thrown by the mapper reaches subscribers as onError.
        return api.requestFilterContentType("json").map(mapperFilterContentType)
    }

    /**
     * Same shape as getContentTypes, but with the provider request and the filter-option mapper.
     */
    override fun getFilterProviders(): Observable<ArrayList<Filter.Option>> {
        return api.requestFilterProvider("json").map(mapperFilterContentProvider)
    }

    override fun uploadECertificate(name: String, contentName: String, desc: String, externalUploadType: Int, data: String): Observable<UploadECertificateResponse> {
        // Arguments go into the request in this order, unchanged and unchecked. The order must
        // match UploadECertificateRequest's constructor.
        val request = UploadECertificateRequest(name, contentName, desc, externalUploadType, data)

        // If mapperUploadECertificate throws, the stream ends with an error instead of emitting a
        // value.
        return api.requestUploadECertificate(request).map(mapperUploadECertificate)
    }

    /**
     * Type, keyword, page and the filter map are passed straight to the api. Results go through
     * the general mapper.
     */
    override fun requestECertificateInternal(type: String, keyword: String, page: Int, filter: HashMap<String, Any>): Observable<ECertificateResponse>
        = api.requestECertificateInternal(type, keyword, page, filter).map(mapper)
}
