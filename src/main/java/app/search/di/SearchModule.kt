/*
 * Declares a Koin module that wires the search feature: view models, a SearchService built with
 * Retrofit, the repository and the use cases. SearchService is a singleton built from a
 * RetrofitConfig and a String qualified as "url", and Koin can only resolve these if they are
 * defined in a loaded module.
 */
package app.search.di

import app.network.RetrofitConfig
import com.talsazo.hrd.ui.main.content.minor.playlist.share.CollaborateShareViewModel
import com.talsazo.hrd.ui.main.search.mvvm.datasoure.SearchService
import com.talsazo.hrd.ui.main.search.mvvm.viewmodel.SearchViewModel
import com.talsazo.hrd.ui.main.search.mvvm.viewmodel.SearchViewModel2
import app.search.SearchFilterUseCase
import app.search.SearchQueryUseCase
import flashcard.FlashCardViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import ui.search.SearchRepository
import ui.search.SearchRepositoryImpl

/**
 * 搜索依赖注入配置
 */
val module: Module = module {
    // ViewModel
    viewModel { FlashCardViewModel() }
    viewModel { CollaborateShareViewModel() }
    // Requests for SearchViewModel receive a SearchViewModel2, and Koin resolves its two
    // constructor arguments by type.
    viewModel<SearchViewModel> { SearchViewModel2(get(), get()) }

    // Service
    single<SearchService> {
        val config = get<RetrofitConfig>()
        // The base URL is looked up by the "url" qualifier, so an unqualified String definition is
        // not used here.
        val url = get<String>(qualifier = named("url"))
        Retrofit.Builder()
            .client(config.okHttpClient)
            .baseUrl(url)
            .also {
                // Null factory lists are skipped. Otherwise each factory is added in list order,
                // which Retrofit uses as lookup priority.
                config.converterFactories?.forEach { factory -> it.addConverterFactory(factory) }
                config.callAdapterFactories?.forEach { factory -> it.addCallAdapterFactory(factory) }
            }
            .build()
            .create(SearchService::class.java)
    }

    // Repository
    single<SearchRepository> { SearchRepositoryImpl(get()) }

    // UseCase
    factory { SearchFilterUseCase(get()) }
    // A factory definition creates a new use case on every injection, unlike the shared singles
    // above.
    factory { SearchQueryUseCase(get()) }
}
