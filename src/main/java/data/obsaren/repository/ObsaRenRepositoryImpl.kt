package data.obsaren.repository

import io.reactivex.Observable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.filter.Filter
import pellalor.ObsaRenResponse
import pellalor.UploadObsaRenResponse

/**
 * Delegates all e-certificate requests to the remote data source.
 */
class ObsaRenRepositoryImpl(
        private val remoteDataSource: ObsaRenDataSource
) : ObsaRenDataSource {


    /**
     * Nothing is cached or transformed here; each call returns the data source's Observable
     * unchanged.
     */
    override fun getContentTypes(): Observable<ArrayList<BaseContentType>> = remoteDataSource.getContentTypes()

    override fun getFilterProviders(): Observable<ArrayList<Filter.Option>> = remoteDataSource.getFilterProviders()

    override fun uploadObsaRen(
        name: String,
        contentName: String,
        desc: String,
        externalUploadType: Int,
        data: String
    ): Observable<UploadObsaRenResponse> {
        // Arguments are forwarded by position, so their order must match the data source's
        // signature.
        return remoteDataSource.uploadObsaRen(name,contentName,desc,externalUploadType,data)
    }

    /**
     * page and filter are passed through as given.
     */
    override fun requestObsaRenInternal(
        type: String,
        keyword: String,
        page: Int,
        filter: HashMap<String, Any>
    ): Observable<ObsaRenResponse> = remoteDataSource.requestObsaRenInternal(type,keyword,page,filter)


}
