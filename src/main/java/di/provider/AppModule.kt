/*
 * Builds app-wide dependencies by hand. providePreferences opens one private preferences file
 * named after the package. provideServices wraps those preferences in a PreferenceStore that both
 * the OkHttp client and the Retrofit builder from ApiClientFactory receive. It also adds an
 * interceptor that fixes the Accept header.
 */
package di.provider

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.network2.ApiClientFactory
import com.talsazo.hrd.data.remote.Services
import okhttp3.Interceptor
import prefs.PreferenceStore

/**
 * Application-wide objects of the data component: the app's preferences and the Retrofit
 * [Services] (base URL `R.string.api_url`, built by [ApiClientFactory]).
 */
class AppModule(private val application: Application) {

    fun providePreferences(): SharedPreferences =
        application.getSharedPreferences(application.packageName + "_preferences", Context.MODE_PRIVATE)

    /**
     * Each call builds a new factory, store, client and Retrofit instance; nothing here caches
     * them.
     */
    fun provideServices(): Services {
        val factory = ApiClientFactory()
        val store = PreferenceStore(providePreferences())
        // header replaces any Accept value already on the request rather than adding a second one.
        val headers = Interceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build())
        }
        val client = factory.createOkHttpClient(application, headers, store)
        return factory.createRetrofit(application, client, store).create(Services::class.java)
    }
}
