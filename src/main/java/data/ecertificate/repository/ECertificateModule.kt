/*
 * Supplies the e-certificate objects: the Retrofit api, the repository and four response mappers.
 * The provide methods take their dependencies as parameters and build nothing else, so whoever
 * calls them must pass ready instances. Each mapper provider only widens a concrete mapper class
 * to the Function type that ECertificateRepositoryImpl's constructor asks for.
 */
package data.ecertificate.repository

import io.reactivex.functions.Function
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.datasource.network.ECertificateApi
import data.certificate.ECertificateResponseMapper
import data.certificate.ContentTypesMapper
import data.certificate.FilterOptionsMapper
import data.certificate.UploadResponseMapper
import certificatemodel.ECertificateResponse
import certificatemodel.UploadECertificateResponse
import retrofit2.Response
import retrofit2.Retrofit

class ECertificateModule {

    /**
     * Retrofit builds the ECertificateApi implementation from its annotations, against the given
     * Retrofit instance's base URL.
     */
    fun provideECertificateApi(retrofit: Retrofit): ECertificateApi =
        retrofit.create(ECertificateApi::class.java)

    /**
     * The network data source is passed in as the repository's ECertificateDataSource, so every
     * repository call goes straight to it.
     */
    fun provideECertificateRepository(dataSourceNetwork: ECertificateDataSource): ECertificateDataSource = ECertificateRepositoryImpl(dataSourceNetwork)

    /**
     * Each mapper is returned unchanged, exposed only as a Mapper from a Retrofit Response to its
     * body type.
     */
    fun provideECertificateMapper(
        mapper: ECertificateResponseMapper
    ): Function<Response<ECertificateResponse>, ECertificateResponse> =
        mapper

    /**
     * Returns its argument as the provider-option mapper; FilterOptionsMapper must implement
     * exactly this Function type for the code to compile.
     */
    fun provideFilterOptionsMapper(mapperFilterContentProvider: FilterOptionsMapper): Function<Response<ArrayList<Filter.Option>>, ArrayList<Filter.Option>> {
        return mapperFilterContentProvider
    }

    /**
     * Content-type counterpart of provideFilterOptionsMapper.
     */
    fun provideContentTypeMapper(mapperFilterContentType: ContentTypesMapper): Function<Response<ArrayList<BaseContentType>>, ArrayList<BaseContentType>> {
        return mapperFilterContentType
    }

    /**
     * Exposes UploadResponseMapper as the upload-response Function that uploadECertificate maps
     * through.
     */
    fun provideECertificateListMapper(
        mapper: UploadResponseMapper
    ): Function<Response<UploadECertificateResponse>, UploadECertificateResponse> = mapper
}
