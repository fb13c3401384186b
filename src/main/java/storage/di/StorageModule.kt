/*
 * Registers Koin bindings for storage uploads: a Retrofit-built StorageService on its own
 * OkHttpClient, one shared StorageRepository on top of it, and upload use cases that take that
 * repository. The singles are built on first lookup and then shared, so their declaration order
 * here does not matter. Each factory gives a new use case per request.
 */
package storage.di

import android.content.Context
import com.talsazo.storage.datasource.StorageService
import com.talsazo.storage.domain.GetPreSignedUrlUseCase
import com.talsazo.storage.domain.MultipartUploadUseCase
import com.talsazo.storage.domain.UploadFileByUrlUseCase
import com.talsazo.storage.domain.UploadFileUseCase
import com.talsazo.storage.domain.UploadSingleFileUseCase
import com.talsazo.storage.domain.UploadUrlUseCase
import app.network.HttpClientProvider
import app.network.RetrofitConfig
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import preferences.AppearanceManager
import app.storage.StorageRepository
import app.storage.StorageRepositoryImpl
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

val storageModule = module {

    // The Gson converter and RxJava2 call adapter are looked up by name, so both must be
    // registered in the container or resolving this fails.
    single<RetrofitConfig>(qualifier = named("s3Retrofit")) {
        val s3HttpClientBuilder: OkHttpClient =
            get(qualifier = named("s3HttpBuilder"))
        RetrofitConfig(
            okHttpClient = s3HttpClientBuilder,
            converterFactories = listOf(get<Converter.Factory>(qualifier = named("gsonFactory"))),
            callAdapterFactories = listOf(get<CallAdapter.Factory>(qualifier = named("rxJava2CallAdapterFactory"))),
        )
    }

    single<OkHttpClient>(qualifier = named("s3HttpBuilder")) {
        HttpClientProvider(get<Context>()).createClient()
    }

    single<StorageService> {
        val retrofitConfig: RetrofitConfig = get(qualifier = named("s3Retrofit"))
        // This string must be a valid base URL, and Retrofit rejects one whose path does not end
        // in "/".
        val BASE_URL: String = get(qualifier = named("url"))

        val retrofit: Retrofit = Retrofit.Builder().client(retrofitConfig.okHttpClient)
            .also { builder ->
                retrofitConfig.converterFactories?.forEach(builder::addConverterFactory)
                retrofitConfig.callAdapterFactories?.forEach(builder::addCallAdapterFactory)
            }.baseUrl(BASE_URL).build()

        retrofit.create(StorageService::class.java)
    }

    single<StorageRepository> {
        StorageRepositoryImpl(
            storageService = get(),
            preferences = get<AppearanceManager>(),
        )
    }

    factory {
        GetPreSignedUrlUseCase(
            repository = get()
        )
    }

    factory {
        UploadUrlUseCase(
            repository = get()
        )
    }

    factory {
        // Both use cases resolve by type to the factories below, so each UploadFileUseCase gets
        // fresh instances that share the one repository.
        UploadFileUseCase(
            uploadSingleFileUseCase = get(),
            uploadMultipartFileUseCase = get()
        )
    }

    factory {
        UploadSingleFileUseCase(
            repository = get()
        )
    }

    factory {
        MultipartUploadUseCase(
            repository = get()
        )
    }

    factory {
        UploadFileByUrlUseCase(
            repository = get()
        )
    }
}
