/*
 * Static provider of the OkHttp client; construction is left to ApiClientFactory.
 */
package network;

import android.content.Context;

import app.network2.ApiClientFactory;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import prefs.PreferenceStore;

/**
 * The certificate graph's OkHttp client, built by ApiClientFactory.
 */
public final class ApiClientProvider {
    /**
     * Never instantiated; only the static method is used.
     */
    private ApiClientProvider() {
    }

    public static OkHttpClient provide(ApiClientFactory factory, Context context, Interceptor headers, PreferenceStore store) {
        // checkNotNull throws NullPointerException if the factory returns null, so callers never
        // receive a null client.
        return Preconditions.checkNotNull(factory.createOkHttpClient(context, headers, store));
    }
}
