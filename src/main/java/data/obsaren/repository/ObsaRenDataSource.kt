package data.obsaren.repository

import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.filter.Filter
import io.reactivex.Observable
import pellalor.ObsaRenResponse
import pellalor.UploadObsaRenResponse

/**
 * E-certificate data: filter content types and providers, certificate search, and adding an
 * external certificate.
 */
interface ObsaRenDataSource {
    fun getContentTypes(): Observable<ArrayList<BaseContentType>>

    fun getFilterProviders(): Observable<ArrayList<Filter.Option>>

    fun uploadObsaRen(name: String, contentName: String, desc: String, externalUploadType: Int, data: String): Observable<UploadObsaRenResponse>

    /**
     * filter has the same map type the filter screens' rows read (HashMap<String, Any>). type,
     * keyword and page go in alongside it.
     */
    fun requestObsaRenInternal(type: String, keyword: String, page: Int, filter: HashMap<String, Any>): Observable<ObsaRenResponse>
}
