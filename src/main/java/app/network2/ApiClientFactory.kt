/*
 * Builds the networking stack in two steps: createOkHttpClient makes an OkHttp client with a
 * persistent cookie jar, flavor-dependent debug interceptors, the caller's interceptor and
 * timeouts, and createRetrofit wraps a client passed in with converters, an RxJava2 call adapter
 * and a base URL. Nothing is cached, so each call returns new instances. The "access_login"
 * preference is read when the client is built, so it must already be true at that moment for
 * stored cookies to be kept.
 */
package app.network2

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.chuckerteam.chucker.api.RetentionManager
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.gson.GsonBuilder
import con.conicle.aia.betogether.BuildConfig
import con.conicle.aia.betogether.R
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import prefs.PreferenceStore
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import io.reactivex.schedulers.Schedulers
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

/**
 * Factory class สำหรับสร้าง API Client ต่างๆ
 */
class ApiClientFactory {

    companion object {

    }

    /**
     * สร้าง ChuckerInterceptor สำหรับ debugging
     */
    private fun createChuckerInterceptor(context: Context): ChuckerInterceptor {
        // Chucker records each call made through the client, posts a notification while it does
        // so, and drops captured entries older than one hour.
        val collector = ChuckerCollector(
            context,
            true, // แสดงการแจ้งเตือน
            RetentionManager.Period.ONE_HOUR // ระยะเวลาเก็บ
        )

        return ChuckerInterceptor.Builder(context)
            .collector(collector)
            .build()
    }

    /**
     * สร้าง OkHttpClient แบบ Builder pattern
     */
    fun createOkHttpClient(context: Context, interceptors: Interceptor, sharePref: PreferenceStore): OkHttpClient {
        val builder = configureClientBuilder(context, interceptors, sharePref)
        return builder.build()
    }

    /**
     * กำหนดค่า OkHttpClient.Builder ทั้งหมด
     */
    private fun configureClientBuilder(context: Context, headerInterceptor: Interceptor, sharePref: PreferenceStore): OkHttpClient.Builder {
        val client = OkHttpClient.Builder()

        // Setup interceptors
        val interceptor = HttpLoggingInterceptor()

        // SetCookieCache holds cookies in memory and SharedPrefsCookiePersistor saves them in
        // SharedPreferences, so a new jar starts from what earlier clients stored.
        val myCookieJar = PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(context))

        // clearSession() and clear() run on the jar before it is attached only when "access_login" is false or
        // was never stored. When the flag is true, the jar is attached as loaded.
        if (sharePref.getBoolean("access_login", false)) {

        } else {
            myCookieJar.clearSession()
            myCookieJar.clear()
        }
        client.cookieJar(myCookieJar)

        // The logging and Chucker interceptors are added only for the six listed flavors; every
        // other flavor gets just the caller's interceptor.
        when(BuildConfig.FLAVOR){
            "talsazoSandboxFlavor", "talsazoMasterFlavor", "talsazoStagingFlavor", "talsazoDevelopFlavor", "talsazoReleaseFlavor", "talsazoDevFlavor" -> {
                client.addInterceptor(interceptor)
                client.addInterceptor(createChuckerInterceptor(context))
            }
            else -> {

            }
        }
        // Added last, so during a call it runs after the logging and Chucker interceptors; any
        // change it makes to the request doesn't show in their captures.
        client.addInterceptor(headerInterceptor)

        // Configure timeouts
        client.connectTimeout(10L, TimeUnit.SECONDS)
        client.readTimeout(90L, TimeUnit.SECONDS)

        return client
    }

    /**
     * สร้าง Retrofit instance
     */
    fun createRetrofit(context: Context, okHttpClient: OkHttpClient, sharePref: PreferenceStore): Retrofit {
        val gson = GsonBuilder()
            .setLenient()
            .create()

        val scalarsConverterFactory = ScalarsConverterFactory.create() // ใช้สำหรับ String response
        val gsonConverterFactory = GsonConverterFactory.create(gson) // ใช้สำหรับ JSON objects
        // Calls returned as Rx types subscribe on the io scheduler, so callers don't need their
        // own subscribeOn for the network work.
        val adapterFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())

        // Retrofit asks converter factories in the order they were added: scalars first takes
        // String and primitive bodies as raw text, and Gson, which accepts any type, takes the
        // rest, so swapping them would send strings through the JSON parser. For the lite-package
        // flavor the stored domain replaces api_url; Retrofit rejects a base URL whose path
        // doesn't end in "/", so build() throws for such a value.
        return Retrofit.Builder()
            .baseUrl(
                when(BuildConfig.FLAVOR){
                    "talsazoLitePackageFlavor" -> sharePref.getString("LITE_PACK_PREF_KEY_DOMAIN", context.getString(R.string.api_url))
                    else -> context.getString(R.string.api_url)
                }
            )
            .addConverterFactory(scalarsConverterFactory)
            .addConverterFactory(gsonConverterFactory)
            .addCallAdapterFactory(adapterFactory)
            .client(okHttpClient)
            .build()
    }
}
