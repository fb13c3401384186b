/*
 * Builds OkHttp clients with optional cookie persistence, debug inspection and caller
 * interceptors. When prefs is given, cookies are kept in a PersistentCookieJar backed by shared
 * preferences and are wiped unless the stored access_login flag is true. When debuggable is true
 * and the flavor matches one of nine listed names, a body-level logging interceptor and a Chucker
 * interceptor are added ahead of the caller's interceptors. Every client gets 60-second connect
 * and read timeouts.
 */
package app.network

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.chuckerteam.chucker.api.RetentionManager
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import preferences.SharedPrefsStorage
import java.util.concurrent.TimeUnit

class HttpClientProvider(
    private val context: Context,
    private val flavor: String? = null,
    private val prefs: SharedPrefsStorage? = null,
    private val debuggable: Boolean = true
) {
    /**
     * The collector keeps captured calls for one hour and, with the true flag, shows a
     * notification; each client built with a matching flavor gets a new collector.
     */
    private fun createChuckerInterceptor(context: Context): ChuckerInterceptor {

        val collector = ChuckerCollector(
            context, true, RetentionManager.Period.ONE_HOUR
        )
        return ChuckerInterceptor.Builder(context).collector(collector).build()
    }


    fun createClient(vararg interceptors: Interceptor): OkHttpClient {
        val builder = OkHttpClient.Builder()
        prefs?.also {
            val cookieJar = PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(context))

            // A true access_login keeps the saved cookies; otherwise both the in-memory session
            // cookies and the persisted cookies are dropped, so the new client starts with none.
            if(it.getBoolean("access_login", false)) {}
            else {
                cookieJar.clearSession()
                cookieJar.clear()
            }

            builder.cookieJar(cookieJar)
        }

        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY
        if(debuggable) {
            // A null or unlisted flavor adds no debug interceptors, even when debuggable is true.
            when (flavor) {
                "conicleDevelop5Flavor" -> {
                    builder.addInterceptor(logging)
                    builder.addInterceptor(createChuckerInterceptor(context))
                }
                "conicleSandbox5Flavor" -> {
                    builder.addInterceptor(logging)
                    builder.addInterceptor(createChuckerInterceptor(context))
                }
                "talsazoMasterFlavor" -> {
                    builder.addInterceptor(logging)
                    builder.addInterceptor(createChuckerInterceptor(context))
                }
                "conicleRelease5Flavor" -> {
                    builder.addInterceptor(logging)
                    builder.addInterceptor(createChuckerInterceptor(context))
                }
                "talsazoDevelopFlavor" -> {
                    builder.addInterceptor(logging)
                    builder.addInterceptor(createChuckerInterceptor(context))
                }
                "talsazoSandboxFlavor" -> {
                    builder.addInterceptor(logging)
                    builder.addInterceptor(createChuckerInterceptor(context))
                }
                "talsazoStagingFlavor" -> {
                    builder.addInterceptor(logging)
                    builder.addInterceptor(createChuckerInterceptor(context))
                }
                "talsazoReleaseFlavor" -> {
                    builder.addInterceptor(logging)
                    builder.addInterceptor(createChuckerInterceptor(context))
                }
                "talsazoDevFlavor" -> {
                    builder.addInterceptor(logging)
                    builder.addInterceptor(createChuckerInterceptor(context))
                }
                else -> {}
            }
        }

        // Caller interceptors are added after the debug ones, and OkHttp runs application
        // interceptors in the order added, so changes they make to a request do not appear in the
        // logged request.
        interceptors.forEach { builder.addInterceptor(it) }

        // The write timeout is not set here, so it keeps OkHttp's default.
        builder.connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS) ;
        return builder.build()
    }

    companion object
}
