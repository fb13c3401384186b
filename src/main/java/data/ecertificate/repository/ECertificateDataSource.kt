/*
 * Every method returns an RxJava Observable, so callers choose the threads and receive failures as
 * onError; ECertificateRepositoryImpl implements this over the network api.
 */
package data.ecertificate.repository

import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.filter.Filter
import io.reactivex.Observable
import certificatemodel.ECertificateResponse
import certificatemodel.UploadECertificateResponse

/**
 * E-certificate data: filter content types and providers, certificate search, and adding an
 * external certificate.
 */
interface ECertificateDataSource {
    fun getContentTypes(): Observable<ArrayList<BaseContentType>>

    fun getFilterProviders(): Observable<ArrayList<Filter.Option>>

    fun uploadECertificate(name: String, contentName: String, desc: String, externalUploadType: Int, data: String): Observable<UploadECertificateResponse>

    /**
     * The implementation shown passes the filter map through unchanged, so its keys and values
     * must already be in the form the api expects.
     */
    fun requestECertificateInternal(type: String, keyword: String, page: Int, filter: HashMap<String, Any>): Observable<ECertificateResponse>
}
