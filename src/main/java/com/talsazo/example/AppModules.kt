/*
 * Declares the Koin graph for the example feature, from a context provider and a Retrofit-built
 * ExampleService down to the view model. Bindings declared with single share one instance per
 * container, while use cases are rebuilt on each lookup.
 */
package com.talsazo.example

import com.talsazo.example.datasource.ExampleService
import com.talsazo.example.viewmodel.BaseViewModel
import com.talsazo.example.viewmodel.ExampleViewModelImpl
import usecase.LoginUseCase
import usecase.ProfileUseCase
import repository.Repository
import repository.RepositoryImpl
import provider.ContextProvider
import platform.ContextProviderImpl
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.network.RetrofitConfig
import retrofit2.Retrofit

val exampleModule = module {
    // DataSource
    single<ContextProvider> { ContextProviderImpl(androidContext()) }
    single<ExampleService> {
        val config = get<RetrofitConfig>()
        // The base URL resolves only from a String bound under the qualifier "url", so resolving
        // ExampleService fails if that named binding is not registered.
        val url = get<String>(named("url"))

        val builder = Retrofit.Builder()
            .client(config.okHttpClient)
            .baseUrl(url)
        // Factories are added in list order, which is the order Retrofit tries them; a null list
        // adds none.
        config.converterFactories?.forEach {
            builder.addConverterFactory(it)
        }
        config.callAdapterFactories?.forEach {
            builder.addCallAdapterFactory(it)
        }
        builder.build().create(ExampleService::class.java)
    }

    // Repository
    single<Repository> {
        RepositoryImpl(get())
    }

    // UseCases
    factory<LoginUseCase> { LoginUseCase(get()) }
    // factory, unlike single, builds a fresh use case for every view model created.
    factory<ProfileUseCase> { ProfileUseCase(get()) }

    // ViewModel
    viewModel<BaseViewModel> {
        // Both use cases resolve by type, so the named arguments only pick constructor slots.
        ExampleViewModelImpl(
            exampleFetchLoginUseCase = get(),
            exampleFetchProfileUseCase = get()
        )
    }
}
