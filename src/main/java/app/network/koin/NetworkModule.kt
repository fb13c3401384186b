/*
 * Registers network singletons with Koin: converter and call-adapter factories under string
 * qualifiers, two interceptors, an OkHttpClient built from them, and a RetrofitConfig that
 * combines the client with those factories. Qualified lookups must match the registered names
 * exactly. The "flavor" qualifier is looked up here but not declared in this module.
 */
package app.network.koin

import app.network.HttpClientProvider
import app.network.RetrofitConfig
import io.reactivex.schedulers.Schedulers
import net.auth.CookieAuthInterceptor
import net.auth.FlavorAuthInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

// Koin configuration for the network dependencies
val networkModule = module {
    single<Converter.Factory>(named("gsonFactory")) {
        return@single GsonConverterFactory.create()
    }
    single<Converter.Factory>(named("scalarsFactory")) {
        return@single ScalarsConverterFactory.create()
    }
    single<CallAdapter.Factory>(named("rxJava2CallAdapterFactory")) {
        // Calls made through this adapter subscribe on the RxJava io scheduler by default.
        return@single RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())
    }
    single<Interceptor>(named("AuthenticatorInterceptor")) {
        FlavorAuthInterceptor(
            get(named("flavor")),
            get()
        )
    }
    single<Interceptor>(named("AddCookieInterceptor")) {
        CookieAuthInterceptor(get())
    }
    // Both interceptors are fetched by qualifier because two Interceptor singletons exist, and an
    // unqualified lookup could not choose between them.
    single<OkHttpClient> {
        HttpClientProvider(
            get(),
            get(named("flavor"))
        )
            .createClient(get(named("AuthenticatorInterceptor")), get(named("AddCookieInterceptor")))
    }
    single<RetrofitConfig> {
        // Retrofit uses the first converter that accepts a type, so scalars is tried before Gson.
        RetrofitConfig(get(), listOf(get(named("scalarsFactory")), get(named("gsonFactory"))),
            listOf(get(named("rxJava2CallAdapterFactory"))))
    }
}
