package data.obsaren.repository

import io.reactivex.functions.Function
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.datasource.network.ObsaRenApi
import data.certificate.ObsaRenResponseMapper
import data.certificate.ContentTypesMapper
import data.certificate.FilterOptionsMapper
import data.certificate.UploadResponseMapper
import pellalor.ObsaRenResponse
import pellalor.UploadObsaRenResponse
import retrofit2.Response
import retrofit2.Retrofit

class ObsaRenModule {

    /**
     * Retrofit builds the ObsaRenApi implementation from its annotations, against the given
     * Retrofit instance's base URL.
     */
    fun provideObsaRenApi(retrofit: Retrofit): ObsaRenApi =
        retrofit.create(ObsaRenApi::class.java)

    /**
     * The network data source is passed in as the repository's ObsaRenDataSource, so every
     * repository call goes straight to it.
     */
    fun provideObsaRenRepository(dataSourceNetwork: ObsaRenDataSource): ObsaRenDataSource = ObsaRenRepositoryImpl(dataSourceNetwork)

    /**
     * Each mapper is returned unchanged, exposed only as a Mapper from a Retrofit Response to its
     * body type.
     */
    fun provideObsaRenMapper(
        mapper: ObsaRenResponseMapper
    ): Function<Response<ObsaRenResponse>, ObsaRenResponse> =
        mapper

    fun provideFilterOptionsMapper(mapperFilterContentProvider: FilterOptionsMapper): Function<Response<ArrayList<Filter.Option>>, ArrayList<Filter.Option>> {
        return mapperFilterContentProvider
    }

    fun provideContentTypeMapper(mapperFilterContentType: ContentTypesMapper): Function<Response<ArrayList<BaseContentType>>, ArrayList<BaseContentType>> {
        return mapperFilterContentType
    }

    fun provideObsaRenListMapper(
        mapper: UploadResponseMapper
    ): Function<Response<UploadObsaRenResponse>, UploadObsaRenResponse> = mapper
}
