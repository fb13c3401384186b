/*
 * Implements ECertificateDataSource by wrapping another instance of the same interface and passing
 * every call to it unchanged. This type adds no behaviour of its own: caching, threading and error
 * handling are left to the wrapped source or to whoever subscribes. Because it implements the
 * interface it wraps, it can be used anywhere a data source is expected.
 */
package data.ecertificate.repository

import io.reactivex.Observable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.filter.Filter
import certificatemodel.ECertificateResponse
import certificatemodel.UploadECertificateResponse

/**
 * Delegates all e-certificate requests to the remote data source.
 */
class ECertificateRepositoryImpl(
        private val remoteDataSource: ECertificateDataSource
) : ECertificateDataSource {


    /**
     * Nothing is cached or transformed here; each call returns the data source's Observable
     * unchanged.
     */
    override fun getContentTypes(): Observable<ArrayList<BaseContentType>> = remoteDataSource.getContentTypes()

    override fun getFilterProviders(): Observable<ArrayList<Filter.Option>> = remoteDataSource.getFilterProviders()

    /**
     * The upload payload arrives as a String and is handed on untouched, so any encoding it needs
     * must already be done by the caller.
     */
    override fun uploadECertificate(
        name: String,
        contentName: String,
        desc: String,
        externalUploadType: Int,
        data: String
    ): Observable<UploadECertificateResponse> {
        // Arguments are forwarded by position, so their order must match the data source's
        // signature.
        return remoteDataSource.uploadECertificate(name,contentName,desc,externalUploadType,data)
    }

    /**
     * page and filter are passed through as given.
     */
    override fun requestECertificateInternal(
        type: String,
        keyword: String,
        page: Int,
        filter: HashMap<String, Any>
    ): Observable<ECertificateResponse> = remoteDataSource.requestECertificateInternal(type,keyword,page,filter)


}
