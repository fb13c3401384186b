package cache;

import okhttp3.Interceptor;

/**
 * Builds the header interceptor that the certificate graph's OkHttp client adds to every request:
 * the API answers JSON.
 */
public final class CacheModule {
    public Interceptor provideInterceptor(CacheConfig config) {
        // header replaces any Accept value the request already carries rather than adding a second
        // one.
        return chain -> chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build());
    }
}
