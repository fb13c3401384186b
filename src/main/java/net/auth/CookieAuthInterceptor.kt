package net.auth

import android.content.Context
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the session cookies that the app's main client stored (csrftoken, sessionid) to a request,
 * with the CSRF token also as the X-CSRFToken header.
 */
class CookieAuthInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A new jar is built for each request from the persisted cookies, so cookies the main
        // client saved are seen at once.
        val cookies = PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(context))
            .loadForRequest(request.url)
        // No stored cookie matches this URL: the request goes out unchanged.
        if (cookies.isEmpty()) return chain.proceed(request)
        val builder = request.newBuilder()
            .header("Cookie", cookies.joinToString("; ") { "${it.name}=${it.value}" })
        // If several csrftoken cookies match, the first in the jar's order is used.
        cookies.firstOrNull { it.name == "csrftoken" }?.let { builder.header("X-CSRFToken", it.value) }
        return chain.proceed(builder.build())
    }
}
