package net.auth

import okhttp3.Interceptor
import okhttp3.Response
import preferences.AppearanceManager

/**
 * Sends the stored access token, when there is one, as a bearer Authorization header.
 */
class FlavorAuthInterceptor(
    private val flavor: String,
    private val appearanceManager: AppearanceManager
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = appearanceManager.getAccessToken()
        // An empty token leaves the request untouched. header() replaces any Authorization the
        // request already had.
        if (token.isEmpty()) return chain.proceed(chain.request())
        return chain.proceed(
            chain.request().newBuilder().header("Authorization", "Bearer $token").build()
        )
    }
}
